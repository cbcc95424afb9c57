/*
 * Two-button rating prompt that runs as a short step sequence driven by clicks. The first click,
 * on either button, replaces the title and button texts; A leads to review wording and sets
 * isFeedback. The second click reports to the callback and dismisses the dialog. A as the second
 * click means onCancel. B means onReview if the first click was A, otherwise onRate. The callback
 * must be set before the second click; without one the dialog closes without reporting anything.
 */
package main.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import main.R;

public class RateDialog extends DialogFragment implements View.OnClickListener
{
    /**
     * Identifies which of the two buttons was clicked last.
     */
    private enum ClickType {A, B}
    private Button optionA, optionB;
    private TextView title;
    /**
     * Starts at 1 and is incremented before each click is dispatched, so the first click is
     * handled as step 2 and the second as step 3.
     */
    private int currentStep = 1;
    private ClickType clickType;
    /**
     * Set when the first click was A, so a second click on B is reported as a review rather than a
     * rating.
     */
    private boolean isFeedback = false;

    public RateDialog()
    {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after the dialog exists; onCreateView is too early for getDialog's window.
        this.getDialog().getWindow().getAttributes().windowAnimations = R.style.Animation_WindowSlideUpDown;
    }

    public static RateDialog newInstance()
    {
        return new RateDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_rate, container, false);
        initViews(view);
        setListeners();
        return view;
    }

    private void initViews(View view)
    {
        optionA = view.findViewById(R.id.optionA);
        optionB = view.findViewById(R.id.optionB);
        title = view.findViewById(R.id.title);
    }

    private void setListeners()
    {
        optionA.setOnClickListener(this);
        optionB.setOnClickListener(this);
    }

    private void increaseStep()
    {
        currentStep++;
    }

    private void changeTextDisplayed(String title, String option1, String option2)
    {
        this.title.setText(title);
        optionA.setText(option1);
        optionB.setText(option2);

    }

    /**
     * The texts change but the button meanings stay the same: A is the cancel option and B is the
     * confirm option on this screen.
     */
    private void showStep2Data()
    {
        if (clickType == ClickType.A)
        {
            changeTextDisplayed(getString(R.string.give_review_feedback), getString(R.string.feedback_cancel_option), getString(R.string.feedback_confirm_option));
            isFeedback = true;
        }
        else if (clickType == ClickType.B)
        {
            changeTextDisplayed(getString(R.string.give_rating_feedback), getString(R.string.feedback_cancel_option), getString(R.string.feedback_confirm_option));
        }
    }

    private void showStep3Data()
    {
        if (rateDialogCallback == null)
        {
            dismiss();
            return;
        }
        if (clickType == ClickType.A)
        {
            rateDialogCallback.onCancel();
        }
        else if (clickType == ClickType.B)
        {
            if (isFeedback)
            {
                rateDialogCallback.onReview();
            }
            else
            {
                rateDialogCallback.onRate();
            }
        }
        this.dismiss();
        // Dropping the reference means nothing else can be reported through this dialog instance.
        rateDialogCallback = null;
    }

    private void showNextStepData()
    {
        // Any step past 3 has no case, so further clicks only increase the counter.
        switch (currentStep)
        {
            case 2:
                showStep2Data();
                break;
            case 3:
                showStep3Data();
                break;
        }
    }

    private RateDialogCallback rateDialogCallback;

    public void setRateDialogCallback(RateDialogCallback rateDialogCallback)
    {
        this.rateDialogCallback = rateDialogCallback;
    }

    @Override
    public void onClick(View v)
    {
        final int id = v.getId();
        // Incremented before the button is identified, so clicks from any other view id still
        // advance the step while keeping the previous clickType.
        increaseStep();
        if (id == R.id.optionA)
        {
            clickType = ClickType.A;
        }
        else if (id == R.id.optionB)
        {
            clickType = ClickType.B;
        }
        showNextStepData();
    }

    public interface RateDialogCallback
    {
        void onRate();

        void onReview();

        void onCancel();
    }
}
