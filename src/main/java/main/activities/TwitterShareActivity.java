/*
 * Opens Twitter's tweet page in the inherited browser screen, prefilled from the "tweetText"
 * extra, and watches navigation for the completion page. Reaching it shows a share-success toast
 * and closes the screen; other URLs go through the parent client's handling.
 */
package main.activities;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import main.R;

public class TwitterShareActivity extends BrowserActivity
{
	final String TWEET_URL = "https://twitter.com/intent/tweet?";
	final String TWEET_COMPLETE_URL = "https://twitter.com/intent/tweet/complete?";
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
    }


	@Override
	protected void setUrlAndTitle()
	{
		getSupportActionBar().hide();
		// The text is URL-encoded into a text parameter; without the extra the bare tweet URL
		// loads.
		urlToLoad = TWEET_URL +(getIntent().getStringExtra("tweetText")!= null ? "text=" + Uri.encode(getIntent().getStringExtra("tweetText")) : "");
		
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Stops any page still loading once the screen is torn down.
		webView.stopLoading();
	
	}
	@Override
	protected void setWebViewClient()
	{
		webView.setWebViewClient(new TwitterWebViewClient());
		
	}
	
	private class TwitterWebViewClient extends TescoWebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
        	if(url.startsWith(TWEET_COMPLETE_URL))
        	{
        		// the user is redirected here when he shares something successfully
        		Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.social_share_success), Toast.LENGTH_SHORT);
        		toast.show();
        		finish();
        	}
        	else
        	{ 
        		super.shouldOverrideUrlLoading(view, url);
        	}
            return true;
        }

		@Override public void onPageFinished(WebView view, String url)
        {
			try
			{
				// Cancels the inherited progress dialog; any exception, such as a missing dialog,
				// is ignored so a finished page cannot crash the screen.
				dialog.cancel();
			}
			catch(Exception e)
			{
				
			}
        }

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			
		}
    }
	
}
