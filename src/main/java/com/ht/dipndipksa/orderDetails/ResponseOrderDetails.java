/*
 * Models the order-details JSON for Gson: a top-level status block, one OrderInfo object, an
 * optional DriverInfo object and a list of OrderItems. Each item carries ingredient, size-modifier
 * and modifier lists, and each modifier carries its options. OrderDetails parses with a plain new
 * Gson(), so every JSON key must match a field name exactly, including case. The same class also
 * reads the cancel reply, where only responseMessage matters. Keys absent from the JSON leave
 * their fields at the Java default of null, false or 0.
 */
package com.ht.dipndipksa.orderDetails;

import java.util.List;

public class ResponseOrderDetails {

    /**
     * Filled from the keys success, responseCode and responseMessage; responseMessage is the text
     * OrderDetails shows after a cancel.
     */
    private boolean success;
    private int responseCode;
    private String responseMessage;
    /**
     * Capitalized because the JSON keys are OrderInfo, DriverInfo and OrderItems. Renaming one of
     * these fields without a serialized-name annotation would leave it null after parsing.
     */
    private OrderInfoBean OrderInfo;
    /**
     * Null when the key is absent, which is why OrderDetails checks it before showing the driver's
     * name, phone or photo.
     */
    private DriverInfoBean DriverInfo;
    /**
     * May be null or empty; OrderDetails sets the item adapter only when it holds at least one
     * item.
     */
    private List<OrderItemsBean> OrderItems;

    /**
     * Gson writes the fields directly by reflection, so these accessors play no part in parsing,
     * and changing them does not change what is read.
     */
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

    public OrderInfoBean getOrderInfo() {
        return OrderInfo;
    }

    public void setOrderInfo(OrderInfoBean OrderInfo) {
        this.OrderInfo = OrderInfo;
    }

    public DriverInfoBean getDriverInfo() {
        return DriverInfo;
    }

    public void setDriverInfo(DriverInfoBean DriverInfo) {
        this.DriverInfo = DriverInfo;
    }

    public List<OrderItemsBean> getOrderItems() {
        return OrderItems;
    }

    public void setOrderItems(List<OrderItemsBean> OrderItems) {
        this.OrderItems = OrderItems;
    }

    /**
     * Header and totals of one order, which OrderDetails renders straight into the details screen.
     */
    public static class OrderInfoBean {

        private String RequestId;
        /**
         * Typed Object so any JSON value is accepted. Gson gives a String for text, a Double for a
         * number (7 becomes 7.0), a map or list for objects and arrays, and null for null.
         */
        private Object DriverId;
        private String RequestDate;
        private String Address;
        /**
         * Uses the same free typing as DriverId, so callers must check the runtime type before
         * casting.
         */
        private Object Building_Apartment_Number;
        private Object Landmark;
        /**
         * Money values are strings and are displayed as received. Gson reads a JSON number into a
         * String field as its text, so 12.5 arrives as the text 12.5.
         */
        private String ItemsTotal;
        private String DeliveryFees;
        private String Total;
        /**
         * Status text and colour are kept as raw strings, and nothing here parses the colour.
         */
        private String StatusName;
        private String StatusColor;
        private String BranchName;
        private String BranchPhone;
        /**
         * Controls the cancel row in OrderDetails, and a missing key means false, which hides it.
         * A string value goes through Boolean.parseBoolean, so "true" gives true and "1" gives
         * false.
         */
        private boolean ShowCancel;
        /**
         * Title and message for the cancel confirmation dialog, passed along with RequestId when
         * the cancel button is tapped.
         */
        private String CancelTitle;
        private String CancelMsg;

        public String getBranchPhone() {
            return BranchPhone;
        }

        public void setBranchPhone(String branchPhone) {
            BranchPhone = branchPhone;
        }

        public boolean isShowCancel() {
            return ShowCancel;
        }

        public void setShowCancel(boolean showCancel) {
            ShowCancel = showCancel;
        }

        public String getCancelTitle() {
            return CancelTitle;
        }

        public void setCancelTitle(String cancelTitle) {
            CancelTitle = cancelTitle;
        }

        public String getCancelMsg() {
            return CancelMsg;
        }

        public void setCancelMsg(String cancelMsg) {
            CancelMsg = cancelMsg;
        }

        /**
         * RequestId serves both as the order number on screen and as the id sent by the cancel
         * request.
         */
        public String getRequestId() {
            return RequestId;
        }

        public void setRequestId(String RequestId) {
            this.RequestId = RequestId;
        }

        public Object getDriverId() {
            return DriverId;
        }

        public void setDriverId(Object DriverId) {
            this.DriverId = DriverId;
        }

        public String getRequestDate() {
            return RequestDate;
        }

        public void setRequestDate(String RequestDate) {
            this.RequestDate = RequestDate;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public Object getBuilding_Apartment_Number() {
            return Building_Apartment_Number;
        }

        public void setBuilding_Apartment_Number(Object Building_Apartment_Number) {
            this.Building_Apartment_Number = Building_Apartment_Number;
        }

        public Object getLandmark() {
            return Landmark;
        }

        public void setLandmark(Object Landmark) {
            this.Landmark = Landmark;
        }

        public String getItemsTotal() {
            return ItemsTotal;
        }

        public void setItemsTotal(String ItemsTotal) {
            this.ItemsTotal = ItemsTotal;
        }

        public String getDeliveryFees() {
            return DeliveryFees;
        }

        public void setDeliveryFees(String DeliveryFees) {
            this.DeliveryFees = DeliveryFees;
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

        public String getBranchName() {
            return BranchName;
        }

        public void setBranchName(String BranchName) {
            this.BranchName = BranchName;
        }
    }

    /**
     * Driver assigned to the order. Each field can be null on its own, so OrderDetails checks
     * Name, Phone and Image separately.
     */
    public static class DriverInfoBean {

        /**
         * The JSON keys are ID, Name, Phone and Image with exactly this casing.
         */
        private String ID;
        private String Name;
        private String Phone;
        /**
         * Holds a file name rather than a full URL; OrderDetails joins it to the driver image
         * folder after escaping spaces.
         */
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

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }
    }

    /**
     * One ordered line. Quantity and SubTotal are strings kept as sent, so parsing performs no
     * numeric checks on them.
     */
    public static class OrderItemsBean {

        private String Id;
        private String Name;
        private String Quantity;
        private String SubTotal;
        /**
         * Free text attached to the line; it is null when the key is absent.
         */
        private String SpecialRequest;
        /**
         * These field names must stay exactly as written, since they are the JSON keys Gson looks
         * for. Each list is null, not empty, when its key is missing.
         */
        private List<IngrediantsBean> Ingrediants;
        private List<SizeModifierBean> SizeModifier;
        private List<ModifiersBean> Modifiers;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getQuantity() {
            return Quantity;
        }

        public void setQuantity(String Quantity) {
            this.Quantity = Quantity;
        }

        public String getSubTotal() {
            return SubTotal;
        }

        public void setSubTotal(String SubTotal) {
            this.SubTotal = SubTotal;
        }

        public String getSpecialRequest() {
            return SpecialRequest;
        }

        public void setSpecialRequest(String SpecialRequest) {
            this.SpecialRequest = SpecialRequest;
        }

        public List<IngrediantsBean> getIngrediants() {
            return Ingrediants;
        }

        public void setIngrediants(List<IngrediantsBean> Ingrediants) {
            this.Ingrediants = Ingrediants;
        }

        public List<SizeModifierBean> getSizeModifier() {
            return SizeModifier;
        }

        public void setSizeModifier(List<SizeModifierBean> SizeModifier) {
            this.SizeModifier = SizeModifier;
        }

        public List<ModifiersBean> getModifiers() {
            return Modifiers;
        }

        public void setModifiers(List<ModifiersBean> Modifiers) {
            this.Modifiers = Modifiers;
        }

        /**
         * One ingredient of the item. Selected and SelectionType are strings, so their values are
         * kept exactly as the server sends them.
         */
        public static class IngrediantsBean {

            private String IngredientId;
            private String Name;
            private String SelectionType;
            private String Selected;

            public String getIngredientId() {
                return IngredientId;
            }

            public void setIngredientId(String IngredientId) {
                this.IngredientId = IngredientId;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getSelectionType() {
                return SelectionType;
            }

            public void setSelectionType(String SelectionType) {
                this.SelectionType = SelectionType;
            }

            public String getSelected() {
                return Selected;
            }

            public void setSelected(String Selected) {
                this.Selected = Selected;
            }
        }

        /**
         * Size choices of the item, with the same shape as ModifiersBean: a named modifier holding
         * its list of options.
         */
        public static class SizeModifierBean {

            private String ModifierId;
            private String ModifierName;
            private String SelectionType;
            private List<ModifierOptionsBean> ModifierOptions;

            public String getModifierId() {
                return ModifierId;
            }

            public void setModifierId(String ModifierId) {
                this.ModifierId = ModifierId;
            }

            public String getModifierName() {
                return ModifierName;
            }

            public void setModifierName(String ModifierName) {
                this.ModifierName = ModifierName;
            }

            public String getSelectionType() {
                return SelectionType;
            }

            public void setSelectionType(String SelectionType) {
                this.SelectionType = SelectionType;
            }

            public List<ModifierOptionsBean> getModifierOptions() {
                return ModifierOptions;
            }

            public void setModifierOptions(List<ModifierOptionsBean> ModifierOptions) {
                this.ModifierOptions = ModifierOptions;
            }

            /**
             * One option of a size modifier, with its Price and Selected values kept as strings.
             */
            public static class ModifierOptionsBean {

                private String ModifierOptionId;
                private String ModifierOptionName;
                private String Price;
                private String SelectionType;
                private String Selected;

                public String getModifierOptionId() {
                    return ModifierOptionId;
                }

                public void setModifierOptionId(String ModifierOptionId) {
                    this.ModifierOptionId = ModifierOptionId;
                }

                public String getModifierOptionName() {
                    return ModifierOptionName;
                }

                public void setModifierOptionName(String ModifierOptionName) {
                    this.ModifierOptionName = ModifierOptionName;
                }

                public String getPrice() {
                    return Price;
                }

                public void setPrice(String Price) {
                    this.Price = Price;
                }

                public String getSelectionType() {
                    return SelectionType;
                }

                public void setSelectionType(String SelectionType) {
                    this.SelectionType = SelectionType;
                }

                public String getSelected() {
                    return Selected;
                }

                public void setSelected(String Selected) {
                    this.Selected = Selected;
                }
            }
        }

        /**
         * Other modifier groups of the item, with the same shape as SizeModifierBean but read from
         * the Modifiers key.
         */
        public static class ModifiersBean {

            private String ModifierId;
            private String ModifierName;
            private String SelectionType;
            private List<ModifierOptionsBeanX> ModifierOptions;

            public String getModifierId() {
                return ModifierId;
            }

            public void setModifierId(String ModifierId) {
                this.ModifierId = ModifierId;
            }

            public String getModifierName() {
                return ModifierName;
            }

            public void setModifierName(String ModifierName) {
                this.ModifierName = ModifierName;
            }

            public String getSelectionType() {
                return SelectionType;
            }

            public void setSelectionType(String SelectionType) {
                this.SelectionType = SelectionType;
            }

            public List<ModifierOptionsBeanX> getModifierOptions() {
                return ModifierOptions;
            }

            public void setModifierOptions(List<ModifierOptionsBeanX> ModifierOptions) {
                this.ModifierOptions = ModifierOptions;
            }

            /**
             * Has the same fields as ModifierOptionsBean but is a separate type. A List of one
             * cannot be assigned to a List of the other, and edits to one class do not carry over
             * to the other.
             */
            public static class ModifierOptionsBeanX {

                private String ModifierOptionId;
                private String ModifierOptionName;
                private String Price;
                private String SelectionType;
                private String Selected;

                public String getModifierOptionId() {
                    return ModifierOptionId;
                }

                public void setModifierOptionId(String ModifierOptionId) {
                    this.ModifierOptionId = ModifierOptionId;
                }

                public String getModifierOptionName() {
                    return ModifierOptionName;
                }

                public void setModifierOptionName(String ModifierOptionName) {
                    this.ModifierOptionName = ModifierOptionName;
                }

                public String getPrice() {
                    return Price;
                }

                public void setPrice(String Price) {
                    this.Price = Price;
                }

                public String getSelectionType() {
                    return SelectionType;
                }

                public void setSelectionType(String SelectionType) {
                    this.SelectionType = SelectionType;
                }

                public String getSelected() {
                    return Selected;
                }

                public void setSelected(String Selected) {
                    this.Selected = Selected;
                }
            }
        }
    }
}
