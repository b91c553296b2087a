/*
 * General-purpose message dialog whose views are inflated and looked up in the constructor, so
 * every setter can be called before show(). By default both buttons use this class as click
 * listener: a tap dismisses the dialog and then calls the optional ButtonClickListener. Passing a
 * non-null listener to a set…Button method replaces that default for the button, so it no longer
 * dismisses or reaches ButtonClickListener unless the new listener does so. Message setters write
 * the text to both the base dialog and messageView2.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privono.app.view.XTextView;

import com.privono.app.R;

public class MessageDialog2 extends DialogHelper.ProgressDialog implements View.OnClickListener {

  /**
   * Optional; when null a tap only dismisses.
   */
  private ButtonClickListener buttonClickListener;
  public TextView titleView;
  public XTextView messageView2;
  public TextView positiveButton;
  public TextView negativeButton;
  private View dividerView;
  public ImageView imageView;
  public LinearLayout leftBackground;
  public LinearLayout lineLayout;

  public interface ButtonClickListener {
    void onClick();
  }

  public void setButtonClickListener(ButtonClickListener listener) {
    buttonClickListener = listener;
  }

  public MessageDialog2(Context context) {
    super(context);
    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT);
    getWindow().setGravity(Gravity.CENTER);

    setContentView(R.layout.dialog_message);

    titleView = (TextView) findViewById(R.id.dialog_title);
    positiveButton = (TextView) findViewById(R.id.dialog_button1);
    negativeButton = (TextView) findViewById(R.id.dialog_button2);
    imageView = (ImageView) findViewById(R.id.dialog_image);
    messageView2 = (XTextView) findViewById(R.id.dialog_message);
    dividerView = findViewById(R.id.dialog_divider);
    leftBackground = (LinearLayout) findViewById(R.id.dialog_background);
    lineLayout = (LinearLayout) findViewById(R.id.dialog_line);

    positiveButton.setOnClickListener(this);
    negativeButton.setOnClickListener(this);

  }

  public void setPositiveText(String text) {
    positiveButton.setText(text);
  }

  /**
   * A null listener keeps the current one, so only the text changes and the default dismiss
   * behaviour stays.
   */
  public void setPositiveButton(String text, View.OnClickListener listener) {
    positiveButton.setText(text);
    if (listener != null) {
      positiveButton.setOnClickListener(listener);
    }
  }

  public void setPositiveButtonWithColor(String text, int color, View.OnClickListener listener) {
    positiveButton.setText(text);
    positiveButton.setTextColor(color);
    if (listener != null) {
      positiveButton.setOnClickListener(listener);
    }
  }

  public void setNegativeButton(String text, View.OnClickListener listener) {
    negativeButton.setText(text);
    // Showing the negative button also shows the divider and swaps the positive button's
    // background to dialog_corner_left.
    positiveButton.setBackgroundResource(R.drawable.dialog_corner_left);
    dividerView.setVisibility(View.VISIBLE);
    negativeButton.setVisibility(View.VISIBLE);
    if (listener != null) {
      negativeButton.setOnClickListener(listener);
    }
  }

  public void setNegativeButtonWithColor(String text, int color, View.OnClickListener listener) {
    negativeButton.setText(text);
    negativeButton.setTextColor(color);
    positiveButton.setBackgroundResource(R.drawable.dialog_corner_left);
    dividerView.setVisibility(View.VISIBLE);
    negativeButton.setVisibility(View.VISIBLE);
    if (listener != null) {
      negativeButton.setOnClickListener(listener);
    }
  }

  public void setPositiveButtonHighlight(String text, Context context) {
    positiveButton.setText(text);
    positiveButton.setTextColor(context.getResources().getColor(R.color.color_FFF52735));
  }

  public void setTitleVisibility(int visibility) {
    titleView.setVisibility(visibility);
  }

  public void setMessageText(String text) {
    // super.setMessage keeps the base dialog's message in step with messageView2.
    super.setMessage(text);
    messageView2.setText(text);
  }

  public void setMessageSpanned(Spanned text) {
    super.setMessage(text);
    messageView2.setText(text);
  }

  /**
   * The message in the given colour, e.g. "#666666".
   */
  public void setMessageColor(String text, String color) {
    setMessageText(text);
    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
    // IllegalArgumentException for anything it cannot parse; the text is set first, so it is shown
    // even if parsing fails.
    messageView2.setTextColor(Color.parseColor(color));
  }

  public void setImageResource(int resId) {
    imageView.setImageResource(resId);
    // Setting an image also makes the view visible.
    imageView.setVisibility(View.VISIBLE);
  }

  @Override
  public void setTitle(CharSequence title) {
    // Overrides the base title so the text goes to the layout's own title view.
    titleView.setText(title);
  }


  public void setTitleStyle(CharSequence title, int color, int size) {
    titleView.setText(title);
    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    titleView.setTextColor(color);
    // setTextSize with a single argument treats size as scaled pixels (sp).
    titleView.setTextSize(size);
  }

  public void setMessageStyle(String text, int color, int size) {
    super.setMessage(text);
    messageView2.setText(text);
    messageView2.setTextColor(color);
    messageView2.setTextSize(size);
  }

  @Override
  public void onClick(View view) {
    // Dismiss runs before the callback, so the callback sees the dialog already closing.
    dismiss();
    if (buttonClickListener != null) {
      buttonClickListener.onClick();
    }
  }
}
