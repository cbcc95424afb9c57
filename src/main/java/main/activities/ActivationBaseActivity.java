/*
 * Builds a custom action bar for the activation screens by overriding both setActionBar overloads
 * of BaseActivity, so the title always sits in the inflated custom_actionbar view instead of the
 * standard bar title. The int overload looks up a string resource. The String overload renders its
 * text through Html.fromHtml and records titleId as -1, so BaseActivity.startHelp falls back to
 * the generic help title. In both, an icon resource blanks the title. Neither sets the arrow_left
 * up indicator that the base int overload applies.
 */
package main.activities;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import main.R;

public class ActivationBaseActivity extends BaseActivity {
    @Override
    protected void setActionBar(int titleId, int helpMessageId, boolean hiddenStatusBar, int img_resouce) {
        // Stored so startHelp can use it as the help screen's title.
        this.titleId = titleId;
        ActionBar actionbar = getSupportActionBar();

        LayoutInflater inflator = getLayoutInflater();

        View v = inflator.inflate(R.layout.custom_actionbar, null);

        TextView title = v.findViewById(R.id.title);
        ImageView drawerIcon = v.findViewById(R.id.drawerIcon);
        drawerIcon.setVisibility(View.INVISIBLE);
        actionbar.setCustomView(v);

        // setDisplayOptions with a single flag clears every other display option, so the standard
        // title and home icon are switched off; the up arrow is switched back on below only when
        // requested.
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        Boolean hasIcon = false;
        // -1 means no icon; a transparent drawable is set in that case so no earlier icon stays
        // visible.
        if (img_resouce != -1) {
            actionbar.setIcon(img_resouce);
            hasIcon = true;
        } else {
            actionbar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }

        // The title shows only with a real resource and no icon: (R.string.x, h, false, -1) shows
        // the text, while any icon resource leaves it blank.
        if (this.titleId != -1 && !hasIcon) {
            title.setText(getString(titleId));
        } else {
            title.setText("");
        }

        actionbar.setHomeButtonEnabled(true);
        if (hiddenStatusBar) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        } else {
            actionbar.setDisplayHomeAsUpEnabled(false);
        }

        this.helpMessageId = helpMessageId;
    }


    @Override
    protected void setActionBar(String titleId, int helpMessageId, boolean hiddenStatusBar, int img_resouce) {
        // -1 marks that there is no resource title, so startHelp uses R.string.help instead.
        this.titleId = -1;
        ActionBar actionbar = getSupportActionBar();

        LayoutInflater inflator = getLayoutInflater();

        View v = inflator.inflate(R.layout.custom_actionbar, null);

        TextView title = v.findViewById(R.id.title);
        ImageView drawerIcon = v.findViewById(R.id.drawerIcon);
        drawerIcon.setVisibility(View.INVISIBLE);
        actionbar.setCustomView(v);

        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        Boolean hasIcon = false;
        if (img_resouce != -1) {
            actionbar.setIcon(img_resouce);
            hasIcon = true;
        } else {
            actionbar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }

        if (titleId != null && !hasIcon) {
            // The text is parsed as HTML, so markup inside the passed string is rendered rather
            // than shown literally.
            title.setText(Html.fromHtml("<font>" + titleId + "</font>"));
        } else {
            title.setText("");
        }

        actionbar.setHomeButtonEnabled(true);
        if (hiddenStatusBar) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        } else {
            actionbar.setDisplayHomeAsUpEnabled(false);
        }

        this.helpMessageId = helpMessageId;
    }
}
