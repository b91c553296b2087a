/*
 * Updates the button from aj.E while a SendSmsTimeCount countdown runs.
 */
package unnamed;

import com.yintong.secure.activityproxy.aj;
import com.yintong.secure.widget.SendSmsTimeCount;

import java.util.Locale;

public class CountdownTickListener implements SendSmsTimeCount.OnTimeTick {

    final aj proxy;

    public CountdownTickListener(aj proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onFinish() {
        // On finish, aj.C runs before the text is reset to ae.j.A. This method does not re-enable
        // the button itself.
        aj.C(proxy);
        aj.E(proxy).setText(com.yintong.secure.c.ae.j.A);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each tick disables the button and formats the whole seconds left with ae.j.g. Integer
        // division truncates, so 59800 ms left shows 59.
        aj.E(proxy).setEnabled(false);
        aj.E(proxy).setText(
                String.format(Locale.getDefault(), com.yintong.secure.c.ae.j.g,
                        millisUntilFinished / 1000));
    }
}
