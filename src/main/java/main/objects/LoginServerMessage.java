/*
 * Carries the title, body and kind of a message received at login, and shows it as a MessageBox
 * whose buttons depend on the kind. Rate and invite prompts can be silenced: some buttons store
 * the current app version through Settings, while the "later" buttons store nothing, so the prompt
 * can appear again.
 */
package main.objects;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

import main.CallingCardApplication;
import main.MessageBox;
import main.R;
import main.Settings;
import main.utils.InviteUtils;

public class LoginServerMessage implements Serializable{
	private static final long serialVersionUID = 1L;

	public static enum LoginServerMessageType{ALERT, RATE, INVITE};
	
	private String title = "";
	private String messageBody = "";
	private LoginServerMessageType loginServerMessageType = LoginServerMessageType.ALERT;
	
	public LoginServerMessage(String title, String messageBody, LoginServerMessageType loginServerMessageType){
		this.title = title;
		this.messageBody = messageBody;
		this.loginServerMessageType = loginServerMessageType;
		
	}
	
	public void showMessage(final Activity activity){
		MessageBox messageBox = new MessageBox(activity)
				.withMessage(messageBody)
				.setTitle(title);
		// ALERT falls to the default branch, so no buttons are added for it here.
		switch(loginServerMessageType){
		case RATE:
			messageBox
				.setPositiveButton(activity.getString(R.string.rate_now_button), new Runnable() {
					@Override
					public void run() {
							String appPackageName = activity.getPackageName();
							try {
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ appPackageName)));
							} catch (ActivityNotFoundException anfe) {
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ appPackageName)));
							}
							Settings.setRateAlertDismissVersion(CallingCardApplication.appVersion());
						}
					});
			messageBox
				.setNeutralButton(activity.getString(R.string.rate_later_button), new Runnable() {
					@Override
					public void run() {}
					});
			messageBox
				.setNegativeButton(activity.getString(R.string.rate_never_button), new Runnable() {
					@Override
					public void run() {
							Settings.setRateAlertDismissVersion(CallingCardApplication.appVersion());

					}
				});
			break;
		case INVITE:
			// "Invite now" starts the invite but does not record a dismissal; only "never" does.
			messageBox
				.setPositiveButton(activity.getString(R.string.invite_now_button), new Runnable() {
					@Override
					public void run() {
						InviteUtils.StartInvite(activity);
						}
					});
			messageBox
				.setNeutralButton(activity.getString(R.string.invite_later_button), new Runnable() {
					@Override
					public void run() {}
					});
			messageBox
				.setNegativeButton(activity.getString(R.string.invite_never_button), new Runnable() {
					@Override
					public void run() {
							Settings.setInviteAlertDismissVersion(CallingCardApplication.appVersion());

					}
				});
			break;
		default:
			break;
		}
		
		
			
		messageBox.show();
	}
	
}
