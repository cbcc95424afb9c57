/*
 * Help and support screen that shows support hours, an email link and an FAQ link, with an
 * optional popup message on open. StartHelpSupport packs an optional title and message into the
 * intent, each given either as a string resource id or as a literal string. setCustomActionBar
 * reads them back and shows a popup when either one is present. The support email is prefilled
 * with device and account details taken from Settings, Build and CallingCardApplication. Launches
 * made through StartHelpSupport hide the back button.
 */
package main.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import main.CallingCardApplication;
import main.R;
import main.Settings;
import main.utils.PopupUtils;

public class HelpAndSupportActivity extends BaseActivity {

    /**
     * Title and message each have a resource variant and a string variant. When both are present,
     * the string variant wins because it is read second.
     */
    public static String EXTRA_TITLE_RESOURCE = "extra_title_resource";
    public static String EXTRA_TITLE_STRING = "extra_title_string";
    public static String EXTRA_MSG_RESOURCE = "extra_msg_resource";
    public static String EXTRA_MSG_STRING = "extra_msg_string";
    public static String EXTRA_HIDE_BACK = "EXTRA_HIDE_BACK";


    /**
     * Null arguments are left out of the intent. EXTRA_HIDE_BACK is set to true on every launch
     * made through this method.
     */
    public static void StartHelpSupport(Context context, Integer titleResource, String titleString, Integer msgResource, String msgString) {
        Intent intent = new Intent(context, HelpAndSupportActivity.class);

        if (titleResource != null) intent.putExtra(EXTRA_TITLE_RESOURCE, titleResource);
        if (titleString != null) intent.putExtra(EXTRA_TITLE_STRING, titleString);
        if (msgResource != null) intent.putExtra(EXTRA_MSG_RESOURCE, msgResource);
        if (msgString != null) intent.putExtra(EXTRA_MSG_STRING, msgString);
        intent.putExtra(EXTRA_HIDE_BACK, true);

        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_support);

        setCustomActionBar();
        setDataAndListeners();
    }

    public void setDataAndListeners() {
        ((TextView) findViewById(R.id.txt_hours)).setText(Settings.getSupportHours());
        findViewById(R.id.txt_email_us).setOnClickListener((view)->{
            // Wrapping the intent in a chooser lets the user pick which mail app handles it.
            startActivity(Intent.createChooser(createCustomerSupportEmail(), "Send mail..."));
        });

        findViewById(R.id.btn_faq).setOnClickListener((view)->{
            // Opens the FAQ URL from Settings inside WebViewActivity, with "Support" as its title.
            WebViewActivity.StartWebViewActivity(HelpAndSupportActivity.this, Settings.getFaqURL(),"Support");
        });
    }

    private Intent createCustomerSupportEmail() {
        // ACTION_SENDTO with a bare "mailto:" restricts handlers to email apps; the recipient,
        // subject and body travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {Settings.getSupportEmail()});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.customer_support_email_subject));
        intent.putExtra(Intent.EXTRA_TEXT, createCustomerSupportEmailBody());

        return intent;
    }

    private String createCustomerSupportEmailBody() {
        // Three blank lines come first so the user can type above the header line. After it, one
        // labelled line is added per detail, and null details are skipped.
        String body = "\n\n\n" + getString(R.string.customer_support_email_body_auto_info) + "\n";
        body += generateAutoInfoMsg(Settings.getPAN(), R.string.customer_support_email_body_auto_info_card);
        body += generateAutoInfoMsg(android.os.Build.VERSION.RELEASE, R.string.customer_support_email_body_auto_info_os);
        body += generateAutoInfoMsg(Build.MODEL, R.string.customer_support_email_body_auto_info_device);
        body += generateAutoInfoMsg(CallingCardApplication.appVersion(), R.string.customer_support_email_body_auto_info_app_version);
        body += generateAutoInfoMsg(CallingCardApplication.getSavedHandsetId(), R.string.customer_support_email_body_auto_info_imei);
        body += "\n\n\n";

        return body;
    }

    /**
     * With a label string "OS:" and content "13", this returns "\nOS: 13". Null content returns ""
     * so the line is dropped, while an empty string still produces a label line.
     */
    private String generateAutoInfoMsg(String content, int resourceMessageKey) {
        if (content != null) {
            return "\n" + getString(resourceMessageKey) + " " + content;
        } else {
            return "";
        }
    }

    private void setCustomActionBar() {
        LayoutInflater mInflater = getLayoutInflater();
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar_help, null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setElevation(0);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        Toolbar parent = (Toolbar) mCustomView.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        String title = null;
        String message = null;

        if (getIntent().hasExtra(EXTRA_TITLE_RESOURCE)) {
            // hasExtra is checked first, so the default of 0 is never passed to getString.
            title = getString(getIntent().getIntExtra(EXTRA_TITLE_RESOURCE, 0));
        }
        if (getIntent().hasExtra(EXTRA_TITLE_STRING))
            title = getIntent().getStringExtra(EXTRA_TITLE_STRING);

        if (getIntent().hasExtra(EXTRA_MSG_RESOURCE)) {
            message = getString(getIntent().getIntExtra(EXTRA_MSG_RESOURCE, 0));
        }
        if (getIntent().hasExtra(EXTRA_MSG_STRING))
            message = getIntent().getStringExtra(EXTRA_MSG_STRING);

        // With a non-empty message, the popup shows both title and message. Otherwise only the
        // title is shown, and that title may be null when only an empty message was sent.
        if (message != null || title != null) {

            if (message != null && !message.isEmpty()) {
                PopupUtils.ShowSimpleMessagePopupWithTitle(this, title, message, "OK").subscribe();
            } else {
                PopupUtils.ShowSimpleMessagePopup(this, title, "OK").subscribe();
            }
        }

        mCustomView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Hiding the button leaves the system back action as the way to leave this screen.
        if (getIntent().hasExtra(EXTRA_HIDE_BACK) && getIntent().getBooleanExtra(EXTRA_HIDE_BACK, false)) {
            mCustomView.findViewById(R.id.btn_back).setVisibility(View.GONE);
        }
    }
}
