/*
 * A horizontal bar with two buttons, inflated from alternate_unlocker, that reports which button
 * was tapped to one registered IOnLeftRightChoice as an index. The view is the click listener for
 * both buttons, and onClick sends 0 for the take button and 1 for the decline button.
 */
package main.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import main.R;

public class AlternateUnlocker extends LinearLayout implements
        IOnLeftRightChoice.IOnLeftRightProvider, View.OnClickListener {

    private IOnLeftRightChoice onTriggerListener;

    public AlternateUnlocker(Context context) {
        this(context, null);
    }

    public AlternateUnlocker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlternateUnlocker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.alternate_unlocker, this,
                true);

        findViewById(R.id.takeCallButton).setOnClickListener(this);
        findViewById(R.id.declineCallButton).setOnClickListener(this);
    }

    /**
     * Replaces any earlier listener. Passing null makes later clicks do nothing.
     */
    @Override
    public void setOnLeftRightListener(IOnLeftRightChoice onTriggerListener) {
        this.onTriggerListener = onTriggerListener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks that arrive before a listener is set are dropped, not queued.
        if (onTriggerListener != null) {
            if (id == R.id.takeCallButton) {
                // left choice
                onTriggerListener
                        .onLeftRightChoice(0);
            } else if (id == R.id.declineCallButton) {
                // right choice
                onTriggerListener
                        .onLeftRightChoice(1);
            }
        }
    }
}
