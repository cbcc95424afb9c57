/*
 * Row that inflates rounded_row and can be set up from XML through the unprefixed attributes
 * label, content and last, or later through its setters. setLast hides the separator line.
 * setOnRowClick attaches the listener to the inner rounded_row view, and setBackgroundColor paints
 * the first child instead of the row.
 */
package main.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import main.R;

public class RoundedRow extends LinearLayout
{
    TextView content;

    public RoundedRow(Context context)
    {
        this(context, null);
    }

    public RoundedRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.rounded_row, this, true);
        if(attrs != null)
        {
            // A null namespace reads the attribute written without a prefix, as label="...".
            String label = attrs.getAttributeValue(null, "label");
            if(label != null)
            {
                setLabelText(label);
            }

            String contentText = attrs.getAttributeValue(null, "content");
            if(contentText != null)
            {
                setContentText(contentText);
            }
            // Missing or unparsable values count as false, so the separator stays visible.
            boolean last = attrs.getAttributeBooleanValue(null, "last", false);
            if(last)
            {
                setLast();
            }
        }
    }

    public void setLabelText(String text)
    {
        TextView textView = findViewById(R.id.suport_row_day);
        textView.setText(text);
    }

    public void setContentText(String text)
    {
        this.content = findViewById(R.id.suport_row_hour);
        this.content.setText(text);
    }

    @Override
    public void setBackgroundColor(int color)
    {
        // Paints the first child, which the constructor's inflation added, rather than this
        // container.
        getChildAt(0).setBackgroundColor(color);
    }

    public void setLast()
    {
        findViewById(R.id.separator).setVisibility(View.GONE);
    }

    public void setOnRowClick(View.OnClickListener listener)
    {
        findViewById(R.id.rounded_row).setOnClickListener(listener);
    }
}
