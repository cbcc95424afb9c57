/*
 * Each constructor runs the superclass first and then setRippleBackground, which fills in the
 * theme's borderless selectable background only when the view has no background yet.
 */
package com.obvora.internal.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that shows the theme's borderless ripple when pressed. A background set in the
 * layout is kept.
 */
public class PulsateRippleImageView extends AppCompatImageView {

	public PulsateRippleImageView(Context context) {
		super(context);
		setRippleBackground();
	}

	public PulsateRippleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRippleBackground();
	}

	public PulsateRippleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setRippleBackground();
	}

	private void setRippleBackground() {
		// The super constructor has already applied any background from attributes or style, so
		// checking afterwards is what lets it win.
		if (getBackground() != null) {
			return;
		}
		TypedValue outValue = new TypedValue();
		// resolveAttribute returns false if the theme lacks the attribute, and the view then keeps
		// no background.
		if (getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)) {
			setBackgroundResource(outValue.resourceId);
		}
	}
}
