/*
 * A clickable row that shows an information string and a time string from an inflated layout. Both
 * labels are set through the setters, and a click listener attaches to the whole row.
 */
package main.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import main.R;

public class ContactInfoRecentRow extends RelativeLayout {

    public ContactInfoRecentRow(Context context) {
        this(context, null);
    }

    public ContactInfoRecentRow(Context context, AttributeSet att){
        super(context, att);

        LayoutInflater.from(context).inflate(R.layout.contact_info_recent_row, this, true);
    }

    public void setInformation(String string){
        // The TextView is looked up on each call rather than cached, so the setters work whichever
        // constructor ran.
        TextView info = findViewById(R.id.information);
        info.setText(string);
    }

    public void setTime(String string){
        TextView time = findViewById(R.id.time);
        time.setText(string);
    }

    public void setOnRowClick(OnClickListener listener){
        setOnClickListener(listener);
    }

}
