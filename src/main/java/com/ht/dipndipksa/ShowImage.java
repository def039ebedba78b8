/*
 * Full-screen, title-less activity that loads the image at the "url" extra into a zoomable
 * PhotoView and closes through close(View).
 */
package com.ht.dipndipksa;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.github.chrisbanes.photoview.PhotoView;
import com.ht.dipndipksa.fundamental.BasedActivity;
import com.ht.dipndipksa.utils.ShowImageGlide;

public class ShowImage extends BasedActivity {
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features and flags are set before setContentView, since requestWindowFeature must
        // be called before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_image);
        PhotoView photoView = findViewById(R.id.photo_view);
        ShowImageGlide.showImageGlide(getIntent().getStringExtra("url"), photoView,null, this);
    }

    public void close( View view) {
        finish();
    }

    /**
     * Connectivity callbacks do nothing here.
     */
    @Override
    public void connected() {
    }

    @Override
    public void disconnected() {
    }
}
