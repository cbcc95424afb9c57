package main.tasks;

/**
 * An activity that shows a task's progress itself; ProgressTask then shows no dialog.
 */
public interface ProgressListener
{
	void startProgress();

	void stopProgress();
}
