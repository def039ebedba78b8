/*
 * Holds the main page reply that Welcome builds with Gson from the JSON text, and then reads to
 * decide account status, store hours, banners, categories and contact details. Gson fills fields
 * by their exact names, so capitalised fields such as ClientInfo or MainCategories must keep the
 * spelling of the JSON keys. The four nested classes are the types of the one object and the three
 * lists. A key that is absent from the reply leaves its field null, or false and 0 for the
 * primitive fields.
 */
package com.ht.dipndipksa.home.Welcome;

import java.util.List;

public class ResponseMainFragment {

    private boolean success;
    private int responseCode;
    private String responseMessage;

    private ClientInfoBean ClientInfo;
    /**
     * Kept as text; Welcome reads it with Boolean.valueOf, so only "true" in any letter case
     * counts as true, and null or any other value counts as false.
     */
    private String InServiceTime;

    /**
     * Each entry gives one banner image for the slider, and the list order is the order the slides
     * are added.
     */
    private List<HighlightedItemsBean> HighlightedItems;

    /**
     * Welcome shows the rows in this list order and uses the tapped row position as an index back
     * into this list.
     */
    private List<MainCategoriesBean> MainCategories;

    /**
     * Welcome matches each option's OptionType by exact, case-sensitive name and copies its
     * OptionValue into a static field for that type.
     */
    private List<ContactUsOptionsBean> ContactUsOptions;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public ClientInfoBean getClientInfo() {
        return ClientInfo;
    }

    public void setClientInfo(ClientInfoBean ClientInfo) {
        this.ClientInfo = ClientInfo;
    }

    public String getInServiceTime() {
        return InServiceTime;
    }

    public void setInServiceTime(String InServiceTime) {
        this.InServiceTime = InServiceTime;
    }

    public List<HighlightedItemsBean> getHighlightedItems() {
        return HighlightedItems;
    }

    public void setHighlightedItems(List<HighlightedItemsBean> HighlightedItems) {
        this.HighlightedItems = HighlightedItems;
    }

    public List<MainCategoriesBean> getMainCategories() {
        return MainCategories;
    }

    public void setMainCategories(List<MainCategoriesBean> MainCategories) {
        this.MainCategories = MainCategories;
    }

    public List<ContactUsOptionsBean> getContactUsOptions() {
        return ContactUsOptions;
    }

    public void setContactUsOptions(List<ContactUsOptionsBean> ContactUsOptions) {
        this.ContactUsOptions = ContactUsOptions;
    }

    /**
     * The status flags are strings, not booleans: Welcome treats only "0" as not blocked or not
     * deleted, and any other value takes the blocked or deleted path.
     */
    public static class ClientInfoBean {
        private String Blocked;
        private String Deleted;
        /**
         * Stored as it is under the "userPoints" preference when the account is not blocked.
         */
        private String NewPointsCount;

        public String getNewPointsCount() {
            return NewPointsCount;
        }

        public void setNewPointsCount(String newPointsCount) {
            NewPointsCount = newPointsCount;
        }

        public String getDeleted() {
            return Deleted;
        }

        public void setDeleted(String Deleted) {
            this.Deleted = Deleted;
        }

        public String getBlocked() {
            return Blocked;
        }

        public void setBlocked(String Blocked) {
            this.Blocked = Blocked;
        }
    }

    public static class HighlightedItemsBean {
        private String ID;
        /**
         * Holds a file name only; Welcome puts the advertisement image folder URL in front of it
         * and turns spaces into %20.
         */
        private String Image;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }
    }

    public static class MainCategoriesBean {
        private String ID;
        private String Name;
        private String HasSubCategory;
        private String Image;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getHasSubCategory() {
            return HasSubCategory;
        }

        public void setHasSubCategory(String HasSubCategory) {
            this.HasSubCategory = HasSubCategory;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }
    }

    public static class ContactUsOptionsBean {
        private String ID;
        private String OptionType;
        private String OptionValue;
        private String Active;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getOptionType() {
            return OptionType;
        }

        public void setOptionType(String OptionType) {
            this.OptionType = OptionType;
        }

        public String getOptionValue() {
            return OptionValue;
        }

        public void setOptionValue(String OptionValue) {
            this.OptionValue = OptionValue;
        }

        public String getActive() {
            return Active;
        }

        public void setActive(String Active) {
            this.Active = Active;
        }
    }
}
