/*
 * Clickable span that forwards taps to its listener and paints its text in a fixed colour without
 * underline.
 */
package unnamed;

import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorClickableSpan extends ClickableSpan {

  private View.OnClickListener listener;
  private int color;

  public ColorClickableSpan(@ColorInt int color, View.OnClickListener listener) {
    this.listener = listener;
    this.color = color;
  }

  @Override
  public void onClick(View widget) {
    listener.onClick(widget);
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    // Base styling runs first so the two lines below override it.
    super.updateDrawState(ds);
    ds.setUnderlineText(false);//去掉下划线
    ds.setColor(color);
  }
}
