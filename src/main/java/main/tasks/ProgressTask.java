/*
 * Base for background tasks that show progress around their work. It shows progress before
 * execution and hides it after completion or cancellation. If the activity implements
 * ProgressListener, progress is delegated to it. Otherwise a ProgressDialog is shown on the
 * activity, or on its parent when it has one.
 */
package main.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import main.R;

public abstract class ProgressTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
	private final Activity activity;
	private ProgressDialog progressDialog;

	public ProgressTask(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	protected void onPreExecute()
	{
		showProgress();
	}

	@Override
	protected void onPostExecute(Result result)
	{
		hideProgress();
	}

	@Override
	protected void onCancelled()
	{
		hideProgress();
	}

	protected void showProgress()
	{
		// Delegation replaces the dialog entirely; no ProgressDialog is created in this case.
		if (this.activity instanceof ProgressListener)
		{
			((ProgressListener)activity).startProgress();
			return;
		}

        try {
            // A child activity shows the dialog on its parent. Any failure here is swallowed and
            // leaves progressDialog null.
            if (activity.getParent() == null) {
                progressDialog = ProgressDialog.show(this.activity, this.activity.getString(R.string.in_progress), this.activity.getString(R.string.loading));
            } else {
                progressDialog = ProgressDialog.show(this.activity.getParent(), this.activity.getString(R.string.in_progress), this.activity.getString(R.string.loading));
            }
        }
        catch(Exception e) {

        }
	}

	protected void hideProgress()
	{
		if (this.activity instanceof ProgressListener)
		{
			((ProgressListener)activity).stopProgress();
			return;
		}

		// The field is cleared after dismissing, so a second hide does nothing.
		if (progressDialog != null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            }
            catch(Exception e) {

            }
		}
	}

	protected Activity getActivity()
	{
		return activity;
	}
}
