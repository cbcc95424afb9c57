/*
 * Routes the user into the invite flow. StartInvite shows the promo explanation screen until
 * NeverShowExplanationAgain has been recorded, and after that goes straight to GoToSend. With a
 * contact number, GoToSend shows a confirm popup and reports completion or error to the optional
 * callback. Without one, it opens the single-contact picker.
 */
package main.utils;

import android.content.Context;
import android.content.Intent;

import main.Settings;
import main.activities.InviteContactSelectSingleContactActivity;
import main.activities.InvitePromoActivity;

public class InviteUtils {
    
    public interface InviteFinishedCallback{
        void inviteFinished(boolean status);
    }

    public static void StartInvite (Context c){
        if(!Settings.isInviteExplanationDontShowAgain()){
            Intent i = new Intent(c, InvitePromoActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(i);
        }else{
            InviteUtils.GoToSend(c, null,null);
        }
    }

    public static void StartInvite (Context c, String contactNumber){
        if(!Settings.isInviteExplanationDontShowAgain()){
            Intent i = new Intent(c, InvitePromoActivity.class);
            // Unlike the one-argument overload, this intent has no NEW_TASK flag, so the context
            // should be an Activity.
            i.putExtra("preSelectedContact", contactNumber);
            c.startActivity(i);
        }else{
            InviteUtils.GoToSend(c, contactNumber, null);
        }

    }
    

    public static void GoToSend(Context c, String contactNumber, InviteFinishedCallback callback){
        if(contactNumber != null) {
            PopupUtils.ShowConfirmInvitePopup(c, contactNumber).doOnComplete(()->{
                if(callback != null)
                    callback.inviteFinished(true);
            }).doOnError((e)->{
                if(callback != null)
                    callback.inviteFinished(false);
            }).subscribe(result -> {}, error -> {});
        }else{
            Intent i = new Intent(c, InviteContactSelectSingleContactActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(i);
        }
    }



    public static void NeverShowExplanationAgain(){
        Settings.setInviteExplanationDontShowAgain();
    }


}
