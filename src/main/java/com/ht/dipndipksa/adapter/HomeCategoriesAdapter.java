/*
 * Lists the main categories in a RecyclerView, giving each row its name and an image loaded by
 * Glide. Rows alternate between a left and a right layout by position parity. getItemViewType
 * chooses the layout, onCreateViewHolder inflates it and onBindViewHolder fills it. The image
 * address is a fixed base path plus the category's image name, passed through MyConnection.sentUrl
 * before Glide loads it.
 */
package com.ht.dipndipksa.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.conncetion.MyConnection;
import com.ht.dipndipksa.home.Welcome.ResponseMainFragment;

import java.util.List;

public class HomeCategoriesAdapter extends RecyclerView.Adapter<HomeCategoriesAdapter.MyViewHolder> {

    private List<ResponseMainFragment.MainCategoriesBean> categoriesBeans;
    private Context mContext;

    /**
     * Keeps the caller's list itself, so later changes to it show up only after a notify call.
     */
    public HomeCategoriesAdapter(Context mContext, List<ResponseMainFragment.MainCategoriesBean> categoriesBeans) {
        this.mContext = mContext;
        this.categoriesBeans = categoriesBeans;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The 0 default is never inflated, because getItemViewType returns only 0 or 1.
        int layout = 0;
        switch (viewType) {
            case 0:
                layout = R.layout.row_category_left;
                break;
            case 1:
                layout = R.layout.row_category_right;
                break;
        }
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Throws if position is outside categoriesBeans, which getItemCount keeps from happening.
        ResponseMainFragment.MainCategoriesBean categoriesBean = categoriesBeans.get(position);

        String imageName = categoriesBean.getImage();
        String name = categoriesBean.getName();

        System.out.println("MMMMMMMMMMMMMMMMM StaticStringProject.Category_Images = " + "https://www.catalog-host.example/APIs/App_Custom_Versions/Store/V2/Images/Category_Images/");
        System.out.println("MMMMMMMMMMMMMMMMM Image = " + imageName);

        // An empty image name loads nothing and clears the image a recycled holder last showed;
        // a null name throws here.
        if (!imageName.equals("")) {
            Glide.with(mContext)
                    .load(MyConnection.sentUrl("https://www.catalog-host.example/APIs/App_Custom_Versions/Store/V2/Images/Category_Images/" + imageName))
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, so Glide still does its own work: it sets
                        // the drawable on success and shows any error drawable on failure.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            return false;
                        }
                    })

                    .into(holder.categoryImageView);
        } else {
            Glide.with(mContext).clear(holder.categoryImageView);
        }

        // The name is set whichever image branch ran, so recycled rows never keep an old title.
        holder.categoryNameTextView.setText(name);
    }

    @Override
    public int getItemCount() {
        return categoriesBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions get type 0 (left) and odd ones type 1 (right); for example, positions 0,
        // 2 and 4 use row_category_left and position 3 uses row_category_right.
        if (position % 2 == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Looks up both views once per inflated row, so binding does no findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView categoryNameTextView;
        public ImageView categoryImageView;

        public MyViewHolder(View view) {
            super(view);
            categoryNameTextView = view.findViewById(R.id.categoryNameTextView);
            categoryImageView = view.findViewById(R.id.categoryImageView);
        }
    }
}
