/*
 * Loads a remote image into an ImageView with Glide, passing the URL through MyConnection.sentUrl
 * first. It falls back to the launcher icon when the load fails and clears the view's background
 * once an image arrives.
 */
package com.ht.dipndipksa.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.conncetion.MyConnection;

public class ShowImageGlide {

    public static void showImageGlide(String url, ImageView imageView, ProgressBar progressBar, Context context) {
        try {
            // Images are kept in the disk cache but not the memory cache, so repeat loads come
            // from disk or network.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true);
            // If the main load fails, the error request shows the launcher icon instead.
            Glide.with(context)
                    .load(MyConnection.sentUrl(url))
                    .apply(options)
                    .error(Glide
                            .with(context)
                            .load(R.mipmap.ic_launcher))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Any background color on the view is cleared only when the real image
                            // is ready; returning false lets Glide still set the drawable into the
                            // view.
                            imageView.setBackgroundColor(Color.TRANSPARENT);
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
            // Exceptions thrown while building the request, such as Glide.with on a destroyed
            // activity, are sent to Crashlytics, and the image is left unchanged.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

}
