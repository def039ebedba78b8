/*
 * Holds a checkout options response: a success flag, a code and message, the branch id, whether
 * the location is inside the service range, and the list of delivery options. It has only getters
 * and setters, with no logic or checks. If it is read with Gson's default field naming, as
 * CartAdapter reads its payloads, the JSON keys must match these field names, capital letters
 * included.
 */
package com.ht.dipndipksa.cart;

import java.util.List;

public class CheckoutOptionsInfo_1ResponsePayload {

    private boolean success;
    private int responseCode;
    private String responseMessage;
    private String BranchId;
    /**
     * Kept separate from success, so a successful response can still report a location outside the
     * range.
     */
    private boolean InsideServiceRange;
    /**
     * Stays null when never set, so callers must check it before iterating.
     */
    private List<OrderDeliveryOptionsBean> OrderDeliveryOptions;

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

    public String getBranchId() {
        return BranchId;
    }

    public void setBranchId(String BranchId) {
        this.BranchId = BranchId;
    }

    public boolean isInsideServiceRange() {
        return InsideServiceRange;
    }

    public void setInsideServiceRange(boolean InsideServiceRange) {
        this.InsideServiceRange = InsideServiceRange;
    }

    public List<OrderDeliveryOptionsBean> getOrderDeliveryOptions() {
        return OrderDeliveryOptions;
    }

    public void setOrderDeliveryOptions(List<OrderDeliveryOptionsBean> OrderDeliveryOptions) {
        this.OrderDeliveryOptions = OrderDeliveryOptions;
    }

    /**
     * One delivery option; Active is a string rather than a boolean, so callers compare its text.
     */
    public static class OrderDeliveryOptionsBean {

        private String OptionId;
        private String OptionType;
        private String Active;

        public String getOptionId() {
            return OptionId;
        }

        public void setOptionId(String OptionId) {
            this.OptionId = OptionId;
        }

        public String getOptionType() {
            return OptionType;
        }

        public void setOptionType(String OptionType) {
            this.OptionType = OptionType;
        }

        public String getActive() {
            return Active;
        }

        public void setActive(String Active) {
            this.Active = Active;
        }
    }
}
