/*
 * Holds a checkout-options result: delivery fees, total cost, branch, whether the location is
 * inside the service range, a points discount, checkout notes, and lists of payment options and
 * checkout options. success, responseCode and responseMessage carry the outcome of the call. Every
 * member is a plain getter/setter pair with no logic or validation, so values come back exactly as
 * they were set. Money amounts and the nested Active flags are strings, so callers must parse them
 * before any arithmetic or test.
 */
package com.ht.dipndipksa.checkout;

import java.util.List;

public class CheckoutOptionsInfo_2ResponsePayload {
    /**
     * Delivery fees, total cost and points discount are text, not numbers; nothing here checks
     * that they parse.
     */
    private String DeliveryFees;
    private String TotalCost;
    private String BranchId;
    private String BranchName;
    /**
     * success, responseCode and responseMessage describe the result of the call itself rather than
     * the checkout data.
     */
    private boolean success;
    private int responseCode;
    private String responseMessage;
    /**
     * Both lists are null until set, and the getters return the stored list reference rather than
     * a copy, so changes made by a caller are visible here.
     */
    private List<PaymentOptionsBean> PaymentOptions;
    private List<CheckoutOptionsBean> CheckoutOptions;
    /**
     * A real boolean, unlike the Active fields of the nested beans, which are strings.
     */
    private boolean InsideServiceRange;
    private String PointsDiscount;
    private String CheckoutNotes;

    public String getCheckoutNotes() {
        return CheckoutNotes;
    }

    public void setCheckoutNotes(String checkoutNotes) {
        CheckoutNotes = checkoutNotes;
    }

    public String getPointsDiscount() {
        return PointsDiscount;
    }

    public void setPointsDiscount(String PointsDiscount) {
        this.PointsDiscount = PointsDiscount;
    }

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

    public String getDeliveryFees() {
        return DeliveryFees;
    }

    public void setDeliveryFees(String deliveryFees) {
        DeliveryFees = deliveryFees;
    }

    public String getTotalCost() {
        return TotalCost;
    }

    public void setTotalCost(String totalCost) {
        TotalCost = totalCost;
    }

    public String getBranchId() {
        return BranchId;
    }

    public void setBranchId(String branchId) {
        BranchId = branchId;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public boolean isInsideServiceRange() {
        return InsideServiceRange;
    }

    public void setInsideServiceRange(boolean insideServiceRange) {
        InsideServiceRange = insideServiceRange;
    }

    public List<PaymentOptionsBean> getPaymentOptions() {
        return PaymentOptions;
    }

    public void setPaymentOptions(List<PaymentOptionsBean> paymentOptions) {
        PaymentOptions = paymentOptions;
    }

    public List<CheckoutOptionsBean> getCheckoutOptions() {
        return CheckoutOptions;
    }

    public void setCheckoutOptions(List<CheckoutOptionsBean> checkoutOptions) {
        CheckoutOptions = checkoutOptions;
    }

    /**
     * One payment method, with its id, its type and an Active flag, all kept as text.
     */
    public static class PaymentOptionsBean {
        private String ID;
        private String OptionType;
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

        public String getActive() {
            return Active;
        }

        public void setActive(String Active) {
            this.Active = Active;
        }
    }

    /**
     * One checkout option with its id, type and value, an Active flag, and discount, VAT and tax
     * values. All of these are strings, so any arithmetic on them needs a parse first.
     */
    public static class CheckoutOptionsBean {
        private String OptionId;
        private String OptionType;
        private String OptionValue;
        private String Active;
        private String DiscountValue;
        private String VATValue;
        private String TaxValue;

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

        public String getDiscountValue() {
            return DiscountValue;
        }

        public void setDiscountValue(String DiscountValue) {
            this.DiscountValue = DiscountValue;
        }

        public String getVATValue() {
            return VATValue;
        }

        public void setVATValue(String VATValue) {
            this.VATValue = VATValue;
        }

        public String getTaxValue() {
            return TaxValue;
        }

        public void setTaxValue(String TaxValue) {
            this.TaxValue = TaxValue;
        }
    }
}
