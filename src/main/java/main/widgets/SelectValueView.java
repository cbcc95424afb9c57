package main.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import main.R;
import main.Settings;
import main.objects.TopUpAmountDetail;

/**
 * Row of amounts to pick one from. An amount is always selected once data is set: the first one,
 * until the user or selectThis picks another.
 */
public class SelectValueView extends LinearLayout implements View.OnClickListener {

    private ArrayList<TopUpAmountDetail> values = new ArrayList<>();
    private int selectedIndex = -1;
    private ValueChangedListener listener;
    private ColorStateList defaultTextColors;

    public SelectValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnValueChangedListener(ValueChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Null before any data is set.
     */
    public TopUpAmountDetail getSelectedValue() {
        return selectedIndex < 0 ? null : values.get(selectedIndex);
    }

    /**
     * Greys out the selected amount, e.g. when it is more than the balance. The next selection
     * restores the colour.
     */
    public void makeSelectedGray() {
        if (selectedIndex >= 0) {
            ((TextView) getChildAt(selectedIndex)).setTextColor(Color.GRAY);
        }
    }

    /**
     * Whole amounts separated by commas, e.g. "1,2,5,10".
     */
    public void setData(String values) {
        ArrayList<TopUpAmountDetail> details = new ArrayList<>();
        for (String value : values.split(",")) {
            details.add(new TopUpAmountDetail(Integer.parseInt(value.trim())));
        }
        setData(details);
    }

    public void setData(ArrayList<TopUpAmountDetail> values) {
        this.values = values;
        removeAllViews();
        selectedIndex = -1;
        for (TopUpAmountDetail value : values) {
            TextView item = new TextView(getContext());
            item.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 24, 0, 24);
            item.setText(String.format(getContext().getString(R.string.select_value_view_placeholder),
                    Settings.getVarientCurrency(), value.getDenominationString()));
            item.setOnClickListener(this);
            addView(item);
        }
        if (getChildCount() > 0) {
            defaultTextColors = ((TextView) getChildAt(0)).getTextColors();
            select(0);
        }
    }

    /**
     * Selects the amount equal to value, without telling the listener. An unknown value keeps the
     * current selection.
     */
    public void selectThis(int value) {
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).getDenomination() == value) {
                select(i);
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        select(indexOfChild(v));
        if (listener != null) {
            listener.onValueChanged(getSelectedValue());
        }
    }

    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            item.setSelected(i == index);
            item.setBackgroundColor(i == index ? Color.LTGRAY : Color.TRANSPARENT);
            item.setTextColor(defaultTextColors);
        }
    }

    public interface ValueChangedListener {
        void onValueChanged(TopUpAmountDetail value);
    }
}
