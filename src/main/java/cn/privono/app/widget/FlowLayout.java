package cn.privono.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceIds;

/**
 * Wraps children left to right onto lines. A child starts a new line when the line's used width
 * plus the child's width, margins included, would exceed the width. Spacer children are inserted
 * only by spreadChildren.
 */
public class FlowLayout extends ViewGroup {
    // Custom line spacing (vertical)
    private int lineSpacing = 0;

    // Views in the order picked by chooseViews
    List<View> pendingViews = new ArrayList<>();
    /**
     * Inner width, i.e. the view width minus horizontal padding, set in onLayout. fitChildren and
     * spreadChildren read it, so their lines only match the view after a layout pass.
     */
    private int availableWidth;
    private Context context;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.FlowLayout);
        // Index 0 of the styleable is the vertical gap between lines, in pixels; 0 when unset.
        lineSpacing = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get the padding of the ViewGroup itself
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // The width spec size becomes the measured width in every mode, so WRAP_CONTENT still
        // takes all the width offered.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // Record the height of each row.
        // Because each view may have different heights,
        // take the height of the row
        int lineHeight = 0;

        // Set the height of ViewGroup according to the height of each row and view
        // Horizontal padding, the starting width of each row
        int viewWidth = paddingLeft + paddingRight;
        int viewHeight = paddingTop;

        // Record the current line width
        int lineWidth = viewWidth;

        // Measure each child view first
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;

            MarginLayoutParams lp = null;
            int childWidth = 0;
            int childHeight = 0;

            LayoutParams childLayoutParams = child.getLayoutParams();
            if (childLayoutParams instanceof MarginLayoutParams) {
                // Measurement view, the rows above count as used height
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, viewHeight);
                lp = (MarginLayoutParams) childLayoutParams;
                childWidth = lp.leftMargin + lp.rightMargin;
                childHeight = lp.topMargin + lp.bottomMargin;
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }

            childWidth += child.getMeasuredWidth();
            childHeight += child.getMeasuredHeight();

            // Temporarily calculate the width increased by the beginning of a new line
            int tempWidth = lineWidth + childWidth;
            // Same wrap rule as onLayout. If the two drift apart, the measured height and the
            // placed rows disagree.
            if (tempWidth > sizeWidth) {
                // Also calculate the current line height, start a new line
                viewHeight += (lineHeight + lineSpacing);
                // Reset the current width and height
                lineWidth = viewWidth;
                lineHeight = 0;
            }

            // Select the highest view in the current row as a reference, and update the currently recorded highest height
            if (childHeight > lineHeight)
                lineHeight = childHeight;
            // Add up the current row width
            lineWidth += childWidth;
        }
        // Increase the last line height, consider the bottom padding again
        viewHeight += lineHeight + paddingBottom;
        // Only EXACTLY keeps the parent's height. AT_MOST and UNSPECIFIED both report the summed
        // row height, even above the AT_MOST size.
        viewHeight = modeHeight == MeasureSpec.EXACTLY ? sizeHeight : viewHeight;
        this.setMeasuredDimension(sizeWidth, viewHeight);
    }

    /**
     * Number of non-GONE children on each line from the last layout, in child order; showLines
     * reads it.
     */
    List<Integer> lineCounts = new ArrayList<>();

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Get the padding of the ViewGroup itself
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();

        // Example: r - l = 1080 with 24 px padding on each side gives 1032.
        availableWidth = r - l - paddingLeft - paddingRight;

        // Horizontal padding, the starting width of each row
        int viewWidth = paddingLeft + paddingRight;
        // Record the current line width
        int lineWidth = viewWidth;
        // Record the height of each row.
        // Because each view may have different heights,
        // take the height of the row
        int lineHeight = 0;
        // Record the number of views in each line
        int viewInLine = 0;

        lineCounts.clear();

        // Record the x, y coordinate points from which the view is placed
        int childPaddingLeft = paddingLeft;
        int childPaddingTop = paddingTop;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;
            int childWidth = 0;
            int childHeight = 0;
            MarginLayoutParams lp = null;

            // Measured width and height of each subview
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            int childLeft, childTop, childRight, childBottom;

            LayoutParams childLayoutParams = child.getLayoutParams();
            // Need to consider Margin
            if (childLayoutParams instanceof MarginLayoutParams) {
                lp = (MarginLayoutParams) childLayoutParams;
                childWidth = lp.leftMargin + lp.rightMargin;
                childHeight = lp.topMargin + lp.bottomMargin;

                childLeft = childPaddingLeft + lp.leftMargin;
                childTop = childPaddingTop + lp.topMargin;
                childRight = childPaddingLeft + lp.leftMargin + width;
                childBottom = childPaddingTop + lp.topMargin + height;

            } else {
                childLeft = childPaddingLeft;
                childTop = childPaddingTop;
                childRight = childPaddingLeft + width;
                childBottom = childPaddingTop + height;
            }
            childWidth += width;
            childHeight += height;

            // Temporarily calculate the width increased by the beginning of a new line
            int tempWidth = lineWidth + childWidth;
            // lineWidth starts at the padding sum, so this is the children's width exceeding
            // availableWidth. Children that exactly fill the line stay on it.
            if (tempWidth > r - l) {
                lineCounts.add(viewInLine);
                // Also calculate the current line height, start a new line
                childPaddingTop += (lineHeight + lineSpacing);
                childPaddingLeft = paddingLeft;

                // The bounds above used the old row position; recompute them at the start of the
                // new row.
                if (childLayoutParams instanceof MarginLayoutParams) {
                    lp = (MarginLayoutParams) childLayoutParams;
                    childLeft = childPaddingLeft + lp.leftMargin;
                    childTop = childPaddingTop + lp.topMargin;
                    childRight = childPaddingLeft + lp.leftMargin + width;
                    childBottom = childPaddingTop + lp.topMargin + height;
                } else {
                    childLeft = childPaddingLeft;
                    childTop = childPaddingTop;
                    childRight = childPaddingLeft + width;
                    childBottom = childPaddingTop + height;
                }
                // Calculate the current row height to be 0 again
                lineHeight = 0;
                // Reset the number of cells in each row
                viewInLine = 0;
                // Reset the current width and height
                lineWidth = viewWidth;
            }

            // Place the subview
            child.layout(childLeft, childTop, childRight, childBottom);
            // Add views and view widths and heights respectively
            viewInLine++;
            // Select the highest view in the current row as a reference, and update the currently recorded highest height
            if (childHeight > lineHeight)
                lineHeight = childHeight;
            // Add up the current row width
            lineWidth += childWidth;
            // Update the next view x position
            childPaddingLeft += childWidth;
        }
        // The last line is always recorded, so after any layout lineCounts has at least one entry
        // (0 with no visible children).
        lineCounts.add(viewInLine);
    }

    /**
     * Reorders the children so that each line is packed as full as possible.
     */
    public void fitChildren() {
        // The work is posted, so it runs after the caller returns and uses whatever measured
        // widths and availableWidth exist then.
        post(new Runnable() {
            @Override
            public void run() {
                fitChildrenNow();
            }
        });
    }

    private void fitChildrenNow() {
        int childCount = getChildCount();
        if (childCount == 0)
            return;

        // Counts the non-Spacer children; spacers from an earlier spread are dropped by the
        // reorder below.
        int backedSpacerCount = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (!(childView instanceof Spacer)) {
                backedSpacerCount++;
            }
        }
        View[] childViews = new View[backedSpacerCount];
        int[] backedWidths = new int[backedSpacerCount];
        for (int i = 0, j = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (!(childView instanceof Spacer)) {
                childViews[j] = childView;
                LayoutParams childLayoutParams = childView.getLayoutParams();
                int childWidth = childView.getMeasuredWidth();
                if (childLayoutParams instanceof MarginLayoutParams) {
                    MarginLayoutParams lp = (MarginLayoutParams) childLayoutParams;
                    // Margins count toward a view's width, as in onLayout.
                    backedWidths[j] = childWidth += (lp.leftMargin + lp.rightMargin);
                } else {
                    backedWidths[j] = childWidth;
                }
                j++;
            }
        }

        int[] edgelessWidths = new int[backedSpacerCount];
        for (int i = 0; i < backedSpacerCount; i++) {
            // Clamping to the line width keeps every view within the knapsack capacity, so an
            // oversized view is treated as one full line.
            if (backedWidths[i] > availableWidth) {
                edgelessWidths[i] = availableWidth;
            } else {
                edgelessWidths[i] = backedWidths[i];
            }
        }

        chooseViews(childViews, edgelessWidths);

        // Only pendingViews are added back, so spacers are discarded and children return in
        // line-by-line order.
        removeAllViews();
        for (View view : pendingViews) {
            addView(view);
        }
        pendingViews.clear();
    }

    // Knapsack over the widths: picks the views that fill one line best, then repeats for the rest
    private void chooseViews(View[] views, int[] widths) {
        int n = views.length;
        int V = availableWidth;
        // schemes[i][j] is the largest total width reachable with the first i views within
        // capacity j (0/1 knapsack). Each call allocates (n+1)*(V+1) ints, e.g. 30 views on a 1032
        // px line is about 32,000 ints.
        int[][] schemes = new int[n + 1][V + 1];
        for (int i = 0; i < n + 1; i++) {
            for (int j = 0; j < V; j++) {
                schemes[i][j] = 0;
            }
        }

        boolean[] choose = new boolean[n];
        for (int i = 0; i < n; i++) {
            choose[i] = false;
        }

        for (int i = 1; i <= n; i++) {
            for (int j = 0; j < widths[i - 1]; j++) {
                schemes[i][j] = schemes[i - 1][j];
            }
            for (int j = widths[i - 1]; j <= V; j++) {
                schemes[i][j] = schemes[i - 1][j] > (schemes[i - 1][j - widths[i - 1]] + widths[i - 1]) ?
                        schemes[i - 1][j] : schemes[i - 1][j - widths[i - 1]] + widths[i - 1];
            }
        }

        // Walking back from full capacity marks the views behind schemes[n][V]. Example with V =
        // 100 and widths 60, 50, 40: the best fill is 100, so the 60 and 40 views form this line
        // and 50 goes to the next call.
        for (int i = n, j = V; i > 0; i--) {
            if (j < widths[i - 1]) {
                continue;
            }

            if (schemes[i][j] == schemes[i - 1][j - widths[i - 1]] + widths[i - 1]) {
                choose[i - 1] = true;
                j = j - widths[i - 1];
            }
        }

        // Chosen views keep their original relative order; n ends as the number left over.
        for (int i = 0; i < choose.length; i++) {
            if (choose[i]) {
                pendingViews.add(views[i]);
                n--;
            }
        }

        if (n == 0)
            return;

        View[] restViews = new View[n];
        int[] restWidths = new int[n];

        for (int i = 0, j = 0; i < choose.length; i++) {
            if (!choose[i]) {
                restViews[j] = views[i];
                restWidths[j] = widths[i];
                j++;
            }
        }
        // Each call emits one line, so recursion depth equals the number of lines produced.
        chooseViews(restViews, restWidths);
    }

    /**
     * Spreads the children of each line over the full width with spacer views.
     */
    public void spreadChildren() {
        post(new Runnable() {
            @Override
            public void run() {
                spreadChildrenNow();
            }
        });
    }

    /**
     * Breaks lines greedily by availableWidth and pads the gaps of every full line with Spacer
     * views so it spans the width. The last line is left unpadded.
     */
    private void spreadChildrenNow() {

        int childCount = getChildCount();
        if (childCount == 0)
            return;

        int backedSpacerCount = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (!(childView instanceof Spacer)) {
                backedSpacerCount++;
            }
        }
        View[] childViews = new View[backedSpacerCount];
        int[] backedWidths = new int[backedSpacerCount];
        for (int i = 0, j = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (!(childView instanceof Spacer)) {
                childViews[j] = childView;
                LayoutParams childLayoutParams = childView.getLayoutParams();
                int childWidth = childView.getMeasuredWidth();
                if (childLayoutParams instanceof MarginLayoutParams) {
                    MarginLayoutParams lp = (MarginLayoutParams) childLayoutParams;
                    backedWidths[j] = childWidth += (lp.leftMargin + lp.rightMargin);
                } else {
                    backedWidths[j] = childWidth;
                }
                j++;
            }
        }

        // Old spacers are removed with everything else and only non-Spacer views come back, so
        // repeated calls do not pile up spacers.
        removeAllViews();

        int lineWidth = 0;
        int lastIndex = 0;
        for (int i = 0; i < backedSpacerCount; i++) {
            if (lineWidth + backedWidths[i] > availableWidth) {
                int extra = availableWidth - lineWidth;
                int lastInLine = i - 1;
                // Number of gaps between views lastIndex..lastInLine. It is negative when the
                // current view starts its line and alone exceeds the width.
                int squeezeCount = lastInLine - lastIndex;
                int nextIndex;
                if (squeezeCount >= 0) {
                    if (squeezeCount > 0) {
                        // Share the free width of the line among the gaps
                        int spacerWidth = extra / squeezeCount;
                        // Height 0, so spacers never raise a line's height.
                        MarginLayoutParams layoutParams = new MarginLayoutParams(spacerWidth, 0);
                        for (; lastIndex < lastInLine; lastIndex++) {
                            addView(childViews[lastIndex]);
                            addView(new Spacer(context), layoutParams);
                        }
                    }
                    addView(childViews[lastInLine]);
                    // The current view is examined again as the start of the next line
                    nextIndex = i - 1;
                } else {
                    // A view wider than the line takes a line of its own
                    addView(childViews[i]);
                    nextIndex = i;
                    // Steps past the oversized view so lastIndex points at the next one. i is then
                    // reset to nextIndex and the loop increment moves on.
                    i++;
                }

                lastIndex = i;
                i = nextIndex;
                lineWidth = 0;
            } else {
                lineWidth += backedWidths[i];
            }
        }

        for (int i = lastIndex; i < backedSpacerCount; i++) {
            addView(childViews[i]);
        }
    }

    /**
     * Packs the children and then spreads each line.
     */
    public void refreshLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                // Both steps run in one message with no measure between them, so the spread uses
                // widths measured before fitting.
                fitChildrenNow();
                spreadChildrenNow();
            }
        });
    }

    /**
     * Display the first given lines.
     */
    public void showLines(final int lines) {
        post(new Runnable() {
            @Override
            public void run() {
                // Counts come from the last layout. Larger requests are clamped, and zero or
                // negative keeps nothing. Children past the first lines are removed from the
                // layout, not hidden, and come back only if added again.
                int n = lines;
                if (n > lineCounts.size())
                    n = lineCounts.size();
                int viewCount = 0;
                for (int i = 0; i < n; i++) {
                    viewCount += lineCounts.get(i);
                }
                List<View> views = new ArrayList<>();
                for (int i = 0; i < getChildCount() && viewCount > 0; i++) {
                    View child = getChildAt(i);
                    views.add(child);
                    if (child.getVisibility() != View.GONE)
                        viewCount--;
                }
                removeAllViews();
                for (View view : views) {
                    addView(view);
                }
            }
        });
    }

    /**
     * Marker type for the gap views spreadChildren inserts; fitChildren and spreadChildren skip
     * and drop them.
     */
    class Spacer extends View {
        public Spacer(Context context) {
            super(context);
        }
    }


    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML children get MarginLayoutParams, so layout_margin attributes are read and used in
        // measure and layout.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params also get margin-capable params.
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

}
