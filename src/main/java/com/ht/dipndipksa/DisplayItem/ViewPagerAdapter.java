/*
 * Shows one ItemFragment page per subcategory of the given response and titles each tab with that
 * subcategory's name. The constructor fills the titles array once, while getCount reads the live
 * subcategory list on every call. Each page gets a fresh fragment whose argument Bundle carries
 * the whole response, the page position and the main category ID.
 */
package com.ht.dipndipksa.DisplayItem;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence[] titles;
    ResponseItemsWithCategory itemsWithCategory;
    String mainCategoryID;

    public ViewPagerAdapter(FragmentManager fm, ResponseItemsWithCategory itemsWithCategory,
                            String mainCategoryID, Items.changeBadgeView changeBadge
    ) {
        super(fm);
        this.itemsWithCategory = itemsWithCategory;
        this.mainCategoryID = mainCategoryID;
        addTitlesCategory();
    }

    /**
     * Copies each subcategory name into titles by index, so the array reflects the subcategories
     * as they were when the adapter was built.
     */
    private void addTitlesCategory() {
        titles = new String[itemsWithCategory.getSubCategories().size()];
        for (int i = 0; i < itemsWithCategory.getSubCategories().size(); i++) {
            titles[i] = itemsWithCategory.getSubCategories().get(i).getName();
        }

    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls getItem only when it needs a new fragment instance, so
        // the arguments are attached before the fragment is handed back.
        Bundle args = new Bundle();
        Fragment fragment = new ItemFragment();
        // putSerializable needs ResponseItemsWithCategory to be Serializable, and the whole
        // response goes to every page rather than one subcategory.
        args.putSerializable("myData", itemsWithCategory);
        args.putInt("position", position);
        args.putString("mainCategoryID", mainCategoryID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws ArrayIndexOutOfBoundsException for a position outside the titles snapshot.
        return titles[position];
    }

    @Override
    public int getCount() {
        return itemsWithCategory.getSubCategories().size();
    }

}
