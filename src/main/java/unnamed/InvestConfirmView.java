/*
 * Callbacks for the confirmation screen: the raw wallet-check result and status, and either
 * success info or the project when loading fails.
 */
package unnamed;

import cn.privono.app.bean.InvestSucInfoBean;
import cn.privono.app.bean.ProjectBean;
import cn.privono.app.net.task.ExecResult;

import com.luki.x.task.AsyncResult;

public interface InvestConfirmView {
    void showResult(AsyncResult<ExecResult<Integer>> result);

    void showStatus(Integer status);

    void showProject(ProjectBean project);

    void showInvestSuccess(InvestSucInfoBean info);

}
