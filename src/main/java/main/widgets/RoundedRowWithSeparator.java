/*
 * Variant of the rounded row that inflates rounded_row_with_separator and reads the same
 * unprefixed XML attributes: label, content and last. The label and content setters write into the
 * day and hour text views. setLast hides the separator. Row clicks go to the inner rounded_row
 * view. Background colour calls are applied to the first child, which inflation added, rather than
 * to the row itself.
 */
package main.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import main.R;

public class RoundedRowWithSeparator extends LinearLayout
{
    TextView content;

    public RoundedRowWithSeparator(Context context)
    {
        this(context, null);
    }

    public RoundedRowWithSeparator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.rounded_row_with_separator, this, true);
        if(attrs != null)
        {
            // Read with a null namespace, so it must be written without a prefix in the layout
            // XML.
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
            // Defaults to false, so the separator is shown unless last="true" is given.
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
        // The colour goes to the first child, which the constructor's inflation added, not to this
        // wrapper.
        getChildAt(0).setBackgroundColor(color);
    }

    public void setLast()
    {
        findViewById(R.id.separator).setVisibility(View.GONE);
    }

    public void setOnRowClick(View.OnClickListener listener)
    {
        // The listener is attached to the inner view with the rounded_row id, not to this wrapper.
        findViewById(R.id.rounded_row).setOnClickListener(listener);
    }
}
