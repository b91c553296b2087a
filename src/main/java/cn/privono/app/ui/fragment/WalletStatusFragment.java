/*
 * Shows the result screen after a wallet recharge or withdrawal. onArgumentsLoaded reads the
 * amount, prior balance, type and flags from the fragment arguments, and onViewReady, which
 * depends on those fields being set, parses the amount, computes the new balance and fills the
 * summary views differently for each type. onViewReady also starts server requests: a
 * recharge-success lookup that may call LotteryOperate, a banner list that replaces the banners
 * field read by the banner click listener, and a list of in-progress projects handed to the nested
 * ProjectAdapter, which shows at most two of them. How back presses behave depends on the _DATA
 * flag.
 */
package cn.privono.app.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.StoneApp;
import cn.privono.app.bean.BannerBean;
import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.ProjectCategoryBean;
import cn.privono.app.bean.WalletInSucInfoBean;
import cn.privono.app.extra.ActionTools;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.view.CustomListView;
import cn.privono.app.widget.MessageView;

import com.privono.app.R;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityLauncher;
import unnamed.BannerAnimation;
import unnamed.AccountManager;
import unnamed.UserSession;
import unnamed.DataLoader;
import unnamed.LotteryOperate;
import unnamed.WalletInSuccessLoader;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.BankPickerDialog;
import unnamed.ImageLoader2;

public class WalletStatusFragment extends BaseActionbarFragment {
    TextView leftText1;
    TextView rightText2;
    TextView leftDesc1;
    TextView rightDesc1;
    MessageView message2;
    private MessageView message3;
    private TextView timeView;
    private TextView stateView;
    private LinearLayout tipLayout;
    private CustomListView listView;
    private TextView timeTip;

    /**
     * Starts as an empty list in onArgumentsLoaded and is replaced wholesale by the banner request
     * result; the banner click listener indexes into it by position.
     */
    List<BannerBean> banners;

    Banner banner;
    private int type;
    private String money;
    private boolean success;
    private boolean hasData;
    private TextView walletPayFinish;
    private String data1;
    /**
     * Stays -1 unless a recharge supplies IS_OBTAINED; the recharge-success callback only asks for
     * a lottery when it is not -1.
     */
    private int isObtained = -1;
    /**
     * Balance before this operation, taken from the totalMoney argument; onViewReady adds or
     * subtracts the amount to get the balance shown.
     */
    double totalMoney;
    String bankName;

    @Override
    protected void onArgumentsLoaded(Bundle args) {
        super.onArgumentsLoaded(args);
        totalMoney = args.getDouble("totalMoney");
        banners = new ArrayList<>(5);
        type = args.getInt("_TYPE");
        money = args.getString("_MONEY");
        success = args.getBoolean("_SUCCESS");
        hasData = args.getBoolean("_DATA", false);
        data1 = args.getString("_DATA1");
        // IS_OBTAINED and bankName are read only for recharges, so after a withdrawal isObtained
        // keeps -1 and bankName stays null.
        if (type == BankPickerDialog.TYPE_RECHARGE) {
            isObtained = args.getInt("IS_OBTAINED", -1);
            bankName = args.getString("bankName");
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_status, container, false);
    }

    @Override
    protected void onShow2() {
        super.onShow2();
        setLeftVisible(false);
        // The right action goes through onBackPressed, so it reaches interceptBackPress like the
        // hardware back key.
        setRightText("完成", v -> getActivity().onBackPressed());
    }

    @Override
    protected void onViewReady(View view) {
        setTargetResult(NO_REQUEST_CODE, null);

        String phone = AccountManager.getInstance().getSession().getPhone();
        // The bottom text is replaced only when the session has a non-empty phone; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(phone)) {
            ((TextView) findView(R.id.tv_bottom)).setText(phone);
        }

        leftText1 = (TextView) view.findViewById(R.id.left_text1);
        rightText2 = (TextView) view.findViewById(R.id.right_text2);
        leftDesc1 = (TextView) view.findViewById(R.id.left_desc1);
        rightDesc1 = (TextView) view.findViewById(R.id.right_desc1);
        message2 = (MessageView) view.findViewById(R.id.mes2);
        message3 = (MessageView) view.findViewById(R.id.mes3);
        timeView = (TextView) findView(R.id.time);
        stateView = (TextView) findView(R.id.state);
        tipLayout = (LinearLayout) findView(R.id.ll_tip);
        listView = (CustomListView) findView(R.id.listview);
        timeTip = (TextView) findView(R.id.time_tip);


        // money must be a numeric string; a null _MONEY throws NullPointerException and a
        // non-numeric one throws NumberFormatException here, before any view is filled.
        double dMoney = Double.parseDouble(money);
        double totalNow = 0;
        // Example: totalMoney 100 with money "20" gives 120 for a recharge and 80 for a
        // withdrawal, which the "#0.00" pattern renders as "120.00" or "80.00"; 0.5 would render
        // as "0.50".
        if (type == BankPickerDialog.TYPE_RECHARGE) {
            totalNow = totalMoney + dMoney;
        } else {
            totalNow = totalMoney - dMoney;
        }
        DecimalFormat df = new DecimalFormat("#0.00");
        SpannableString ssTotal = new SpannableString(df.format(totalNow)+"元");
        // The span runs up to length-1, so it colours the number and leaves the trailing unit
        // character in the default colour.
        ssTotal.setSpan(new ForegroundColorSpan(0xFFFF6F5D), 0, ssTotal.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A recharge keeps this total on message2; the withdrawal branch below overwrites message2
        // with the time and shows the total on rightDesc1 instead.
        message2.setRightText(ssTotal);

        if (type == BankPickerDialog.TYPE_RECHARGE) {
            leftText1.setText("充值银行卡");
            rightText2.setText(bankName);
            leftDesc1.setVisibility(View.GONE);
            rightDesc1.setVisibility(View.GONE);
        }else {
            leftText1.setText("提现金额");
            SpannableString ss = new SpannableString(df.format(dMoney)+"元");
            ss.setSpan(new ForegroundColorSpan(0xFFF86B6B), 0, ss.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Date date = new Date();
            // No Locale is given, so the pattern uses the device's default locale; the one
            // formatted string is reused for message2 and timeView so both show the same instant.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = sdf.format(date);
            leftDesc1.setText(formattedDate);

            timeTip.setText(UserSession.getTimeTip());

            // The withdrawn amount, coloured except for its unit character, goes on the right of
            // the first row.
            rightText2.setText(ss);

            leftDesc1.setText("账户余额");
            leftText1.setText("提现金额");
            rightDesc1.setText(ssTotal);

            message2.setLeftText("提现时间");
            message2.setRightText(formattedDate);

            message3.setVisibility(View.VISIBLE);
            message3.setLeftText("提现状态");
            message3.setRightText("等待处理");
            message3.setRightTextColor(Color.parseColor("#F86B6B"));

            timeView.setText(formattedDate);

            // The state, time and tip views are shown only for withdrawals; for recharges their
            // visibility is whatever the layout declares.
            stateView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
            message2.setVisibility(View.GONE);
            message3.setVisibility(View.GONE);
        }

        banner = (Banner) view.findViewById(R.id.banner);
        banner
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // The banner is fed the BannerBean list itself, so each path handed to
                        // displayImage is one of those beans and only its image field is loaded.
                        BannerBean bannerBean = (BannerBean) path;
                        ImageLoader2.with(getContext()).load(bannerBean.image).into(imageView);
                    }
                })
                .setOnBannerListener(position -> {
                    // position indexes banners, which matches the banner's items because both are
                    // set together in the banner request callback.
                    final BannerBean bean = banners.get(position);
                    final int action = bean.action;
                    final String ext = bean.ext;
                    ActionTools.toAction(action, ext).doAction();
                })
                .setBannerAnimation(BannerAnimation.DEFAULT);

        TextView t1 = (TextView) findView(R.id.text1);
        TextView t2 = (TextView) findView(R.id.text2);
        // The headline compares type with the literal 1; any other type shows the
        // submitted-application message, and t2 is hidden in both branches.
        if (type == 1) {
            t1.setText("成功充值" + df.format(dMoney) + "元");
            t2.setVisibility(View.GONE);
        }else {
            t1.setText("提现申请已提交！");
            t2.setVisibility(View.GONE);
        }
        walletPayFinish = (TextView) findView(R.id.wallet_pay_finsh);
        walletPayFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack2();
            }
        });
        // The success lookup runs only for a recharge whose _SUCCESS flag is true, passing the
        // _DATA1 string along with the user id.
        if (type == BankPickerDialog.TYPE_RECHARGE) {
            if (success) {
                WalletInSuccessLoader loader = new WalletInSuccessLoader(context);
                loader.start(UserSession.getUserId(), data1, null, new DataLoader.Callback<WalletInSucInfoBean>() {
                    @Override
                    public void onSuccess(WalletInSucInfoBean data) {
                        BigDecimal bigDecimal = new BigDecimal(data.investAmount);
                        // A lottery is requested only when IS_OBTAINED was passed for this
                        // recharge; a failed lookup does nothing.
                        if (isObtained != -1) {
                            LotteryOperate lotteryOperate = new LotteryOperate();
                            lotteryOperate.obtainLottery(context, 1);
                        }
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }
        }

        // The banner list id is 15 plus type, so type 1 asks for list 16; the result replaces
        // banners and refreshes the banner in one step.
        ServerApi.getBannerList(
                new RequestTask<List<BannerBean>>(getContext()),
                15 + type,
                new RequestTask.ResultCallback<List<BannerBean>>() {
                    @Override
                    public void onSuccess(List<BannerBean> data) {
                        banners = data;
                        banner.update(banners);
                    }
                }
        );

        ServerApi.getInProgressProjects(new RequestTask<List<ProjectCategoryBean>>(getContext()), new RequestTask.ResultCallback<List<ProjectCategoryBean>>() {
            @Override
            public void onSuccess(List<ProjectCategoryBean> result) {
                ArrayList<ProjectBean> items = new ArrayList<>();
                SparseArray<String> map = new SparseArray<>();
                // Categories are flattened in order, keeping each category's project order;
                // categories with a null spList are skipped.
                for (ProjectCategoryBean bean : result) {
                    if (bean.spList != null) {
                        for (ProjectBean project : bean.spList) {
                            // Each project gets its category's id copied on so
                            // ProjectAdapter.getPreferentialType can pick the tag per row.
                            project.categoryId = bean.categoryId;
                        }
                        map.put(bean.categoryId, bean.categoryName);
                        items.addAll(bean.spList);
                    }
                }
                // A new adapter is built on every successful response, and it only displays the
                // first two flattened projects.
                ProjectAdapter projectAdapter = new ProjectAdapter();
                projectAdapter.setProjects(items);
                listView.setAdapter(projectAdapter);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Failures are left to RequestTask.ResultCallback's default handling; the list
                // simply stays without an adapter.
                super.onFailure(errorCode, errorMsg);
            }
        });
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean interceptBackPress() {
        // Without the _DATA flag the base class decides; with it the press is always consumed and
        // the hosting activity finished.
        if (!hasData) {
            return super.interceptBackPress();
        }else {
            MainActivity context = (MainActivity) StoneApp.findActivity(MainActivity.class.getSimpleName());
            // If no MainActivity is found the tab switch is skipped, but this activity still
            // finishes.
            if (context != null) {
                context.selectTab(4);
            }
            activity.finish();
            return true;
        }
    }

    /**
     * Takes epoch milliseconds and formats them as year/month/day in the default locale and time
     * zone.
     */
    public String formatDate(long str) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        String times = mSimpleDateFormat.format(new Date(str));
        return times;
    }

    /**
     * Caches the row views of item_project_with_wallet; getView stores it as the row's tag so
     * recycled rows skip the view lookups.
     */
    static class ViewHolder {
        public View root;
        ConstraintLayout layout;
        TextView title;
        TextView income;
        TextView incomeDesc;
        TextView desc;
        TextView label1;
        TextView label2;
        TextView label3;
        TextView money;
        TextView time;
        ProgressBar progressBar;
        ImageView tag;
        private final View line;

        ViewHolder(View container) {
            layout = (ConstraintLayout) container.findViewById(R.id.layout);
            title = (TextView) container.findViewById(R.id.title);
            income = (TextView) container.findViewById(R.id.income);
            incomeDesc = (TextView) container.findViewById(R.id.incomeDesc);
            desc = (TextView) container.findViewById(R.id.desc);
            label1 = (TextView) container.findViewById(R.id.label1);
            label2 = (TextView) container.findViewById(R.id.label2);
            label3 = (TextView) container.findViewById(R.id.label3);
            money = (TextView) container.findViewById(R.id.money);
            time = (TextView) container.findViewById(R.id.time);
            progressBar = (ProgressBar) container.findViewById(R.id.progressBar);
            tag = (ImageView) container.findViewById(R.id.tag);
            line = container.findViewById(R.id.line);
            root = container;
        }
    }

    /**
     * Renders ProjectBean rows from the list given to setProjects, capped at two rows, with rate,
     * duration, available amount, progress, labels and a tag icon.
     */
    public static class ProjectAdapter extends BaseAdapter {
        private ArrayList<ProjectBean> projects;
        private DecimalFormat countFormat = new DecimalFormat("#,###");
        private DecimalFormat percentFormat = new DecimalFormat("#0.00");

        public ProjectAdapter() {
        }


        @Override
        public int getCount() {
            if (projects == null) {
                return 0;
            }
            // Example: five projects give a count of 2, and a null list gives 0, so getView is
            // never asked for a later position.
            return projects.size() > 2 ? 2 : projects.size();
        }

        @Override
        public Object getItem(int position) {
            return projects.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means a fresh row to inflate and tag with a holder; otherwise the
            // tagged holder is reused and every field below must be reset.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_with_wallet, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            ProjectBean project = (ProjectBean) getItem(position);
            View itemView = convertView;
            holder.root.setOnClickListener(v -> ActivityLauncher.startWalletOrProjectDetail(itemView.getContext(), project.id));
            ProjectBean bean = projects.get(position);

            holder.title.setText(bean.title);
            // Example: userInterest 8.5 formats as "8.50%", and only the percent sign is shrunk to
            // 60% size.
            SpannableString ss = new SpannableString(percentFormat.format(bean.userInterest) + "%");
            ss.setSpan(new RelativeSizeSpan(0.6f), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.income.setText(ss);

            // label1 appears only for a positive raise; "%s" prints the number as Java renders it
            // and "%%" adds a literal percent sign.
            if (bean.userRaiseInterest <= 0) {
                holder.label1.setVisibility(View.GONE);
            }else {
                holder.label1.setVisibility(View.VISIBLE);
                holder.label1.setText(String.format("已加%s%%", bean.userRaiseInterest));
            }

            if (TextUtils.isEmpty(bean.giveoutInterestDesc)) {
                holder.label2.setVisibility(View.GONE);
                holder.label3.setVisibility(View.GONE);
            } else {
                holder.label2.setVisibility(View.VISIBLE);
                // Example: "A|B" fills label2 with A and label3 with B; "A|B|C" shows only A and
                // B; "A|" splits to one element because trailing empty strings are dropped, so
                // label3 hides.
                if (bean.giveoutInterestDesc.contains("|")) {
                    String[] s = bean.giveoutInterestDesc.split("\\|");
                    if (s.length >= 2) {
                        holder.label3.setVisibility(View.VISIBLE);
                        holder.label2.setText(s[0]);
                        holder.label3.setText(s[1]);
                    } else {
                        holder.label3.setVisibility(View.GONE);
                        // A lone "|" splits to an empty array, which is why length 0 falls back to
                        // an empty label2.
                        holder.label2.setText(s.length > 0 ? s[0] : "");
                    }
                } else {
                    holder.label3.setVisibility(View.GONE);
                    holder.label2.setText(bean.giveoutInterestDesc);
                }
            }

            // The duration number is black and the trailing day character is shrunk to 80% size.
            ss = new SpannableString(bean.duration + "天");
            ss.setSpan(new RelativeSizeSpan(0.8f), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.time.setText(ss);

            // "#,###" adds grouping and drops decimals, e.g. 1234567 becomes "1,234,567";
            // DecimalFormat rounds half-even, so 2.5 becomes "2".
            String moneyString = countFormat.format(bean.able);
            ss = new SpannableString(moneyString + "元");
            ss.setSpan(new RelativeSizeSpan(0.8f), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.money.setText(ss);
            // The cast truncates, so 99.9 percent shows as 99 on the bar.
            holder.progressBar.setProgress((int) bean.percent);
            holder.root.setOnClickListener(v -> ActivityLauncher.startWalletOrProjectDetail(v.getContext(), bean.id));
            // Hide the third label when all labels together would be too long
            if (holder.label3.getVisibility() == View.VISIBLE) {
                CharSequence s1 = holder.label1.getVisibility() != View.VISIBLE || holder.label1.getText() == null ? "" : holder.label1.getText();
                CharSequence s2 = holder.label2.getText() == null ? "" : holder.label2.getText();
                CharSequence s3 = holder.label3.getText() == null ? "" : holder.label3.getText();
                // label3 visibility has been set in every branch above, so this check never sees a
                // recycled row's stale state. Example: label1 hidden, label2 8 chars and label3 7
                // chars sum to 15, over 14, so label3 is hidden.
                int i = s1.length() + s2.length() + s3.length();
                if (i > 14) {
                    holder.label3.setVisibility(View.GONE);
                }
            }

            int t = getPreferentialType(position);
            // Types 1 to 6 and 9 pick an icon; any other value, including the negatives from
            // getPreferentialType, clears the image so a recycled row does not keep an old tag.
            switch (t) {
                case 1:
                    holder.tag.setImageResource(R.mipmap.home_novicemarkyellow);
                    break;
                case 2:
                    holder.tag.setImageResource(R.mipmap.home_bursting_red);
                    break;
                case 3:
                    holder.tag.setImageResource(R.mipmap.financing_hot);
                    break;
                case 4:
                    holder.tag.setImageResource(R.mipmap.home_reward_red);
                    break;
                case 5:
                    holder.tag.setImageResource(R.mipmap.home_presale_red);
                    break;
                case 6:
                    holder.tag.setImageResource(R.mipmap.home_activity_red);
                    break;
                case 9:
                    holder.tag.setImageResource(R.mipmap.home_privilege_red);
                    break;
                default:
                    holder.tag.setImageBitmap(null);
                    break;
            }
            return convertView;
        }

        // Categories 2 and 3 map to negative types, which show no tag
        private int getPreferentialType(int position) {
            // categoryId is the value copied onto each project while flattening categories in
            // onViewReady; any other category uses the project's own newPreferential.
            switch (projects.get(position).categoryId) {
                case 2:
                    return -1;
                case 3:
                    return -2;
                default:
                    return projects.get(position).newPreferential;
            }
        }

        /**
         * The adapter keeps the given list rather than a copy, and notifyDataSetChanged makes the
         * list view re-query the count and rows.
         */
        public void setProjects(ArrayList<ProjectBean> projects) {
            this.projects = projects;
            notifyDataSetChanged();
        }
    }
}
