/*
 * Holds the parsed reply of the client Enter call. Login maps the JSON into it with Gson and reads
 * only ClientInfo, then either saves that to preferences or hands the whole object to VerifyPhone
 * inside a Bundle. Gson matches JSON keys to field names as they are written, so capitalized
 * fields such as ClientInfo, Blocked and Deleted must keep their exact spelling. A key missing
 * from the reply leaves its field at false, 0 or null.
 */
package com.ht.dipndipksa.login;

import java.io.Serializable;

public class ResponseLogin implements Serializable {

    /**
     * These top-level status fields are not read by Login, which decides the flow from ClientInfo
     * instead.
     */
    private boolean success;
    private int responseCode;
    private String responseMessage;
    /**
     * Spelled with a capital C to match the JSON key; renaming it would leave it null after
     * parsing, and Login dereferences getClientInfo() straight away.
     */
    private ClientInfoBean ClientInfo;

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


    /**
     * Static and Serializable, because writing the outer object into a Bundle also serializes this
     * nested value; a member that is not serializable would throw when it is written.
     */
    public static class ClientInfoBean implements Serializable {

        private String ID;
        private String Name;
        private String Phone;
        private String Email;
        /**
         * Language code that Login uses to build the app locale; it is saved under two preference
         * keys.
         */
        private String AppLanguage;
        private String Notifications;
        private String Image;
        private String FCM_Token;
        /**
         * Deleted and Blocked stay strings; Login accepts a client only when both equal exactly 0.
         */
        private String Deleted;
        private String Blocked;
        private String LogDate;

        /**
         * Kept as a string and saved unchanged under userPoints.
         */
        private String NewPointsCount;

        public String getNewPointsCount() {
            return NewPointsCount;
        }

        public void setNewPointsCount(String newPointsCount) {
            NewPointsCount = newPointsCount;
        }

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

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public String getAppLanguage() {
            return AppLanguage;
        }

        public void setAppLanguage(String AppLanguage) {
            this.AppLanguage = AppLanguage;
        }

        public String getNotifications() {
            return Notifications;
        }

        public void setNotifications(String Notifications) {
            this.Notifications = Notifications;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public String getFCM_Token() {
            return FCM_Token;
        }

        public void setFCM_Token(String FCM_Token) {
            this.FCM_Token = FCM_Token;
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

        public String getLogDate() {
            return LogDate;
        }

        public void setLogDate(String LogDate) {
            this.LogDate = LogDate;
        }
    }
}
