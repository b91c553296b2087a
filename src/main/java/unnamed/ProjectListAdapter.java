/*
 * Builds list rows for investment projects. createView fills a recycled item row either as a
 * horizontal strip of novice project cards or as a single project card, and createViewFromArray
 * fills a group header row from a category array. A single card's look depends on several things:
 * its status (on sale versus sold out or repaid), whether it is a presale, whether it is an H5
 * entry shown in a non-touchable WebView, and whether it is the id -1 placeholder. A presale card
 * drives a countdown and a sale-reminder button. The reminder button's state comes from an
 * asynchronous database query, and that query's subscription is held in one adapter field that
 * recycle cancels.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.ProjectCategoryBean;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.model.entities.SubscribeBean;
import cn.privono.app.view.CountDownView;
import cn.privono.app.view.IncreaseProgressBar;

import com.privono.app.R;
import com.privono.app.greendao.SubscribeBeanDao;
import com.luki.x.util.WidgetUtils;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.greendao.query.WhereCondition;

import rx.functions.Action1;

public class ProjectListAdapter implements ProjectViewFactory {
    private static final int STATUS_NONE = -1;
    private static final int STATUS_PENDING = 1;
    /**
     * createView treats any bean.status up to this value as still on sale. Any higher status,
     * including 5, gets the greyed styling.
     */
    private static final int STATUS_OPEN = 2;
    public static String ORIENTATION_HORIZONTAL = "horizontal";
    /**
     * These values are compared against bean.buyStatus. 0 means the project can be bought, and 1
     * or 2 mean it was already bought; bindBuyButton leaves the button untouched for any other
     * value.
     */
    private static int STATUS_BUY = 0;
    private static int STATUS_PURCHASED_FIRST = 1;
    private static int STATUS_PURCHASED_SECOND = 2;
    private static int STATUS_CLOSED = 4;
    /**
     * Holds the latest subscribe-state query so that recycle can cancel it.
     */
    private rx.Subscription subscription;

    /**
     * canSubscribe here is a display mode chosen by the caller, not bean.canSubscribe. Mode 1
     * shows a disabled "subscribed" button, mode 2 shows an enabled reminder button that opens
     * SaleRemindDialog, and any other value hides the button.
     */
    public static void showNotifyButton(final Context context, final ProjectListAdapter.ItemHolder holder, int canSubscribe, final ProjectBean bean) {
        if(canSubscribe == 1) {
            holder.notifyButton.setVisibility(View.VISIBLE);
            holder.notifyButton.setText("已订阅");
            holder.notifyButton.setBackgroundResource(R.drawable.tuo_yuan_button1);
            // The click listener is set only in mode 2. Disabling the button in mode 1 is what
            // keeps a listener from an earlier mode-2 bind from firing.
            holder.notifyButton.setEnabled(false);
            holder.notifyButton.setTextColor(-3355444);
        } else if(canSubscribe == 2) {
            holder.notifyButton.setVisibility(View.VISIBLE);
            holder.notifyButton.setText("开售提醒");
            holder.notifyButton.setBackgroundResource(R.drawable.tuo_yuan_button);
            holder.notifyButton.setEnabled(true);
            // -1 is opaque white as an ARGB int.
            holder.notifyButton.setTextColor(-1);
            holder.notifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaleRemindDialog dialog = new SaleRemindDialog(context, bean, holder);
                    dialog.show();
                }
            });
        } else {
            holder.notifyButton.setVisibility(View.GONE);
        }

    }

    @Override
    public View createView(View convertView, ViewGroup parent, final ProjectBean bean, List<ProjectBean> noviceList, Map<String, CountDownView.CountDownTask> countDownTaskMap) {
        final ProjectListAdapter.ItemHolder holder;
        final Context context = parent.getContext();
        // Standard holder reuse: the layout is inflated and its views are looked up once, then
        // later binds read the holder back from the view tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_project_list_item, parent, false);
            holder = new ProjectListAdapter.ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProjectListAdapter.ItemHolder)convertView.getTag();
        }

        if(holder.countDownView != null) {
            // The same holder may have shown another project, so the countdown view is released
            // before it is rebound.
            holder.countDownView.release();
        }

        // In horizontal mode, the bean only selects the layout; the cards are built from
        // noviceList, not from the bean's own fields.
        if(ORIENTATION_HORIZONTAL.equals(bean.orientation)) {
            holder.topFrame.setVisibility(View.GONE);
            holder.bottomFrame.setVisibility(View.VISIBLE);
            // Resets the strip to its left edge, since a recycled row keeps the scroll offset of
            // its previous content.
            holder.bannerScrollView.scrollTo(0, 0);
            holder.bannerLayout.removeAllViews();
            this.addNoviceItems(noviceList, context, holder.bannerLayout, countDownTaskMap);
        } else {
            holder.topFrame.setVisibility(View.VISIBLE);
            holder.bottomFrame.setVisibility(View.GONE);
            // These layout params are edited in place further down, where the top margin is set to
            // 20dp or 40dp depending on whether this is the placeholder row.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.centerLayout.getLayoutParams();
            holder.nameText.setText(bean.title);
            holder.rateNameText.setText(bean.interestDesc);
            // For example, userInterest 8.5 gives "8.50"; the default locale may use a comma as
            // the decimal separator.
            holder.rateText.setText(String.format(Locale.getDefault(), "%.2f", new Object[]{Double.valueOf(bean.userInterest)}));
            holder.leaveTimeText.setText(String.format(Locale.getDefault(), "%s", new Object[]{Integer.valueOf(bean.duration)}));
            // Shows "--" until the countdown has a task and a formatter to render.
            holder.countDownView.setText("--");
            holder.countDownView.setOnCenterStatusListener(new CountDownView.OnCenterStatusListener() {
                @Override
                public void onCenterStatusChanged() {
                    // The reminder button is hidden whenever the countdown view reports a center
                    // status change.
                    holder.notifyButton.setVisibility(View.GONE);
                }
            });
            // Hidden by default on each bind; only loadSubscribeState can show it again.
            holder.notifyButton.setVisibility(View.GONE);
            if(isPreSale(bean)) {
                holder.countDownView.setVisibility(View.VISIBLE);
                holder.countDownView.setTextFormatter(new CountDownView.TextFormatter() {
                    @Override
                    public CharSequence format(long remainMillis) {
                        // Renders the label and the remaining time as HTML with colored spans, so
                        // the result goes through Html.fromHtml rather than being set as plain
                        // text.
                        return Html.fromHtml(ToastUtils.colorText("666666", "开放倒计时: ") + TimeUtils.formatCountdownHmsLabeled("4A8EFF", remainMillis));
                    }
                });
                // Tasks are looked up by bean.title, so two projects with the same title share one
                // countdown task.
                CountDownView.CountDownTask countDownTask = countDownTaskMap.get(bean.title);
                holder.countDownView.setTask(countDownTask);
                // The reminder flow applies only when the server allows subscribing and
                // TimeUtils.isMoreThanFiveMinutesAhead accepts the start time. The stored state is
                // loaded right away if the start is within a day; otherwise it is loaded once the
                // countdown signals it has dropped under 24 hours.
                if(bean.canSubscribe == 1 && TimeUtils.isMoreThanFiveMinutesAhead(bean.startTime)) {
                    holder.countDownView.setCanNotify(true);
                    holder.countDownView.setOnLessThanTwentyFourHourListener(new CountDownView.OnLessThanTwentyFourHourListener() {
                        @Override
                        public void onLessThanTwentyFourHours() {
                            ProjectListAdapter.this.loadSubscribeState(context, bean, holder);
                        }
                    });
                    if(TimeUtils.isWithinOneDayAhead(bean.startTime)) {
                        this.loadSubscribeState(context, bean, holder);
                    }
                }
            } else {
                holder.countDownView.setVisibility(View.GONE);
            }

            // A transparent drawable clears any tag left from an earlier bind, because the
            // branches below set a tag only when newPreferential or buyTimes is positive.
            holder.tagImage.setImageDrawable(new ColorDrawable(0));
            Resources resources = context.getResources();
            // Sets the greyed-out styling for the bonus labels first. The on-sale branch below
            // overrides it, so these values remain only for sold-out or repaid items.
            if(bean.userRaiseInterest > 0.0D) {
                holder.addRateText.setTextColor(-6710887);
                holder.addRateText.setVisibility(View.VISIBLE);
                holder.addRateText.setBackgroundResource(R.drawable.addrateblack);
            } else {
                holder.addRateText.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(bean.giveoutInterestDesc)) {
                holder.addIncomeText.setTextColor(-11890945);
                holder.addIncomeText.setVisibility(View.VISIBLE);
                holder.addIncomeText.setBackgroundResource(R.drawable.addrateblack);
            } else {
                holder.addIncomeText.setVisibility(View.GONE);
            }

            // For example, status 2 takes this branch, while status 4 or 5 takes the greyed
            // branch.
            if(bean.status <= STATUS_OPEN) {
                if(bean.userRaiseInterest > 0.0D) {
                    holder.addRateText.setTextColor(-1695710);
                    holder.addRateText.setVisibility(View.VISIBLE);
                    holder.addRateText.setBackgroundResource(R.drawable.addrate);
                } else {
                    holder.addRateText.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(bean.giveoutInterestDesc)) {
                    holder.addIncomeText.setTextColor(-11890945);
                    holder.addIncomeText.setVisibility(View.VISIBLE);
                    holder.addIncomeText.setBackgroundResource(R.drawable.addincomered);
                } else {
                    holder.addIncomeText.setVisibility(View.GONE);
                }

                holder.availableBalanceText.setVisibility(View.VISIBLE);
                holder.balanceDescText.setVisibility(View.VISIBLE);
                holder.unitText.setVisibility(View.VISIBLE);
                holder.availableBalanceText.setTextColor(-13421773);
                holder.unitText.setTextColor(-13421773);
                holder.balanceDescText.setTextColor(-6710887);
                holder.fullImage.setVisibility(View.INVISIBLE);
                holder.nameText.setTextColor(-14540254);
                holder.leaveTimeText.setTextColor(-13421773);
                holder.leaveTimeNameText.setTextColor(-6710887);
                holder.leaveTimeDayText.setTextColor(-13421773);
                holder.leaveTimeText.setVisibility(View.VISIBLE);
                holder.leaveTimeNameText.setVisibility(View.VISIBLE);
                holder.leaveTimeDayText.setVisibility(View.VISIBLE);
                holder.rateText.setTextColor(-1695710);
                holder.rateNameText.setTextColor(-6710887);
                holder.ratePercentText.setTextColor(-1695710);
                holder.progressBar.setProgressDrawable(resources.getDrawable(R.drawable.progress_drawable_red));
                holder.progressBar.setProgressWithOutAnim(bean.percent);
                holder.progressBar.setVisibility(View.VISIBLE);
                if(bean.isShowProgressed) {
                    holder.progressBar.setProgressWithOutAnim(bean.percent);
                } else {
                    holder.progressBar.setProgress(bean.percent);
                }

                if(bean.newPreferential > 0) {
                    Log.d("ProjectUtils", "bean.newPreferential:" + bean.newPreferential);
                    // Resolves a drawable by name: newPreferential 3 looks up "tag_3", and
                    // R.drawable.trans is passed along with the name.
                    holder.tagImage.setImageResource(WidgetUtils.getRes(context, R.drawable.trans, "tag_" + bean.newPreferential, WidgetUtils.ResType.DRAWABLE));
                } else if(bean.buyTimes > 0) {
                    holder.tagImage.setImageResource(R.drawable.tag_limit);
                }
            } else {
                holder.addRateText.setTextColor(-1);
                holder.addIncomeText.setTextColor(-1);
                // Status 5 gets the repayment tag, and every other status above STATUS_OPEN gets
                // the sold-out tag.
                if(bean.status == 5) {
                    holder.fullImage.setImageResource(R.drawable.tag_repayment);
                    holder.leaveTimeText.setVisibility(View.VISIBLE);
                    holder.leaveTimeNameText.setVisibility(View.VISIBLE);
                    holder.leaveTimeDayText.setVisibility(View.VISIBLE);
                } else {
                    holder.fullImage.setImageResource(R.drawable.tag_full);
                    holder.leaveTimeText.setVisibility(View.VISIBLE);
                    holder.leaveTimeNameText.setVisibility(View.VISIBLE);
                    holder.leaveTimeDayText.setVisibility(View.VISIBLE);
                }

                holder.availableBalanceText.setVisibility(View.INVISIBLE);
                holder.balanceDescText.setVisibility(View.INVISIBLE);
                holder.unitText.setVisibility(View.INVISIBLE);
                holder.availableBalanceText.setTextColor(-3355444);
                holder.unitText.setTextColor(-3355444);
                holder.balanceDescText.setTextColor(-3355444);
                holder.fullImage.setVisibility(View.VISIBLE);
                holder.nameText.setTextColor(-14540254);
                holder.leaveTimeText.setTextColor(-3355444);
                holder.leaveTimeNameText.setTextColor(-3355444);
                holder.leaveTimeDayText.setTextColor(-3355444);
                holder.rateText.setTextColor(-3355444);
                holder.rateNameText.setTextColor(-3355444);
                holder.ratePercentText.setTextColor(-3355444);
                holder.progressBar.setVisibility(View.GONE);
                if(bean.newPreferential > 0) {
                    // The same name lookup as the on-sale branch with a "_gray" suffix, so
                    // newPreferential 3 looks up "tag_3_gray".
                    holder.tagImage.setImageResource(WidgetUtils.getRes(context, R.drawable.trans, "tag_" + bean.newPreferential + "_gray", WidgetUtils.ResType.DRAWABLE));
                } else if(bean.buyTimes > 0) {
                    holder.tagImage.setImageResource(R.drawable.tag_limit_gray);
                }
            }

            // Recording the flag on the bean, not the holder, means later binds of the same bean
            // skip the progress animation even in a different row.
            bean.isShowProgressed = true;
            if(bean.isH5 == 1) {
                // Each bind of an H5 bean swaps in a fresh WebView and destroys the old one before
                // loading. The detail and progress layouts stay INVISIBLE, so they keep their
                // space in the layout.
                holder.replaceWebView();
                holder.detailLayout.setVisibility(View.INVISIBLE);
                holder.processLayout.setVisibility(View.INVISIBLE);
                holder.webView.setVisibility(View.VISIBLE);
                String url = bean.id + "";
                holder.webView.loadUrl(url);
            } else {
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.processLayout.setVisibility(View.VISIBLE);
                holder.webView.setVisibility(View.GONE);
            }

            // A project with id -1 is shown as the wallet entry.
            if(this.isPlaceholderBean(bean)) {
                // The placeholder row uses a 20dp top margin and 36sp rate text, with an icon in
                // place of the name. It also hides the balance, term, progress and bonus labels
                // that the status branches may have shown.
                params.topMargin = ToastUtils.dpToPxInt(context, 20);
                holder.rateText.setTextSize(36.0F);
                holder.bottomLineView.setVisibility(View.GONE);
                holder.backgroundView.setVisibility(View.VISIBLE);
                holder.nameText.setVisibility(View.GONE);
                holder.availableBalanceText.setVisibility(View.INVISIBLE);
                holder.balanceDescText.setVisibility(View.INVISIBLE);
                holder.unitText.setVisibility(View.INVISIBLE);
                holder.iconText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.project_list_wallet_icon, 0, 0, 0);
                holder.iconText.setCompoundDrawablePadding(ToastUtils.dpToPx(parent.getContext(), 1.0F));
                ViewGroup.LayoutParams params1 = holder.iconText.getLayoutParams();
                params1.height = ToastUtils.dpToPx(parent.getContext(), 25.0F);
                holder.iconText.setGravity(Gravity.CENTER_VERTICAL);
                holder.iconLayout.setVisibility(View.VISIBLE);
                holder.leaveTimeDayText.setVisibility(View.GONE);
                holder.leaveTimeText.setVisibility(View.GONE);
                holder.leaveTimeNameText.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.addRateText.setVisibility(View.GONE);
                holder.addIncomeText.setVisibility(View.GONE);
            } else {
                // These two checks only make the labels visible and fill in their text; hiding
                // them is left to the status branches above. For example, userRaiseInterest 0.5
                // gives "已加0.5%" through double-to-string conversion.
                if(bean.userRaiseInterest > 0.0D) {
                    holder.addRateText.setVisibility(View.VISIBLE);
                    holder.addRateText.setText(String.valueOf("已加" + bean.userRaiseInterest + "%"));
                }

                if(!TextUtils.isEmpty(bean.giveoutInterestDesc)) {
                    holder.addIncomeText.setVisibility(View.VISIBLE);
                    holder.addIncomeText.setText(bean.giveoutInterestDesc);
                }

                // Restores the values that the placeholder branch changes, because a recycled row
                // may have last shown the placeholder.
                params.topMargin = ToastUtils.dpToPxInt(context, 40);
                holder.rateText.setTextSize(30.0F);
                holder.bottomLineView.setVisibility(View.VISIBLE);
                holder.backgroundView.setVisibility(View.GONE);
                holder.iconLayout.setVisibility(View.GONE);
                holder.leaveTimeDayText.setVisibility(View.VISIBLE);
                holder.leaveTimeText.setVisibility(View.VISIBLE);
                holder.leaveTimeNameText.setVisibility(View.VISIBLE);
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.nameText.setCompoundDrawablePadding(ToastUtils.dpToPx(parent.getContext(), 0.0F));
                ViewGroup.LayoutParams params2 = holder.nameText.getLayoutParams();
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
                params2.height = -2;
                holder.nameText.setGravity(Gravity.BOTTOM);
                holder.leaveTimeNameText.setText("投资期限");
                holder.leaveTimeDayText.setText("天");
                holder.leaveTimeDayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0F);
                // The "####" pattern has no fraction digits or grouping. A fractional value is
                // rounded with DecimalFormat's default HALF_EVEN, so 12345.6 shows as "12346".
                DecimalFormat df = new DecimalFormat("####");
                holder.availableBalanceText.setText(df.format(bean.able));
            }
        }

        return convertView;
    }

    private void loadSubscribeState(final Context context, final ProjectBean bean, final ProjectListAdapter.ItemHolder holder) {
        // Whatever the condition below does, the field is overwritten with the new query's
        // subscription, so recycle can cancel only the latest query.
        if(this.subscription != null && this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }

        // Looks up the stored SubscribeBean by project id on ServiceFactory.defaultExecutor and
        // delivers the result on the Android main thread, so the holder's views are touched only
        // there.
        this.subscription = DaoManager.getInstance().getDaoSession().getSubscribeBeanDao().queryBuilder().where(SubscribeBeanDao.Properties.Id.eq(Long.valueOf(bean.id)), new WhereCondition[0]).rx().unique().subscribeOn(ServiceFactory.defaultExecutor).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SubscribeBean>() {
            @Override
            public void call(SubscribeBean subscribeBean) {
                this.handleSubscribe(subscribeBean);
            }

            public void handleSubscribe(SubscribeBean subscribeBean) {
                // A stored row whose canSubscribe is not -1 shows the subscribed state (mode 1). A
                // row with -1, or no row at all, offers the reminder (mode 2).
                if(subscribeBean != null) {
                    if(subscribeBean.canSubscribe != -1) {
                        ProjectListAdapter.showNotifyButton(context, holder, 1, bean);
                    } else {
                        ProjectListAdapter.showNotifyButton(context, holder, 2, bean);
                    }
                } else {
                    ProjectListAdapter.showNotifyButton(context, holder, 2, bean);
                }

            }
        });
    }

    /**
     * Builds one freshly inflated card per novice project, with no view reuse inside the strip. It
     * clears the layout itself, so it works even when the caller has not already done so.
     */
    private void addNoviceItems(List<ProjectBean> noviceProjects, Context context, LinearLayout bannerLayout, Map<String, CountDownView.CountDownTask> countDownTaskMap) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        bannerLayout.removeAllViews();
        Iterator<ProjectBean> iterator = noviceProjects.iterator();

        while(iterator.hasNext()) {
            final ProjectBean bean = iterator.next();
            // Inflating with a null root drops the layout params declared on the card's root
            // element, so the strip applies its own defaults when the view is added.
            View view = layoutInflater.inflate(R.layout.fragment_project_novice, null);
            this.bindNoviceItem(context, view, bean, countDownTaskMap);
            bannerLayout.addView(view);
        }

    }

    private void bindNoviceItem(final Context context, View view, final ProjectBean bean, Map<String, CountDownView.CountDownTask> countDownTaskMap) {
        final CountDownView buyButton = (CountDownView)view.findViewById(R.id.tv_buy);
        TextView tvRateDesc = (TextView)view.findViewById(R.id.tv_rate_desc);
        TextView tvRate = (TextView)view.findViewById(R.id.tv_rate);
        TextView tvSubTitle = (TextView)view.findViewById(R.id.tv_sub_item_title);
        tvSubTitle.setText(bean.subTitle);
        tvRateDesc.setText(bean.interestDesc);
        tvRate.setText(String.format(Locale.getDefault(), "%.2f", new Object[]{Double.valueOf(bean.userInterest)}));
        // A project whose start time is still ahead of the server time shows the pending label;
        // otherwise the button reflects bean.buyStatus.
        if(bean.startTime > bean.currentSystemTime) {
            buyButton.setText("待售");
            buyButton.setTextColor(context.getResources().getColor(R.color.white));
            buyButton.setBackgroundResource(R.drawable.shape_buy_already);
        } else {
            this.bindBuyButton(context, buyButton, bean.buyStatus);
        }

        if(isPreSale(bean)) {
            // Binds the shared countdown task by title and shows only the time. When the countdown
            // ends, the button switches to the buy state taken from bean.buyStatus.
            buyButton.bindTask(countDownTaskMap.get(bean.title), false);
            buyButton.setType(CountDownView.TYPE_TIME_ONLY);
            buyButton.setOnCountDownListener(new CountDownView.OnCountDownListener() {
                @Override
                public void onCountDownFinished(CountDownView countDownView) {
                    ProjectListAdapter.this.bindBuyButton(context, buyButton, bean.buyStatus);
                }
            });
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openProject(context, bean, 'p');
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the invest screen only if the project is buyable and its start time has
                // been reached. Every other case opens the project detail instead.
                if(bean.buyStatus == ProjectListAdapter.STATUS_BUY && bean.startTime <= bean.currentSystemTime) {
                    ActivityLauncher.startInvest(context, bean);
                } else {
                    ActivityLauncher.openProject(context, bean, 'p');
                }

            }
        });
    }

    /**
     * Any buyState other than 0, 1 or 2 leaves the button as it was. For a freshly inflated card,
     * that means the layout's default text and background.
     */
    private void bindBuyButton(Context context, TextView buyButton, int buyState) {
        if(buyState == STATUS_BUY) {
            buyButton.setText("购买");
            buyButton.setTextColor(context.getResources().getColor(R.color.color_FFF52735));
            buyButton.setBackgroundResource(R.drawable.shape_buy);
        } else if(buyState == STATUS_PURCHASED_FIRST || buyState == STATUS_PURCHASED_SECOND) {
            buyButton.setText("已购买");
            buyButton.setTextColor(context.getResources().getColor(R.color.white));
            buyButton.setBackgroundResource(R.drawable.shape_buy_already);
        }

    }

    @Override
    public View createViewFromArray(View convertView, ViewGroup parent, final ProjectBean bean, ProjectCategoryBean[] categories) {
        // The same holder reuse as createView, applied to the header layout.
        ProjectListAdapter.HeaderHolder holder = null;
        Context context = parent.getContext();
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_project_list_header_item, parent, false);
            holder = new ProjectListAdapter.HeaderHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProjectListAdapter.HeaderHolder)convertView.getTag();
        }

        // bean.group indexes the categories array directly. An index outside the array throws
        // ArrayIndexOutOfBoundsException.
        String name = categories[bean.group].categoryName;
        String other = categories[bean.group].categoryDesc;
        // Only category ids 2 and 3 get a "more" link. Any other category shows its description,
        // and the listener is cleared because a recycled row may still carry one.
        if(bean.categoryId != 2 && bean.categoryId != 3) {
            holder.moreText.setText(other);
            holder.moreText.setOnClickListener((View.OnClickListener)null);
        } else {
            holder.moreText.setText("更多");
            holder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putInt("_TYPE", bean.status);
                    // The list title and the _TYPE argument both come from bean.status: 5 gives
                    // the repaid list, and any other status gives the sold-out list.
                    ActivityLauncher.startStoneList(v.getContext(), bean.status == 5?"已还款":"已售罄", ProjectStatusListFragment.class, args);
                    StatisticBean.onEvent("77", "1");
                }
            });
        }

        holder.nameText.setText(name);
        return convertView;
    }

    @Override
    public void recycle() {
        // Cancels a pending subscribe-state query so its callback does not update rows after the
        // list is recycled.
        if(this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }

    }

    public static boolean isPreSale(ProjectBean bean) {
        // A presale is a native (non-H5) project whose start time is after the server's current
        // time. A null bean is never a presale.
        return bean != null && bean.isH5 == 0 && bean.startTime > bean.currentSystemTime;
    }

    public static boolean isPlaceholderBean(ProjectBean bean) {
        return bean != null && bean.id == -1L;
    }

    public static void onItemClick(AdapterView<?> parent, View view, int position, ProjectBean bean) {
        ActivityLauncher.openProject(parent.getContext(), bean, 'p');
        StatisticBean.onEvent("27", "1", bean.id);
    }

    /**
     * Casts the project's duration and the invested amount to double, then passes them to
     * calcInterestAmount.
     */
    public static double calcInterest(ProjectBean bean, long investedAmount) {
        return (double) calcInterestAmount(bean.userInterest, (double) bean.duration, (double) investedAmount);
    }

    /**
     * Simple interest on a 365-day year with the rate given in percent. For example, rate 10,
     * duration 30 and amount 10000 give 10 * 30 * 10000 / 36500 ≈ 82.19.
     */
    public static double calcInterestAmount(double interest, double duration, double amount) {
        return interest * duration * amount / 36500.0D;
    }

    public static class HeaderHolder {
        public FrameLayout itemFrame;
        public TextView nameText;
        public TextView moreText;

        /**
         * Looks up the header row's views once so that rebinding does not repeat findViewById.
         */
        public HeaderHolder(View view) {
            this.itemFrame = (FrameLayout)view.findViewById(R.id.project_list_header_item);
            this.nameText = (TextView)view.findViewById(R.id.project_list_header_item_name);
            this.moreText = (TextView)view.findViewById(R.id.project_list_header_item_more);
        }
    }

    /**
     * Caches every view of an item row. bannerLayout and bannerScrollView are private, but the
     * outer class can still reach them because it encloses this class.
     */
    public static class ItemHolder {
        public TextView addRateText;
        public TextView addIncomeText;
        public RelativeLayout centerLayout;
        public View bottomLineView;
        public View backgroundView;
        public TextView iconText;
        public LinearLayout iconLayout;
        public TextView unitText;
        public TextView balanceDescText;
        public TextView availableBalanceText;
        public TextView nameText;
        public TextView rateText;
        public TextView rateNameText;
        public TextView leaveTimeText;
        public TextView leaveTimeNameText;
        public TextView leaveTimeDayText;
        public ImageView tagImage;
        public ImageView fullImage;
        public TextView ratePercentText;
        public CountDownView countDownView;
        public IncreaseProgressBar progressBar;
        public View detailLayout;
        public View processLayout;
        public View itemLayout;
        public WebView webView;
        public TextView notifyButton;
        public FrameLayout bottomFrame;
        public FrameLayout topFrame;
        private LinearLayout bannerLayout;
        private HorizontalScrollView bannerScrollView;

        public ItemHolder(View view) {
            this.addRateText = (TextView)view.findViewById(R.id.tv_add_rate);
            this.addIncomeText = (TextView)view.findViewById(R.id.tv_add_income);
            this.centerLayout = (RelativeLayout)view.findViewById(R.id.re_projecter_center);
            this.bottomLineView = view.findViewById(R.id.bootom_line);
            this.backgroundView = view.findViewById(R.id.back_groud);
            this.iconText = (TextView)view.findViewById(R.id.project_list_item_icon);
            this.iconLayout = (LinearLayout)view.findViewById(R.id.ll_icon);
            this.unitText = (TextView)view.findViewById(R.id.project_item_unit);
            this.balanceDescText = (TextView)view.findViewById(R.id.project_item_balabce_desc);
            this.availableBalanceText = (TextView)view.findViewById(R.id.project_item_available_balance);
            this.nameText = (TextView)view.findViewById(R.id.projiect_list_item_name);
            this.rateText = (TextView)view.findViewById(R.id.project_list_item_rate);
            this.rateNameText = (TextView)view.findViewById(R.id.project_list_item_rate_name);
            this.leaveTimeText = (TextView)view.findViewById(R.id.project_list_item_leave_time);
            this.leaveTimeNameText = (TextView)view.findViewById(R.id.project_list_item_leave_time_name);
            this.leaveTimeDayText = (TextView)view.findViewById(R.id.project_list_item_leave_time_day);
            this.tagImage = (ImageView)view.findViewById(R.id.project_list_item_tag);
            this.fullImage = (ImageView)view.findViewById(R.id.project_list_item_full);
            this.ratePercentText = (TextView)view.findViewById(R.id.project_list_item_rate_percent);
            this.countDownView = (CountDownView)view.findViewById(R.id.project_list_item_countdown);
            this.progressBar = (IncreaseProgressBar)view.findViewById(R.id.project_list_item_increase_process);
            this.detailLayout = view.findViewById(R.id.project_list_item_detail_layout);
            this.processLayout = view.findViewById(R.id.project_list_item_process_layout);
            this.itemLayout = view.findViewById(R.id.project_list_item_layout);
            this.webView = (WebView)view.findViewById(R.id.project_list_item_webView);
            this.notifyButton = (TextView)view.findViewById(R.id.project_list_item_notify);
            this.bottomFrame = (FrameLayout)view.findViewById(R.id.frame_bottom);
            this.topFrame = (FrameLayout)view.findViewById(R.id.frame_top);
            this.bannerLayout = (LinearLayout)view.findViewById(R.id.banner_layout);
            this.bannerScrollView = (HorizontalScrollView)view.findViewById(R.id.banner_horizontal);
        }

        // Swaps in a WebView that ignores all touch input so the list row stays clickable.
        @SuppressLint({"SetJavaScriptEnabled"})
        public void replaceWebView() {
            // The new WebView goes into the same parent with the old view's layout params. addView
            // appends it at the end, so it is drawn after its former siblings.
            ViewGroup parent = (ViewGroup)this.webView.getParent();
            parent.removeView(this.webView);
            WebView webView = new WebView(parent.getContext()) {
                @Override
                public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
                    return false;
                }

                @Override
                public boolean isFocused() {
                    return false;
                }

                @Override
                public boolean onInterceptTouchEvent(MotionEvent event) {
                    return false;
                }

                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    return false;
                }
            };
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Makes the page background transparent once loading finishes, so the row's
                    // own background shows through.
                    view.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.trans));
                    view.setBackgroundColor(0);
                    view.getBackground().setAlpha(0);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Keeps every navigation inside this WebView instead of handing it to another
                    // app.
                    view.loadUrl(url);
                    return true;
                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.setLayoutParams(this.webView.getLayoutParams());
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setFocusable(false);
            parent.addView(webView);
            // The old view is destroyed only after the new one is attached. The field is then
            // reassigned, so the next call removes and replaces this new view.
            this.webView.destroy();
            this.webView = webView;
        }
    }
}
