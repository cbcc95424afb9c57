/*
 * A list placeholder that switches between a loading state, with a spinner and a loading label,
 * and a finished state, which hides the spinner and shows an empty-list message. Callers choose
 * the state by calling one of the two setters.
 */
package main.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import main.R;

public class ListViewLoadingView extends RelativeLayout {

    TextView label;
    ProgressBar progress;

    /**
     * The delegated constructor already inflates and binds the views, so this init call binds the
     * same ones again.
     */
    public ListViewLoadingView(Context context) {
        this(context, null);
        init();
    }

    public ListViewLoadingView(Context context, AttributeSet att){
        super(context, att);

        LayoutInflater.from(context).inflate(R.layout.list_view_loading_screen, this, true);
        init();
    }

    private void init() {
        this.label = findViewById(R.id.label);
        this.progress = findViewById(R.id.progress);
    }

    /**
     * Shows the spinner and the loading text; call it before the data is fetched.
     */
    public void setLoading(){
        progress.setVisibility(VISIBLE);
        label.setText(getResources().getString(R.string.loading));
    }

    /**
     * The spinner is set to GONE, so it takes no space, and the label switches to the empty
     * contact list text.
     */
    public void setLoadingFinished(){
        progress.setVisibility(GONE);
        label.setText(getResources().getString(R.string.empty_contact_list));
    }

}
