/*
 * Shows a web page inside the app. The URL and title come from the "url" and "title" intent
 * extras, and the title goes into a custom action bar with its own back button. The page loads in
 * a WebView with JavaScript and DOM storage enabled. A non-cancelable progress dialog is shown
 * again on every page start and cancelled on every page finish by TescoWebViewClient; onDestroy
 * dismisses it if it is still showing.
 */
package main.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import main.R;

public class BrowserActivity extends BaseActivity {
	WebView webView;
	ProgressDialog dialog;
	String title;
	String urlToLoad = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_activity);
		// Order matters: the title must be read before the action bar uses it, and the WebView
		// must be found before its client is set and the URL loaded.
		setUrlAndTitle();
		setCustomActionBar();
		initializeActivity();
		setWebViewClient();
		loadUrl();
	}

	@Override
	public void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		// Returns true for every item, so no selection reaches the base handler.
		return true;

	}

	private void setCustomActionBar() {
		View v = getLayoutInflater().inflate(R.layout.custom_actionbar_tac, null);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setElevation(0f);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		TextView tvTitle = v.findViewById(R.id.txt_title);
		tvTitle.setText(title);

		actionBar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.FILL_PARENT));

		// Zeroes the toolbar's content insets so the custom view spans the full width. This
		// assumes setCustomView has placed the view directly in a Toolbar.
		Toolbar parent = (Toolbar) v.getParent();
		parent.setContentInsetsAbsolute(0,0);


		ImageButton ibBack = v.findViewById(R.id.btn_back);
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				BrowserActivity.this.finish();
			}
		});
	}

	protected void setUrlAndTitle() {
		// A missing "url" leaves the empty string to be loaded; a missing "title" becomes an empty
		// title.
		if(this.getIntent().getStringExtra("url") != null){
			this.urlToLoad = this.getIntent().getStringExtra("url");
		}
		if(this.getIntent().getStringExtra("title") != null){
			this.title = this.getIntent().getStringExtra("title");
		}
		else{
			this.title="";
		}
	}

	protected void initializeActivity() {
		dialog = ProgressDialog.show(this, "", this.getString(R.string.please_wait), true);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		webView = findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
	}

	protected void setWebViewClient() {
		webView.setWebViewClient(new TescoWebViewClient());
	}

	protected void loadUrl() {
		webView.loadUrl(urlToLoad);
	}

	protected class TescoWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the link in this same WebView, so navigation stays inside the app.
			view.loadUrl(url);
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Not shown once the activity is finishing.
			if (!isFinishing())
				dialog.show();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// The default WebViewClient behaviour cancels the request, so pages with certificate
			// errors do not load.
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// cancel only hides the dialog, so the next page start can show it again.
			dialog.cancel();
		}
	}
}
