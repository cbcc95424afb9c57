/*
 * Shows a web page in a WebView with JavaScript enabled, under a custom action bar holding a title
 * and a back button. StartWebViewActivity packs the URL and title into extras under EXTRA_URL and
 * EXTRA_TITLE, and onCreate reads them back to load the page and set the title.
 */
package main.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import main.R;

public class WebViewActivity extends BaseActivity {

	public static String EXTRA_URL = "xtra_url_to_open";
	public static String EXTRA_TITLE = "xtra_title_to_display";

	WebView wv;

	public static void StartWebViewActivity(Context context, String url, String title) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_webview);

		setCustomActionBar();

		wv = findViewById(R.id.wv_topup);
		// JavaScript is enabled before loadUrl so the first page already runs scripts.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl(getIntent().getStringExtra(EXTRA_URL));

	}

	private void setCustomActionBar() {
		View mCustomView = getLayoutInflater().inflate(R.layout.custom_actionbar_topup, null);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setElevation(0);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		// The appcompat action bar hosts the custom view in a Toolbar; zeroing its insets lets the
		// view span the full width.
		Toolbar toolbar = (Toolbar) mCustomView.getParent();
		toolbar.setContentInsetsAbsolute(0, 0);

		((TextView) mCustomView.findViewById(R.id.txt_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
		// Back in the custom bar simply finishes the screen, leaving WebView history unused.
		mCustomView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
