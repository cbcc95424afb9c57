/*
 * Wraps an inflated EditText and a clear button in one RelativeLayout, and forwards text, hint,
 * error, focus and selection calls to the inner CloseActivityOnBackpressEditText. Both
 * constructors inflate the layout and hide the button. They then wire the button to empty the
 * field and attach a watcher that shows the button only while text is present. The XML constructor
 * also reads several unnamespaced attributes to configure the inner field. The disableSoftKeyboard
 * methods install touch handlers that let the field take a cursor without opening the soft
 * keyboard.
 */
package main.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import main.R;

/**
 * @desc 可清除的输入框
 */
public class ClearableEditText extends RelativeLayout {

    /**
     * Inner field that every forwarding method targets; it is bound once in the constructor from
     * the inflated layout.
     */
    CloseActivityOnBackpressEditText edit_text;
    /**
     * Starts INVISIBLE and is then toggled only by the watcher that showHideClearButton installs.
     */
    Button btn_clear;
    LayoutInflater inflater = null;
    /**
     * Optional key whose autorepeat is stopped when the text becomes empty; it stays null until
     * addClearKey is called.
     */
    Key clearKey;

    /**
     * Code-only constructor: it skips attribute parsing, so the field keeps the layout's defaults.
     */
    public ClearableEditText(Context context) {
        super(context);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.clearable_edit_text, this, true);
        this.edit_text = findViewById(R.id.clearable_edit);
        this.btn_clear = findViewById(R.id.clearable_button_clear);
        // The watcher reacts only to later edits, so the button stays hidden until the first text
        // change.
        this.btn_clear.setVisibility(INVISIBLE);
        clearText();
        showHideClearButton();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.clearable_edit_text, this, true);
        this.edit_text = findViewById(R.id.clearable_edit);
        this.btn_clear = findViewById(R.id.clearable_button_clear);
        this.btn_clear.setVisibility(INVISIBLE);

        // Attributes are read with a null namespace, so they must be written unprefixed in the
        // XML; a result of 0 means absent and leaves the layout's own setting.
        int hintValue = attrs.getAttributeResourceValue(null, "hint", 0);
        if (hintValue != 0) {
            edit_text.setHint(hintValue);
        }

        // The value is taken as a plain integer and applied in dp, e.g. textSize="18" gives 18dp.
        int textsize = attrs.getAttributeIntValue(null, "textSize", 0);
        if (textsize != 0) {
            edit_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
        }

        // Replaces any existing input filters with a single length cap; maxLength="10" drops
        // characters typed past the tenth.
        int maxLen = attrs.getAttributeIntValue(null, "maxLength", 0);
        if (maxLen != 0) {
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(maxLen);
            edit_text.setFilters(fArray);
        }

        boolean removeBkg = attrs.getAttributeBooleanValue(null, "removeEditTextBackground", false);
        if (removeBkg) {
            edit_text.setBackgroundColor(Color.TRANSPARENT);
        }

        // Only these four values change the input type; any other string, or no attribute, keeps
        // the layout's type.
        String capitalize = attrs.getAttributeValue(null, "capitalize");
        if (capitalize != null) {
            if (capitalize.equals("characters")) {
                edit_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            } else if (capitalize.equals("numeric")) {
                edit_text.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                edit_text.setKeyListener(new DigitsKeyListener());// 只有输入0-9
            } else if (capitalize.equals("phone")) {
                edit_text.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (capitalize.equals("emailAddress")) {
                edit_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
        }


        clearText();
        showHideClearButton();
    }

    /**
     * This method clears nothing itself: it installs the click handler that empties the field when
     * the button is tapped.
     */
    void clearText() {
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_text.setText("");
            }
        });
    }

    /**
     * Visibility follows length on every edit. Non-empty text shows the button; empty text hides
     * it and stops the clear key's autorepeat, so repeated input ends once nothing is left.
     */
    void showHideClearButton() {
        edit_text.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s,
                                      int start, int before,
                                      int count) {
                if (s.length() > 0)
                    btn_clear.setVisibility(View.VISIBLE);
                else {
                    btn_clear.setVisibility(INVISIBLE);

                    if (clearKey != null)
                        clearKey.stopAutorepeat();
                }
            }
        });
    }


    public void addTextChangedListener(TextWatcher txtListener) {
        edit_text.addTextChangedListener(txtListener);
    }

    public void removeTextChangedListener(TextWatcher txtListener) {
        edit_text.removeTextChangedListener(txtListener);
    }

    public Editable getText() {
        return edit_text.getText();
    }

    public void setError(String err) {
        edit_text.setError(err);
    }

    public void setHint(String hint) {
        edit_text.setHint(hint);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusListener) {
        edit_text.setOnFocusChangeListener(onFocusListener);
    }

    public void setText(String text) {
        edit_text.setText(text);
    }

    /**
     * Keeps the field focusable and selectable while keeping the soft keyboard from appearing on
     * touch.
     */
    public void disableSoftKeyboard() {
        edit_text.setClickable(true);
        edit_text.setTextIsSelectable(true);

        edit_text.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP is handled. Because the listener returns true, down and move
                // events never reach the field, so drag selection does not happen here.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    edit_text.requestFocus();
                    int inType = edit_text.getInputType();
                    // The field handles the touch with input type TYPE_NULL, so it places the
                    // cursor without asking for the keyboard; the saved type is then restored so
                    // the field keeps its configured type.
                    edit_text.setInputType(InputType.TYPE_NULL);
                    edit_text.onTouchEvent(event);
                    edit_text.setInputType(inType);

                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Also hides a keyboard that may already be open from an earlier focus.
                    imm.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
                }
                return true;
            }
        });

        edit_text.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true; // 把长按操作给消耗掉，因此弹出不了PopupWindow
            }
        });

    }

    @Override
    public boolean hasFocus() {
        return edit_text.hasFocus();
    }

    /**
     * Unlike disableSoftKeyboard, this passes every touch action through the TYPE_NULL wrap and
     * leaves long press alone, so selection and long-click still work. The activity must have a
     * focused view, since the keyboard is hidden through the window token of getCurrentFocus().
     */
    public void disableSoftKeyboardWithLongClink(final Activity activity) {
        edit_text.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int inType = edit_text.getInputType();
                edit_text.setInputType(InputType.TYPE_NULL);
                edit_text.onTouchEvent(event);
                edit_text.setInputType(inType);

                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

                return true;
            }
        });

    }

    /**
     * The index must lie within the current text length, as the inner EditText requires.
     */
    public void setSelection(int length) {
        edit_text.setSelection(length);
    }

    /**
     * Only one key is kept; a later call replaces the earlier one.
     */
    public void addClearKey(Key clKey) {
        this.clearKey = clKey;
    }

    /**
     * Hands the activity to the inner field, which finishes it when Back is released.
     */
    public void setActivityToCloseOnBackPress(Activity act) {
        edit_text.setActivity(act);
    }
}
