/*
 * Keeps a shopping cart in one local SQLite table, one row per added item, with every item field
 * stored as text beside an auto-incremented row id. The helper creates the table when the database
 * is first opened and, when the version number rises, drops and recreates it, losing every row.
 * Each write and query method opens its own handle and closes it before returning, so the methods
 * need no setup or call order. Lookups, updates and deletes match on the item id column rather
 * than the row id, so rows sharing an item id are updated or deleted together.
 */
package com.ht.dipndipksa.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ht.dipndipksa.cart.CartModel;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static String DATABASE_NAME = "dipndipksa_db";
    /**
     * Raising this number makes onUpgrade run on the next open, which empties the cart.
     */
    public static int DATABASE_VERSION = 1;
    public static String CART_TABLE = "Cart_table";

    /**
     * Row id filled in by SQLite on insert; addToCart and updateCartItem never write it, and it is
     * only read back when loading items.
     */
    public static String _COL_CART_ID = "_id";
    public static String _COL_ITEM_ID = "_item_id";
    public static String _COL_ITEM_NAME = "_item_name";
    public static String _COL_ITEM_PRICE = "_item_price";
    public static String _COL_ITEM_QUANTITY = "_item_quantity";
    public static String _COL_ITEM_IMAGE = "_item_image";
    public static String _COL_ITEM_CALORIES = "_calories";
    public static String _COL_ITEM_NOTES = "_item_notes";
    public static String _COL_ITEM_OBJ = "_item_obj";


    /**
     * Only the one-argument constructor sets this; the four-argument one leaves it null.
     */
    Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

    }

    /**
     * Lets a caller open a database with another file name, version or cursor factory than the
     * constants above.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // Price, quantity and calories are all TEXT, so they come back as strings. Nothing makes
        // the item id unique, so adding an item already in the cart creates a second row. "if not
        // exists" keeps the statement harmless when onUpgrade calls it again.
        String CREATE_TABLE = "CREATE TABLE if not exists " + CART_TABLE + " (" +
                _COL_CART_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                _COL_ITEM_ID + " TEXT, " +
                _COL_ITEM_NAME + " TEXT, " +
                _COL_ITEM_PRICE + " TEXT, " +
                _COL_ITEM_QUANTITY + " TEXT, " +
                _COL_ITEM_CALORIES + " TEXT, " +
                _COL_ITEM_IMAGE + " TEXT, " +
                _COL_ITEM_NOTES + " TEXT, " +
                _COL_ITEM_OBJ + " TEXT" +
                ")";

        db.execSQL(CREATE_TABLE);
    }


    /**
     * Drops the table before recreating it, so an upgrade keeps no cart data across versions.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //drop existing table
        db.execSQL("DROP TABLE IF EXISTS " + CART_TABLE);

        //create new one
        onCreate(db);
    }

    //region insert update delete

    /**
     * Add item to cart
     */
    public long addToCart(CartModel item) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(_COL_ITEM_ID, item.get_COL_ITEM_ID());
        values.put(_COL_ITEM_NAME, item.get_COL_ITEM_NAME());
        values.put(_COL_ITEM_PRICE, item.get_COL_ITEM_PRICE());
        values.put(_COL_ITEM_QUANTITY, item.get_COL_ITEM_QUANTITY());
        values.put(_COL_ITEM_CALORIES, item.get_COL_ITEM_CALORIES());
        values.put(_COL_ITEM_IMAGE, item.get_COL_ITEM_IMAGE());
        values.put(_COL_ITEM_NOTES, item.get_COL_ITEM_NOTES());
        values.put(_COL_ITEM_OBJ, item.get_COL_ITEM_OBJ());
        // insert returns the new row id, or -1 if the insert fails. Callers that want one row per
        // item can check isItemInCart first.
        long inserted = db.insert(CART_TABLE, null, values);
        db.close();

        return inserted;
    }

    /**
     * update item in cart
     */
    public long updateCartItem(CartModel item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(_COL_ITEM_ID, item.get_COL_ITEM_ID());
        values.put(_COL_ITEM_NAME, item.get_COL_ITEM_NAME());
        values.put(_COL_ITEM_PRICE, item.get_COL_ITEM_PRICE());
        values.put(_COL_ITEM_QUANTITY, item.get_COL_ITEM_QUANTITY());
        values.put(_COL_ITEM_CALORIES, item.get_COL_ITEM_CALORIES());
        values.put(_COL_ITEM_IMAGE, item.get_COL_ITEM_IMAGE());
        values.put(_COL_ITEM_NOTES, item.get_COL_ITEM_NOTES());
        values.put(_COL_ITEM_OBJ, item.get_COL_ITEM_OBJ());

        // Matches on item id, so the item id written in the values is the same one matched and
        // stays unchanged. Returns 0 when the item is not in the cart, which is not treated as an
        // error.
        long affectedRows = db.update(CART_TABLE, values, _COL_ITEM_ID + " = ?",
                new String[]{item.get_COL_ITEM_ID()});
        db.close();
        return affectedRows; //count of affected row
    }

    /**
     * remove item from cart by id
     */
    public long removeCartItemByItemId(String itemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // For a null itemId, String.valueOf gives the text "null", so only a row whose item id is
        // literally "null" would be deleted.
        long deleted = db.delete(CART_TABLE, _COL_ITEM_ID + " = ?",
                new String[]{String.valueOf(itemId)});
        db.close();
        return deleted;
    }

    /**
     * delete all table data
     */
    public void DeleteCart() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row but returns no count; RemoveCartItems does the same with a count.
        // Because the id column uses AUTOINCREMENT, ids given out after clearing keep rising past
        // the highest id used before.
        db.execSQL("DELETE FROM " + CART_TABLE);
        db.close();
    }

    public long RemoveCartItems() {
        SQLiteDatabase db = this.getWritableDatabase();
        long deleted = db.delete(CART_TABLE, null,
                null);
        db.close();
        return deleted;
    }
    //endregion


    //region queries

    /**
     * check if item is already in cart
     */
    public boolean isItemInCart(String itemID) {
        // The cursor and database are closed once the count is read.
        SQLiteDatabase db = this.getReadableDatabase();
        // Any match counts, so two rows with the same item id still give true.
        String query = "Select * from " + CART_TABLE + " WHERE " + _COL_ITEM_ID + "=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(itemID)});
        int count = cursor.getCount();
        cursor.close();
        db.close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * load all cart items
     */
    public ArrayList<CartModel> loadCartItems() {
        CartModel item;
        ArrayList<CartModel> cartItems = new ArrayList<CartModel>();

        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT *FROM " + CART_TABLE;
        Cursor cursor = db.rawQuery(query, null);

        // An empty table skips the loop and returns an empty list, never null.
        if (cursor.getCount() == 0) {

        } else {
            if (cursor.moveToFirst()) {
                do {
                    item = new CartModel();
                    // The integer row id is read with getString, and SQLite returns it as text.
                    item.set_COL_CART_ID(cursor.getString(cursor.getColumnIndex(_COL_CART_ID)));
                    item.set_COL_ITEM_ID(cursor.getString(cursor.getColumnIndex(_COL_ITEM_ID)));
                    item.set_COL_ITEM_NAME(cursor.getString(cursor.getColumnIndex(_COL_ITEM_NAME)));
                    item.set_COL_ITEM_PRICE(cursor.getString(cursor.getColumnIndex(_COL_ITEM_PRICE)));
                    item.set_COL_ITEM_QUANTITY(cursor.getString(cursor.getColumnIndex(_COL_ITEM_QUANTITY)));
                    item.set_COL_ITEM_CALORIES(cursor.getString(cursor.getColumnIndex(_COL_ITEM_CALORIES)));
                    item.set_COL_ITEM_IMAGE(cursor.getString(cursor.getColumnIndex(_COL_ITEM_IMAGE)));
                    item.set_COL_ITEM_NOTES(cursor.getString(cursor.getColumnIndex(_COL_ITEM_NOTES)));
                    item.set_COL_ITEM_OBJ(cursor.getString(cursor.getColumnIndex(_COL_ITEM_OBJ)));
                    cartItems.add(item);
                }
                while (cursor.moveToNext());
            }

        }
        cursor.close();
        db.close();
        return cartItems;
    }

    /**
     * load cart item by item id
     */
    public CartModel loadCartItemByItemId(String itemId) {

        SQLiteDatabase db = this.getWritableDatabase();
        // We have to check if the cart item exists or not
        String query = "SELECT *FROM " + CART_TABLE + " WHERE " + _COL_ITEM_ID + " = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(itemId)});

        // A CartModel is returned even when nothing matches, holding only what its constructor
        // sets, so callers cannot test for absence by checking for null.
        CartModel item = new CartModel();
        if (cursor.getCount() == 0) {
            //do nothing
        } else {
            // Only the first matching row is read; with duplicate item ids the rest are ignored.
            // The cursor and database are closed before returning here too.
            if (cursor.moveToFirst()) {

                item.set_COL_CART_ID(cursor.getString(cursor.getColumnIndex(_COL_CART_ID)));
                item.set_COL_ITEM_ID(cursor.getString(cursor.getColumnIndex(_COL_ITEM_ID)));
                item.set_COL_ITEM_NAME(cursor.getString(cursor.getColumnIndex(_COL_ITEM_NAME)));
                item.set_COL_ITEM_PRICE(cursor.getString(cursor.getColumnIndex(_COL_ITEM_PRICE)));
                item.set_COL_ITEM_QUANTITY(cursor.getString(cursor.getColumnIndex(_COL_ITEM_QUANTITY)));
                item.set_COL_ITEM_CALORIES(cursor.getString(cursor.getColumnIndex(_COL_ITEM_CALORIES)));
                item.set_COL_ITEM_IMAGE(cursor.getString(cursor.getColumnIndex(_COL_ITEM_IMAGE)));
                item.set_COL_ITEM_NOTES(cursor.getString(cursor.getColumnIndex(_COL_ITEM_NOTES)));
                item.set_COL_ITEM_OBJ(cursor.getString(cursor.getColumnIndex(_COL_ITEM_OBJ)));
                cursor.close();
                db.close();
                return item;
            }

        }
        cursor.close();
        db.close();
        return item;
    }

    //endregion

}
