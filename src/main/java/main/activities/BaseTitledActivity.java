/*
 * Wraps each subclass screen in the base_titled frame. onCreate installs the frame, fills its
 * title from getTitleResourceId and hides the info button when getHelpMessage returns 0. The
 * overridden setContentView inflates the subclass layout into the frame's content group, so
 * subclasses must call it after super.onCreate. Tapping the info button opens help titled with
 * R.string.help, a space and the shown title.
 */
package main.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import main.R;

public abstract class BaseTitledActivity extends BaseActivity
{
	private TextView title;

	private ViewGroup content;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Calls super to bypass the override below, which needs content to exist.
		super.setContentView(R.layout.base_titled);

		content = findViewById(R.id.content);
		title = findViewById(R.id.title);
		title.setText(getTitleResourceId());
		if (getHelpMessage() == 0)
		{
			findViewById(R.id.info_button).setVisibility(View.INVISIBLE);
		}
	}

	public void onInfoButtonClick(View view)
	{
		HelpAndSupportActivity.StartHelpSupport(this,
				null, generateHelpTitle(title.getText()), getHelpMessage(), null);
	}

	private String generateHelpTitle(CharSequence title)
	{
		return getString(R.string.help) + " " + (this.title.getText());
	}

	@Override
	public void setContentView(int resourceId)
	{
		LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// content is null until onCreate has run, so this must come after super.onCreate.
		inflater.inflate(resourceId, content);
	}

	protected abstract int getTitleResourceId();

	protected abstract int getHelpMessage();
}
