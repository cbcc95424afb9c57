/*
 * Introduces credit transfer with a marketing opt-in toggle and a contact-us link. Tapping the
 * opt-in row flips an in-memory flag and swaps its checkbox image. Get Started saves the flag to
 * settings, opens the details screen while passing on any preselected contact, and closes this
 * screen.
 */
package main.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import main.R;
import main.Settings;

public class TransferCreditActivity extends BaseActivity implements View.OnClickListener{

    private Button btnGetStarted;
    private LinearLayout optInLayout;
    private ImageView optInValue;
    private boolean isOptInChecked;
    private TextView txtClickContactUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The opt-in starts unchecked on every creation; it is not restored from saved state.
        isOptInChecked = false;
        setContentView(R.layout.activity_transfer_credit);

        setActionBar(R.string.transfer_credit, R.string.transfer_credit, true, -1);

        initViews();

    }

    /**
     * Shows the image that matches the current opt-in flag.
     */
    private void changeOptInDrawable(){
        if(isOptInChecked){
            optInValue.setImageDrawable(getResources().getDrawable(R.drawable.opt_in_checked));
        } else {
            optInValue.setImageDrawable(getResources().getDrawable(R.drawable.opt_in_unchecked));
        }
    }

    private void initViews(){
        optInLayout = findViewById(R.id.dontShowLayout);
        optInValue = findViewById(R.id.optInValue);
        btnGetStarted = findViewById(R.id.btnGetStarted);
        txtClickContactUs = findViewById(R.id.txt_tip_contact_us);

        setUpContactUs();

        btnGetStarted.setOnClickListener(this);
        optInLayout.setOnClickListener(this);
    }


    /**
     * Adds an underlined clickable line, at 80% text size, below the tip text that is already
     * there.
     */
    void setUpContactUs(){
        final SpannableString contactUsText       = new SpannableString(getResources().getString(R.string.transfer_credit_contact_us));
        ClickableSpan contactUsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Builds a plain-text send intent addressed to the support email with a preset
                // subject; the chooser lets the user pick the app.
                Intent Email = new Intent(Intent.ACTION_SEND);
                Email.setType("text/plain");
                Email.putExtra(Intent.EXTRA_EMAIL, new String[]{Settings.getSupportEmail()});
                Email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.transfer_contact_subject));
                TransferCreditActivity.this.startActivity(Intent.createChooser(Email, "Send Email"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // The span covers the whole string, so any part of the line opens the email chooser.
        contactUsText.setSpan(contactUsSpan, 0, contactUsText.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contactUsText.setSpan(new RelativeSizeSpan(0.8f), 0, contactUsText.toString().length(), 0);

        txtClickContactUs.append("\n");
        txtClickContactUs.append(contactUsText);
        // LinkMovementMethod is needed for the clickable span to get taps; the transparent
        // highlight hides the press colour.
        txtClickContactUs.setMovementMethod(LinkMovementMethod.getInstance());
        txtClickContactUs.setHighlightColor(Color.TRANSPARENT);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnGetStarted) {
            // The opt-in is stored only here, so toggling it and then leaving the screen saves
            // nothing.
            Settings.setTransferCreditMarketingOptIn(isOptInChecked);

            Intent intent = new Intent(getApplicationContext(), TransferCreditDetailsActivity.class);

            if (getIntent().hasExtra("preSelectedTransferContact")){
                intent.putExtra("preSelectedTransferContact", getIntent().getStringExtra("preSelectedTransferContact"));
            }

            startActivity(intent);
            // Finishing here means pressing back on the details screen skips this intro.
            finish();
        } else if (id == R.id.dontShowLayout) {
            isOptInChecked = !isOptInChecked;
            changeOptInDrawable();
        }
    }
}
