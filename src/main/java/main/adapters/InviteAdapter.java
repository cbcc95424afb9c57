/*
 * Shows each InviteData as a key text and a value text in invite_entry rows, reading positions
 * straight from the list given at construction. Views are recycled, and the ViewHolder kept in
 * each row's tag means both text views are looked up only once per inflated row.
 */
package main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import main.R;
import main.objects.InviteData;

public class InviteAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<InviteData> mData;

	public InviteAdapter(Context context, List<InviteData> data) {
		mData = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// The list must not be null, because size() is called on it directly.
		return mData.size();
	}

	@Override
	public InviteData getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.invite_entry, parent, false);
            
            holder = new ViewHolder();			
            holder.dataKey = convertView.findViewById(R.id.dataKey);
            holder.dataValue = convertView.findViewById(R.id.dataValue);

            convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		InviteData item =  getItem(position);
		// A null item leaves the recycled row's previous texts in place, since nothing clears
		// them.
		if (item != null) {
			holder.dataKey.setText(item.getKey());
			holder.dataValue.setText(item.getValue());
		}

		return convertView;
	}

	static class ViewHolder {
		TextView dataKey;
		TextView dataValue;
	}
}
