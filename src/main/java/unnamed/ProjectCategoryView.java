/*
 * Callbacks for showing project category data or an error message.
 */
package unnamed;

import cn.privono.app.bean.ProjectCategoryBean;

public interface ProjectCategoryView {
    void showCategory(ProjectCategoryBean data);

    void showCategoryError(String message);
}
