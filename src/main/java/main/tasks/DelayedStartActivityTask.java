package main.tasks;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Keeps the splash screen up for a moment, then starts the given activity and finishes the
 * current one.
 */
public class DelayedStartActivityTask extends AsyncTask<Class<?>, Void, Class<?>> {
    private static final int DELAY_MILLISECONDS = 2000;

    private final Activity activity;

    public DelayedStartActivityTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Class<?> doInBackground(Class<?>... classes) {
        try {
            Thread.sleep(DELAY_MILLISECONDS);
        } catch (InterruptedException e) {
            // start the activity earlier
        }
        return classes[0];
    }

    @Override
    protected void onPostExecute(Class<?> activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
        activity.finish();
    }
}
