package main.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Container of the dialpad's Key widgets, which are declared as its children (directly or in row
 * layouts). Settings made here are passed on to every Key inside it.
 */
public class DialpadView extends LinearLayout {

    public DialpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetActivity(Activity activity) {
        for (Key key : getKeys(this, new ArrayList<Key>())) {
            key.setTargetActivity(activity);
        }
    }

    public void enableTones() {
        for (Key key : getKeys(this, new ArrayList<Key>())) {
            key.enableTones();
        }
    }

    /**
     * Callers ask right after setContentView, before the first layout pass, so an unlaid-out
     * dialpad is measured at the screen width with unbounded height.
     */
    public int getHeigth() {
        if (getHeight() > 0) {
            return getHeight();
        }
        measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    private static List<Key> getKeys(ViewGroup group, List<Key> keys) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Key) {
                keys.add((Key) child);
            } else if (child instanceof ViewGroup) {
                getKeys((ViewGroup) child, keys);
            }
        }
        return keys;
    }
}
