/*
 * A navigation tab that shows an icon and a name, with optional left and right dividers and a top
 * line. The icon, name and divider visibility come from unnamespaced XML attributes, with the app
 * icon and app name as fallbacks. Selection state controls whether the top line is shown.
 */
package main.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import main.R;

public class NavigationTab extends RelativeLayout {

    ImageView tabImage;
    TextView tabName;
    View rootView;
    View topLine;
    View leftDivider;
    View rightDivider;

    public NavigationTab(Context context, AttributeSet att){
        super(context, att);

        rootView = LayoutInflater.from(context).inflate(R.layout.tab, this, true);
        tabImage = rootView.findViewById(R.id.icon);
        tabName = rootView.findViewById(R.id.name);
        topLine = rootView.findViewById(R.id.topLine);
        leftDivider = rootView.findViewById(R.id.leftDivider);
        rightDivider = rootView.findViewById(R.id.rightDivider);

        // These defaults apply when no attributes are given at all, or when an attribute is
        // absent.
        int src = R.drawable.icon;
        int name = R.string.app_name;

        if(att != null){
            src = att.getAttributeResourceValue(null, "icon", R.drawable.icon);
            name = att.getAttributeResourceValue(null, "name", R.string.app_name);

            // A divider is hidden only when its attribute is true; otherwise it keeps the layout's
            // visibility.
            if(att.getAttributeBooleanValue(null, "hideLeftDivider", false))
                this.leftDivider.setVisibility(View.GONE);

            if(att.getAttributeBooleanValue(null, "hideRightDivider", false))
                this.rightDivider.setVisibility(View.GONE);
        }

        // The name is a string resource id, so it must point at a string rather than hold literal
        // text.
        tabImage.setImageResource(src);
        tabName.setText(name);

    }

    @Override
    public void setSelected(boolean newSelected){
        // The base call still runs, so selector drawables in the tab also follow the selection
        // state.
        super.setSelected(newSelected);

        // The top line shows on unselected tabs and is hidden on the selected one.
        if(newSelected)
            this.topLine.setVisibility(View.GONE);
        else
            this.topLine.setVisibility(View.VISIBLE);
    }
}
