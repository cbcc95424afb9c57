/*
 * A card view inflated from the card layout, showing a credit text and a card number whose
 * visibility can be set from XML attributes. It is measured so that its width is about 1.66 times
 * its height.
 */
package main.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import main.R;

public class Card extends FrameLayout {
    double cardAspect = 1.66;
    View rootView;
    ImageView cardImage;
    Context context;
    private TextView credit, pan;

    public Card(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.card, this, true);
        credit = findViewById(R.id.credit);
        pan = findViewById(R.id.pan);
        // Attributes are read with no namespace. Credit defaults to hidden, while hidePhone and
        // hideCardNumber default to shown.
        if (attrs != null) {
            boolean b = attrs.getAttributeBooleanValue(null, "credit", false);
            // INVISIBLE keeps the credit's space in the layout, unlike the GONE used for the card
            // number.
            if (!b) credit.setVisibility(View.INVISIBLE);

            b = attrs.getAttributeBooleanValue(null, "hidePhone", false);
            if (b) setPhoneNumberVisibility(View.INVISIBLE);

            b = attrs.getAttributeBooleanValue(null, "hideCardNumber", false);
            if (b) setCardNumberVisibility(View.GONE);
        }
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Despite its name this is a width. For example, a measured height of 100 asks for a width
        // of 166, and if the measured width is only 150 the cap below gives 150.
        double newCardHeightByWidth = rootView.getMeasuredHeight() * 1.66;

        if (newCardHeightByWidth >= rootView.getMeasuredWidth()) {
            newCardHeightByWidth = rootView.getMeasuredWidth();
        }

        // Measures again at that width; the height keeps its measured value.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) newCardHeightByWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(rootView.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    public void setPhone(String phone) {
    }

    public void setCredit(String creditText) {
        credit.setText(creditText);
    }

    public void setExpiry(String expiryText) {
    }

    public void setCard(String cardNumber) {
        pan.setText(cardNumber);
    }

    public void hideCredit() {
        credit.setVisibility(INVISIBLE);
    }

    public void setPhoneNumberVisibility(int phone) {
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setCardNumberVisibility(int card) {
        pan.setVisibility(card);
    }
}
