/*
 * Groups the text and layout views of one message row, with no logic.
 */
package main.adapters;

import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder
{

	TextView instantMessageText;
	TextView time;
	TextView messageStatus;
	RelativeLayout messageHolder;
	RelativeLayout timeHolder;
}
