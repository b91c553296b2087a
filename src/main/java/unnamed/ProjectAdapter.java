/*
 * Fills a sticky-header ListView with project cards, grouped under headers whose text comes from
 * categoryNames by each project's categoryId. setData supplies both the list and the name map, and
 * it must run before rows or headers are drawn. getView reuses row views through a tag holder and
 * sets the rate, labels, duration, amount, progress and tag icon on each bind. For presale
 * projects it also binds a new countdown task and a reminder button, whose already-reminded state
 * is kept in PrefsHelper under "key" plus the project id.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.privono.app.bean.ProjectBean;
import cn.privono.app.view.CountDownView;

import com.privono.app.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProjectAdapter extends BaseAdapter implements StickyListHeadersAdapter{

    /**
     * Always gives two decimals and at least one integer digit; for example, 8.5 becomes "8.50".
     */
    private DecimalFormat percentFormat = new DecimalFormat("#0.00");
    /**
     * Groups thousands and drops decimals; for example, 120000 becomes "120,000".
     */
    private final DecimalFormat moneyFormat = new DecimalFormat("#,###");
    /**
     * Maps categoryId to header text; it stays null until setData is called.
     */
    private  SparseArray<String> categoryNames;

    private ArrayList<ProjectBean> projects;
    private Typeface typeface;


    @Override
    public long getHeaderId(int position) {
        // Adjacent rows with the same categoryId get the same id, so they share one sticky header.
        return ((ProjectBean)getItem(position)).categoryId;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Inflates a new header on every call and ignores convertView.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticky_header_title_layout,parent,false);
        TextView textView = convertView.findViewById(R.id.title);
        int category = ((ProjectBean)getItem(position)).categoryId;
        // A categoryId with no entry in the map gives a null, so the header text is empty.
        textView.setText(categoryNames.get(category));
        return convertView;
    }

    @Override
    public int getCount() {
        // Returns 0 before setData or after it is given null, so getItem is never reached on a
        // null list.
        return projects==null?0:projects.size();
    }

    @Override
    public Object getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectViewHolder holder;
        // Reuses the holder saved in the tag, so every field below must be set or reset on every
        // bind, or a recycled row keeps the previous project's state.
        if (convertView ==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_with_margin,parent,false);
            holder = new ProjectViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ProjectViewHolder) convertView.getTag();
        }
        ProjectBean item = (ProjectBean) getItem(position);
        View rootView = convertView;
        // A later line replaces this listener with one that opens the same project id.
        holder.itemView.setOnClickListener(v -> ActivityLauncher.startWalletOrProjectDetail(rootView.getContext(),item.id));



        ProjectBean bean = projects.get(position);
        holder.titleView.setText(bean.title);
        // Shrinks only the trailing "%" to 60% size; for example, 8.5 is shown as "8.50%".
        SpannableString string = new SpannableString(percentFormat.format(bean.userInterest)+"%");
        string.setSpan(new RelativeSizeSpan(0.6f),string.length()-1,string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.incomeView.setText(string);


        // typeface is never assigned in this class, so label1 is updated on every bind.
        if (typeface == null){
            if (bean.userRaiseInterest<=0){
                holder.label1View.setVisibility(View.GONE);
            }else {
                holder.label1View.setVisibility(View.VISIBLE);
                // "%%" prints a literal percent sign; for example, 1.5 gives "已加1.5%".
                holder.label1View.setText(String.format("已加%s%%", bean.userRaiseInterest));
            }
        }


        if (TextUtils.isEmpty(bean.giveoutInterestDesc)){
            holder.label2View.setVisibility(View.GONE);
            holder.label3View.setVisibility(View.GONE);
        }else {
            holder.label2View.setVisibility(View.VISIBLE);
            // The description is split on "|": "A|B" puts A in label2 and B in label3, and "A|"
            // gives only ["A"], so label3 is hidden. "|" alone gives an empty array, so label2 is
            // set to "".
            if (bean.giveoutInterestDesc.contains("|")){
                // The bar is escaped because split takes a regex, in which a bare "|" means
                // alternation.
                String[] split = bean.giveoutInterestDesc.split("\\|");
                if (split.length>=2){
                    holder.label3View.setVisibility(View.VISIBLE);
                    holder.label2View.setText(split[0]);
                    holder.label3View.setText(split[1]);
                }else {
                    holder.label3View.setVisibility(View.GONE);
                    holder.label2View.setText(split.length>0?split[0]:"");
                }
            }else {
                holder.label3View.setVisibility(View.GONE);
                holder.label2View.setText(bean.giveoutInterestDesc);
            }

        }


        // The number is drawn in black and the final "天" at 80% size; for example, 30 becomes
        // "30天".
        SpannableString timeString = new SpannableString(bean.duration + "天");
        timeString.setSpan(new RelativeSizeSpan(0.8f), timeString.length() - 1, timeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, timeString.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.timeView.setText(timeString);

        String str =  moneyFormat.format(bean.able);
        SpannableString moneyString = new SpannableString(str + "元");
        moneyString.setSpan(new RelativeSizeSpan(0.8f), moneyString.length() - 1, moneyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, moneyString.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.moneyView.setText(moneyString);

        // The fractional part of percent is dropped, so 99.9 shows as 99.
        holder.progressBar.setProgress((int) bean.percent);

        holder.itemView.setOnClickListener(view -> ActivityLauncher.startWalletOrProjectDetail(view.getContext(), bean.id));
        // Runs after all labels are set. If the three texts total more than 14 characters, label3
        // is hidden. A hidden label1 counts as empty.
        if (holder.label3View.getVisibility()==View.VISIBLE){
            CharSequence text1 = holder.label1View.getVisibility()!=View.VISIBLE||holder.label1View.getText()==null?"":holder.label1View.getText();
            CharSequence text2 = holder.label2View.getText()==null?"":holder.label2View.getText();
            CharSequence text3 = holder.label3View.getText()==null?"":holder.label3View.getText();
            int sum = text1.length() + text2.length() + text3.length();
            if (sum>14){
                holder.label3View.setVisibility(View.GONE);
            }

        }

        // getCategoryType gives -1 or -2 for categories 2 and 3, which match no case, so those
        // rows clear the icon. The others are chosen by newPreferential.
        switch (getCategoryType(position)) {
            case 2:
                holder.tagImage.setImageResource(R.mipmap.home_bursting_red);
                break;
            case 1:
                holder.tagImage.setImageResource(R.mipmap.home_novicemarkyellow);
                break;
            case 4:
                holder.tagImage.setImageResource(R.mipmap.home_reward_red);
                break;
            case 9:
                holder.tagImage.setImageResource(R.mipmap.home_privilege_red);
                break;
            case 6:
                holder.tagImage.setImageResource(R.mipmap.home_activity_red);
                break;
            case 5:
                holder.tagImage.setImageResource(R.mipmap.home_presale_red);
                break;
            case 3:
                holder.tagImage.setImageResource(R.mipmap.financing_hot);
                break;

            default:
                holder.tagImage.setImageBitmap(null);
                break;
        }


        // Clears any background left on a recycled row before this bind decides on one.
        holder.remindButton.setBackgroundDrawable(null);
        if (ProjectListAdapter.isPreSale(bean)){
            // Each bind starts a new task. hide and release clear the recycled view's earlier task
            // before the new one is bound.
            CountDownView.CountDownTask countDownTask = new CountDownView.CountDownTask();
            countDownTask.execute(bean);

            holder.countDownView.hide();
            holder.countDownView.release();
            holder.countDownView.bindTask(countDownTask, true);

            ProjectViewHolder viewHolder = holder;
            // The container is hidden when the countdown finishes.
            holder.countDownView.setOnCountDownListener(v -> viewHolder.countDownContainer.setVisibility(View.GONE));
            holder.countDownView.setTextFormatter((progress) -> Html.fromHtml(TimeUtils.formatCountdownHmsColon("#F86B6B", progress)));
            holder.countDownView.setOnCenterStatusListener(new CountDownView.OnCenterStatusListener() {
                @Override
                public void onCenterStatusChanged() {
                    viewHolder.remindButton.setVisibility(View.INVISIBLE);
                }
            });
            holder.countDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The container is shown once the countdown is under 24 hours.
            holder.countDownView.setOnLessThanTwentyFourHourListener(() -> viewHolder.countDownContainer.setVisibility(View.VISIBLE));
            holder.countDownView.setCanNotify(true);

            holder.countDownContainer.setVisibility(View.VISIBLE);

            // The stored flag is true once the user has asked for a reminder for this project; the
            // button then shows the reminded state and takes no clicks.
            Boolean bool = PrefsHelper.getInstance().get("key" + bean.id, false);
            holder.remindButton.setVisibility(View.VISIBLE);
            if (bool) {
                holder.remindButton.setOnClickListener(null);
                holder.remindButton.setBackgroundDrawable(convertView.getContext().getDrawable(R.drawable.button_selector8));
                holder.remindButton.setText("已提醒");
                holder.remindButton.setTextColor(Color.parseColor("#4989FE"));
            } else {
                holder.remindButton.setBackgroundDrawable(convertView.getContext().getDrawable(R.drawable.button_selector5));
                holder.remindButton.setTextColor(Color.parseColor("#ffffff"));
                holder.remindButton.setText("提醒我");
                // The click saves the flag and sets an alarm at startTime, using remindText or a
                // default message when it is empty. It then shows the dialog and switches the
                // button to the reminded state in place, without rebinding the row.
                holder.remindButton.setOnClickListener(v -> {
                    PrefsHelper.getInstance().put("key" + bean.id, true);
                    TimeUtils.setAlarm(rootView.getContext(),
                            TextUtils.isEmpty(bean.remindText) ? "【示例金融】您预约的爆款标，即将开售啦！" : bean.remindText,
                            bean.startTime);
                    SaleRemindNewDialog dialog = new SaleRemindNewDialog(rootView.getContext(), bean);
                    dialog.show();
                    viewHolder.remindButton.setOnClickListener(null);
                    viewHolder.remindButton.setBackgroundDrawable(rootView.getContext().getDrawable(R.drawable.button_selector8));
                    viewHolder.remindButton.setText("已提醒");
                    viewHolder.remindButton.setTextColor(Color.parseColor("#4989FE"));
                });
            }
            // INVISIBLE rather than GONE, so the button keeps its space in the layout.
            if (bean.canSubscribe == 0){
                holder.remindButton.setVisibility(View.INVISIBLE);
            }
        }else {
            // Rows that aren't presale hide both the countdown and the button, so a recycled
            // presale row leaves neither behind.
            holder.countDownContainer.setVisibility(View.GONE);
            holder.remindButton.setVisibility(View.GONE);
        }

        return convertView;
    }
    /**
     * Categories 2 and 3 are forced to negative types; every other category uses the project's
     * newPreferential value as its type.
     */
    private int getCategoryType(int position) {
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
     * Keeps the caller's list itself, not a copy, so later changes to it show after the next
     * notify.
     */
    public void setData(ArrayList<ProjectBean> infos, SparseArray<String> categoryNames) {
        this.projects = infos;
        this.categoryNames = categoryNames;
        notifyDataSetChanged();
    }

    /**
     * A plain object stored in the row view's tag, not a RecyclerView holder, so getView can reuse
     * the found views.
     */
    static class ProjectViewHolder{
        ConstraintLayout layoutRoot;
        TextView titleView;
        TextView incomeView;
        TextView incomeDescView;
        TextView descView;
        TextView label1View;
        TextView label2View;
        TextView label3View;
        TextView timeView;
        TextView moneyView;
        TextView remindButton;
        ProgressBar progressBar;
        ImageView tagImage;
        private final View lineView;
        View itemView;
        CountDownView countDownView;
        ConstraintLayout countDownContainer;

        ProjectViewHolder(View itemView){

            layoutRoot = (ConstraintLayout) itemView.findViewById(R.id.layout);
            titleView = (TextView) itemView.findViewById(R.id.title);
            incomeView = (TextView) itemView.findViewById(R.id.income);
            incomeDescView = (TextView) itemView.findViewById(R.id.incomeDesc);
            descView = (TextView) itemView.findViewById(R.id.desc);
            label1View = (TextView) itemView.findViewById(R.id.label1);
            label2View = (TextView) itemView.findViewById(R.id.label2);
            label3View = (TextView) itemView.findViewById(R.id.label3);
            moneyView = (TextView) itemView.findViewById(R.id.money);
            remindButton = (TextView) itemView.findViewById(R.id.remindme);
            timeView = (TextView) itemView.findViewById(R.id.time);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            tagImage = (ImageView) itemView.findViewById(R.id.tag);
            lineView = itemView.findViewById(R.id.line);

            countDownView = itemView.findViewById(R.id.cutdownview);
            countDownContainer = itemView.findViewById(R.id.clcutdownview);
            // Kept so click listeners can be set on the whole row.
            this.itemView = itemView;
        }
    }
}
