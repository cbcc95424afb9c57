/*
 * Callback that LoginTask invokes when its progress ends.
 */
package main.tasks;

public interface LoginTaskListener {
    void onDone();
}
