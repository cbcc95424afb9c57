/*
 * A ListView that jumps to its end whenever its height shrinks, keeping the latest rows in view as
 * the list gets shorter.
 */
package main.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ConversationListView extends ListView {
    public ConversationListView(Context context) {
        super(context);
    }

    public ConversationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConversationListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int new_w, int new_h, int old_w, int old_h) {
        super.onSizeChanged(new_w, new_h, old_w, old_h);

        // Only a shrink triggers the jump; growing or keeping the same height leaves the scroll
        // position as it was.
        if ( new_h < old_h ) // size becoming shorter
            setSelection(getCount());
    }
}
