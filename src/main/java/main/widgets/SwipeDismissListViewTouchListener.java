package main.widgets;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Reports a horizontal swipe across a row of a ListView. A swipe is a mostly horizontal move of
 * at least a quarter of the list's width; it is consumed, so the row is not also clicked.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    private final ListView listView;
    private final OnDismissCallback callback;
    private final int slop;
    private float downX;
    private float downY;
    private int downPosition = ListView.INVALID_POSITION;

    public SwipeDismissListViewTouchListener(ListView listView, OnDismissCallback callback) {
        this.listView = listView;
        this.callback = callback;
        slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downPosition = listView.pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_UP:
                float deltaX = Math.abs(event.getX() - downX);
                float deltaY = Math.abs(event.getY() - downY);
                int position = downPosition;
                downPosition = ListView.INVALID_POSITION;
                if (position != ListView.INVALID_POSITION && deltaX > slop
                        && deltaX > listView.getWidth() / 4 && deltaX > deltaY * 2) {
                    // The list gets a cancel instead of the up, so no click or long press follows.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancel);
                    cancel.recycle();
                    callback.onDismiss(listView, position);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downPosition = ListView.INVALID_POSITION;
                break;
        }
        return false;
    }

    public interface OnDismissCallback {
        void onDismiss(ListView listView, int position);
    }
}
