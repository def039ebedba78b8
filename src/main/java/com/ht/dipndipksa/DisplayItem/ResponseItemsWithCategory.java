package com.ht.dipndipksa.DisplayItem;

import java.io.Serializable;
import java.util.List;

/**
 * Gson-mapped reply of ItemsViaSubCategory.php: the main category's sub-categories and one page
 * of items of the requested sub-category. Field names are the JSON keys. It is Serializable
 * because Items hands the whole reply to every page's ItemFragment in its arguments.
 */
public class ResponseItemsWithCategory implements Serializable {

    private List<SubCategoriesBean> SubCategories;
    private List<ItemsBean> Items;

    public List<SubCategoriesBean> getSubCategories() {
        return SubCategories;
    }

    public List<ItemsBean> getItems() {
        return Items;
    }

    public void setItems(List<ItemsBean> Items) {
        this.Items = Items;
    }

    public static class SubCategoriesBean implements Serializable {
        private String ID;
        private String Name;

        public String getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }
    }

    public static class ItemsBean implements Serializable {
        private String ID;
        private String Name;
        private String Price;
        private String Description1;
        private String Image;
        /**
         * Not sent by the server; the list resets it to 0 when it is shown again.
         */
        private int qty;

        public String getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }

        public String getPrice() {
            return Price;
        }

        public String getDescription1() {
            return Description1;
        }

        public String getImage() {
            return Image;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }
    }
}
