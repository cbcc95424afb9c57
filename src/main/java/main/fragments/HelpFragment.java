/*
 * Static help screen: it supplies the help layout id, switches the options menu off once the
 * activity exists, and returns 0 for both the help message and the title resource. newInstance
 * returns a new fragment with no arguments.
 */
package main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import main.R;

public class HelpFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(false);
    }

    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    @Override
    protected int getHelpMessage() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.help;
    }

    @Override
    protected int getTitleResourceId() {
        return 0;
    }
}
