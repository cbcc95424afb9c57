package main.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Panel anchored at the bottom of the screen (it holds the dialpad) that slides in and out. The
 * listener hears each change so the screen can lay its content out above the panel or not.
 */
public class SlidingView extends LinearLayout {

    private static final int SLIDE_DURATION = 300;

    private Listener listener;
    private boolean shown;

    public SlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shown = getVisibility() == View.VISIBLE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Slides up from below its own bottom edge. Does nothing while already shown.
     */
    public void show() {
        if (shown) {
            return;
        }
        shown = true;
        // A slide-out still running is stopped, so its end action does not hide the panel.
        animate().cancel();
        setVisibility(View.VISIBLE);
        // Before the first layout the height is 0 and the panel simply appears.
        setTranslationY(getHeight());
        animate().translationY(0).setDuration(SLIDE_DURATION).start();
        notifyListener(true);
    }

    public void hide() {
        hideWithDuration(SLIDE_DURATION);
    }

    /**
     * Slides down out of sight over the given milliseconds, then is gone; 0 hides at once. Does
     * nothing while already hidden.
     */
    public void hideWithDuration(int duration) {
        if (!shown) {
            return;
        }
        shown = false;
        animate().cancel();
        notifyListener(false);
        if (duration == 0) {
            setVisibility(View.GONE);
            setTranslationY(0);
            return;
        }
        animate().translationY(getHeight()).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
                setTranslationY(0);
            }
        }).start();
    }

    private void notifyListener(boolean visible) {
        if (listener != null) {
            listener.visibilityChanged(visible);
        }
    }

    public interface Listener {
        void visibilityChanged(boolean visible);
    }
}
