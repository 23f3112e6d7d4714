/*
 * Runs the app's cold start under Robolectric outside the normal test run. It builds
 * SplashActivity from a launcher intent and waits until the splash finishes itself, then builds
 * MainActivity from the intent the splash started. It lets the main looper settle, then records
 * the server property, the activity class and the selected tab. Last it walks the visible view
 * tree and prints every non-empty text, so the output shows what the first screen holds.
 */
package com.renberix.topnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host: `mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * [-Dtopnews.server=http://127.0.0.1:8080]` launches SplashActivity as the launcher intent does, lets it run
 * through to MainActivity and prints what the main screen shows. Not a test: the default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() drives create, start, resume and the first layout, so the splash starts its own
        // work exactly as when launched from the home screen.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The splash finishes only after it has started the next screen, so waiting for
        // isFinishing means a started intent is there to read.
        AppTestSupport.waitUntil(() -> splash.isFinishing());
        // Only the first recorded start is taken, and its extras pass on unchanged to
        // MainActivity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Fifty rounds of idling plus a 20 ms sleep give background work about one second to post
        // its results to the main looper before the screen is read.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        CommonTabLayout tabs = main.findViewById(R.id.comm_tab);
        // Without the topnews.server property the line reads "(none)".
        StringBuilder screen = new StringBuilder("server: " + System.getProperty("topnews.server", "(none)") + "\n");
        screen.append("screen: ").append(main.getClass().getSimpleName())
                .append(", current tab: ").append(tabs.getCurrentTab()).append('\n');
        collectTexts(main.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    /**
     * Depth-first walk in child order; isShown is false for a hidden view and all its descendants,
     * so one hidden container prunes its whole subtree.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextView subclasses, so their labels are printed too; empty
        // texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
