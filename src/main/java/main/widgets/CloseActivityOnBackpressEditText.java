/*
 * An EditText that can finish a given activity when Back is released. It catches the key before
 * the input method sees it, so one Back press closes the activity even while the keyboard is
 * showing.
 */
package main.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CloseActivityOnBackpressEditText extends AppCompatEditText {

    Activity act;

    public CloseActivityOnBackpressEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloseActivityOnBackpressEditText(Context context) {
        super(context);
    }

    public void setActivity(Activity act){
        this.act = act;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Does nothing until setActivity is called. It acts only on the ACTION_UP of Back; every
        // other key returns false and goes to the input method as usual.
        if(this.act != null && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK){
            act.finish();
            return true;
        }
        return false;
    }
}
