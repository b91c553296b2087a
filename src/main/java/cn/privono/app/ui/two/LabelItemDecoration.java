/*
 * Draws a badge bitmap over the right edge of each visible RecyclerView row, choosing the image by
 * an integer label type that a LabelTypeProvider returns for the row's adapter position. Types 1
 * to 6 and 9 place the badge at the row's top-right corner, -1 and -2 place it at the
 * bottom-right, and any other value draws nothing. Each badge fills a 24 dp by 22 dp box ending at
 * the parent's inner right edge, and the whole source bitmap is scaled into it. MainPageAdapter in
 * this program implements the provider interface.
 */
package cn.privono.app.ui.two;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privono.app.R;

public class LabelItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Created once in the constructor and shared by every badge draw.
     */
    private Paint paint;
    private LabelTypeProvider provider;

    /**
     * The provider is asked once per visible child on every draw.
     */
    public LabelItemDecoration(LabelTypeProvider provider) {
        this.provider = provider;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setTextSize(60);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.STROKE);
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Converts the dp sizes to pixels; at density 3 the badge box is 72 by 66 px.
        final float density = parent.getResources().getDisplayMetrics().density;
        final int left = parent.getPaddingLeft();
        // Inner right edge of the list, so badges sit inside the right padding rather than under
        // it.
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // This can be RecyclerView.NO_POSITION (-1) for a child being removed, and it is
            // passed to the provider unchanged.
            int childAdapterPosition = parent.getChildAdapterPosition(child);
            int top = child.getTop();
            int bottom = child.getBottom();
            int labelType = provider.getLabelType(childAdapterPosition);
            // The cases differ only in the resource and in top or bottom placement; types 7 and 8
            // have no case and draw nothing.
            switch (labelType) {
                case 1:
                    // Each labelled child decodes its bitmap again on every draw; nothing is
                    // cached between frames.
                    Bitmap map = BitmapFactory.decodeResource(parent.getResources(), R.mipmap.home_novicemarkyellow);
                    int mapWidth = map.getWidth();
                    int mapHeight = map.getHeight();
                    // With right 1080, top 200 and density 3, the destination is RectF(1008, 200,
                    // 1080, 266), and the full bitmap is stretched into it.
                    c.drawBitmap(map, new Rect(0, 0, mapWidth, mapHeight), new RectF(right - 24 * density, top, right, top + 22 * density), paint);
                    break;
                case 2:
                    Bitmap bursting = BitmapFactory.decodeResource(parent.getResources(), R.mipmap.home_bursting_red);
                    int burstWidth = bursting.getWidth();
                    int burstHeight = bursting.getHeight();
                    c.drawBitmap(bursting, new Rect(0, 0, burstWidth, burstHeight), new RectF(right - 24 * density, top, right, top + 22 * density), paint);
                    break;
                case 3:
                    Bitmap hot = BitmapFactory.decodeResource(parent.getResources(), R.mipmap.financing_hot);
                    int financingHotWidth = hot.getWidth();
                    int financingHotHeight = hot.getHeight();
                    c.drawBitmap(hot, new Rect(0, 0, financingHotWidth, financingHotHeight), new RectF(right - 24 * density, top, right, top + 22 * density), paint);
                    break;
                case 4:
                    Bitmap rewardRed = BitmapFactory.decodeResource(parent.getResources(), R.mipmap.home_reward_red);
                    int rewardRedWidth = rewardRed.getWidth();
                    int rewardRedHeight = rewardRed.getHeight();
                    c.drawBitmap(rewardRed, new Rect(0, 0, rewardRedWidth, rewardRedHeight), new RectF(right - 24 * density, top, right, top + 22 * density), paint);
                    break;
                case 5:
                    Bitmap presaleRedHot = BitmapFactory.decodeResource(parent.getResources(), R.mipmap.home_presale_red);
                    int presaleRedHotWidth = presaleRedHot.getWidth();
                    int presaleRedHotHeight = presaleRedHot.getHeight();
                    c.drawBitmap(presaleRedHot, new Rect(0, 0, presaleRedHotWidth, presaleRedHotHeight), new RectF(right - 24 * density, top, right, top + 22 * density), paint);
                    break;
                case 6:
                    Bitmap presaleActivityRed = BitmapFactory.decodeResource(parent.getResources(), R.mipmap.home_activity_red);
                    int presaleActivityRedWidth = presaleActivityRed.getWidth();
                    int presaleActivityRedHeight = presaleActivityRed.getHeight();
                    c.drawBitmap(presaleActivityRed, new Rect(0, 0, presaleActivityRedWidth, presaleActivityRedHeight), new RectF(right - 24 * density, top, right, top + 22 * density), paint);
                    break;
                case 9:
                    Bitmap privilegeMap = BitmapFactory.decodeResource(parent.getResources(), R.mipmap.home_privilege_red);
                    int privilegeMapWidth = privilegeMap.getWidth();
                    int privilegeMapHeight = privilegeMap.getHeight();
                    c.drawBitmap(privilegeMap, new Rect(0, 0, privilegeMapWidth, privilegeMapHeight), new RectF(right - 24 * density, top, right, top + 22 * density), paint);
                    break;
                case -1:
                    Bitmap fullMap = BitmapFactory.decodeResource(parent.getResources(), R.drawable.tag_full);
                    int width = fullMap.getWidth();
                    int height = fullMap.getHeight();
                    // Bottom-aligned: with bottom 500 and density 3, the box spans y 434 to 500.
                    c.drawBitmap(fullMap, new Rect(0, 0, width, height), new RectF(right - 24 * density, (float) bottom - 22 * density, right, bottom), paint);
                    break;
                case -2:
                    Bitmap repaymentMap = BitmapFactory.decodeResource(parent.getResources(), R.drawable.tag_repayment);
                    int repaymentMapWidth = repaymentMap.getWidth();
                    int repaymentMapHeight = repaymentMap.getHeight();
                    c.drawBitmap(repaymentMap, new Rect(0, 0, repaymentMapWidth, repaymentMapHeight), new RectF(right - 24 * density, (float) bottom - 22 * density, right, bottom), paint);
                    break;
            }
        }
    }

    /**
     * Maps an adapter position to one of the label types handled in onDrawOver.
     */
    public interface LabelTypeProvider {
        int getLabelType(int position);
    }
}
