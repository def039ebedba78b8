/*
 * Binds a list of catalogue items to a RecyclerView, where each non-null entry becomes a row with
 * name, description, price and a remote image, and each null entry becomes an animated loading
 * row. The adapter keeps the caller's list by reference, so whoever adds or removes entries must
 * call the matching notify method. Tapping an item's image opens the full-screen image viewer with
 * the same URL.
 */
package com.ht.dipndipksa.DisplayItem;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.ShowImage;
import com.ht.dipndipksa.utils.ShowImageGlide;

import java.util.List;

public class AdapterItems extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int TYPE_DATA = 0;
    public final int TYPE_LOADING = 1;
    /**
     * Base address joined directly with each item's image file name to form the image URL.
     */
    private static final String ITEMS_IMAGES = "https://www.shop.example/APIs/App_Custom_Versions/Store/V2//Images/Items_Images/";
    Context mContext;
    List<ResponseItemsWithCategory.ItemsBean> items;

    public class ViewHolderLoading extends RecyclerView.ViewHolder {
        LottieAnimationView progressBar;

        public ViewHolderLoading(View view) {
            super(view);
            this.progressBar = view.findViewById(R.id.wave_loading);
        }
    }

    public class ViewHolderData extends RecyclerView.ViewHolder {
        protected TextView calories;

        protected ImageView image;
        protected TextView name;
        protected TextView price;

        public ViewHolderData(View view) {
            super(view);
            initView(view);
        }

        private void initView(View view) {
            this.image = view.findViewById(R.id.row_cart_item_image);
            this.name = view.findViewById(R.id.row_cart_item_name);
            this.calories = view.findViewById(R.id.row_cart_calories);
            this.price = view.findViewById(R.id.row_cart_item_price);
        }
    }

    public AdapterItems( List<ResponseItemsWithCategory.ItemsBean> items, Context context) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Any view type other than TYPE_DATA gets the loading layout.
        if (viewType == TYPE_DATA) {
            return new ViewHolderData(LayoutInflater.from(this.mContext).inflate(R.layout.row_item, parent, false));
        }
        return new ViewHolderLoading(LayoutInflater.from(this.mContext).inflate(R.layout.loading_type, parent, false));
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position) {
        // Loading rows need no binding beyond their inflated layout.
        if (getItemViewType(position) == TYPE_DATA) {
            ViewHolderData viewHolderData = (ViewHolderData) viewHolder;
            viewHolderData.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            viewHolderData.name.setText(this.items.get(position).getName());
            viewHolderData.calories.setText(this.items.get(position).getDescription1());
            // A price of exactly "0" hides the price field; any other value, say "12.5", shows
            // "12.5" followed by the currency string. getPrice must not return null here.
            if (this.items.get(position).getPrice().equals("0")) {
                viewHolderData.price.setVisibility(View.GONE);
            } else {
                // Visibility is set both ways because a recycled holder may still carry the state
                // of an earlier row.
                viewHolderData.price.setVisibility(View.VISIBLE);
                viewHolderData.price.setText(this.items.get(position).getPrice() + " " + this.mContext.getString(R.string.currency_factor));
            }
            System.out.println("MMMMMMMMMMMMMMMMM StaticStringProject.Category_Images = "+ ITEMS_IMAGES);
            System.out.println("MMMMMMMMMMMMMMMMM items.get(position).getImage() = " + this.items.get(position).getImage());
            ShowImageGlide.showImageGlide(ITEMS_IMAGES+this.items.get(position).getImage(), viewHolderData.image, null, this.mContext);
            // The listener uses the position captured at bind time to rebuild the URL and passes
            // it to ShowImage under the "url" extra.
            viewHolderData.image.setOnClickListener(view -> {
                Intent intent=new Intent(mContext,ShowImage.class);
                intent.putExtra("url",ITEMS_IMAGES+this.items.get(position).getImage());
                mContext.startActivity(intent);

            });

        }
    }

    @Override
    public int getItemCount() {
        // The count includes any trailing null loading entry.
        return this.items.size();
    }

    // A null entry stands for the loading row at the end of the list.
    @Override
    public int getItemViewType(int position) {
        return this.items.get(position) == null ? TYPE_LOADING : TYPE_DATA;
    }
}
