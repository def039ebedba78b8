/*
 * Shows a how-to-use screen: onCreate binds the views and sends a GET request, and the connection
 * calls back into OnSuccess, OnFailure or onConnectionFail on this same object. OnSuccess parses
 * the JSON into the howToUsed field, shows the first item's title and cover image, and only then
 * makes the image tappable. A tap reads the first item's link from that field, extracts the
 * YouTube video id and opens it in a YouTube app or, failing that, a browser. Success and failure
 * both end by hiding the loading animation.
 */
package com.ht.dipndipksa.terms;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.conncetion.MyConnection;
import com.ht.dipndipksa.fundamental.BasedActivity;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HowToUsed extends BasedActivity implements View.OnClickListener, MyConnection.ResponseHttpPostInterface {
    protected LottieAnimationView animationView;
    protected TextView text;
    protected ImageView back;
    ImageView imageView;
    ResponseHowToUsed howToUsed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_how_to_used);
        initView();
        callAPIHowToUse();
    }

    private String getYouTubeId(String youTubeUrl) {
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        if (matcher.find())
            return matcher.group();
        else
            return "error";
    }

    /**
     * Tries the vnd.youtube scheme first so an installed YouTube app opens the video; if no
     * activity handles it, startActivity throws ActivityNotFoundException and the same id is
     * opened as a web watch URL instead.
     */
    public void watchYoutubeVideo(String id) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }

    private void callAPIHowToUse() {
        MyConnection connection = new MyConnection();
        connection.callAPI(this,
                "https://backend.example/APIs/App_Custom_Versions/Sample_Store/V2/Client_App/Client/HowToUse.php",
                new RequestParams(), this, false, MyConnection.GET, false);
    }


    @Override
    public void connected() {

    }

    @Override
    public void disconnected() {

    }

    @Override
    public void onConnectionFail(boolean noNet) {
        OnFailure(null, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.used_back) {
            finish();
        } else if (v.getId() == R.id.image) {
            // The image listener is set only once item 0 exists, so the failure left here is a
            // null link, which makes the matcher throw; it is caught and the tap does nothing.
            try {
                watchYoutubeVideo(getYouTubeId(howToUsed.getHowToUseContent().get(0).getLink()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        imageView = findViewById(R.id.image);
        back = findViewById(R.id.used_back);
        back.setOnClickListener(this);
        animationView = findViewById(R.id.used_animation_view);
        text = findViewById(R.id.used_text);
        back.setAnimation(getBackIconAnimation());
    }

    @Override
    public void OnSuccess(String url, String response) {
        Gson gson = new Gson();
        howToUsed = gson.fromJson(response, ResponseHowToUsed.class);
        // Only the first content item is used; a null or empty list throws here, skipping the
        // image and its click listener, while the loader below is still hidden.
        try {
            text.setText(howToUsed.getHowToUseContent().get(0).getTitle());
            // The cover image value is appended to a fixed image folder path before being passed
            // to MyConnection.sentUrl.
            Glide.with(HowToUsed.this).load(MyConnection.sentUrl("https://backend.example/APIs/App_Custom_Versions/Sample_Store/V2/Images/DemoVideo_Images/" + howToUsed.getHowToUseContent().get(0).getCoverImage())).into(imageView);
            imageView.setOnClickListener(this);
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
