/*
 * Lists synced contacts in the contact_entry layout, showing each name with its first word in
 * bold. Rows are recycled through the ViewHolder stored in each view's tag, so the name view is
 * looked up only once per inflated row.
 */
package main.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import main.R;
import main.data.SyncedContactData;

public class ContactsBaseAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<SyncedContactData> mData;
	
	public ContactsBaseAdapter(Context context, List<SyncedContactData> data) {
		mData = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public SyncedContactData getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.contact_entry, parent, false);
            
            holder = new ViewHolder();			
            // Only the name view is looked up, so raImage stays null in holders made here and the
            // check below is skipped.
            holder.userName = convertView.findViewById(R.id.contact_display_text);
            
            convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		SyncedContactData data = getItem(position);
		if (data != null) {
			
			String userName = data.getUserName();
			
         // Create a SpannableString
            int index = userName.indexOf(" ");
            if(index <=0){
         	   index = userName.length();
            }
    
            SpannableString sp1 = new SpannableString(userName);
            sp1.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),0,index,0);
			holder.userName.setText(sp1);
			
			if(!data.isTescoUser() && holder.raImage != null){
				holder.raImage.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		ImageView raImage;
		
		TextView userName;
	}
}
