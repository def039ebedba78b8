/*
 * Gson target for the how-to-use response: a status flag, code and message, plus a list of content
 * items that each hold an id, title, video link and cover image value.
 */
package com.ht.dipndipksa.terms;

import java.util.List;

public class ResponseHowToUsed {

    private boolean success;
    private int responseCode;
    private String responseMessage;
    /**
     * Gson matches JSON keys to field names, so the capitalised names here and in the nested class
     * must equal the keys exactly. A missing key leaves this list null, which HowToUsed's catch
     * block absorbs.
     */
    private List<HowToUseContentBean> HowToUseContent;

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

    public List<HowToUseContentBean> getHowToUseContent() {
        return HowToUseContent;
    }

    public void setHowToUseContent(List<HowToUseContentBean> HowToUseContent) {
        this.HowToUseContent = HowToUseContent;
    }

    public static class HowToUseContentBean {

        /**
         * Gson fills these by reflection from the keys ID, Title, Link and CoverImage, so renaming
         * a field leaves it null without any error.
         */
        private String ID;
        private String Title;
        private String Link;
        private String CoverImage;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getLink() {
            return Link;
        }

        public void setLink(String Link) {
            this.Link = Link;
        }

        public String getCoverImage() {
            return CoverImage;
        }

        public void setCoverImage(String CoverImage) {
            this.CoverImage = CoverImage;
        }
    }
}
