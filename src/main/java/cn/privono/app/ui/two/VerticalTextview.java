/*
 * Shows a list of strings one line at a time, sliding each new line up from below on a timer and
 * reporting taps with the position of the line shown. setAnimTime installs this view as the
 * factory and sets the slide animations. setTextStillTime builds the Handler whose self-reposting
 * switch message drives the rotation, and start and stop post to it, so setTextStillTime has to
 * run before either. Size, padding and color from setText(float, int, int) only reach TextViews
 * built by makeView, so set them before setAnimTime calls setFactory.
 */
package cn.privono.app.ui.two;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {


    // 当前标签，从0开始
    private int index = -1;
    /**
     * Kept for makeView, which builds each TextView with it.
     */
    private Context context;
    private Handler handler;

    private float textSize = 16;
    private int padding = 5;
    private int textColor = Color.BLACK;

    private static final int MSG_SWITCH = 0;
    private static final int MSG_STOP = 1;

    /**
     * The strings are copied in by setTextList, so later changes to the caller's list do not show
     * here.
     */
    private ArrayList<String> textList = null;

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textList = new ArrayList<>();
    }

    public void setText(float size, int padding, int color) {
        this.textSize = size;
        this.padding = padding;
        this.textColor = color;
    }

    public VerticalTextview(Context context) {
        this(context, null);
        this.context = context;
    }

    // 设置翻页动画时间
    public void setAnimTime(long time) {
        setFactory(this);
        // The duration in milliseconds is also the slide distance in pixels: with 300, the new
        // line enters from 300 px below and the old one leaves 300 px upward.
        Animation animIn = new TranslateAnimation(0, 0, time, 0);
        animIn.setDuration(time);
        animIn.setInterpolator(new AccelerateInterpolator());
        Animation animOut = new TranslateAnimation(0, 0, 0, -time);
        animOut.setDuration(time);
        animOut.setInterpolator(new AccelerateInterpolator());
        setInAnimation(animIn);
        setOutAnimation(animOut);
    }

    // 设置每个标签滞留多长时间
    public void setTextStillTime(final long time) {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SWITCH:
                        // With an empty list nothing changes, but the message is still reposted,
                        // so rotation resumes once setTextList fills the list.
                        if (textList.size() > 0) {
                            index++;
                            // index starts at -1, so the first switch shows item 0; the modulo
                            // wraps, e.g. with 3 items index 4 shows item 1.
                            VerticalTextview.this.setText(textList.get(index % textList.size()));
                        }
                        handler.sendEmptyMessageDelayed(MSG_SWITCH, time);
                        break;

                    case MSG_STOP:
                        handler.removeMessages(MSG_SWITCH);
                        break;
                }
            }
        };
    }

    public void setTextList(ArrayList<String> texts) {
        textList.clear();
        this.textList.addAll(texts);
        // Reset so the next switch starts again from the first string.
        index = -1;
    }

    // 开始翻页
    public void start() {
        // Clearing pending messages first keeps repeated start calls from running two switch loops
        // at once.
        handler.removeMessages(MSG_SWITCH);
        handler.removeMessages(MSG_STOP);
        handler.sendEmptyMessage(MSG_SWITCH);
    }
    // 停止翻页
    public void stop() {
        handler.sendEmptyMessage(MSG_STOP);
        handler.removeCallbacks(null);
    }

    @Override
    public View makeView() {
        // 创建一个 TextView，设置内边距、颜色、字体大小
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        t.setMaxLines(1);


        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
        t.setTextSize(textSize);


        t.setClickable(true);

        t.setOnClickListener(v -> {
            // index -1 means nothing has been shown yet, so taps before the first switch are
            // ignored.
            if (itemClickListener != null && textList.size() > 0 && index != -1) {
                itemClickListener.onItemClick(index%textList.size());
            }
        });


        return t;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private ItemClickListener itemClickListener;
    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
