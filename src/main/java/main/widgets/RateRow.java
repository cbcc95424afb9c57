/*
 * Row that inflates rate_row into itself and writes its title and rate text through lookups by id
 * on each call. The setters replace the text shown in the inflated child views.
 */
package main.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import main.R;

public class RateRow extends LinearLayout
{
    TextView content;
    public RateRow(Context context)
    {
        this(context, null);
    }

    public RateRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Attaching to this view makes the layout's views its children, which is what lets the
        // setters find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.rate_row, this, true);
    }



    public void setTitleText(String text)
    {
        TextView textView = findViewById(R.id.title);
        textView.setText(text);
    }

    public void setMinsText(String text)
    {
    }

    public void setRateText(String text)
    {
        TextView textView = findViewById(R.id.rate);
        textView.setText(text);
    }
}
