/*
 * Models the request body for placing an order: one RequestInfoBean with order-level data, plus a
 * list of RequestItemsBean, one per ordered line. Each item carries its quantity, subtotal,
 * special request and nested ingredient, modifier and size-modifier lists. Modifier options hold a
 * price and a selected flag. Every member is a getter/setter pair without logic, and all numbers
 * and flags are held as strings. The modifier nesting has the same getter shape (modifiers, then
 * modifier options with price and selected) that AdapterCheckout reads from
 * ItemDetailsResponsePayload.
 */
package com.ht.dipndipksa.checkout;

import java.util.List;

public class RequestCheckout {
    /**
     * Order-level header; RequestItems holds the individual lines.
     */
    private RequestInfoBean RequestInfo;
    private List<RequestItemsBean> RequestItems;

    public RequestInfoBean getRequestInfo() {
        return RequestInfo;
    }

    public void setRequestInfo(RequestInfoBean RequestInfo) {
        this.RequestInfo = RequestInfo;
    }

    public List<RequestItemsBean> getRequestItems() {
        return RequestItems;
    }

    public void setRequestItems(List<RequestItemsBean> RequestItems) {
        this.RequestItems = RequestItems;
    }

    /**
     * Order header. Amounts such as DeliveryFees, ItemsTotal, Tax, VAT, Discount and Total are
     * strings, and this class does no parsing or arithmetic, so each holds whatever text the
     * caller put in it.
     */
    public static class RequestInfoBean {
        private String ClientId;
        private String BranchId;
        /**
         * Nested object carrying the address line and coordinates; it stays null unless set.
         */
        private AddressBean Address;
        private String DeliveryFees;
        private String ItemsTotal;
        private String Tax;
        private String VAT;
        private String Discount;
        private String Total;
        private String PaymentType;
        private String DeliveryMethod;
        /**
         * Kept separate from Discount, so the points discount and any other discount travel as two
         * values.
         */
        private String UsedPointsDiscountValue;
        private String TableNumber;

        public String getTableNumber() {
            return TableNumber;
        }

        public void setTableNumber(String tableNumber) {
            TableNumber = tableNumber;
        }

        public String getUsedPointsDiscountValue() {
            return UsedPointsDiscountValue;
        }

        public void setUsedPointsDiscountValue(String usedPointsDiscountValue) {
            UsedPointsDiscountValue = usedPointsDiscountValue;
        }

        public String getClientId() {
            return ClientId;
        }

        public void setClientId(String ClientId) {
            this.ClientId = ClientId;
        }

        public String getBranchId() {
            return BranchId;
        }

        public void setBranchId(String BranchId) {
            this.BranchId = BranchId;
        }

        public AddressBean getAddress() {
            return Address;
        }

        public void setAddress(AddressBean Address) {
            this.Address = Address;
        }

        public String getDeliveryFees() {
            return DeliveryFees;
        }

        public void setDeliveryFees(String DeliveryFees) {
            this.DeliveryFees = DeliveryFees;
        }

        public String getItemsTotal() {
            return ItemsTotal;
        }

        public void setItemsTotal(String ItemsTotal) {
            this.ItemsTotal = ItemsTotal;
        }

        public String getTax() {
            return Tax;
        }

        public void setTax(String Tax) {
            this.Tax = Tax;
        }

        public String getVAT() {
            return VAT;
        }

        public void setVAT(String VAT) {
            this.VAT = VAT;
        }

        public String getDiscount() {
            return Discount;
        }

        public void setDiscount(String Discount) {
            this.Discount = Discount;
        }

        public String getTotal() {
            return Total;
        }

        public void setTotal(String Total) {
            this.Total = Total;
        }

        public String getPaymentType() {
            return PaymentType;
        }

        public void setPaymentType(String PaymentType) {
            this.PaymentType = PaymentType;
        }

        public String getDeliveryMethod() {
            return DeliveryMethod;
        }

        public void setDeliveryMethod(String DeliveryMethod) {
            this.DeliveryMethod = DeliveryMethod;
        }

        /**
         * Address line, latitude and longitude, all held as text rather than numbers.
         */
        public static class AddressBean {
            private String AddressLine;
            private String Latitude;
            private String Longitude;

            public String getAddressLine() {
                return AddressLine;
            }

            public void setAddressLine(String AddressLine) {
                this.AddressLine = AddressLine;
            }

            public String getLatitude() {
                return Latitude;
            }

            public void setLatitude(String Latitude) {
                this.Latitude = Latitude;
            }

            public String getLongitude() {
                return Longitude;
            }

            public void setLongitude(String Longitude) {
                this.Longitude = Longitude;
            }
        }
    }

    /**
     * One ordered line. Quantity, Subtotal and Selected are strings, and SpecialRequest carries
     * free text for the line.
     */
    public static class RequestItemsBean {
        private String ItemId;
        private String Name;
        private String Quantity;
        private String Subtotal;
        private String Selected;
        private String SpecialRequest;
        /**
         * Uses the same ModifiersBean type as Modifiers, so size choices and other modifiers share
         * one shape and differ only by the list that holds them.
         */
        private List<ModifiersBean> SizeModifier;

        public List<ModifiersBean> getSizeModifier() {
            return SizeModifier;
        }

        public void setSizeModifier(List<ModifiersBean> sizeModifier) {
            SizeModifier = sizeModifier;
        }


        /**
         * These fields are declared after the SizeModifier accessors; field order has no effect on
         * behaviour in Java.
         */
        private List<IngredientsBean> Ingredients;
        private List<ModifiersBean> Modifiers;

        public String getItemId() {
            return ItemId;
        }

        public void setItemId(String ItemId) {
            this.ItemId = ItemId;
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

        public String getSubtotal() {
            return Subtotal;
        }

        public void setSubtotal(String Subtotal) {
            this.Subtotal = Subtotal;
        }

        public String getSelected() {
            return Selected;
        }

        public void setSelected(String Selected) {
            this.Selected = Selected;
        }

        public String getSpecialRequest() {
            return SpecialRequest;
        }

        public void setSpecialRequest(String SpecialRequest) {
            this.SpecialRequest = SpecialRequest;
        }

        /**
         * Returns the stored list itself, not a copy, or null if it was never set.
         */
        public List<IngredientsBean> getIngredients() {
            return Ingredients;
        }

        public void setIngredients(List<IngredientsBean> Ingredients) {
            this.Ingredients = Ingredients;
        }

        public List<ModifiersBean> getModifiers() {
            return Modifiers;
        }

        public void setModifiers(List<ModifiersBean> Modifiers) {
            this.Modifiers = Modifiers;
        }

        /**
         * One ingredient of the item, with its id, name, selection type and a selected flag, all
         * kept as text.
         */
        public static class IngredientsBean {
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
         * A group of options, with its id, its name and a selection type. Its options hold each
         * choice's price and selected state.
         */
        public static class ModifiersBean {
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
             * One choice within a modifier group. Price and Selected are strings;
             * AdapterCheckout's pricing counts an option of the same shape only when Selected
             * equals "true", and then parses its Price.
             */
            public static class ModifierOptionsBean {
                private String ModifierOptionId;
                private String ModifierOptionName;
                private String Price;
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
