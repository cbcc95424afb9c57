/*
 * A RecyclerView whose height is capped at a set number of dp.
 */
package main.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import main.utils.ScreenUtil;

public class HeightLimitedRecyclerView extends RecyclerView {

    private int maxHeightInDp = 0;

    public HeightLimitedRecyclerView(Context context) {
        super(context);
    }

    public HeightLimitedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightLimitedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxHeightInDp(int dp) {
        this.maxHeightInDp = dp;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is ignored and replaced by an AT_MOST cap. While maxHeightInDp
        // is 0 (its default), the view gets no height until setMaxHeightInDp is called.
        super.onMeasure(widthSpec,
                MeasureSpec.makeMeasureSpec(ScreenUtil.dpToPx(maxHeightInDp), MeasureSpec.AT_MOST));
    }
}
