/*
 * Gson model for the order-service replies: a result message plus an optional list of orders. Each
 * order carries the text AdapterMyOrder shows and the cancel options. The same class reads list,
 * cancel and error replies, and MyOrder reads only responseMessage from the cancel and error ones.
 */
package com.ht.dipndipksa.home.myOrder;

import java.util.List;

public class ResponseMyOrder {

    private boolean success;
    private int responseCode;
    private String responseMessage;
    /**
     * Gson fills fields by their exact names, so the key must be Client_Orders as written. The
     * field stays null when the reply lacks that key, and MyOrder also inserts null entries into
     * the list as loading markers.
     */
    private List<ClientOrdersBean> Client_Orders;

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

    public List<ClientOrdersBean> getClient_Orders() {
        return Client_Orders;
    }

    public void setClient_Orders(List<ClientOrdersBean> Client_Orders) {
        this.Client_Orders = Client_Orders;
    }

    /**
     * Every value is kept as sent: ids, date and total are strings, so no numeric checks or
     * formatting happen here.
     */
    public static class ClientOrdersBean {

        /**
         * AdapterMyOrder picks a status icon for the texts "1" to "8".
         */
        private String StatusId;
        private String RequestId;
        private String RequestDate;
        private String Total;
        private String StatusName;
        /**
         * A color string for Color.parseColor, applied to the status text.
         */
        private String StatusColor;
        /**
         * When true, the row shows the cancel link, and CancelTitle and CancelMsg then fill the
         * confirmation dialog.
         */
        private boolean ShowCancel;
        private String CancelTitle;
        private String CancelMsg;

        public boolean isShowCancel() {
            return ShowCancel;
        }

        public void setShowCancel(boolean ShowCancel) {
            this.ShowCancel = ShowCancel;
        }

        public String getCancelTitle() {
            return CancelTitle;
        }

        public void setCancelTitle(String CancelTitle) {
            this.CancelTitle = CancelTitle;
        }

        public String getCancelMsg() {
            return CancelMsg;
        }

        public void setCancelMsg(String CancelMsg) {
            this.CancelMsg = CancelMsg;
        }

        public String getStatusId() {
            return StatusId;
        }

        public void setStatusId(String StatusId) {
            this.StatusId = StatusId;
        }

        public String getRequestId() {
            return RequestId;
        }

        public void setRequestId(String RequestId) {
            this.RequestId = RequestId;
        }

        public String getRequestDate() {
            return RequestDate;
        }

        public void setRequestDate(String RequestDate) {
            this.RequestDate = RequestDate;
        }

        public String getTotal() {
            return Total;
        }

        public void setTotal(String Total) {
            this.Total = Total;
        }

        public String getStatusName() {
            return StatusName;
        }

        public void setStatusName(String StatusName) {
            this.StatusName = StatusName;
        }

        public String getStatusColor() {
            return StatusColor;
        }

        public void setStatusColor(String StatusColor) {
            this.StatusColor = StatusColor;
        }
    }
}
