/*
 * Wraps the app's custom dialogs in RxJava Observables so callers react to the user's choice as a
 * stream. Each Observable is cold: its dialog is inflated and shown only on subscribe, on the
 * subscribing thread, and every subscription shows a fresh dialog. All the dialogs are
 * non-cancelable, so only their own buttons or list items end them. Each uses a transparent window
 * background so the inflated layout draws its own frame. The invite flow chains a network call and
 * a second message popup before it signals its caller.
 */
package main.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;

import main.API;
import main.ContactUtils;
import main.R;
import main.Settings;
import main.adapters.SelectNumberForContactListAdapter;
import main.objects.ContactEntry;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopupUtils {

    /**
     * Decides which of a contact's numbers are offered; a null filter offers all of them.
     */
    public interface ToSelectNumberFilter {
        boolean canSelectThis(String number);
    }

    /**
     * Emits true once and completes when the single button is pressed, which is the only way to
     * close the dialog.
     */
    public static Observable<Boolean> ShowSimpleMessagePopupWithTitle(Context context, String title, String message, String btnTitle) {
        return Observable.create(emitter -> {
            if(!emitter.isDisposed()) {

                AlertDialog.Builder builer = new AlertDialog.Builder(context);
                builer.setCancelable(false);

                View dialogView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_simple_message_with_title, null);
                builer.setView(dialogView);
                AlertDialog alert = builer.create();

                TextView txtMessage = dialogView.findViewById(R.id.txt_master_text);
                txtMessage.setText(message);

                TextView txtTitle = dialogView.findViewById(R.id.txt_title_text);
                txtTitle.setText(title);

                Button btnOk = dialogView.findViewById(R.id.btn_only_btn);
                btnOk.setText(btnTitle);
                dialogView.findViewById(R.id.btn_only_btn).setOnClickListener(v -> {
                    alert.dismiss();
                    emitter.onNext(true);
                    emitter.onComplete();
                });
                alert.getWindow().setBackgroundDrawableResource(R.color.transparent);
                alert.show();
            }
        });
    }

    /**
     * Same as ShowSimpleMessagePopupWithTitle but with a layout that has no title view.
     */
    public static Observable<Boolean> ShowSimpleMessagePopup(Context context, String message, String btnTitle) {
        return Observable.create(emitter -> {
            if(!emitter.isDisposed()) {

                AlertDialog.Builder builer = new AlertDialog.Builder(context);
                builer.setCancelable(false);

                View dialogView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_simple_message, null);
                builer.setView(dialogView);
                AlertDialog alert = builer.create();

                TextView txtMessage = dialogView.findViewById(R.id.txt_master_text);
                txtMessage.setText(message);

                Button btnOk = dialogView.findViewById(R.id.btn_only_btn);
                btnOk.setText(btnTitle);
                dialogView.findViewById(R.id.btn_only_btn).setOnClickListener(v -> {
                    alert.dismiss();
                    emitter.onNext(true);
                    emitter.onComplete();
                });
                alert.getWindow().setBackgroundDrawableResource(R.color.transparent);
                alert.show();
            }
        });
    }

    /**
     * Shows the invite text and sends it to the given number on Send. Success emits the result of
     * API.referFriend and completes, and failure calls onError; both happen only after the user
     * closes an "Invite sent" or "Invite error" popup. Cancel completes without emitting.
     */
    public static Observable<JSONObject> ShowConfirmInvitePopup(Context context, String number) {
        return Observable.create(emitter -> {
            if(!emitter.isDisposed()) {

                AlertDialog.Builder builer = new AlertDialog.Builder(context);
                builer.setCancelable(false);

                View dialogView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_send_invite, null);
                builer.setView(dialogView);
                AlertDialog alert = (AlertDialog) builer.create();

                String message = Settings.getInviteMessage();
                String link = Settings.getInviteLink();
                // The dialog joins message and link with a newline, while the text sent to the API
                // below joins them with a space.
                String text = message + "\n" + link;

                ((TextView) dialogView.findViewById(R.id.txt_master_text)).setText(text);

                JSONArray numbersArray = new JSONArray();
                // The number is normalised and wrapped in a one-element JSON array, the form
                // passed to API.referFriend.
                numbersArray.put(ContactUtils.normalisedCLI(context, number));

                dialogView.findViewById(R.id.btn_send).setOnClickListener(view -> {
                    // Disabling Send keeps repeat taps from starting a second request while the
                    // first runs.
                    view.setEnabled(false);
                    // The request runs on the io scheduler and its result is handled on the main
                    // thread, where the follow-up popup can be shown.
                    Observable.fromCallable(() -> API.referFriend(Settings.getCLI(), numbersArray.toString(), Settings.getInviteMessage() + " " + Settings.getInviteLink(), Settings.getRegistrationId()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(throwable -> {
                                // doOnError runs before the error handler below, which dismisses
                                // the dialog again and shows the error popup.
                                alert.dismiss();
                            })
                            .subscribe(referInviteResult -> {
                                alert.dismiss();
                                PopupUtils.ShowSimpleMessagePopup(context, "Invite sent", "OK").subscribe(result -> {
                                    emitter.onNext(referInviteResult);
                                    emitter.onComplete();
                                    // The success event on PulsateUtil fires only after the user
                                    // closes the popup and the caller has been notified.
                                    PulsateUtil.getInstance().eventReferFriendSuccess();
                                });
                            }, throwable -> {
                                alert.dismiss();
                                PopupUtils.ShowSimpleMessagePopup(context, "Invite error", "OK").subscribe(result -> {
                                    emitter.onError(throwable);
                                    PulsateUtil.getInstance().eventReferFriendFail();
                                });
                            });
                });
                dialogView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                    alert.dismiss();
                    emitter.onComplete();
                });
                alert.getWindow().setBackgroundDrawableResource(R.color.transparent);
                alert.show();
            }
        });
    }

    /**
     * Offers the contact's numbers that pass the filter and emits the one chosen. The filter runs
     * once, when this method is called, not at each subscription.
     */
    public static Observable<ContactEntry.ContactPhone> ShowPopupToSelectNumber(Context context, ContactEntry contact, ToSelectNumberFilter numberFilter) {

        LinkedList<ContactEntry.ContactPhone> finalNumbers = new LinkedList<>();

        for (ContactEntry.ContactPhone contactPhone : contact.getNumbers()) {
            if (numberFilter == null) {
                finalNumbers.add(contactPhone);
                continue;
            }
            if (numberFilter.canSelectThis(contactPhone.getNumber())) {
                finalNumbers.add(contactPhone);
            }
        }

        return Observable.create(emitter -> {
            if(!emitter.isDisposed()) {

                // With no selectable number the stream fails with IndexOutOfBoundsException
                // instead of showing an empty list.
                if (finalNumbers.size() == 0) {
                    emitter.onError(new IndexOutOfBoundsException("no elements in list"));
                    emitter.onComplete();
                    return;
                }

                // A single candidate is emitted at once with no dialog, so callers get the same
                // stream whether or not the user had to choose.
                if (finalNumbers.size() == 1) {
                    emitter.onNext(finalNumbers.get(0));
                    emitter.onComplete();
                    return;
                }

                AlertDialog.Builder builer = new AlertDialog.Builder(context);
                builer.setCancelable(false);

                View dialogView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_select_number, null);
                builer.setView(dialogView);
                AlertDialog alert = builer.create();

                RecyclerView recyclerView = dialogView.findViewById(R.id.rcv_numbers);
                // When the adapter reports a choice, the dialog closes and that ContactPhone is
                // emitted, then the stream completes.
                SelectNumberForContactListAdapter numberListAdapter = new SelectNumberForContactListAdapter(finalNumbers, contactPhone -> {
                    alert.dismiss();
                    emitter.onNext(contactPhone);
                    emitter.onComplete();
                });

                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(numberListAdapter);

                dialogView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                    alert.dismiss();
                    // Cancel completes without emitting, so subscribers must treat an empty
                    // completion as no choice.
                    emitter.onComplete();
                });
                alert.getWindow().setBackgroundDrawableResource(R.color.transparent);
                alert.show();
            }
        });

    }
}
