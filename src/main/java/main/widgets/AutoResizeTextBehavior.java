package main.widgets;

import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Shrinks a TextView's text one dip at a time until it fits the view's width. Sizing starts from
 * the text size the view had when attached.
 */
public class AutoResizeTextBehavior implements TextWatcher, ViewTreeObserver.OnGlobalLayoutListener {
    private final TextView view;
    private int originalTextSize;

    private AutoResizeTextBehavior(TextView view) {
        this.view = view;

        view.addTextChangedListener(this);
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Attach behavior to TextView
     */
    public static AutoResizeTextBehavior attach(TextView textView) {
        String text = textView.getText().toString();
        // The text is cleared before the listeners are added, so putting it back afterwards runs a
        // refit through onTextChanged.
        textView.setText("");

        AutoResizeTextBehavior behavior = new AutoResizeTextBehavior(textView);

        // Set the TextView to original textSize
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, behavior.getOriginalTextSize());

        // Text is set again after the listeners are attached
        textView.setText(text);

        return behavior;
    }

    /**
     * Attach behavior to EditText
     */
    public static AutoResizeTextBehavior attach(EditText editText) {
        String text = editText.getText().toString();
        editText.getText().clear();

        AutoResizeTextBehavior behavior = new AutoResizeTextBehavior(editText);

        // Set the TextView to original textSize
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, behavior.getOriginalTextSize());

        // Text is set again after the listeners are attached
        editText.setText(text);
        editText.setSelection(text.length());

        return behavior;
    }

    /**
     * This adds the listeners again without checking, so calling it while they are still attached
     * registers them twice.
     */
    public void attach() {
        this.view.addTextChangedListener(this);
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Pass the same view used at attach time, or the listeners stay on it.
     */
    public void dettach(TextView textView) {
        textView.removeTextChangedListener(this);
        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    private int getOriginalTextSize() {
        if (this.originalTextSize == 0) {
            float density = view.getContext().getResources().getDisplayMetrics().density;
            // Converts pixels to dip, rounded to the nearest whole dip, and caches the result. For
            // example, 42 px at density 3 gives 14. A result of 0 is recomputed on every call.
            this.originalTextSize = (int) (view.getTextSize() / density + 0.5f);
        }
        return this.originalTextSize;
    }

    private void refitText(String text, int textViewWidth) {
        // The width is 0 before the first layout, so nothing is done. onGlobalLayout refits once
        // the view has a size.
        if (textViewWidth > 0) {
            int availableWidth = textViewWidth - view.getPaddingLeft() - view.getPaddingRight();
            Rect bounds = new Rect();

            int textSize = getOriginalTextSize();
            // Tries sizes down to 1 dip. If nothing fits, the text is left at 1 dip.
            while (textSize > 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                view.getPaint().getTextBounds(text, 0, text.length(), bounds);
                if (bounds.width() <= availableWidth) {
                    break;
                }

                --textSize;
            }
        }
    }

    // TextWatcher

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        refitText(s.toString(), view.getWidth());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing
    }

    // OnGlobalLayoutListener
    @Override
    public void onGlobalLayout() {
        refitText(view.getText().toString(), view.getWidth());
    }
}
