/*
 * Single-choice group of ResellerItemView tiles inside the inflated resellerLayout container.
 * addData creates a tile for each denomination and gives it an id, and the tiles report taps back
 * through onClick. A selected report stores that tile's denomination and resets every other tile;
 * an unselected report clears the stored choice. The callback fires after every report, so its
 * handler can read getSelectedDenomination.
 */
package main.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

import main.R;
import main.objects.TopUpAmountDetail;

public class ResellerLayout extends LinearLayout implements ResellerItemView.OnResellerItemClick
{
    private LinearLayout layout;
    /**
     * The denomination of the currently selected tile, or null when nothing is selected.
     */
    private TopUpAmountDetail selectedDenomination = null;
    private OnResellerLayoutCallback listener;

    public ResellerLayout(Context context)
    {
        super(context);
        init();
    }

    public ResellerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        inflateLayout();
        findUI();
    }

    private void inflateLayout()
    {
        inflate(getContext(), R.layout.view_reseller_layout, this);
    }

    private void findUI()
    {
        layout = findViewById(R.id.resellerLayout);
    }

    /**
     * Tiles are appended after any existing ones in list order, and this layout becomes each
     * tile's listener.
     */
    public void addData(ArrayList<TopUpAmountDetail> data)
    {
        for (TopUpAmountDetail denomination : data)
        {
            ResellerItemView view = new ResellerItemView(getContext());
            view.setData(denomination);
            view.setOnResellerClickListener(this);
            // Child count keeps ids unique when several views are added within the same millisecond
            view.setViewId(System.currentTimeMillis() + layout.getChildCount());
            layout.addView(view);
        }
    }

    public TopUpAmountDetail getSelectedDenomination()
    {
        return selectedDenomination;
    }

    public void resetViews()
    {
        selectedDenomination = null;
        if (layout.getChildCount() == 0)
        {
            return;
        }

        for (int i = 0; i < layout.getChildCount(); i++)
        {
            ((ResellerItemView) layout.getChildAt(i)).resetView();
        }
    }

    public void setOnResellerLayoutCallback(OnResellerLayoutCallback listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(long viewId, boolean isSelected)
    {
        //Resetam selectia doar daca a fost detectata schimbarea este selectat true
        if (isSelected)
        {
            for (int i = 0; i < layout.getChildCount(); i++)
            {
                // Ids are matched rather than view references because each tile reports only its
                // id.
                if (((ResellerItemView) layout.getChildAt(i)).getViewId() == viewId)
                {
                    selectedDenomination = ((ResellerItemView) layout.getChildAt(i)).getDenomination();
                }
                else
                {
                    ((ResellerItemView) layout.getChildAt(i)).resetView();
                }
            }
        }
        else
        {
            // An unselected report means no tile is chosen, so the stored denomination is cleared.
            selectedDenomination = null;
        }

        if (listener != null)
        {
            listener.onValueClick();
        }
    }

    public interface OnResellerLayoutCallback
    {
        void onValueClick();
    }
}
