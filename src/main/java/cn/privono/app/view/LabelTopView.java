/*
 * Builds four fixed cells in code, each an icon above a single-line label, and keeps them hidden
 * until server data arrives. refresh fetches the list for a place, and bindEntries fills the first
 * cells in order, hides the rest and hides the whole row when nothing is left. Index i in cells,
 * icons and entries always refers to the same cell, which is how a click is mapped back to the url
 * of its entry.
 */
package cn.privono.app.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.privono.app.bean.ActivityIconUrlInfo;
import unnamed.ActivityLauncher;
import unnamed.ImageLoader2;
import unnamed.RequestTask;
import unnamed.ServerApi;

/**
 * A row of entry icons, each an image with its label underneath. refresh(position) loads the
 * entries the server keeps for that place (message/activityIconUrl.json); a tapped entry opens its
 * url. The row holds up to four cells; subclasses name them (first..fourthLabelView, or
 * header/middle/footerLabel for a row of three) and see every click in onClick first.
 */
public class LabelTopView extends LinearLayout implements View.OnClickListener {

    /**
     * Fixed number of cells; extra entries from the server are dropped.
     */
    private static final int MAX_CELLS = 4;

    protected TextView firstLabelView;
    protected TextView secondLabelView;
    protected TextView thirdLabelView;
    protected TextView fourthLabelView;
    protected TextView headerLabel;
    protected TextView middleLabel;
    protected TextView footerLabel;

    private final List<LinearLayout> cells = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    /**
     * Holds only the entries that are shown, so entries.size() is also the number of visible
     * cells.
     */
    private final List<ActivityIconUrlInfo> entries = new ArrayList<>();

    public LabelTopView(Context context) {
        super(context);
        init(context);
    }

    public LabelTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LabelTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        List<TextView> labels = new ArrayList<>();
        for (int i = 0; i < MAX_CELLS; i++) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
            ImageView icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.addView(icon, new LayoutParams((int) (40 * density), (int) (40 * density)));
            TextView label = new TextView(context);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setTextColor(Color.parseColor("#333333"));
            label.setGravity(Gravity.CENTER);
            label.setSingleLine(true);
            LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            labelParams.topMargin = (int) (6 * density);
            cell.addView(label, labelParams);
            cell.setOnClickListener(this);
            // Cells start hidden; only bindEntries makes them visible.
            cell.setVisibility(GONE);
            // Zero width with weight 1 splits the row equally among visible cells, because GONE
            // cells take no space; three entries give each cell one third of the width.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            cells.add(cell);
            icons.add(icon);
            labels.add(label);
        }
        // Both naming schemes point to the same first three labels, so a subclass may use either.
        firstLabelView = headerLabel = labels.get(0);
        secondLabelView = middleLabel = labels.get(1);
        thirdLabelView = footerLabel = labels.get(2);
        fourthLabelView = labels.get(3);
    }

    /**
     * Loads the entries for the given place; the row is hidden while there are none.
     */
    public void refresh(int position) {
        // The row changes only when the request succeeds; until then it keeps its current state.
        ServerApi.getActivityIconUrls(new RequestTask<List<ActivityIconUrlInfo>>(getContext()), position,
                new RequestTask.ResultCallback<List<ActivityIconUrlInfo>>() {
                    @Override
                    public void onSuccess(List<ActivityIconUrlInfo> result) {
                        bindEntries(result);
                    }
                });
    }

    private void bindEntries(List<ActivityIconUrlInfo> result) {
        entries.clear();
        if (result != null) {
            // Keeps the first four in server order; six entries show entries 0 to 3.
            entries.addAll(result.subList(0, Math.min(MAX_CELLS, result.size())));
        }
        for (int i = 0; i < MAX_CELLS; i++) {
            LinearLayout cell = cells.get(i);
            if (i < entries.size()) {
                ActivityIconUrlInfo entry = entries.get(i);
                ((TextView) cell.getChildAt(1)).setText(entry.title);
                if (!TextUtils.isEmpty(entry.image)) {
                    ImageLoader2.with(getContext()).load(entry.image).into(icons.get(i));
                } else {
                    // Clears an icon left over from an earlier bind of the same cell.
                    icons.get(i).setImageDrawable(null);
                }
                cell.setVisibility(VISIBLE);
            } else {
                cell.setVisibility(GONE);
            }
        }
        setVisibility(entries.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The listener is set only on cells, so a click maps to a cell position, or -1 for any
        // other view.
        int index = cells.indexOf(v);
        // Guards against a click on a cell that has no entry behind it.
        if (index < 0 || index >= entries.size()) {
            return;
        }
        String url = entries.get(index).url;
        if (!TextUtils.isEmpty(url)) {
            ActivityLauncher.startWebPage(getContext(), url);
        }
    }
}
