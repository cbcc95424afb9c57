/*
 * Shows the top-up introduction screen before IMTUActivity, with a custom action bar and a
 * continue action. The layout binds to showAgain, which starts from the stored
 * IMTUUtils.hideIMTUDescription() value. btnContinue saves that value back, forwards any phone
 * number extra, and replaces this screen with IMTUActivity.
 */
package main.imtu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import main.R;
import main.activities.BaseActivity;
import main.activities.MyDetailsActivity;
import main.databinding.ActivityIMTUDescriptionBinding;

public class IMTUDescriptionActivity extends BaseActivity {

    public boolean showAgain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_i_m_t_u_description);

        setActionBar(R.string.mobile_airtime_topup, 0, true, -1);

        // Starts from the saved preference, so the bound control reflects the user's earlier
        // choice.
        showAgain = IMTUUtils.hideIMTUDescription();

        ActivityIMTUDescriptionBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_i_m_t_u_description);
        binding.setViewmodel(this);

        // The custom bar supplies its own back button, so the default home arrow is turned off.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Runs after BaseActivity's setActionBar call and replaces its title with the custom bar
        // view.
        setActionBar();
    }

    /**
     * Passes PHONE_EXTRA_KEY through unchanged, even when it is absent, so IMTUActivity can
     * preselect the number. finish() removes this screen, so going back from IMTUActivity does not
     * return to the introduction.
     */
    public void btnContinue() {
        IMTUUtils.hideIMTUDescription(showAgain);

        Intent i = new Intent(this, IMTUActivity.class);
        i.putExtra("PHONE_EXTRA_KEY", getIntent().getStringExtra("PHONE_EXTRA_KEY"));
        startActivity(i);

        finish();
    }

    /**
     * Fills the action bar edge to edge with a custom view. Its back button behaves like system
     * back, and its settings button opens MyDetailsActivity.
     */
    private void setActionBar(){
        View actionBar = getLayoutInflater().inflate(R.layout.layout_action_bar_imtu_desc, null);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setElevation(0f);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(actionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        ((Toolbar) actionBar.getParent()).setContentInsetsAbsolute(0, 0);

        ImageButton back = actionBar.findViewById(R.id.back);
        ImageButton settings = actionBar.findViewById(R.id.settings);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IMTUDescriptionActivity.this, MyDetailsActivity.class);
                startActivity(intent);
            }
        });
    }
}
