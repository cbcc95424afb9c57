/*
 * Lets a view be dragged sideways and either snaps it back or slides it off its own width,
 * depending on how far it was moved. A drag counts as a swipe only after passing a 70-pixel,
 * mostly horizontal threshold, and a release without a swipe becomes a click. Override
 * onSwipeEvent and onDismissEvent to react to dragging and to the finished slide-off.
 */
package com.obvora.internal.messaging.inapp;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.View;

public class PulsateInAppSwipeListener implements View.OnTouchListener {

    private float mDownX = 0;
    private float mDownY = 0;
    private boolean mSwiping = false;
    /**
     * Signed threshold offset, +70 or -70, subtracted from the drag so the view starts moving from
     * 0 instead of jumping.
     */
    private int mSwipingSlop = 0;


    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // A released gesture that never crossed the swipe threshold is passed on as a click.
                if (!mSwiping && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }

                // Snaps back when the view is moved less than half its width. For width 400, a
                // translation of -150 returns to 0, while -250 slides to -400 and then fires
                // onDismissEvent.
                if (Math.abs(v.getTranslationX()) < v.getWidth() / 2.0F) {
                    v.animate().translationX(0).setDuration(100).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Clearing mSwiping only after the animation ends keeps a touch made
                            // during the animation from being treated as a click.
                            mSwiping = false;
                            v.animate().setListener(null);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else {
                    int destination = v.getTranslationX() < 0 ? -v.getWidth() : v.getWidth();
                    v.animate().translationX(destination).setDuration(100).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mSwiping = false;
                            mDownX = 0;
                            mDownY = 0;
                            mSwipingSlop = 0;
                            v.animate().setListener(null);
                            onDismissEvent();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {

                float moveX = event.getRawX() - mDownX;
                float moveY = event.getRawY() - mDownY;

                // A swipe starts when the horizontal move passes 70 and the vertical move is under
                // half of it. For example, moveX 100 and moveY 30 pass because 30 < 50, giving a
                // translation of 30.
                if (!mSwiping && Math.abs(moveX) > 70 && Math.abs(moveY) < Math.abs(moveX) / 2) {
                    mSwiping = true;
                    mSwipingSlop = (moveX > 0 ? 70 : -70);
                }

                if (mSwiping) {
                    // Called on every move event once swiping, not just once per swipe.
                    onSwipeEvent();
                    v.setTranslationX(moveX - mSwipingSlop);
                }

                break;
            }
        }
        // Consumes every event, which is why a click has to be raised through performClick.
        return true;
    }

    /**
     * Empty hook, called after the slide-off animation ends and the touch state is reset.
     */
    public void onDismissEvent() {

    }

    /**
     * Empty hook, called on each move event while a swipe is in progress, before the view is
     * moved.
     */
    public void onSwipeEvent() {

    }
}
