/*
 * Floating action button with a hard off switch: while disabled, the overridden setVisibility and
 * setAlpha turn every request into GONE and fully transparent, so nothing else can show it until
 * setButtonEnabled(true) is called.
 */
package com.obvora.internal.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PulsateFloatingActionButton extends FloatingActionButton {

	/**
	 * Starts true so the button acts normally until it is disabled.
	 */
	private boolean enabled = true;

	public PulsateFloatingActionButton(Context context) {
		super(context);
	}

	public PulsateFloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PulsateFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setButtonEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			setAlpha(0f);
			setVisibility(View.GONE);
		} else {
			// enabled is already true here, so the overrides pass VISIBLE and 1 through unchanged.
			setVisibility(View.VISIBLE);
			setAlpha(1f);
		}

	}

	@Override
	public void setVisibility(int visibility) {
		if (!enabled) {
			super.setVisibility(View.GONE);
		} else {
			super.setVisibility(visibility);
		}
	}

	@Override
	public void setAlpha(float alpha) {
		if (!enabled) {
			super.setAlpha(0f);
		} else {
			super.setAlpha(alpha);
		}
	}
}
