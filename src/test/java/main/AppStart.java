package main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.time.Duration;

import main.activities.SplashActivity;
import server.CallingCardServer;
import server.SdkServer;
import server.StubServer;

/**
 * The start command (not a test; surefire's patterns leave it out of {@code mvn test}):
 * <pre>mvn -B -q test -Dtest=AppStart; cat target/surefire-reports/main.AppStart-output.txt</pre>
 * (the pom sends test output to that file).
 * Starts both replacement servers of stubs/server on this machine (calling-card service on 8089,
 * SDK service on 8090), launches the app from its launcher activity and lets it run. For each
 * activity (or dialog) it reaches it prints the class and the texts shown, and writes target/screens/NN-Name.png.
 * It stops when no new screen comes for a few seconds, then prints where the SMS outbox is.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final int QUIET_SECONDS = 5;
    private static final File SCREENS = new File("target/screens");
    private static Dialog dialog;

    @Test
    public void start() throws IOException {
        CallingCardServer callingCard = new CallingCardServer();
        SdkServer sdk = new SdkServer();
        listen(callingCard, 8089);
        listen(sdk, 8090);
        try {
            SCREENS.mkdirs();
            for (File old : SCREENS.listFiles()) old.delete();
            Activity screen = AppDriver.launch(SplashActivity.class);
            int n = 1;
            run(1000);
            show(screen.getWindow().getDecorView(), screen.getClass(), "", n);
            while (run(QUIET_SECONDS * 1000)) {
                n++;
                if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                    screen = AppDriver.nextActivity(1);
                    run(1000);
                    show(screen.getWindow().getDecorView(), screen.getClass(), "", n);
                } else {
                    dialog = ShadowDialog.getLatestDialog();
                    show(dialog.getWindow().getDecorView(), screen.getClass(), "-dialog", n);
                }
            }
            System.out.println("No new screen for " + QUIET_SECONDS + " s; stopped.");
            System.out.println("SMS outbox (verification codes): " + callingCard.outboxFile().toAbsolutePath());
            for (String line : callingCard.outbox()) System.out.println("  " + line);
        } finally {
            callingCard.stop();
            sdk.stop();
        }
    }

    /** Starts the server on its port, waiting up to a minute while another run on this machine holds it. */
    private static void listen(StubServer server, int port) throws IOException {
        for (int tries = 60; ; tries--) {
            try {
                server.start(port);
                return;
            } catch (BindException busy) {
                if (tries == 0) throw busy;
                if (tries == 60) System.out.println("Port " + port + " is in use; waiting for it.");
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper for up to the given milliseconds, or until the app asks for its next
     * activity or shows a new dialog; says whether it did.
     */
    private static boolean run(int millis) {
        long last = System.currentTimeMillis(), end = last + millis;
        while (System.currentTimeMillis() < end) {
            // the main looper's clock keeps pace with real time, so the app's delayed work comes due
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            Dialog latest = ShadowDialog.getLatestDialog();
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                    || latest != null && latest != dialog && latest.isShowing()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** Prints the screen's texts and writes its picture; a dialog the activity shows comes as its own screen. */
    private static void show(View decor, Class<?> activity, String suffix, int n) throws IOException {
        System.out.println();
        System.out.println("== " + n + ". " + activity.getName() + suffix.replace('-', ' '));
        texts(decor);
        File png = new File(SCREENS, String.format("%02d-%s%s.png", n, activity.getSimpleName(), suffix));
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + png.getAbsolutePath());
        }
    }

    /** Prints each shown TextView (buttons and fields too) with its text and hint. */
    private static void texts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0 || text.getHint() != null) {
                System.out.println("   " + view.getClass().getSimpleName() + ": \"" + text.getText() + "\""
                        + (text.getHint() != null ? "  (hint \"" + text.getHint() + "\")" : ""));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i));
        }
    }
}
