package com.obvora.internal.util.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner that starts with nothing selected. The adapter is shown behind an extra first row that
 * displays the prompt and is hidden from the drop-down, so it cannot be picked again. The listener
 * sees the caller's positions: the empty row is reported as position -1, with its view.
 */
public class NoSelectionSpinner extends AppCompatSpinner {

	public NoSelectionSpinner(Context context) {
		super(context);
	}

	public NoSelectionSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoSelectionSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter == null ? null : new NoSelectionAdapter(adapter));
	}

	@Override
	public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
		super.setOnItemSelectedListener(listener == null ? null : new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemSelected(parent, view, position - 1, id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				listener.onNothingSelected(parent);
			}
		});
	}

	/**
	 * Row 0 is the empty row; row n is the wrapped adapter's row n - 1. An empty wrapped adapter
	 * has no empty row either.
	 */
	private class NoSelectionAdapter extends BaseAdapter {

		private final SpinnerAdapter mAdapter;

		NoSelectionAdapter(SpinnerAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public int getCount() {
			return mAdapter.isEmpty() ? 0 : mAdapter.getCount() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position == 0 ? null : mAdapter.getItem(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position == 0 ? INVALID_ROW_ID : mAdapter.getItemId(position - 1);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position == 0) {
				// The first item's view, so the empty row keeps the adapter's look, with the
				// prompt (or nothing) as its text.
				View view = mAdapter.getView(0, null, parent);
				if (view instanceof TextView) {
					((TextView) view).setText(getPrompt());
				}
				return view;
			}
			return mAdapter.getView(position - 1, convertView, parent);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			if (position == 0) {
				// A zero-height row, tagged so it is never handed to the wrapped adapter to reuse.
				View view = new View(parent.getContext());
				view.setTag(this);
				return view;
			}
			return mAdapter.getDropDownView(position - 1, convertView != null && convertView.getTag() == this ? null : convertView, parent);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position != 0;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}
}
