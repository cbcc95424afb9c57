/*
 * Builds one dialer key from unnamespaced XML attributes: top and bottom labels or images,
 * margins, colors, a key code and an autorepeat flag. Each ACTION_DOWN plays a DTMF tone when
 * tones are enabled and sends a synthetic key-down event for the key code to the target activity.
 * With autorepeat on, a long press posts a runnable that keeps sending that event until the touch
 * ends or stopAutorepeat sets a flag the runnable consumes. setTargetActivity must be called
 * before any key with a nonzero code is pressed.
 */
package main.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import main.R;
import main.activities.CallActivity;
import main.utils.ScreenUtil;

public class Key extends LinearLayout {

    /**
     * A single static generator is shared by every key, at volume 50 on the DTMF stream.
     */
    private static ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 50);
    /**
     * Milliseconds between repeated key events while a long press holds.
     */
    private static final int AUTOREPEAT_DELAY = 100;

    private boolean autorepeat;
    private Runnable autorepeater;
    /**
     * Set by stopAutorepeat and cleared by the next autorepeater run, which then ends the loop; it
     * stays set until such a run happens.
     */
    private boolean stopRepeating;
    /**
     * A value of 0 means the key sends no events; set from the keycode attribute.
     */
    private int keyCode;
    private boolean toneEnabled = false;
    TextView keyTop;
    TextView keyBottom;
    private Activity targetActivity;
    /**
     * DTMF tone constant from toneFor, or -1 when the key code has no tone.
     */
    private int tone;

    public Key(Context context) {
        this(context, null);
    }

    /**
     * With no attributes, nothing is inflated and the key is only made clickable, so keyTop and
     * keyBottom stay null.
     */
    public Key(Context context, AttributeSet att){

        super(context, att);
        if (att != null) {
            // The layout attribute can swap in another layout, but it must still hold views with
            // ids keyTop, keyBottom and container.
            int layoutId = att.getAttributeResourceValue(null, "layout", R.layout.key);
            LayoutInflater.from(context).inflate(layoutId, this, true);

            keyTop = findViewById(R.id.keyTop);
            keyTop.setText(att.getAttributeValue(null, "top"));

            // An absent image gives 0, which leaves the top label with no drawable.
            int drawable = att.getAttributeResourceValue(null, "image", 0);
            keyTop.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);

            keyBottom = findViewById(R.id.keyBottom);

            String bottom = att.getAttributeValue(null, "bottom");
            if(bottom != null)
                keyBottom.setText(bottom);

            String bscale = att.getAttributeValue(null, "bottom_scale");
            if(bscale != null){
                // The scale attributes must be plain integers, applied as dp; Integer.parseInt
                // throws on anything else.
                int scale = Integer.parseInt(bscale);
                keyBottom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale);
            }
            String tscale = att.getAttributeValue(null, "top_scale");
            if(tscale != null){
                int scale = Integer.parseInt(tscale);
                keyTop.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale);
            }

            int bottomDrawable = att.getAttributeResourceValue(null, "bottom_image", 0);
            if(bottomDrawable != 0){
                keyBottom.setCompoundDrawablesWithIntrinsicBounds(bottomDrawable, 0, 0, 0);
                // A bottom image replaces any bottom text.
                keyBottom.setText("");
            }

            // Margins are integers handed straight to setMargins, so they are pixels.
            int topMargin = 0, bottomMargin = 0;
            String topMar = att.getAttributeValue(null, "topMargin");
            if (topMar != null)
                topMargin = Integer.parseInt(topMar);

            String bottomMar = att.getAttributeValue(null, "bottomMargin");
            if (bottomMar != null)
                bottomMargin = Integer.parseInt(bottomMar);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) keyTop.getLayoutParams();
            layoutParams.setMargins(0, topMargin, 0, bottomMargin);
            keyTop.setLayoutParams(layoutParams);

            // With neither bottom text nor a bottom image, the bottom label is removed from layout
            // so the top label can take the space.
            if(bottomDrawable == 0 && bottom == null){
                keyBottom.setVisibility(View.GONE);
            }

            int background = att.getAttributeResourceValue(null, "background", 0);
            if(background != 0){
                findViewById(R.id.container).setBackgroundResource(background);
            }

            int textcolor = att.getAttributeResourceValue(null, "textColor", 0);
            if(textcolor == 0){// 没有的话就把默认属性给他
                keyTop.setTextColor(getResources().getColorStateList(R.color.dialer_key_text_color));
                keyBottom.setTextColor(getResources().getColorStateList(R.color.dialer_key_text_color));
            }
            else {
                keyTop.setTextColor(getResources().getColorStateList(textcolor));
                keyBottom.setTextColor(getResources().getColorStateList(textcolor));
            }

            keyCode = att.getAttributeIntValue(null, "keycode", 0);
            // Computed once here, so later changes to keyCode would not change the tone.
            tone = toneFor(keyCode);

            autorepeat = att.getAttributeBooleanValue(null, "autorepeat", false);
            if (autorepeat) {
                setLongClickable(true);
                setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Starts the repeat loop; the runnable then reposts itself every
                        // AUTOREPEAT_DELAY ms.
                        getHandler().post(autorepeater);
                        return true;
                    }
                });
                autorepeater = new Runnable() {
                    @Override
                    public void run() {
                        // A pending stop request is consumed here: the flag is cleared and nothing
                        // is reposted, which ends the loop.
                        if(stopRepeating)
                            stopRepeating = false;
                        else {
                            dispatchEvent();
                            // Once the view is detached there is no handler, so the loop stops by
                            // itself.
                            if(getHandler() != null)
                                getHandler().postDelayed(this, AUTOREPEAT_DELAY);
                        }
                    }
                };
            }

            // On narrow screens, text and margins shrink to 75%, e.g. a top margin of 20 becomes
            // 15 and a 24px label becomes 18px.
            if(ScreenUtil.getScreenWidth(context) <= 320){

                float tTex = keyTop.getTextSize();
                float bTex = keyBottom.getTextSize();
                keyTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, tTex * 0.75f);
                keyBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, bTex * 0.75f);

                topMargin = (int)(topMargin * 0.75f);
                bottomMargin = (int)(bottomMargin * 0.75f);
                layoutParams.setMargins(0, topMargin,0, bottomMargin);
                keyTop.setLayoutParams(layoutParams);
            }
        }
        // Clickable even without attributes, so touch events arrive and long-press detection
        // works.
        setClickable(true);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e){

        int action = e.getAction();
        switch(action){
            case MotionEvent.ACTION_DOWN:
                // Every press plays one tone and dispatches one event on ACTION_DOWN. ACTION_UP or
                // ACTION_CANCEL cancels any pending repeat. super still runs so that click and
                // long-click detection work.
                playTone();
                dispatchEvent();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the pending runnable ends an active repeat at once, without waiting on
                // the stopRepeating flag.
                if(autorepeat){
                    getHandler().removeCallbacks(autorepeater);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    public void setTargetActivity(Activity activity){
        this.targetActivity = activity;
    }

    /**
     * Has effect only for autorepeat keys, and the stop takes hold at the loop's next run rather
     * than at once.
     */
    public void stopAutorepeat(){
        if (autorepeat)
            stopRepeating = true;
    }

    private void dispatchEvent(){
        if (keyCode != 0) {
            long eventTime = System.currentTimeMillis();
            // Only an ACTION_DOWN event is sent, with the soft-keyboard and keep-touch-mode flags,
            // stamped with the current time.
            KeyEvent event = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            targetActivity.dispatchKeyEvent(event);
        }
    }

    private void playTone() {
        // Silent until enableTones is called, and for keys without a DTMF tone. Each tone lasts
        // 100 ms.
        if(toneEnabled && tone != -1){
            toneGenerator.startTone(tone, 100);
            // Only when the target is a CallActivity is the key code also sent on as DTMF.
            if (targetActivity instanceof CallActivity) {
                ((CallActivity) targetActivity).sendDTMFToServer(keyCode);
            }
        }
    }

    public void enableTones() {
        toneEnabled = true;
    }

    // Maps KEYCODE_0..KEYCODE_POUND onto the ToneGenerator DTMF tone constants
    private static int toneFor(int keyCode){
        // Example: KEYCODE_5 gives 5, KEYCODE_STAR gives 10 and KEYCODE_POUND gives 11; codes
        // outside the range give -1.
        if (keyCode < KeyEvent.KEYCODE_0 || keyCode > KeyEvent.KEYCODE_POUND){
            return -1;
        } else {
            return keyCode - KeyEvent.KEYCODE_0;
        }
    }
}
