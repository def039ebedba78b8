/*
 * Shows a fixed set of contact details and four social icons. onCreateView inflates the layout
 * once and keeps it in rootView, then initView binds the views and registers the fragment as their
 * click listener, and showData fills in literal text. onClick maps the tapped icon's id to a web
 * address and hands it to the system as a view intent.
 */
package com.ht.dipndipksa.home.about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ht.dipndipksa.R;

public class About extends Fragment implements View.OnClickListener {

    /**
     * Cached root view; once it is non-null, later onCreateView calls return it as is instead of
     * inflating again.
     */
    protected View rootView;
    protected TextView phone,phone2,address,email;
    protected ImageView facebook,instagram,linkedin,twitter;
    Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call, while rootView is null, inflates and fills the views, so initView
        // and showData run once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_about, container, false);
            initView(rootView);
            mContext = getContext();
            showData();
        }
        return rootView;
    }
    /**
     * Must run before showData, which writes into the fields assigned here.
     */
    private void initView(View rootView) {
        phone = rootView.findViewById(R.id.about_phone);
        phone2 = rootView.findViewById(R.id.about_phone2);
        email = rootView.findViewById(R.id.about_email);
        address = rootView.findViewById(R.id.about_address);

        facebook = rootView.findViewById(R.id.about_facebook);
        facebook.setOnClickListener(this);
        instagram = rootView.findViewById(R.id.about_instagram);
        instagram.setOnClickListener(this);
        linkedin = rootView.findViewById(R.id.about_linkedin);
        linkedin.setOnClickListener(this);
        twitter = rootView.findViewById(R.id.about_twitter);
        twitter.setOnClickListener(this);
    }

    /**
     * Literal values only; nothing here reads from the network or shared state.
     */
    private void showData() {
        phone.setText("00000000000000");
        phone2.setText("00000000000001");
        address.setText("Example City");
        email.setText("info@appvendor.example");
    }

    @Override
    public void onClick(View v) {
        // Each case starts an ACTION_VIEW intent for its address, letting whatever app handles the
        // link open it; an id not listed here does nothing.
        switch (v.getId()){
            case R.id.about_facebook:{
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://web.facebook.com/ExamplePage/")));
                break;
            }
            case R.id.about_instagram:{
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://web.facebook.com/ExamplePage/")));
                break;
            }
            case R.id.about_linkedin:{
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://web.facebook.com/ExamplePage/")));
                break;
            }
            case R.id.about_twitter:{
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplepage")));
                break;
            }
        }
    }
}
