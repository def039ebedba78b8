/*
 * Holds the search reply as Gson maps it: a list of result rows, each carrying an item's id, name,
 * first description, price and image name, every value kept as a string.
 */
package com.ht.dipndipksa.search;

import java.util.List;

/**
 * Gson-mapped reply of Search.php. Field names are the JSON keys.
 */
public class ResponseSearch {

    /**
     * Stays null when the reply has no SearchResults key, since Gson leaves absent fields at their
     * default.
     */
    private List<SearchResultsBean> SearchResults;

    public List<SearchResultsBean> getSearchResults() {
        return SearchResults;
    }

    public static class SearchResultsBean {
        private String ItemId;
        private String Name;
        private String Description1;
        private String Price;
        private String Image;

        public String getItemId() {
            return ItemId;
        }

        public String getName() {
            return Name;
        }

        public String getDescription1() {
            return Description1;
        }

        public String getPrice() {
            return Price;
        }

        public String getImage() {
            return Image;
        }
    }
}
