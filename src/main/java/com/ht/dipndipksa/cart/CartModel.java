/*
 * Holds one cart row as strings, one per database column; DatabaseHelper.loadCartItems returns
 * these and updateCartItem takes one. Each field starts with a column-like default string, so a
 * field that is never set keeps that text instead of null.
 */
package com.ht.dipndipksa.cart;

public class CartModel {

    /**
     * CartAdapter's copies never set the cart id, so those copies keep this default.
     */
    public String _COL_CART_ID = "_id";
    public String _COL_ITEM_ID = "_item_id";
    public String _COL_ITEM_NAME = "_item_name";
    /**
     * Price and quantity stay as text, and CartAdapter parses them with Double.parseDouble and
     * Integer.parseInt, so once set they must hold numeric strings.
     */
    public String _COL_ITEM_PRICE = "_item_price";
    /**
     * CartAdapter compares this with "0" as text to grey out the decrease icon, so "00" or "0.0"
     * would not count as zero there.
     */
    public String _COL_ITEM_QUANTITY = "_item_quantity";
    public String _COL_ITEM_CALORIES = "_calories";
    public String _COL_ITEM_IMAGE = "_item_image";
    public String _COL_ITEM_NOTES = "_item_notes";
    /**
     * Holds the item details as JSON, which CartAdapter reads back as an
     * ItemDetailsResponsePayload to price the selected modifier and size options.
     */
    public String _COL_ITEM_OBJ = "_item_obj";

    public String get_COL_CART_ID() {
        return _COL_CART_ID;
    }

    public void set_COL_CART_ID(String _COL_CART_ID) {
        this._COL_CART_ID = _COL_CART_ID;
    }

    public String get_COL_ITEM_ID() {
        return _COL_ITEM_ID;
    }

    public void set_COL_ITEM_ID(String _COL_ITEM_ID) {
        this._COL_ITEM_ID = _COL_ITEM_ID;
    }

    public String get_COL_ITEM_NAME() {
        return _COL_ITEM_NAME;
    }

    public void set_COL_ITEM_NAME(String _COL_ITEM_NAME) {
        this._COL_ITEM_NAME = _COL_ITEM_NAME;
    }

    public String get_COL_ITEM_PRICE() {
        return _COL_ITEM_PRICE;
    }

    public void set_COL_ITEM_PRICE(String _COL_ITEM_PRICE) {
        this._COL_ITEM_PRICE = _COL_ITEM_PRICE;
    }

    public String get_COL_ITEM_QUANTITY() {
        return _COL_ITEM_QUANTITY;
    }

    public void set_COL_ITEM_QUANTITY(String _COL_ITEM_QUANTITY) {
        this._COL_ITEM_QUANTITY = _COL_ITEM_QUANTITY;
    }

    public String get_COL_ITEM_CALORIES() {
        return _COL_ITEM_CALORIES;
    }

    public void set_COL_ITEM_CALORIES(String _COL_ITEM_CALORIES) {
        this._COL_ITEM_CALORIES = _COL_ITEM_CALORIES;
    }

    public String get_COL_ITEM_IMAGE() {
        return _COL_ITEM_IMAGE;
    }

    public void set_COL_ITEM_IMAGE(String _COL_ITEM_IMAGE) {
        this._COL_ITEM_IMAGE = _COL_ITEM_IMAGE;
    }

    public String get_COL_ITEM_NOTES() {
        return _COL_ITEM_NOTES;
    }

    public void set_COL_ITEM_NOTES(String _COL_ITEM_NOTES) {
        this._COL_ITEM_NOTES = _COL_ITEM_NOTES;
    }

    public String get_COL_ITEM_OBJ() {
        return _COL_ITEM_OBJ;
    }

    public void set_COL_ITEM_OBJ(String _COL_ITEM_OBJ) {
        this._COL_ITEM_OBJ = _COL_ITEM_OBJ;
    }
}
