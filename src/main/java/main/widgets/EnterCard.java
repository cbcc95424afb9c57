/*
 * A card layout that is measured twice so its width follows its height at a 1.66 ratio, capped at
 * the width first given.
 */
package main.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import main.R;

public class EnterCard extends RelativeLayout {

    View rootView;

    public EnterCard(Context context, AttributeSet att){
        super(context, att);

        rootView = LayoutInflater.from(context).inflate(R.layout.enter_card_layout, this, true);
    }

    @Override
    protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        super.onMeasure(wMeasureSpec, hMeasureSpec);

        // Example: measured 200 high and 400 wide gives w = 332; at 300 wide, 332 exceeds it, so w
        // is capped at 300.
        double w = rootView.getMeasuredHeight() * 1.66;
        if(w >= rootView.getMeasuredWidth())
            w = rootView.getMeasuredWidth();

        int h = rootView.getMeasuredHeight();

        // inflate with attach returns this view, so this measures the card itself again at that size.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int)w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }
}
