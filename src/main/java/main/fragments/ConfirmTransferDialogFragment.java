package main.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import main.R;

/**
 * Asks to confirm a credit transfer, then waits for its outcome: the host calls success or fail,
 * and the dialog shows the result with an OK button.
 */
public class ConfirmTransferDialogFragment extends DialogFragment {

    private String number;
    private String amount;
    private OnTransferCallback onConfirm;
    private OnTransferCallback onDone;
    private boolean finished = false;

    /**
     * The callback is held only in a field, so a dialog recreated by the system has none.
     */
    public static ConfirmTransferDialogFragment getInstance(String number, String amount, OnTransferCallback onConfirm) {
        ConfirmTransferDialogFragment frag = new ConfirmTransferDialogFragment();
        frag.number = number;
        frag.amount = amount;
        frag.onConfirm = onConfirm;
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button gets its listener in onStart, so that a click does not close the
        // dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.transfer_credit)
                .setMessage(getString(R.string.transfer_confirm_message, amount, number))
                .setPositiveButton(R.string.transfer_credit, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositiveClicked();
            }
        });
    }

    private void onPositiveClicked() {
        AlertDialog dialog = (AlertDialog) getDialog();
        if (!finished) {
            if (onConfirm == null) {
                dismiss();
                return;
            }
            // Waits for the outcome; it can no longer be cancelled.
            dialog.setMessage(getString(R.string.in_progress));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
            setCancelable(false);
            onConfirm.onTransferClicked();
        } else {
            dismiss();
            if (onDone != null) {
                onDone.onTransferClicked();
            }
        }
    }

    /**
     * Shows the success; its OK button closes the dialog and then runs onDone.
     */
    public void success(OnTransferCallback onDone) {
        this.onDone = onDone;
        showResult(getString(R.string.transfer_successful));
    }

    public void fail() {
        showResult(getString(R.string.transfer_failed));
    }

    private void showResult(String message) {
        finished = true;
        AlertDialog dialog = (AlertDialog) getDialog();
        dialog.setMessage(message);
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        ok.setText(R.string.ok);
        ok.setVisibility(View.VISIBLE);
    }

    public interface OnTransferCallback {
        void onTransferClicked();
    }
}
