package main.widgets;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import main.R;
import main.objects.TopUpAmountDetail;
import main.utils.UserSettingsUtil;

/**
 * Dialog listing top-up amounts. A pick is sent to valueChangedListener, and the dialog slides
 * out 200 ms later.
 */
public class AutoTopupDialogFragment extends DialogFragment {

    private SelectValueView selectValueView;
    private ArrayList<TopUpAmountDetail> topups;
    UserSettingsUtil.UserSetting savedAmount;

    public SelectValueView.ValueChangedListener valueChangedListener;

    View view;

    public static AutoTopupDialogFragment newInstance(SelectValueView.ValueChangedListener valueChangedListener) {
        AutoTopupDialogFragment frag = new AutoTopupDialogFragment();
        // The listener is held only in a field, so a fragment recreated by the system has
        // valueChangedListener null.
        frag.valueChangedListener = valueChangedListener;
        return frag;
    }

    /**
     * Sets the values if they exist
     *
     * @param topups Topup values in an arraylist.
     */
    public void setValues(ArrayList<TopUpAmountDetail> topups, UserSettingsUtil.UserSetting savedAmount) {
        // Call before onCreateView so the saved amount can be highlighted there.
        this.topups = topups;
        this.savedAmount = savedAmount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.auto_topup_dialog_fragment, container);
        selectValueView = view.findViewById(R.id.top_up_values);

        // A null or empty list leaves the view without data.
        if (topups != null && topups.size() != 0)
            selectValueView.setData(topups);

        //
        // Listen to value selection from SelectValueView
        //
        selectValueView.setOnValueChangedListener(new SelectValueView.ValueChangedListener() {
            @Override
            public void onValueChanged(TopUpAmountDetail topupValue) {
                if (valueChangedListener != null)
                    valueChangedListener.onValueChanged(topupValue);
                // Runs in a click callback, so the Handler posts to the main thread.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                                  @Override
                                  public void run() {
                                      dismiss();
                                  }
                              }
                        ,
                        200);
            }
        });

        // Call to ensure the previous selected value is highlighted if it exists
        if (this.savedAmount != null)
            selectValueView.selectThis(this.savedAmount.val);

        view.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.slideup));
        return view;
    }

    @Override
    public void dismiss() {
        // The real dismiss waits for the slide-down to end. view must exist, so onCreateView has
        // to have run.
        Animation a = AnimationUtils.loadAnimation(this.getContext(), R.anim.slidedown);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AutoTopupDialogFragment.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(a);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A transparent window background lets only the inflated layout show.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
}
