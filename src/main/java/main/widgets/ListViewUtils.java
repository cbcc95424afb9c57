package main.widgets;

import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * ListView helpers that the platform has no public call for.
 */
public class ListViewUtils {

    /**
     * Sets the text colour of the letter preview shown while fast scrolling. The preview lives in
     * the list's private FastScroller, so it is reached by reflection; where the platform lays it
     * out differently, the colour stays as it was.
     */
    public static void setFastScrollTextColor(ListView listView, int color) {
        try {
            Field scrollerField = android.widget.AbsListView.class.getDeclaredField("mFastScroll");
            scrollerField.setAccessible(true);
            Object scroller = scrollerField.get(listView);
            if (scroller == null) {
                return;
            }
            for (String name : new String[]{"mPrimaryText", "mSecondaryText"}) {
                Field textField = scroller.getClass().getDeclaredField(name);
                textField.setAccessible(true);
                ((TextView) textField.get(scroller)).setTextColor(color);
            }
        } catch (Exception e) {
            // Not available on this platform version.
        }
    }
}
