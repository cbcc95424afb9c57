/*
 * Holds what an inbox screen observes: the current user data and settings, the selected inbox
 * item, alert messages and navigation action ids. Building the ViewModel starts two loads whose
 * results land in LiveData fields, and every subscription goes into one CompositeDisposable that
 * onCleared clears. loadFragment reads a notification's extras from a Bundle and rejects an
 * expired one with an alert. Otherwise it fetches the item, publishes it as the selection and then
 * emits the navigation action that matches the requested screen name.
 */
package com.obvora.internal.messaging.inbox;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvora.R;
import com.obvora.internal.Pulsate;
import com.obvora.internal.common.PulsateConstants;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.network.PulsateRequestObserver;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO;
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO;
import com.obvora.internal.util.PulsateLiveEvent;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class PulsateInboxViewModel extends ViewModel {

    private final MutableLiveData<PulsateUserDataDBO> mPulsateUserDataLiveData = new MutableLiveData<>();
    private final MutableLiveData<PulsateSettingsDBO> mPulsateSettingsLiveData = new MutableLiveData<>();

    private final PulsateDataManager mPulsateDataManager;
    /**
     * One container for every subscription started here, so onCleared can dispose all of them at
     * once.
     */
    private final CompositeDisposable mCompositeDisposable;

    public PulsateInboxViewModel() {
        this.mCompositeDisposable = new CompositeDisposable();
        // The data manager comes from the static component on Pulsate, so that component must
        // exist before this ViewModel is created.
        this.mPulsateDataManager = Pulsate.mPulsateDaggerComponent.dataManager();

        // Both loads start in the constructor, so each instance fetches user data and settings
        // once and has no refresh path.
        getPulsateUserData();
        getPulsateSettings();
    }

    public LiveData<PulsateUserDataDBO> getPulsateUserDataLiveData() {
        return mPulsateUserDataLiveData;
    }

    private void getPulsateUserData() {
        mPulsateDataManager.getPulsateCurrentUserData().subscribe(new SingleObserver<PulsateUserDataDBO>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Registering the disposable lets onCleared cancel a load that is still pending
                // when the screen goes away.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(@NonNull PulsateUserDataDBO pulsateUserDataDBO) {
                mPulsateUserDataLiveData.setValue(pulsateUserDataDBO);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On failure the LiveData gets no value, so observers receive nothing rather than
                // a null.
                e.printStackTrace();
            }
        });
    }

    public LiveData<PulsateSettingsDBO> getPulsateSettingsLiveData() {
        return mPulsateSettingsLiveData;
    }

    private void getPulsateSettings() {
        mPulsateDataManager.getPulsateSettings().subscribe(new SingleObserver<PulsateSettingsDBO>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(@NonNull PulsateSettingsDBO pulsateSettingsDBO) {
                mPulsateSettingsLiveData.setValue(pulsateSettingsDBO);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public void loadFragment(Bundle bundle) {
        if (bundle != null) {
            // Missing keys fall back to empty strings, which the check below treats as nothing to
            // open.
            String fragmentToLoad = bundle.getString("PULSATE_ACTIVITY_NAME", "");
            String guid = bundle.getString("PULSATE_GUID", "");
            String expiry = bundle.getString("PULSATE_EXPIRY", "");
            PulsateConstants.CTAOrigin ctaOrigin = (PulsateConstants.CTAOrigin) bundle.get("PULSATE_CTA_ORIGIN");

            if (!fragmentToLoad.isEmpty() && !guid.isEmpty()) {

                // Seconds since the epoch, the unit the expiry is compared in; for example, an
                // expiry of 1000 against a current time of 1500 counts as expired.
                long currentTime = System.currentTimeMillis() / 1000L;

                // An expiry of zero means the notification never expires. Any other value earlier
                // than now raises the alert and returns before any fetch.
                if (Long.parseLong(expiry) != 0 && Long.parseLong(expiry) < currentTime) {
                    setAlertMessageLiveData("This notification has expired.");
                    return;
                }

                PulsateDataManager dataManager = Pulsate.mPulsateDaggerComponent.dataManager();

                // "ThreadActivity" requests the item with type "talk", and every other screen name
                // uses "campaign".
                dataManager.getInboxItem(guid, fragmentToLoad.equals("ThreadActivity") ? "talk" : "campaign")
                        .subscribe(new PulsateRequestObserver<PulsateInboxItem>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                super.onSubscribe(d);
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(@NonNull PulsateInboxItem pulsateInboxItem) {
                                super.onNext(pulsateInboxItem);

                                // The selection is set before the navigation event, so the
                                // destination fragment can already read the item when it starts
                                // observing.
                                setSelectedInboxItem(pulsateInboxItem);
                                // A screen name that matches no case still updates the selection
                                // but emits no navigation.
                                switch (fragmentToLoad) {
                                    case "CardFrontActivity":
                                        setNavigationDestination(R.id.action_pulsateFeedFragment_to_pulsateCardFrontFragment);
                                        break;
                                    case "CardBackActivity":
                                        setNavigationDestination(R.id.action_pulsateFeedFragment_to_pulsateCardBackFragment);
                                        break;
                                    case "CardThreadActivity":
                                        setNavigationDestination(R.id.action_pulsateFeedFragment_to_pulsateCardThreadFragment);
                                        break;
                                    case "ThreadActivity":
                                        setNavigationDestination(R.id.action_pulsateFeedFragment_to_pulsateThreadFragment);
                                        break;
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                super.onError(e);
                                // A failed fetch only raises this alert; the selection and the
                                // destination keep their previous values.
                                setAlertMessageLiveData("Downloading the notification failed.");
                            }
                        });
            }
        }
    }

    private final MutableLiveData<PulsateInboxItem> mSelectedInboxItemLiveData = new MutableLiveData<>();

    public void setSelectedInboxItem(PulsateInboxItem inboxItem) {
        mSelectedInboxItemLiveData.setValue(inboxItem);
    }

    public LiveData<PulsateInboxItem> getSelectedInboxItemLiveData() {
        return mSelectedInboxItemLiveData;
    }

    private final PulsateLiveEvent<String> mAlertMessageLiveEvent = new PulsateLiveEvent<>();
    /**
     * This is the same object typed as MutableLiveData, so the setter and the getter share one
     * event stream.
     */
    private final MutableLiveData<String> mAlertMessageLiveData = mAlertMessageLiveEvent;

    public void setAlertMessageLiveData(String alertMessage) {
        mAlertMessageLiveEvent.setValue(alertMessage);
    }

    public LiveData<String> getAlertMessageLiveData() {
        return mAlertMessageLiveData;
    }

    private final PulsateLiveEvent<Integer> mDestinationLiveEvent = new PulsateLiveEvent<>();
    /**
     * This is the same object typed as MutableLiveData, so the navigation setter and getter work
     * on one event stream.
     */
    private final MutableLiveData<Integer> mNavigationDestinationLiveData = mDestinationLiveEvent;

    public void setNavigationDestination(int destination) {
        mDestinationLiveEvent.setValue(destination);
    }

    public LiveData<Integer> getNavigationDestinationLiveData() {
        return mNavigationDestinationLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // clear disposes every registered subscription so that late results no longer set LiveData
        // on a finished ViewModel, and the container stays usable.
        mCompositeDisposable.clear();
    }
}
