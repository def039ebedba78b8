/*
 * RecyclerView adapter that shows each search result of a ResponseSearch in a row_item layout:
 * name, description, price with a currency suffix, and an image loaded from a URL. Tapping the
 * image opens ShowImage with the same URL. Every bind and count reads items.getSearchResults()
 * afresh, so the caller may change that list in place and call notifyDataSetChanged, which Search
 * does between searches.
 */
package com.ht.dipndipksa.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ht.dipndipksa.R;
import com.ht.dipndipksa.ShowImage;
import com.ht.dipndipksa.utils.ShowImageGlide;

public class AdapterSearch extends RecyclerView.Adapter<AdapterSearch.ViewHolderData> {

    /**
     * The constructor stores the caller's object itself, so later changes to its result list show
     * up here.
     */
    ResponseSearch items;
    Context mContext;

    public AdapterSearch(ResponseSearch items, Context context) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public ViewHolderData onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View cell = inflater.inflate(R.layout.row_item, parent, false);
        return new ViewHolderData(cell);
    }

    @Override
    public void onBindViewHolder(final ViewHolderData holder, final int position) {
        // The list is indexed by adapter position for each field, so position must be below
        // getItemCount().
        holder.name.setText(items.getSearchResults().get(position).getName());
        // The calories view gets the result's getDescription1 text.
        holder.calories.setText(items.getSearchResults().get(position).getDescription1());
        // The price is followed by a tab and the currency_factor string; for example, a price of
        // 12.5 shows as 12.5, a tab, then that string.
        holder.price.setText(items.getSearchResults().get(position).getPrice() + "\t" + mContext.getString(R.string.currency_factor));

        // The image URL is the fixed Items_Images base path plus the result's image name; no
        // placeholder is passed.
        ShowImageGlide.showImageGlide("https://backend.example/APIs/App_Custom_Versions/Store/V2//Images/Items_Images/"
                        + items.getSearchResults().get(position).getImage(),
                holder.image, null, mContext);

        // The click builds the same URL again from the position captured at bind time;
        // notifyDataSetChanged rebinds rows, so the captured position is refreshed.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ShowImage.class);
                i.putExtra("url", "https://backend.example/APIs/App_Custom_Versions/Store/V2//Images/Items_Images/"
                        + items.getSearchResults().get(position).getImage());
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the live list size.
        return items.getSearchResults().size();
    }

    public class ViewHolderData extends RecyclerView.ViewHolder {

        protected ImageView image;
        protected TextView name;
        protected TextView price;
        protected TextView calories;

        public ViewHolderData(View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * The ids are looked up once per holder and reused on every rebind.
         */
        private void initView(View itemView) {
            image = itemView.findViewById(R.id.row_cart_item_image);
            name = itemView.findViewById(R.id.row_cart_item_name);
            price = itemView.findViewById(R.id.row_cart_item_price);
            calories = itemView.findViewById(R.id.row_cart_calories);
        }
    }
}
