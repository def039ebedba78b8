/*
 * Shows the terms and conditions: onCreate binds the views and sends a GET request with this
 * activity as the listener, and the response arrives in OnSuccess, which parses it and renders the
 * HTML text into the text view. OnFailure and onConnectionFail both just stop and hide the loading
 * animation, leaving the text as the layout set it.
 */
package com.ht.dipndipksa.terms;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.conncetion.MyConnection;
import com.ht.dipndipksa.fundamental.BasedActivity;
import com.loopj.android.http.RequestParams;

public class Terms extends BasedActivity implements View.OnClickListener, MyConnection.ResponseHttpPostInterface {
    protected LottieAnimationView animationView;
    protected TextView text;
    protected ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_terms);
        initView();
        callAPIGetTerms();
    }

    /**
     * No parameters are sent; the result comes back through this activity's callback methods.
     */
    private void callAPIGetTerms() {
        MyConnection connection = new MyConnection();
        connection.callAPI(this,
                "https://backend.example/APIs/App_Custom_Versions/Sample_Store/V2/Client_App/Terms_Conditions/Terms_Conditions.php",
                new RequestParams(), this, false, MyConnection.GET, false);
    }

    @Override
    public void connected() {

    }

    @Override
    public void disconnected() {

    }

    /**
     * noNet is ignored, so a lost connection and any other connection failure are handled like a
     * server failure.
     */
    @Override
    public void onConnectionFail(boolean noNet) {
        OnFailure(null, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.terms_back) {
            finish();
        }
    }

    /**
     * The back icon's animation comes from the base activity, and the back button is the only view
     * given a click listener.
     */
    private void initView() {
        back = findViewById(R.id.terms_back);
        back.setOnClickListener(this);
        animationView = findViewById(R.id.terms_animation_view);
        text = findViewById(R.id.terms_text);
        back.setAnimation(getBackIconAnimation());
    }

    @Override
    public void OnSuccess(String url, String response) {
        Gson gson = new Gson();
        // As in HowToUsed, a null terms object, null value or malformed JSON is caught here, so
        // the loader below is still hidden.
        try {
            ResponseTerms termsResponse = gson.fromJson(response, ResponseTerms.class);
            // Html.fromHtml turns the server's HTML markup into styled text instead of showing raw
            // tags.
            text.setText(Html.fromHtml(termsResponse.getTerms_Conditions().getValue().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        animationView.cancelAnimation();
        animationView.setVisibility(View.GONE);
    }

    @Override
    public void OnFailure(String url, String response) {
        animationView.cancelAnimation();
        animationView.setVisibility(View.GONE);
    }
}
