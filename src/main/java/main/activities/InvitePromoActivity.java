/*
 * Data-bound invite promo screen: the binding receives this activity, whose getters supply the
 * image and texts. onNext stores the never-show-again choice, then hands off to
 * InviteUtils.GoToSend.
 */
package main.activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.squareup.picasso.Picasso;

import main.R;
import main.Settings;
import main.databinding.InvitePromoActivityBinding;
import main.utils.InviteUtils;

public class InvitePromoActivity extends BaseActivity {

    InvitePromoActivityBinding binding;


    /**
     * Returns a drawable resource id rather than a URL; loadImage takes it as imageResId.
     */
    public int getImageUrl(){
        return R.drawable.invite_graphics_2;
    }
    public String getSecondaryText() {
       return Settings.getReferralOfferText();
    }

    public String getPrimaryText() {
        return "A gift from us";
    }



    //Termination / Dismissal Handlers
    public void onNext() {
        if (binding.cbNevermore.isChecked()) {
            InviteUtils.NeverShowExplanationAgain();
        }

        // A pre-selected contact extra is passed through when present, otherwise null is passed;
        // either way, the callback finishes this screen.
        if (getIntent().getStringExtra("preSelectedContact")!= null) {
            InviteUtils.GoToSend(this, getIntent().getStringExtra("preSelectedContact"), (preSend)-> finish());
        }else {
            InviteUtils.GoToSend(this, null, (preSend)-> finish());
        }

        binding.invalidateAll();
    }

    public void onBack() {
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.invite_promo_activity);
        binding.setActivity(this);
        setActionBar(R.string.invite_friends_earn_credit,0, true, -1);
    }
    public static void loadImage(ImageView img, int imageResId){
        // An id of 0 means no image, so nothing is loaded and the view keeps its current content.
        if (imageResId == 0) return;
        Picasso.get().load(imageResId).into(img);
    }
}
