/*
 * A clickable row that shows a label, a number and a rate from an inflated layout. The XML
 * constructor can prefill the label and number from unnamespaced attributes. The getters read back
 * the shown text as plain strings.
 */
package main.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import main.R;

public class ContactNumberRow extends RelativeLayout {

    TextView label;
    TextView number;

    /**
     * The delegated constructor already inflates and binds the views, so this init call binds the
     * same ones again.
     */
    public ContactNumberRow(Context context) {
        this(context, null);
        init();
    }

    public ContactNumberRow(Context context, AttributeSet att){
        super(context, att);

        LayoutInflater.from(context).inflate(R.layout.contact_number_row, this, true);
        init();

        // The label and content attributes are read without a namespace; if one is absent, that
        // text keeps the layout's default.
        if(att != null){
            String lbl = att.getAttributeValue(null, "label");
            if(lbl != null)
                setLabelText(lbl);

            String content = att.getAttributeValue(null,  "content");
            if(content != null)
                setNumberText(content);
        }
    }

    private void init() {
        this.label = findViewById(R.id.label);
        this.number= findViewById(R.id.number);
    }

    public void setLabelText(String string){
        this.label.setText(string);
    }

    public void setNumberText(String string){
        this.number.setText(string);
    }

    /**
     * Unlike the label and number, the rate view is not cached and is looked up on each call.
     */
    public void setRateText(String string){
        TextView rate = findViewById(R.id.rate);
        rate.setText(string);
    }

    public String getNumberText(){
        return this.number.getText().toString();
    }

    public String getLabel() {
        return this.label.getText().toString();
    }

    public void setOnRowClick(OnClickListener listener){
        setOnClickListener(listener);
    }


}
