package main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as Android would under Robolectric: runs the main looper while background work
 * (AsyncTasks, Rx, HTTP to the replacement servers) goes on, and starts each activity that the
 * app asks for.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Lets the app run until the condition holds; fails after the given seconds. */
    public static void runUntil(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in " + seconds + " s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity the app starts, created and resumed; fails after the given seconds. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T nextActivity(int seconds) {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, seconds);
        try {
            Class<T> type = (Class<T>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Creates the manifest's content providers (Picasso's, Firebase's, the app's own), which
     * Android creates when the process starts and Robolectric does not. One that the app has
     * already set up itself (WorkManager's) refuses a second start and is left as it is.
     */
    @SuppressWarnings("unchecked")
    public static void startProviders() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo provider : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                try {
                    Robolectric.setupContentProvider(
                            (Class<ContentProvider>) Class.forName(provider.name), provider.authority);
                } catch (RuntimeException alreadySetUp) {
                    // started by the app before the provider
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher activity, started the way the launcher starts it. */
    public static <T extends Activity> T launch(Class<T> launcher) {
        startProviders();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), launcher);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** A finger put down at the middle of the view where it is laid out on its window, and lifted. */
    public static void tap(View view) {
        swipe(view, 0);
    }

    /**
     * A finger put down at the middle of the view on its window, moved the given px sideways and
     * lifted; then the main looper's clock runs 300 ms (taps and item clicks are posted).
     */
    public static void swipe(View view, int dx) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0) window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The view whose text matches the pattern, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().matches(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The view, or the nearest view holding it, that takes a tap. */
    public static View clickable(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }

    /** Clicks the clickable view holding the given text. */
    public static boolean clickText(View root, String text) {
        return clickable(findText(root, text)).performClick();
    }
}
