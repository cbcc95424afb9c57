/*
 * Row that inflates rate_row_planet into itself and fills in the country name, time left and rate
 * value. It can also hide its separator line. Each setter looks its view up by id at call time
 * rather than caching it.
 */
package main.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import main.R;

public class RateRowPlanet extends LinearLayout
{
    public RateRowPlanet(Context context)
    {
        this(context, null);
    }

    public RateRowPlanet(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Attached to this view, so the inflated children belong to the row and the setters can
        // find them.
        LayoutInflater.from(context).inflate(R.layout.rate_row_planet, this, true);
    }

    public void showSeparator(boolean show)
    {
        // GONE rather than INVISIBLE, so a hidden separator takes no space in the row.
        findViewById(R.id.lineSeparator).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String text)
    {
        TextView textView = findViewById(R.id.countryName);
        textView.setText(text);
    }

    public void setMinsText(String text)
    {
        TextView textView = findViewById(R.id.timeLeft);
        textView.setText(text);
    }

    public void setRateText(String text)
    {
        TextView textView = findViewById(R.id.rateValue);
        textView.setText(text);
    }
}
