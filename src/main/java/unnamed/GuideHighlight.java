package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * First-use guide: a dark overlay over the whole page with views of the page cut out
 * (highlighted) and a tip layout next to each. Highlights are added by view id once the page is
 * laid out (setOnLayoutCallback); their places are measured when the guide is shown. Each tip view
 * gets its layout id as view id, so getGuideView().findViewById(tipLayoutId) finds it.
 * <p>
 * With enableNext the highlights are shown one at a time: a tap on the overlay calls the
 * OnNextStep callback, and next() moves on (after the last one the guide is removed). Without it
 * all are shown at once and next() removes the guide. A tap on the overlay also calls the
 * ClickListener, and removes the guide while auto-remove is on (the default).
 */
public class GuideHighlight {

    private static final int OVERLAY_COLOR = 0xB2000000;

    private final Context context;
    private final List<Item> items = new ArrayList<>();
    private boolean autoRemove = true;
    private boolean intercept = true;
    private boolean nextMode;
    private int current;
    private OverlayView overlay;
    private GuideCallbacks.OnLayoutReady onLayoutReady;
    private GuideCallbacks.OnNextStep onNextStep;
    private GuideCallbacks.OnShow onShow;
    private GuideCallbacks.ClickListener onOverlayClick;

    public GuideHighlight(Context context) {
        this.context = context;
    }

    public GuideHighlight setAutoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    /**
     * With true (the default) the overlay keeps touches from the page under it.
     */
    public GuideHighlight setIntercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    public GuideHighlight enableNext() {
        nextMode = true;
        return this;
    }

    /**
     * Called once, after the page's next layout pass.
     */
    public GuideHighlight setOnLayoutCallback(GuideCallbacks.OnLayoutReady callback) {
        onLayoutReady = callback;
        final ViewGroup anchor = getAnchor();
        if (anchor != null && callback != null) {
            anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    anchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (onLayoutReady != null) {
                        onLayoutReady.onLayoutReady();
                    }
                }
            });
            anchor.requestLayout();
        }
        return this;
    }

    public GuideHighlight setOnNextCallback(GuideCallbacks.OnNextStep callback) {
        onNextStep = callback;
        return this;
    }

    public GuideHighlight setOnShowListener(GuideCallbacks.OnShow listener) {
        onShow = listener;
        return this;
    }

    public GuideHighlight setOnOverlayClickListener(GuideCallbacks.ClickListener listener) {
        onOverlayClick = listener;
        return this;
    }

    /**
     * Highlights the page's view viewId, with the layout tipLayoutId as its tip, placed by
     * position and cut out as shape.
     */
    public GuideHighlight addHighlight(int viewId, int tipLayoutId, GuidePositionCallback position, RectHighlightShape shape) {
        items.add(new Item(viewId, tipLayoutId, position, shape));
        return this;
    }

    /**
     * Shows the overlay; a guide with no highlights is not shown.
     */
    public void show() {
        if (overlay != null || items.isEmpty()) {
            return;
        }
        ViewGroup anchor = getAnchor();
        if (anchor == null) {
            return;
        }
        current = 0;
        overlay = new OverlayView(context);
        anchor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layoutItems();
        if (onShow != null) {
            onShow.onShow(overlay);
        }
    }

    public void next() {
        if (overlay == null) {
            return;
        }
        if (nextMode && current + 1 < items.size()) {
            current++;
            layoutItems();
        } else {
            remove();
        }
    }

    public boolean isNext() {
        return nextMode && overlay != null;
    }

    public boolean isShowing() {
        return overlay != null;
    }

    public View getGuideView() {
        return overlay;
    }

    public void remove() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
        current = 0;
    }

    private void layoutItems() {
        ViewGroup anchor = getAnchor();
        overlay.removeAllViews();
        overlay.shown.clear();
        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        int from = nextMode ? current : 0;
        int to = nextMode ? Math.min(current + 1, items.size()) : items.size();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = from; i < to; i++) {
            Item item = items.get(i);
            View target = anchor.findViewById(item.viewId);
            RectF rect = new RectF();
            if (target != null) {
                int[] location = new int[2];
                target.getLocationInWindow(location);
                rect.left = location[0] - anchorLocation[0];
                rect.top = location[1] - anchorLocation[1];
                rect.right = rect.left + target.getWidth();
                rect.bottom = rect.top + target.getHeight();
            }
            item.rect = rect;
            overlay.shown.add(item);

            View tip = inflater.inflate(item.tipLayoutId, overlay, false);
            tip.setId(item.tipLayoutId);
            Margins margins = new Margins();
            if (item.position != null) {
                item.position.getPosition(anchor.getWidth() - rect.right, anchor.getHeight() - rect.bottom, rect, margins);
            }
            FrameLayout.LayoutParams params = tip.getLayoutParams() instanceof FrameLayout.LayoutParams
                    ? (FrameLayout.LayoutParams) tip.getLayoutParams()
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int horizontal = Gravity.LEFT;
            if (!Float.isNaN(margins.leftMargin)) {
                params.leftMargin = (int) margins.leftMargin;
            } else if (!Float.isNaN(margins.rightMargin)) {
                params.rightMargin = (int) margins.rightMargin;
                horizontal = Gravity.RIGHT;
            }
            int vertical = Gravity.TOP;
            if (!Float.isNaN(margins.topMargin)) {
                params.topMargin = (int) margins.topMargin;
            } else if (!Float.isNaN(margins.bottomMargin)) {
                params.bottomMargin = (int) margins.bottomMargin;
                vertical = Gravity.BOTTOM;
            }
            params.gravity = horizontal | vertical;
            overlay.addView(tip, params);
        }
        overlay.invalidate();
    }

    private void onOverlayTapped() {
        if (onOverlayClick != null) {
            onOverlayClick.onClick();
        }
        if (nextMode && onNextStep != null) {
            onNextStep.onNext();
        }
        if (autoRemove && overlay != null) {
            remove();
        }
    }

    private ViewGroup getAnchor() {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity)) {
            return null;
        }
        return (ViewGroup) ((Activity) c).findViewById(android.R.id.content);
    }

    /**
     * Where a tip goes, in pixels from the page's edges; a side left unset (NaN) is not used.
     */
    public static class Margins {
        public float leftMargin = Float.NaN;
        public float topMargin = Float.NaN;
        public float rightMargin = Float.NaN;
        public float bottomMargin = Float.NaN;
    }

    private static class Item {
        final int viewId;
        final int tipLayoutId;
        final GuidePositionCallback position;
        final RectHighlightShape shape;
        RectF rect;

        Item(int viewId, int tipLayoutId, GuidePositionCallback position, RectHighlightShape shape) {
            this.viewId = viewId;
            this.tipLayoutId = tipLayoutId;
            this.position = position;
            this.shape = shape;
        }
    }

    private class OverlayView extends FrameLayout {

        final List<Item> shown = new ArrayList<>();
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        OverlayView(Context context) {
            super(context);
            setWillNotDraw(false);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(OVERLAY_COLOR);
            for (Item item : shown) {
                if (item.shape != null && item.rect != null) {
                    item.shape.draw(canvas, item.rect, clearPaint);
                }
            }
            canvas.restoreToCount(layer);
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!intercept) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                onOverlayTapped();
            }
            return true;
        }
    }
}
