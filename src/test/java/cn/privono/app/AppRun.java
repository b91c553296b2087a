package cn.privono.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.privono.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.privono.app.ui.MainActivity;
import cn.privono.app.ui.ScreenSlideActivity;
import cn.privono.app.ui.fragment.ScreenSlidePageFragment;

/**
 * The README's start command, not a test (its name keeps it out of the normal test run):
 * {@code mvn -B -ntp test -Dtest=AppRun}. It starts the stand-in server and points the app at it
 * (AppHarness), starts the manifest's MAIN/LAUNCHER activity, lets the splash run its course and,
 * on this first launch, leaves the guide the way a person does (the last page's tap) to reach the
 * main screen. What the screen shows then (every window, pop-ups included) is left in
 * target/app-run/: main.png and main.txt, and the guide's first page in guide.png and guide.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun extends AppHarness {

    private final File out = new File("target/app-run");

    @Test
    public void run() throws Exception {
        out.mkdirs();
        Activity screen = launch();
        while (!(screen instanceof MainActivity)) {
            idleFor(1000);
            screen = follow();
            if (screen instanceof ScreenSlideActivity) {
                idleFor(1000);
                save("guide");
                ViewPager pager = screen.findViewById(R.id.pager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                idle();
                for (Fragment f : ((ScreenSlideActivity) screen).getSupportFragmentManager().getFragments()) {
                    if (((ScreenSlidePageFragment) f).getPageIndex() == pager.getAdapter().getCount() - 1) {
                        f.getView().findViewById(R.id.image).performClick();
                    }
                }
            }
        }
        // the home tab's requests and pictures
        for (int i = 0; i < 20; i++) {
            idleFor(250);
            Thread.sleep(100);
        }
        save("main");
        System.out.println("[app-run] " + screen.getClass().getSimpleName() + " shown; see "
                + out.getAbsolutePath() + "/main.png and main.txt");
    }

    /** Draws every window on screen, bottom to top, into NAME.png, and their text into NAME.txt. */
    private void save(String name) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object wm = global.getMethod("getInstance").invoke(null);
        List<View> views = (List<View>) get(wm, "mViews");
        List<WindowManager.LayoutParams> params = (List<WindowManager.LayoutParams>) get(wm, "mParams");
        // the windows of activities still open, activities below their pop-ups
        Set<Object> closed = new HashSet<>();
        for (ActivityController<?> c : controllers) {
            if (c.get().isFinishing()) {
                closed.add(get(c.get(), "mToken"));
            }
        }
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) {
            if (!closed.contains(params.get(i).token)) {
                shown.add(i);
            }
        }
        shown.sort(Comparator.comparingInt(i -> params.get(i).type));
        View base = views.get(shown.get(0));
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        StringBuilder text = new StringBuilder();
        for (int i : shown) {
            View v = views.get(i);
            WindowManager.LayoutParams p = params.get(i);
            if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0) {
                continue;
            }
            if (v != base && (p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (p.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(p.gravity, v.getWidth(), v.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    p.x, p.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            v.draw(canvas);
            canvas.restore();
            text.append(v == base ? "" : "--- pop-up ---\n").append(textOf(v));
        }
        try (OutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        Files.write(new File(out, name + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }
}
