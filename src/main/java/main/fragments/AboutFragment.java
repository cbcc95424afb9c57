package main.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import main.R;
import main.Settings;
import main.activities.BrowserActivity;

public class AboutFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // BaseFragment inflates getLayoutId and registers its receivers, so rootView is set before
        // initView looks up views in it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This screen adds nothing to the options menu.
        setHasOptionsMenu(false);
    }

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    private void initView(View rootView) {

        ((TextView) rootView.findViewById(R.id.third_party_info)).setText(Html.fromHtml(getString(R.string.tp_copyright)));

        rootView.findViewById(R.id.termsAndConditionsLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BrowserActivity receives the terms URL from Settings under "url" and the
                // localized title under "title".
                Intent intent2 = new Intent(getActivity(), BrowserActivity.class);
                intent2.putExtra("url", Settings.getTermsURL());
                intent2.putExtra("title", getString(R.string.terms_of_use_title));
                startActivity(intent2);
            }
        });
    }

    @Override
    protected int getHelpMessage() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.about;
    }

    @Override
    protected int getTitleResourceId() {
        // Zero makes generateHelpTitle skip the suffix and return just the help string.
        return 0;
    }
}
