/*
 * Holds the parsed result of an item-details request: a success flag, a response code and message,
 * the item itself, and its ingredient, size and modifier lists. Nested static classes describe
 * each part, with images under the item and selectable options under each modifier group. The
 * class has no logic of its own; every member is a plain getter or setter, so callers read the
 * tree from getItemDetails, getIngredients, getSizeModifier and getModifiers. Prices, IDs and
 * selection flags are all kept as strings, so any arithmetic or comparison is left to the caller.
 */
package com.ht.dipndipksa.item_details;

import java.util.ArrayList;
import java.util.List;

public class ItemDetailsResponsePayload {

    /**
     * Status fields sit beside the data and are to be checked before the item parts are used.
     */
    private boolean success;
    private int responseCode;
    private String responseMessage;
    private ItemDetailsBean ItemDetails;
    /**
     * The three top-level lists start as empty ArrayLists, so their getters return an empty list
     * rather than null unless a setter is given null.
     */
    private List<IngredientsBean> Ingredients=new ArrayList<>();
    /**
     * Sizes use the same ModifiersBean shape as other modifiers; only the list they sit in tells
     * them apart.
     */
    private List<ModifiersBean> SizeModifier=new ArrayList<>();
    private List<ModifiersBean> Modifiers=new ArrayList<>();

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

    /**
     * May be null when no item was set, since this field has no default.
     */
    public ItemDetailsBean getItemDetails() {
        return ItemDetails;
    }

    public void setItemDetails(ItemDetailsBean ItemDetails) {
        this.ItemDetails = ItemDetails;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in later calls.
     */
    public List<IngredientsBean> getIngredients() {
        return Ingredients;
    }

    public void setIngredients(List<IngredientsBean> Ingredients) {
        // Replaces the list outright; passing null undoes the empty default.
        this.Ingredients = Ingredients;
    }

    public List<ModifiersBean> getSizeModifier() {
        return SizeModifier;
    }

    public void setSizeModifier(List<ModifiersBean> SizeModifier) {
        this.SizeModifier = SizeModifier;
    }

    public List<ModifiersBean> getModifiers() {
        return Modifiers;
    }

    public void setModifiers(List<ModifiersBean> Modifiers) {
        this.Modifiers = Modifiers;
    }

    /**
     * The main item record; its Price is a string and is not parsed here.
     */
    public static class ItemDetailsBean {

        private String ID;
        private String Name;
        private String Price;
        private String Description1;
        private String Description2;
        /**
         * Unlike the top-level lists, this has no default and is null until set.
         */
        private List<ImagesBean> Images;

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

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public String getDescription1() {
            return Description1;
        }

        public void setDescription1(String Description1) {
            this.Description1 = Description1;
        }

        public String getDescription2() {
            return Description2;
        }

        public void setDescription2(String Description2) {
            this.Description2 = Description2;
        }

        public List<ImagesBean> getImages() {
            return Images;
        }

        public void setImages(List<ImagesBean> Images) {
            this.Images = Images;
        }

        /**
         * Wraps a single image reference string.
         */
        public static class ImagesBean {

            private String Image;

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }
        }
    }

    /**
     * One ingredient, whose SelectionType and Selected markers are both kept as raw strings.
     */
    public static class IngredientsBean {

        private String IngredientId;
        private String IngredientName;
        private String SelectionType;
        private String Selected;

        public String getIngredientId() {
            return IngredientId;
        }

        public void setIngredientId(String IngredientId) {
            this.IngredientId = IngredientId;
        }

        public String getIngredientName() {
            return IngredientName;
        }

        public void setIngredientName(String IngredientName) {
            this.IngredientName = IngredientName;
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
     * A modifier group; its SelectionType applies to the group, while each option also carries its
     * own.
     */
    public static class ModifiersBean {

        private String ModifierId;
        private String ModifierName;
        private String SelectionType;
        /**
         * No default, so this is null until set, and callers looping over the options should
         * expect that.
         */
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
         * One choice within a modifier group, with its own price and selection markers held as
         * strings.
         */
        public static class ModifierOptionsBean {

            private String ModifierOptionId;
            private String ModifierOptionName;
            /**
             * Kept as a string, so totals built from options must parse it first.
             */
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
