/*
 * Shows full-screen opt-in popups over an activity's content view, one asking for location access
 * and one for background location access. Each method posts to the content view, inflates its
 * layout, and opens a focusable popup at the bottom, which becomes visible after a further post.
 * Each then wires the Opt In and Not Now buttons. Both buttons clear the dismiss listener before
 * dismissing and call the caller's listener with their view, while any other dismissal calls it
 * with a null view. Opt In also enables location updates and may request runtime permissions with
 * the request code given at construction, so the result arrives at that activity.
 */
package com.obvora.internal.messaging.inapp.entities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;

import com.obvora.databinding.BigInAppMessageBackgroundLocationBinding;
import com.obvora.databinding.BigInAppMessageLocationBinding;
import com.obvora.internal.Pulsate;
import com.obvora.internal.util.view.PulsateOnSingleClickListener;

public class PulsateBigInAppLocation {
    private final Activity mActivity;
    /**
     * Passed unchanged to every permission request, so the activity can recognise the result.
     */
    private final int mRequestCode;
    private final LayoutInflater mLayoutInflater;

    public PulsateBigInAppLocation(Activity activity, int locationRequestCode) {
        this.mActivity = activity;
        this.mRequestCode = locationRequestCode;
        ViewGroup parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // Popup layouts are inflated with the content view's context.
        mLayoutInflater = LayoutInflater.from(parent.getContext());
    }

    public void createLocationPermissionInApp(PulsateOnSingleClickListener listener) {
        ViewGroup parent = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);

        // post defers the work to the content view's queue on the main thread, so runOnUiThread
        // then runs the block immediately.
        parent.post(() -> mActivity.runOnUiThread(() -> {
            BigInAppMessageLocationBinding binding = BigInAppMessageLocationBinding.inflate(mLayoutInflater);
            binding.getRoot().setVisibility(View.INVISIBLE);

            Point point = new Point();
            mActivity.getWindowManager().getDefaultDisplay().getSize(point);
            // Sized like the in-app card: display width by display height minus 10 pixels. The
            // true argument makes it focusable.
            PopupWindow popupWindow = new PopupWindow(binding.getRoot(), point.x, point.y - 10, true);
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(() -> {
                // A null view tells the caller the popup closed without either button being
                // pressed.
                listener.onSingleClick(null, "");
            });

            binding.getRoot().post(() -> {
                binding.getRoot().setVisibility(View.VISIBLE);

                binding.btnOptIn.setOnClickListener(new PulsateOnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v, String messageId) {
                        // Location updates are enabled before any permission is checked, whatever
                        // the user later answers in the system dialog.
                        Pulsate.mPulsateDaggerComponent.pulsateManager().setLocationUpdatesEnabled(true);

                        // Cleared before dismissing so the caller's listener runs once, with the
                        // button's view rather than null.
                        popupWindow.setOnDismissListener(null);
                        popupWindow.dismiss();

                        // The caller is notified before the permission request is made.
                        listener.onSingleClick(v, "");

                        // From API 30 only fine location is requested, and only when not yet
                        // granted. API 29 asks for fine and background together when fine is
                        // missing. Older versions request fine location without checking first.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(mActivity,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        mRequestCode);
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(mActivity,
                                        new String[]{
                                                Manifest.permission.ACCESS_FINE_LOCATION,
                                                Manifest.permission.ACCESS_BACKGROUND_LOCATION
                                        },
                                        mRequestCode);
                            }
                        } else {
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    mRequestCode);
                        }
                    }
                });

                binding.btnNotNow.setOnClickListener(new PulsateOnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v, String messageId) {
                        // Not Now only closes the popup and notifies the caller; location settings
                        // are left unchanged.
                        popupWindow.setOnDismissListener(null);
                        popupWindow.dismiss();

                        listener.onSingleClick(v, "");
                    }
                });
            });
        }));
    }

    public void createBackgroundLocationPermissionInApp(PulsateOnSingleClickListener listener) {
        ViewGroup parent = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);

        parent.post(() -> mActivity.runOnUiThread(() -> {
            BigInAppMessageBackgroundLocationBinding binding = BigInAppMessageBackgroundLocationBinding.inflate(mLayoutInflater);
            binding.getRoot().setVisibility(View.INVISIBLE);

            Point point = new Point();
            mActivity.getWindowManager().getDefaultDisplay().getSize(point);
            PopupWindow popupWindow = new PopupWindow(binding.getRoot(), point.x, point.y - 10, true);
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(() -> {
                listener.onSingleClick(null, "");
            });

            binding.getRoot().post(() -> {
                binding.getRoot().setVisibility(View.VISIBLE);

                binding.btnOptIn.setOnClickListener(new PulsateOnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v, String messageId) {
                        // Enabling updates happens on every Opt In, including on versions where no
                        // background request follows.
                        Pulsate.mPulsateDaggerComponent.pulsateManager().setLocationUpdatesEnabled(true);

                        popupWindow.setOnDismissListener(null);
                        popupWindow.dismiss();

                        listener.onSingleClick(v, "");

                        // Background access is requested only on API 30 and later, and only when
                        // not already granted. On earlier versions Opt In enables updates and
                        // notifies the caller without a permission request.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                    mRequestCode);
                        }
                    }
                });

                binding.btnNotNow.setOnClickListener(new PulsateOnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v, String messageId) {
                        // As in the foreground popup, clearing first keeps the caller's listener
                        // to a single call, with this button's view.
                        popupWindow.setOnDismissListener(null);
                        popupWindow.dismiss();

                        listener.onSingleClick(v, "");
                    }
                });
            });
        }));
    }
}
