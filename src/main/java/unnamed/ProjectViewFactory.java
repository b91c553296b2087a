/*
 * Contract for building or reusing a list row view for a ProjectBean. One variant also takes the
 * full list and countdown tasks keyed by string, the other a category array.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.ProjectCategoryBean;
import cn.privono.app.view.CountDownView;

import java.util.List;
import java.util.Map;

public interface ProjectViewFactory {
    public View createView(View convertView, ViewGroup container, ProjectBean bean, List<ProjectBean> allBeans,
                           Map<String, CountDownView.CountDownTask> tasks);

    public View createViewFromArray(View convertView, ViewGroup container, ProjectBean bean, ProjectCategoryBean[] categoryBeans);

    void recycle();
}
