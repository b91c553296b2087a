/*
 * Backs an investment confirmation screen: it loads the investment's success info, checks wallet
 * transfer status, and computes interest and total income for the invested amount. Interest comes
 * from loaded success info when present and otherwise from the project's rate plus a bonus.
 * walletEnabled, set by either request, decides whether the wallet red envelope counts in the
 * total.
 */
package unnamed;

import android.content.Context;

import cn.privono.app.bean.InvestSucInfoBean;
import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.RedEnvelopeBean;
import cn.privono.app.net.task.ExecResult;

import com.luki.x.task.AsyncResult;

public class InvestConfirmPresenter extends BasePresenter<InvestConfirmView> {

  private ProjectBean mProject;
  private Context context;
  private InvestSucInfoBean investSuccessInfo;
  private boolean walletEnabled;
  private double amount;
  private double mBonus;

  public InvestConfirmPresenter(InvestConfirmView view, Context context,double mAmount,double mBonus) {
    super(view);
    this.context = context;
    mProject = null;
    investSuccessInfo = null;
    walletEnabled = false;
    this.amount = mAmount;
    this.mBonus = mBonus;
  }

  public void requestInvestSuccess(String projectId, final ProjectBean project) {
    // Stored first so computeProjectInterest can fall back to it if loading fails. A null success
    // result clears the info and leaves the view untouched.
    mProject = project;
    new InvestSuccessLoader(context)
        .start(UserSession.getUserId(), projectId, null,
            new DataLoader.Callback<InvestSucInfoBean>() {
              @Override
              public void onSuccess(InvestSucInfoBean data) {
                investSuccessInfo = data;
                if (data == null)
                  return;
                // Any nonzero toWallet enables the wallet envelope in getTotalIncome.
                walletEnabled = data.toWallet != 0;
                view.showInvestSuccess(data);
              }

              @Override
              public void onFailed() {
                investSuccessInfo = null;
                view.showProject(project);
              }
            });
  }

  public void submitInvest(String projectId) {
    ServerApi.checkToWallet(new RequestTask<Integer>(context, true),
        projectId, new RequestTask.ResultCallback<Integer>() {

          @Override
          public void onResult(AsyncResult<ExecResult<Integer>> result) {
            super.onResult(result);
            view.showResult(result);
          }

          @Override
          public void onSuccess(Integer status) {
            // Same rule as toWallet: a nonzero status enables the wallet envelope in the total.
            walletEnabled = status != 0;
            view.showStatus(status);
          }
        });
  }

  public double getInterest() {
    if (investSuccessInfo != null) {
      return investSuccessInfo.investInterest;
    } else {
      return computeProjectInterest();
    }
  }

  /**
   * Adds the principal, interest, the wallet envelope (only when the UI switch is 1 and the wallet
   * is enabled) and every nonzero red envelope, each parsed with default 0. Example: amount 1000,
   * interest 12.5, wallet off and one envelope " 5 ", trimmed to 5, gives 1017.5.
   */
  public double getTotalIncome() {
    double total = amount + getInterest();
    if (investSuccessInfo != null
        && investSuccessInfo.toWalletUISwitch == 1 && walletEnabled) {
      total += BasicUtil.parseDoubleOrDefault(
          investSuccessInfo.toWalletRedenvelope, 0);
    }
    if (investSuccessInfo != null && investSuccessInfo.redenvelopes != null) {
      for (RedEnvelopeBean redenvelope : investSuccessInfo.redenvelopes) {
        if (redenvelope == null || redenvelope.amount == null)
          continue;
        double redenvelopeAmount = BasicUtil.parseDoubleOrDefault(
            redenvelope.amount.trim(), 0);
        if (BasicUtil.isNearZero(redenvelopeAmount) == false)
          total += redenvelopeAmount;
      }
    }
    return total;
  }

  /**
   * The rate passed is the project's userInterest plus the constructor's bonus; with no project
   * the result is 0.
   */
  private double computeProjectInterest() {
    if (mProject == null)
      return 0;
    return ProjectListAdapter.calcInterestAmount(mProject.userInterest
        + mBonus, mProject.duration, amount);
  }
}
