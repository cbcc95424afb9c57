/*
 * Selectable denomination tile used by ResellerLayout. setData shows a description and a price
 * line: the top-up amount struck through, followed by the amount to pay, each prefixed with the
 * currency. Tapping the price while unselected selects the tile, repaints it and reports the
 * owner-assigned id with the new state to the listener. A tap while selected is ignored, so
 * deselection happens through resetView or direct calls.
 */
package main.widgets;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import main.R;
import main.Settings;
import main.objects.TopUpAmountDetail;

public class ResellerItemView extends RelativeLayout implements View.OnClickListener
{
    private TextView desc, value;
    private TopUpAmountDetail item;
    /**
     * Overrides View.isSelected with its own flag, separate from View.setSelected.
     */
    private boolean isSelected = false;
    private OnResellerItemClick listener;
    /**
     * Assigned by the owning layout through setViewId; this is not the Android view id.
     */
    private long id;

    public ResellerItemView(Context context)
    {
        super(context);
        init();
    }

    public ResellerItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        inflateLayout();
        findUI();
        setListeners();
    }

    private void inflateLayout()
    {
        inflate(getContext(), R.layout.view_reseller_item, this);
    }

    private void findUI()
    {
        desc = findViewById(R.id.discountDesc);
        value = findViewById(R.id.discountValue);
    }

    private void setListeners()
    {
        value.setOnClickListener(this);
    }

    /**
     * Selected tiles use white text on the active background; unselected tiles use blue text on
     * the inactive one.
     */
    private void repaintView()
    {
        if (isSelected)
        {

            value.setTextColor(getResources().getColor(R.color.white));
            value.setBackgroundResource(R.drawable.discount_active);
        }
        else
        {
            value.setTextColor(getResources().getColor(R.color.blue_text));
            value.setBackgroundResource(R.drawable.discount_inactive);
        }
    }

    public void changeSelectionAndRepaint()
    {
        isSelected = !isSelected;
        repaintView();
    }

    public void resetView()
    {
        isSelected = Boolean.FALSE;
        repaintView();
    }

    @Override
    public boolean isSelected()
    {
        return isSelected;
    }

    public void setData(TopUpAmountDetail item)
    {
        this.item = item;
        desc.setText(this.item.getDescription());
        // Original top-up amount is shown struck through, followed by the amount to pay
        SpannableString actualTopUpWithCurrency
                = new SpannableString(Settings.getVarientCurrency() + item.getActualTopUpString());
        // The span covers the currency prefix and the amount; with prefix "$" and amounts "10" and
        // "8", the text reads "$10 $8" with only "$10" struck.
        actualTopUpWithCurrency.setSpan(new StrikethroughSpan(), 0, actualTopUpWithCurrency.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        value.setText(actualTopUpWithCurrency);
        // Appended text falls outside the span's range, so the pay amount is not struck.
        value.append(" ");
        value.append(Settings.getVarientCurrency() + item.getActualPayString());
    }

    public void setOnResellerClickListener(OnResellerItemClick listener)
    {
        this.listener = listener;
    }

    public interface OnResellerItemClick
    {
        void onClick(long id, boolean isSelected);
    }

    public TopUpAmountDetail getDenomination()
    {
        return item;
    }

    public void setViewId(long id)
    {
        this.id = id;
    }

    public long getViewId()
    {
        return id;
    }

    @Override
    public void onClick(View view)
    {
        // Once a tile is selected, taps on it neither toggle it nor notify the listener.
        if (isSelected)
        {
            return;
        }
        int id = view.getId();
        if (id == R.id.discountValue)
        {
            changeSelectionAndRepaint();
            if (listener != null)
            {
                // From this path the flag has just flipped from false, so the listener receives
                // true.
                listener.onClick(this.id, isSelected);
            }
        }
    }
}
