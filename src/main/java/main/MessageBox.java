/*
 * Wraps an AlertDialog.Builder behind chainable setters that each configure the builder and return
 * the same MessageBox, ending with show(), which builds and displays the dialog. The constructor
 * installs an OK button that dismisses the dialog and then runs the action stored by then(). Every
 * button listener dismisses before running its Runnable and skips a null one.
 */
package main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class MessageBox {
    private AlertDialog.Builder dialog;
    /**
     * Read when OK is clicked, not when the button is installed, so then() takes effect whenever
     * it is called before the click.
     */
    private Runnable action;

    public MessageBox(Activity activity) {
        dialog = new AlertDialog.Builder(activity);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });
    }

    public MessageBox withMessage(int resId) {
        dialog.setMessage(resId);
        return this;
    }

    public MessageBox setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Falls back to the string resource alternative only when text is null.
     */
    public MessageBox withMessage(String text, int alternative) {
        if (text == null) {
            return withMessage(alternative);
        }
        dialog.setMessage(text);
        return this;
    }

    public MessageBox then(Runnable action) {
        this.action = action;
        return this;
    }

    /**
     * Each call creates and shows a new dialog from the same builder, so calling it twice gives
     * two dialogs.
     */
    public AlertDialog show() {
        return dialog.show();
    }

    public MessageBox withMessage(String text) {
        dialog.setMessage(text);
        return this;
    }

    public MessageBox setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    /**
     * Replaces the OK button installed by the constructor, so an action stored by then() no longer
     * runs.
     */
    public MessageBox setPositiveButton(String label, final Runnable runnable) {
        dialog.setPositiveButton(label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        return this;
    }

    public MessageBox setNegativeButton(String label, final Runnable runnable) {
        dialog.setNegativeButton(label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        return this;
    }

    public MessageBox setNeutralButton(String label, final Runnable runnable) {
        dialog.setNeutralButton(label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        return this;
    }
}
