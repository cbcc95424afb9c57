/*
 * Hosts the inbox screen, a navigation host fragment whose destinations are driven by a view
 * model. onCreate inflates the binding, then observes three view-model streams. User data gates
 * loading of the first fragment on an authorized user, alert text shows an error dialog, and
 * navigation destinations are passed to the nav controller. The activity is started through
 * createIntent, whose extras are later handed to the view model's loadFragment. On destroy it
 * clears recorded card impressions and asks the shared manager to refresh the unread count.
 */
package com.obvora.internal.messaging.inbox;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.obvora.R;
import com.obvora.databinding.ActivityInboxBinding;
import com.obvora.internal.Pulsate;
import com.obvora.internal.common.PulsateConstants;
import com.obvora.internal.pulsate.PulsateManager;

public class PulsateInboxActivity extends AppCompatActivity {

    //view binding
    private ActivityInboxBinding mBinding;

    //model as part of MVVM arch
    private PulsateInboxViewModel mViewModel;

    //handles logic for Inbox messaging
    private PulsateInboxManager mPulsateInboxManager;

    /**
     * Builds the launch intent from the application context held by the Dagger component. Because
     * that context is not an activity, NEW_TASK is required for startActivity. CLEAR_TOP reuses an
     * existing inbox in the task by removing the activities above it.
     */
    public static Intent createIntent(final String activityName,
                                      final String threadGuid,
                                      final String campaignExpiry,
                                      final PulsateConstants.CTAOrigin ctaOrigin) {

        final Application application = Pulsate.mPulsateDaggerComponent.application();
        Intent intent = new Intent(application, PulsateInboxActivity.class);
        intent.putExtra("PULSATE_ACTIVITY_NAME", activityName);
        intent.putExtra("PULSATE_GUID", threadGuid);
        intent.putExtra("PULSATE_EXPIRY", campaignExpiry);
        intent.putExtra("PULSATE_CTA_ORIGIN", ctaOrigin);

        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityInboxBinding.inflate(getLayoutInflater());
        View root = mBinding.getRoot();
        setContentView(root);

        mViewModel = new ViewModelProvider(this).get(PulsateInboxViewModel.class);

        mViewModel.getPulsateUserDataLiveData().observe(this, user -> {

            // Nothing loads until user data exists and is authorized. Each later authorized
            // emission clears impressions again and may reload the fragment.
            if (user == null) return;
            if (!user.isAuthorized) return;

            mPulsateInboxManager = Pulsate.mPulsateDaggerComponent.inboxManager();
            mPulsateInboxManager.clearCardImpressionList();

            if (getIntent() != null) {
                // A launch from the recents list carries the original extras again, so they are
                // not replayed into loadFragment.
                if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) return;
                mViewModel.loadFragment(getIntent().getExtras());
            }
        });

        mViewModel.getAlertMessageLiveData().observe(this, alertMessage -> {
            // Null or empty text is ignored. The OK button has an empty listener and only
            // dismisses the dialog.
            if (alertMessage == null || alertMessage.isEmpty()) return;
            new AlertDialog.Builder(this)
                    .setTitle("Notification Error")
                    .setMessage(alertMessage)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    })
                    .show();
        });

        mViewModel.getNavigationDestinationLiveData().observe(this, navigationDestination -> {
            if (navigationDestination == null) return;
            // Failures in the lookup or in navigate are printed and swallowed, so a bad
            // destination does not end the activity.
            try {
                final NavController navController = Navigation.findNavController(this, R.id.pulsate_nav_host_fragment);
                navController.navigate(navigationDestination);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPulsateInboxManager != null) mPulsateInboxManager.clearCardImpressionList();
        final PulsateManager pm = Pulsate.mPulsateDaggerComponent.pulsateManager();
        if (pm != null) pm.updateUnreadCount();
        mBinding = null;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.pulsate_nav_host_fragment);
        return navController.navigateUp();
    }

    @Override
    public void onBackPressed() {

        final NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.pulsate_nav_host_fragment);

        // Finishes with the exit transition only when this is the task's last activity and neither
        // the nav host's child stack nor the activity's own stack holds entries. Otherwise the
        // default back handling pops or closes.
        if (isTaskRoot() && navHostFragment != null && navHostFragment.getChildFragmentManager().getBackStackEntryCount() == 0
                && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

}
