/*
 * Stores shopping-cart rows in one SQLite table, add_cart, and offers insert, read, lookup, update
 * and delete calls on it. onCreate builds the table from the column-name constants, and
 * getAllContacts reads columns back by position, so the column order in the CREATE statement and
 * the indices there must change together. Lookups by product, color and size return either a row
 * count or an "id:quantity" string. The id part of that string is the value updateTable and
 * updateColorSize compare with the id column. Each query method opens the database through
 * SQLiteOpenHelper, which creates or upgrades the file on first use.
 */
package com.torrovo.local_date;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and
     * onUpgrade here drops the cart.
     */
    private static final int DATABASE_VERSION = 10;
    private static final String DATABASE_NAME = "luluskyDatabase";
    private static final String TABLE_CART = "add_cart";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_SIZE = "size";
    private static final String KEY_SIZE_ID = "size_id";
    private static final String KEY_PRICE = "price";
    private static final String KEY_QUANTITY = "quantity";
    private static final String KEY_COLOR = "color";
    private static final String KEY_COLOR_ID = "color_id";
    private static final String PRODUCT_ID = "product_id";
    private static final String IMAGE = "image";
    /**
     * Existing tables keep the column name they were created with, so changing this text without
     * raising DATABASE_VERSION leaves inserts naming a column the table lacks.
     */
    private static final String KEY_ORDINAL_PRICE = "orginal_price";
    private static final String KEY_OFF = "off";
    private static final String MAX_QTY = "max_qty";
    private static final String LULUPOINTS="lulupoints";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column positions here are the indices getAllContacts reads: 0 id, 1 name, 2 size, 3
        // price, 4 quantity, 5 color, 6 product_id, 7 image, 8 size_id, 9 color_id, 10 max_qty, 11
        // orginal_price, 12 off, 13 lulupoints. getRecordsCount also relies on quantity being at
        // 4. Quantities and prices are stored as TEXT, so readers parse them.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CART + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," + KEY_NAME + " TEXT,"
                + KEY_SIZE + " TEXT," + KEY_PRICE + " TEXT," + KEY_QUANTITY + " TEXT," + KEY_COLOR + " TEXT,"
                + PRODUCT_ID + " INTEGER, " + IMAGE + " TEXT, " + KEY_SIZE_ID + " TEXT, " + KEY_COLOR_ID + " TEXT, " + MAX_QTY + " TEXT, " + KEY_ORDINAL_PRICE + " TEXT, " + KEY_OFF + " TEXT, " +LULUPOINTS+" TEXT )";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every saved cart row before recreating the empty table; no data is
        // carried over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CART);
        onCreate(db);
    }

    /**
     * Inserts one row built from the Contact's getters, and AUTOINCREMENT assigns the id. Any
     * failure, including a database that cannot be opened, is printed and swallowed. The new row
     * id from insert is not passed back to the caller.
     */
    public void addContact(Contact contact) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_NAME, contact.get_name()); // Contact Name
            values.put(KEY_SIZE, contact.getSize());
            values.put(KEY_PRICE, contact.getPrice());
            values.put(KEY_QUANTITY, contact.getQuantity());
            values.put(KEY_COLOR, contact.getColor());
            values.put(PRODUCT_ID, contact.getProductId());
            values.put(IMAGE, contact.getImageUrl());
            values.put(KEY_COLOR_ID, contact.getColorId());
            values.put(KEY_SIZE_ID, contact.getSizeId());
            values.put(MAX_QTY, contact.getTotalavailableQuantity());
            values.put(KEY_ORDINAL_PRICE, contact.getOrginal_price());
            values.put(KEY_OFF, contact.getDiscount());
            values.put(LULUPOINTS,contact.getLuluPoints());
            db.insert(TABLE_CART, null, values);
            // Because the connection is closed here, the next call reopens it through the helper.
            db.close(); // Closing database connection
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Getting all contacts
     */
    public List<Contact> getAllContacts() {
        // Returns every cart row as a new list, and an empty table gives an empty list. If an
        // exception is thrown, the rows read before it are returned. Fields are filled by column
        // position, so product_id, an INTEGER column, comes back through getString in its text
        // form.
        List<Contact> contactList = new ArrayList<Contact>();
        try {
            String selectQuery = "SELECT  * FROM " + TABLE_CART;
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    Contact contact = new Contact();
                    contact.set_id(cursor.getString(0));
                    contact.set_name(cursor.getString(1));
                    contact.setSize(cursor.getString(2));
                    contact.setPrice(cursor.getString(3));
                    contact.setQuantity(cursor.getString(4));
                    contact.setColor(cursor.getString(5));
                    contact.setProductId(cursor.getString(6));
                    contact.setImageUrl(cursor.getString(7));
                    contact.setSizeId(cursor.getString(8));
                    contact.setColorId(cursor.getString(9));
                    contact.setTotalavailableQuantity(cursor.getString(10));
                    contact.setOrginal_price(cursor.getString(11));
                    contact.setDiscount(cursor.getString(12));
                    contact.setLuluPoints(cursor.getString(13));
                    contactList.add(contact);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactList;
    }

    /**
     * Returns "true" when no row has this product_id and "false" when at least one does, or "" if
     * the query throws. Example: with rows for product 7 only, isExist(7) gives "false" and
     * isExist(8) gives "true".
     */
    public String isExist(int productId) {
        String truth = null;
        try {
            truth = "";
            String countQuery = "SELECT  * FROM " + TABLE_CART + " where " + PRODUCT_ID + "=" + productId;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);
            if (cursor != null && !cursor.isClosed()) {
                if (cursor.getCount() == 0)
                    truth = "true";
                else
                    truth = "false";
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return truth;
    }

    /*
     * Delete a single cart row
     */
    public boolean deleteTitle(int rowID) {
        // Removes the row whose id equals rowID. Returns true only when a row was deleted, so an
        // unknown id returns false.
        SQLiteDatabase db = this.getReadableDatabase();
        return db.delete(TABLE_CART, KEY_ID + "=" + rowID, null) > 0;
    }

    public boolean deleteAll() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The where clause is just the column name id, so a row is deleted when its id is
        // non-zero. AUTOINCREMENT ids start at 1, so every row goes. Returns false when the table
        // was already empty.
        return db.delete(TABLE_CART, KEY_ID, null) > 0;
    }

    /**
     * Sets quantity and lulupoints on the row whose id column equals productId; the product_id
     * column is not matched. An unknown id changes nothing, and the count of updated rows is not
     * returned.
     */
    public void updateTable(int productId, String quantity, String lulupoints) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_QUANTITY, quantity);
        values.put(LULUPOINTS, lulupoints);
        db.update(TABLE_CART, values, KEY_ID + "=" + productId, null);
    }

    public int getRecordsCOlorSize(String productId, String colorId, String sizeId) {
        // Counts rows matching all three values through bound ? parameters. product_id has INTEGER
        // affinity, so a bound "5" compares numerically and matches a stored 5, while color_id and
        // size_id are TEXT and must match exactly. A null argument becomes the text "null" through
        // String.valueOf.
        String countQuery = "SELECT  * FROM " + TABLE_CART + " where " + PRODUCT_ID + "=? and " + KEY_COLOR_ID + "=? and " + KEY_SIZE_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(productId), String.valueOf(colorId), String.valueOf(sizeId)});
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;

    }


        /**
         * Rewrites color_id, size_id, quantity and max_qty on the row whose id column equals the
         * first argument, for example the part before the colon from getAllContacts2. Exceptions
         * are printed and swallowed.
         */
        public void updateColorSize (String productId, String colorId, String sizeId, String quantity, String maxqty){
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                ContentValues values = new ContentValues();
                values.put(KEY_COLOR_ID, colorId);
                values.put(KEY_QUANTITY, quantity);
                values.put(KEY_SIZE_ID, sizeId);
                values.put(MAX_QTY, maxqty);
                db.update(TABLE_CART, values, KEY_ID + "=?", new String[]{String.valueOf(productId)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns "id:quantity" for rows matching product, color and size. Each row overwrites the
         * previous value, so with several matches the last in cursor order wins, and with none the
         * result is "". Example: a matching row with id 3 and quantity "2" gives "3:2".
         */
        public String getAllContacts2(String productId, String colorId, String sizeId) {
            Cursor c = null;
            String lable = "";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                c = db.rawQuery("SELECT * FROM " + TABLE_CART + " where " + PRODUCT_ID + "=? and " + KEY_COLOR_ID + "=? and " + KEY_SIZE_ID + "=?",
                        new String[]{String.valueOf(productId), String.valueOf(colorId), String.valueOf(sizeId)});
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        // getColumnIndex finds columns by name, so unlike getAllContacts this does
                        // not depend on column order.
                        lable = c.getString(c.getColumnIndex(KEY_ID)) + ":" + c.getString(c.getColumnIndex(KEY_QUANTITY));
                        c.moveToNext();
                    }
                }
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return lable;
        }

        /**
         * Same "id:quantity" lookup as getAllContacts2 but matching product and color only, so
         * rows of any size qualify and the last match is reported.
         */
        public String getAllContacts3(String productId, String colorId) {

            Cursor c = null;
            String lable = "";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                c = db.rawQuery("SELECT * FROM " + TABLE_CART + " where " + PRODUCT_ID + "=? and " + KEY_COLOR_ID + "=?",
                        new String[]{String.valueOf(productId), String.valueOf(colorId)});
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        lable = c.getString(c.getColumnIndex(KEY_ID)) + ":" + c.getString(c.getColumnIndex(KEY_QUANTITY));
                        c.moveToNext();
                    }
                }
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return lable;
        }

        /**
         * Matches product and size only, ignoring color; the result format and the last-match rule
         * are those of getAllContacts2.
         */
        public String getAllContacts4(String productId, String sizeId) {
            Cursor c = null;
            String lable = "";
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                c = db.rawQuery("SELECT * FROM " + TABLE_CART + " where " + PRODUCT_ID + "=? and " + KEY_SIZE_ID + "=?",
                        new String[]{String.valueOf(productId), String.valueOf(sizeId)});
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        lable = c.getString(c.getColumnIndex(KEY_ID)) + ":" + c.getString(c.getColumnIndex(KEY_QUANTITY));
                        c.moveToNext();
                    }
                }
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return lable;
        }

        /*
         * Sum of the quantities of all cart rows
         */
        public int getRecordsCount (){
            // Each quantity is stored as TEXT and parsed from column index 4, so rows holding "2"
            // and "3" sum to 5. Only NumberFormatException is caught: a non-numeric or null
            // quantity stops the loop and the partial total is returned, while other exceptions
            // reach the caller.
            int sumn = 0;
            try {
                String countQuery = "SELECT  * FROM " + TABLE_CART;
                SQLiteDatabase db = this.getWritableDatabase();
                Cursor cursor = db.rawQuery(countQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        sumn = sumn + Integer.parseInt(cursor.getString(4));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return sumn;
        }



    }
