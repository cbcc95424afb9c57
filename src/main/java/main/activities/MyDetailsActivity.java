/*
 * Lets the user see and change their account details: the email address, the marketing push opt-in
 * switch, the preferred call type, and links to the privacy and terms pages.
 * binding.setActivity(this) hands the activity to the generated data binding. Every change of
 * state ends with binding.invalidateAll() so that bound views read the new values again. The
 * opt-in value is fetched once in onCreate and held in latestPushValue. isSavingPushNotifications
 * blocks switch taps while a settings request is running.
 */
package main.activities;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import main.API;
import main.CallingCardApplication;
import main.R;
import main.Settings;
import main.databinding.MyDetailsActivityBinding;
import main.tasks.SilentUpdateUserRegistrationTask;
import main.utils.PreferredCallTypeUtils;
import main.utils.PulsateUtil;
import main.utils.Utils;

/**
 * This class aims to display data relating to the user,
 * such as marketing push notifications and his email.
 *
 */
public class MyDetailsActivity extends BaseActivity {

    /**
     * Null until onCreate assigns it, which is why closeKeyboard checks for null before touching
     * the views.
     */
    MyDetailsActivityBinding binding;

    /**
     * Flipped by toggleAboutYouExpanded and reset to false after a valid email is saved; bound
     * views only see the change after invalidateAll.
     */
    public boolean isAboutYouExpanded = false;
    /**
     * True while a settings request is running, including the first fetch, so marketingClick()
     * ignores taps until a response arrives. It is cleared when each request completes or fails.
     */
    public boolean isSavingPushNotifications = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView through DataBindingUtil must run before anything uses binding, because it
        // creates the binding object.
        binding = DataBindingUtil.setContentView(this, R.layout.my_details_activity);
        binding.setActivity(this);

        // The cast assumes the drawable is an animation list, and the animation only plays once
        // start() is called.
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.loading_small_animation);
        binding.pushSwitchLoading.setImageDrawable(animationDrawable);
        animationDrawable.start();

        // Until this fetch completes, the push switch shows false and ignores taps.
        getMarketingOptIn();

        // Runs after the content view is set, so the custom bar is attached to an activity whose
        // layout already exists.
        setCustomActionBar();
    }

    /**
     * Hides the keyboard before the section changes state, then redraws all bound views.
     */
    public void toggleAboutYouExpanded() {
        isAboutYouExpanded = !isAboutYouExpanded;
        hideKeyboard();
        binding.invalidateAll();
    }

    /**
     * On an invalid address only the field error is set and nothing is stored. On a valid one the
     * address is saved locally and a background registration update is started. The section
     * collapses and the snackbar appears right away, without waiting for that task to finish.
     */
    public void saveEmail() {
        if (!Utils.IsValidEmail(binding.etEmail.getText().toString())) {
            binding.etEmail.setError("Invalid email format");
        } else {
            Settings.setEmailAddress(binding.etEmail.getText().toString());
            new SilentUpdateUserRegistrationTask(this).execute();
            closeKeyboard();
            isAboutYouExpanded = false;

            Snackbar.make(binding.getRoot(), "Email address updated", Snackbar.LENGTH_SHORT)
                    .show();
            binding.invalidateAll();
        }
    }

    /**
     * Turns the numeric code version from Settings into text for display.
     */
    public String getVersionNumber() {
        return String.valueOf(Settings.getCodeVersion());
    }

    /**
     * Local copy of the opt-in flag. It reads false until the first fetch succeeds and stays false
     * if that fetch fails.
     */
    boolean latestPushValue = false;


    /**
     * Runs API.getUserSettings on an IO thread and handles the result on the main thread. A
     * success copies "MarketingOptInFlag" into latestPushValue. Both success and error clear the
     * busy flag, so the switch accepts taps again.
     */
    public void getMarketingOptIn() {
        isSavingPushNotifications = true;
        Observable.fromCallable(() -> API.getUserSettings(
                Settings.getRegistrationId(),
                Settings.getCLI(),
                CallingCardApplication.appVersion()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    latestPushValue  =  response.getBoolean("MarketingOptInFlag");
                    isSavingPushNotifications = false;
                    binding.invalidateAll();
                }, e -> {
                    isSavingPushNotifications = false;
                    binding.invalidateAll();
                });
    }

    /**
     * The flag is flipped and the screen refreshed before the server replies, so the switch moves
     * at once. Further taps are dropped until the store call returns; on failure the flag is
     * restored.
     */
    public void marketingClick() {
        if (isSavingPushNotifications) return;
        isSavingPushNotifications = true;
        // Worked case: the flag is false, a tap makes it true and sends "true". If the store call
        // fails, the error branch flips it back to false.
        latestPushValue = !latestPushValue;
        binding.invalidateAll();

        // PulsateUtil gets the new value before the server confirms it, and the error branch
        // repeats the call with the restored value so the two stay in step.
        PulsateUtil.getInstance().pulsatePushNotifications(latestPushValue);

        // The value is read when the callable runs on the IO thread; taps are blocked until then,
        // so it cannot change in between.
        Observable.fromCallable(() -> API.storeUserSettings(
                Settings.getRegistrationId(),
                Settings.getCLI(),
                CallingCardApplication.appVersion(),
                String.valueOf(latestPushValue)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    isSavingPushNotifications = false;
                    binding.invalidateAll();
                }, e -> {
                    latestPushValue = !latestPushValue;
                    PulsateUtil.getInstance().pulsatePushNotifications(latestPushValue);
                    isSavingPushNotifications = false;
                    binding.invalidateAll();
                });
    }

    /**
     * Returns the local, possibly not yet confirmed value, not a fresh server value.
     */
    public boolean isMarketingOptIn() {
        return latestPushValue;
    }

    public void clickCBAsk() {
        PreferredCallTypeUtils.SetCalTypeAskEveryTime();
        binding.invalidateAll();
    }

    public void clickCBWIFI() {
        PreferredCallTypeUtils.SetCalTypeVOIP();
        binding.invalidateAll();
    }

    /**
     * Without a SIM, a snackbar is shown and the choice falls back to asking every time. The
     * redraw resets the bound controls to the stored preference.
     */
    public void clickCBPSTN() {
        if (!Utils.hasSim(this)) {
            Snackbar.make(binding.getRoot(), "No sim card detected", Snackbar.LENGTH_SHORT)
                    .show();
            binding.invalidateAll();
            clickCBAsk();
        } else {
            PreferredCallTypeUtils.SetCalTypePSTN();
            binding.invalidateAll();
        }
    }

    /**
     * Clears focus and hides the soft keyboard for the email field, then redraws.
     */
    public void closeKeyboard() {
        if (binding != null) {
            binding.etEmail.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.etEmail.getWindowToken(), 0);
            binding.invalidateAll();
        }
    }

    public void privacyClick() {
        WebViewActivity.StartWebViewActivity(this, Settings.getPrivacyUrl(), "Privacy Policy");
    }

    public void termsClick() {
        WebViewActivity.StartWebViewActivity(this, Settings.getTermsURL(), "Terms and Conditions");
    }

    public String getEmail() {
        return Settings.getEmailAddress();
    }

    public String getCli() {
        return Settings.getCLI();
    }


    /**
     * Inflates the settings bar layout and fills the whole action bar with it. The back button
     * only finishes this activity.
     */
    private void setCustomActionBar() {
        View viewActionBar = getLayoutInflater().inflate(R.layout.custom_action_bar_settings, null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setElevation(0);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        // The custom view has no parent until setCustomView attaches it, so the Toolbar lookup on
        // the next line depends on this call coming first.
        actionBar.setCustomView(viewActionBar, params);
        ((Toolbar) viewActionBar.getParent()).setContentInsetsAbsolute(0, 0);
        View btnBack = viewActionBar.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
