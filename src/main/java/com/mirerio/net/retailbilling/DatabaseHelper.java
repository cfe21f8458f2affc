/*
 * Keeps the billing app's data in one SQLite database: business setup details, named tables with a
 * booked flag, item categories, items with sale rates, bill headers and bill lines. onCreate runs
 * the schema strings built from the column constants, and raising DB_VERSION drops and rebuilds
 * every table. Most write methods open the writable database, run one insert, update or delete,
 * close it and return the new row id or the affected-row count. Read methods return an open Cursor
 * that the caller must close. A bill header starts with is_finished = 1 while open; finishedBill
 * sets it to 0, and getBillEntry and salesRegister read the open and the closed bills
 * respectively.
 */
package com.mirerio.net.retailbilling;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * File name of the database on the device, passed to SQLiteOpenHelper in the constructor.
     */
    private static final String DB_NAME = "BillingDb";

    private static final String TABLE_BUSINESS = "tbl_setup";
    private static final String TAB_TABLE = "tab_tables";
    private static final String TABLE_CATEGORY = "tab_category";
    private static final String TABLE_ITEMS = "tbl_items";
    private static final String TABLE_SALES_MST = "tbl_sl_mst";
    private static final String TABLE_SL_ITEM = "tbl_sl_item";

    private static final String SETUP_COLUMN_ID = "id";
    private static final String SETUP_COLUMN_NAME = "name";
    private static final String SETUP_COLUMN_ADD = "address";
    private static final String SETUP_COLUMN_MOBILE = "mobile";
    private static final String SETUP_COLUMN_EMAIL = "email";
    private static final String SETUP_COLUMN_FOOTER = "footer";
    private static final String SETUP_COLUMN_USE = "use_for";
    private static final String TAB_COLUMN_ID = "id";
    private static final String TAB_COLUMN_NAME = "tab_name";
    private static final String TAB_COLUMN_BOOK = "is_book";
    private static final String CATEGORY_COLUMN_ID = "id";
    private static final String CATEGORY_COLUMN_NAME = "cat_name";
    private static final String ITEM_COLUMN_ID = "id";
    private static final String ITEM_COLUMN_NAME = "it_name";
    private static final String ITEM_COLUMN_SLR = "sl_rate";
    private static final String ITEM_COLUMN_CAT = "cat_id";
    /**
     * Key of a bill header; tbl_sl_item repeats it under the same column name, and the report
     * queries join the two tables on it.
     */
    private static final String SM_COLUMN_ID = "sm_id";
    /**
     * The report queries join this column to tab_tables.id, so a header only appears in
     * getBillEntry or salesRegister when it holds that table row's id rather than its display
     * name.
     */
    private static final String SM_COLUMN_TABLE = "tab_name";
    private static final String SM_COLUMN_DATE = "bill_date";
    /**
     * Bill state flag: 1 means open and 0 means finished, as set by the column default and
     * finishedBill.
     */
    private static final String SM_COLUMN_FINISHED = "is_finished";
    private static final String SM_COLUMN_GST = "gst_val";
    private static final String SM_COLUMN_ADV = "adv_val";
    private static final String SI_COLUMN_ID = "sm_item_id";
    private static final String SI_COLUMN_MST = "sm_id";
    private static final String SI_COLUMN_ITEM = "item_id";
    private static final String SI_COLUMN_QTY = "qty";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * every table and its rows.
     */
    private static final int DB_VERSION = 6;
    private static final String SETUP_SQL = "CREATE TABLE " + TABLE_BUSINESS + "("
            + SETUP_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", "
            + SETUP_COLUMN_NAME + " VARCHAR" + ", "
            + SETUP_COLUMN_ADD + " VARCHAR" + ", "
            + SETUP_COLUMN_MOBILE + " VARCHAR" + ", "
            + SETUP_COLUMN_EMAIL + " VARCHAR" + ", "
            + SETUP_COLUMN_FOOTER + " VARCHAR" + ", "
            + SETUP_COLUMN_USE + " VARCHAR"
            + ");";
    /**
     * is_book defaults to 0, so a table added by addTables starts out unbooked until bookTable
     * changes it.
     */
    private static final String TAB_SQL = "CREATE TABLE " + TAB_TABLE + "("
            + TAB_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", "
            + TAB_COLUMN_NAME + " VARCHAR" + ", "
            + TAB_COLUMN_BOOK + " BOOL DEFAULT 0"
            + ");";
    private static final String CATEGORY_SQL = "CREATE TABLE " + TABLE_CATEGORY + "("
            + CATEGORY_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"+", "
            + CATEGORY_COLUMN_NAME+" VARCHAR"
            +");";
    private static final String ITEM_SQL="CREATE TABLE "+TABLE_ITEMS+"("
            + ITEM_COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT"+", "
            + ITEM_COLUMN_NAME+" VARCHAR"+", "
            + ITEM_COLUMN_SLR+" DOUBLE"+", "
            + ITEM_COLUMN_CAT+" INTEGER"
            +");";
    /**
     * Defaults fill every column except tab_name: bill_date gets SQLite's current UTC timestamp at
     * insert, is_finished starts at 1 (open), and the gst and advance values start at 0.
     */
    private static final String SM_SQL="CREATE TABLE "+TABLE_SALES_MST+"("
            + SM_COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT"+", "
            + SM_COLUMN_TABLE+" VARCHAR"+", "
            + SM_COLUMN_DATE+" DATETIME DEFAULT CURRENT_TIMESTAMP"+", "
            + SM_COLUMN_FINISHED+" BOOL DEFAULT 1"+", "
            + SM_COLUMN_GST+" DOUBLE DEFAULT 0"+", "
            + SM_COLUMN_ADV+" DOUBLE DEFAULT 0"
            +");";
    /**
     * One row per addSalesItem call, so the same item can appear on several lines of one bill;
     * getBillEntry adds those quantities together.
     */
    private static final String SI_SQL="CREATE TABLE "+TABLE_SL_ITEM+"("
            + SI_COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT"+", "
            + SI_COLUMN_MST+" INTEGER"+", "
            + SI_COLUMN_ITEM+" INTEGER"+", "
            + SI_COLUMN_QTY+" INTEGER"
            +");";
    /**
     * A null cursor factory means SQLite's default cursors are used.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SETUP_SQL);
        db.execSQL(TAB_SQL);
        db.execSQL(CATEGORY_SQL);
        db.execSQL(ITEM_SQL);
        db.execSQL(SM_SQL);
        db.execSQL(SI_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped whatever oldVersion is, so an upgrade loses all setup, items and
        // bills before onCreate rebuilds the empty schema.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_BUSINESS);
        db.execSQL("DROP TABLE IF EXISTS "+TAB_TABLE);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_CATEGORY);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_ITEMS);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_SALES_MST);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_SL_ITEM);
        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 if the insert fails. Nothing here stops a second setup row
     * from being added.
     */
    public long addBusinessSetup(String name, String address, String contact, String email, String footer, String use_for) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SETUP_COLUMN_NAME, name);
        contentValues.put(SETUP_COLUMN_ADD, address);
        contentValues.put(SETUP_COLUMN_MOBILE, contact);
        contentValues.put(SETUP_COLUMN_EMAIL, email);
        contentValues.put(SETUP_COLUMN_FOOTER, footer);
        contentValues.put(SETUP_COLUMN_USE, use_for);
        long n = db.insert(TABLE_BUSINESS, null, contentValues);
        db.close();
        return n;
    }

    public Cursor getBusinessSetup() {
        // The database is left open because closing it would invalidate the returned cursor; the
        // caller closes the cursor.
        SQLiteDatabase db = getReadableDatabase();
        String sql = "SELECT * FROM " + TABLE_BUSINESS;
        Cursor c = db.rawQuery(sql, null);
        return c;
    }

    public int updateBusinessSetup(String name, String address, String contact, String email, String footer, String use_for) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SETUP_COLUMN_NAME, name);
        contentValues.put(SETUP_COLUMN_ADD, address);
        contentValues.put(SETUP_COLUMN_MOBILE, contact);
        contentValues.put(SETUP_COLUMN_EMAIL, email);
        contentValues.put(SETUP_COLUMN_FOOTER, footer);
        contentValues.put(SETUP_COLUMN_USE, use_for);
        // A null where clause rewrites every row in tbl_setup, so with a single setup row this
        // edits that record. The result is 0 if no setup row exists yet.
        int n = db.update(TABLE_BUSINESS, contentValues, null, null);
        db.close();
        return n;
    }

    public int deleteBusiness() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause removes all setup rows and returns how many were removed.
        int n = db.delete(TABLE_BUSINESS, null, null);
        db.close();
        return n;
    }

    public long addTables(String table) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TAB_COLUMN_NAME, table);
        long n = db.insert(TAB_TABLE, null, contentValues);
        db.close();
        return n;
    }

    public Cursor getTables() {
        SQLiteDatabase db = getReadableDatabase();
        // Highest id first, so the most recently added tables come first.
        String sql = "SELECT * FROM " + TAB_TABLE+" ORDER BY id desc";
        Cursor cursor = db.rawQuery(sql, null);
        return cursor;
    }

    public int deleteTable(String tab_id) {
        SQLiteDatabase db = getWritableDatabase();
        int n = db.delete(TAB_TABLE, "id=?", new String[]{String.valueOf(tab_id)});
        db.close();
        return n;
    }

    public long updateTable(String tab_id, String tab_name) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TAB_COLUMN_NAME, tab_name);
        // Matches on the primary key, so the result is 1 when the id exists and 0 otherwise,
        // widened to long on return.
        int n = db.update(TAB_TABLE, contentValues, "id=?", new String[]{String.valueOf(tab_id)});
        db.close();
        return n;
    }

    public long addCategory(String cat_name) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CATEGORY_COLUMN_NAME, cat_name);
        long n = db.insert(TABLE_CATEGORY, null, contentValues);
        db.close();
        return n;
    }

    public Cursor getCategory() {
        SQLiteDatabase db = getReadableDatabase();
        String sql="SELECT * FROM "+TABLE_CATEGORY;
        Cursor cursor=db.rawQuery(sql,null);
        return cursor;
    }

    public int deleteCategory(String cat_id) {
        SQLiteDatabase db = getWritableDatabase();
        int n = db.delete(TABLE_CATEGORY, "id=?", new String[]{String.valueOf(cat_id)});
        db.close();
        return n;
    }

    public int updateCategory(String cat_id, String cat_name) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CATEGORY_COLUMN_NAME, cat_name);
        int n = db.update(TABLE_CATEGORY, contentValues, "id=?", new String[]{String.valueOf(cat_id)});
        db.close();
        return n;
    }

    public long addItem(String it_name,Double sl_rate,Integer category){
        SQLiteDatabase db=getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(ITEM_COLUMN_NAME, it_name);
        contentValues.put(ITEM_COLUMN_SLR, sl_rate);
        // Stores the category id that getItems(cat_id) later filters on.
        contentValues.put(ITEM_COLUMN_CAT, category);
        long n=db.insert(TABLE_ITEMS, null, contentValues);
        db.close();
        return n;
    }

    public int updateItem(String item_id, String it_name, Double sl_rate) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ITEM_COLUMN_NAME, it_name);
        contentValues.put(ITEM_COLUMN_SLR, sl_rate);
        // Only the name and rate change; the item keeps its category.
        int n = db.update(TABLE_ITEMS, contentValues, ITEM_COLUMN_ID + "=?", new String[]{String.valueOf(item_id)});
        db.close();
        return n;
    }

    public Cursor getItems() {
        SQLiteDatabase db=getReadableDatabase();
        String sql="SELECT * FROM "+TABLE_ITEMS;
        Cursor c=db.rawQuery(sql,null);
        return c;
    }

    public Cursor getItems(String cat_id) {
        SQLiteDatabase db=getReadableDatabase();
        // The id is bound as a string, and the INTEGER affinity of cat_id converts a numeric
        // string such as "3" so it matches rows stored as 3.
        String sql="SELECT * FROM "+TABLE_ITEMS+" WHERE("+ITEM_COLUMN_CAT+"=?)";
        Cursor c=db.rawQuery(sql,new String[]{String.valueOf(cat_id)});
        return c;
    }

    public int deleteItem(String item_id){
        SQLiteDatabase db=getWritableDatabase();
        int n=db.delete(TABLE_ITEMS,ITEM_COLUMN_ID+"=?",new String[]{String.valueOf(item_id)});
        db.close();
        return n;
    }

    /**
     * Returns the new sm_id, which the caller needs for addSalesItem, updateSalesMaster and
     * finishedBill; the column defaults fill in the date, the open flag and the zero amounts.
     */
    public long addSalesMaster(String tab_name){
        SQLiteDatabase db=getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(SM_COLUMN_TABLE, tab_name);
        long n=db.insert(TABLE_SALES_MST, null, contentValues);
        db.close();
        return n;
    }

    public int updateSalesMaster(long sm_id,Double gst_val,Double adv_val){
        SQLiteDatabase db=getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(SM_COLUMN_GST, gst_val);
        contentValues.put(SM_COLUMN_ADV, adv_val);
        // sm_id is a primitive long, so the concatenated clause holds only digits; the result is 1
        // if the bill exists and 0 otherwise.
        int n=db.update(TABLE_SALES_MST, contentValues, SM_COLUMN_ID+"="+sm_id, null);
        db.close();
        return n;
    }

    public Cursor getSalesMaster(Long sm_id){
        SQLiteDatabase db=getReadableDatabase();
        // A null sm_id produces "sm_id=null", which matches no rows, so an empty cursor comes
        // back.
        String sql="SELECT * FROM "+TABLE_SALES_MST+" WHERE "+SM_COLUMN_ID+"="+sm_id+";";
        Cursor cursor=db.rawQuery(sql,null);
        return cursor;
    }

    public Cursor getSalesMasterByTab(String tab_name){
        SQLiteDatabase db=getReadableDatabase();
        // Looks up the open bills (is_finished = 1) for a table; the cursor holds more than one
        // row if several bills for that table are still open.
        String sql="SELECT * FROM "+TABLE_SALES_MST+" WHERE "+SM_COLUMN_TABLE+"=? AND "+SM_COLUMN_FINISHED+"=1;";
        Cursor cursor=db.rawQuery(sql,new String[]{String.valueOf(tab_name)});
        return cursor;
    }

    public long addSalesItem(long sm_id,Integer item_id,Integer qty){
        SQLiteDatabase db=getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(SI_COLUMN_MST, sm_id);
        contentValues.put(SI_COLUMN_ITEM, item_id);
        contentValues.put(SI_COLUMN_QTY, qty);
        // Each call appends a new line rather than adding to an existing line for the same item.
        long n=db.insert(TABLE_SL_ITEM, null, contentValues);
        db.close();
        return n;
    }

    public Cursor getSalesItem(Integer sm_id){
        SQLiteDatabase db=getReadableDatabase();
        String sql="SELECT * FROM "+TABLE_SL_ITEM+" WHERE "+SI_COLUMN_MST+"="+sm_id+";";
        Cursor cursor=db.rawQuery(sql,null);
        return cursor;
    }

    public Cursor getBillEntry(long sm_id){
        SQLiteDatabase db=getReadableDatabase();
        // Builds one printable row per distinct item on an open bill. Lines are grouped by table
        // name, item name, rate, gst and advance, so repeated lines of one item are merged: lines
        // of 2 and 3 at rate 50 give qty 5 and amount 5 * 50 = 250. The bill timestamp is split
        // into bd (date) and bt (time). Lines whose item or table row no longer exists drop out
        // through the inner joins.
        String sql="SELECT "+TAB_TABLE+"."+TAB_COLUMN_NAME+","+TABLE_ITEMS+"."+ITEM_COLUMN_NAME+",SUM("+TABLE_SL_ITEM+"."+SI_COLUMN_QTY+") as qty,"+TABLE_ITEMS+"."+ITEM_COLUMN_SLR+"," +
                "SUM("+TABLE_SL_ITEM+"."+SI_COLUMN_QTY+")*"+TABLE_ITEMS+"."+ITEM_COLUMN_SLR+" as amount, "+TABLE_SALES_MST+"."+SM_COLUMN_GST+","+TABLE_SALES_MST+"."+SM_COLUMN_ADV+"," +
                "date("+TABLE_SALES_MST+"."+SM_COLUMN_DATE+") as bd, time("+TABLE_SALES_MST+"."+SM_COLUMN_DATE+") as bt FROM "+TABLE_SALES_MST+"" +
                "\nINNER JOIN "+TAB_TABLE+" ON "+TAB_TABLE+"."+TAB_COLUMN_ID+"="+TABLE_SALES_MST+"."+SM_COLUMN_TABLE+"" +
                "\nINNER JOIN "+TABLE_SL_ITEM+" ON "+TABLE_SL_ITEM+"."+SI_COLUMN_MST+"="+TABLE_SALES_MST+"."+SM_COLUMN_ID+"" +
                "\nINNER JOIN "+TABLE_ITEMS+" ON "+TABLE_ITEMS+"."+ITEM_COLUMN_ID+"="+TABLE_SL_ITEM+"."+SI_COLUMN_ITEM+"" +
                "\nWHERE "+SM_COLUMN_FINISHED+"=1 and "+TABLE_SALES_MST+"."+SM_COLUMN_ID+"=?" +
                "\nGROUP BY "+TAB_TABLE+"."+TAB_COLUMN_NAME+","+TABLE_ITEMS+"."+ITEM_COLUMN_NAME+","+TABLE_ITEMS+"."+ITEM_COLUMN_SLR+","+"" +
                " "+TABLE_SALES_MST+"."+SM_COLUMN_GST+","+TABLE_SALES_MST+"."+SM_COLUMN_ADV;
        // Only the bill id is bound; a finished bill (is_finished = 0) returns an empty cursor.
        Cursor cursor=db.rawQuery(sql, new String[]{String.valueOf(sm_id)});
        return cursor;
    }

    public Cursor salesRegister(String fromDate,String toDate){
        SQLiteDatabase db=getReadableDatabase();
        // Lists finished bills whose bill_date falls between the two dates, inclusive. The
        // arguments are passed through date(), so they must be in a form SQLite's date function
        // accepts, such as YYYY-MM-DD. Each row gives the bill id, table name, date, it_count as
        // the total quantity, and total as the sum of qty * rate: lines of 2 × 50 and 1 × 30 give
        // it_count 3 and total 130. Advance and gst come back unchanged for the caller to apply.
        // Rows are ordered by bill id.
        String sql="SELECT "+TABLE_SALES_MST+"."+SM_COLUMN_ID+","+TAB_TABLE+"."+TAB_COLUMN_NAME+","+"" +
                "date("+TABLE_SALES_MST+"."+SM_COLUMN_DATE+") bd,SUM("+TABLE_SL_ITEM+"."+SI_COLUMN_QTY+") as it_count,\n" +
                "SUM("+TABLE_SL_ITEM+"."+SI_COLUMN_QTY+"*"+TABLE_ITEMS+"."+ITEM_COLUMN_SLR+") as total,"+TABLE_SALES_MST+"."+SM_COLUMN_ADV+","+TABLE_SALES_MST+"."+SM_COLUMN_GST+" FROM "+TABLE_SALES_MST+"" +
                "\nINNER JOIN "+TAB_TABLE+" ON "+TAB_TABLE+"."+TAB_COLUMN_ID+"="+TABLE_SALES_MST+"."+SM_COLUMN_TABLE+"" +
                "\nINNER JOIN "+TABLE_SL_ITEM+" ON "+TABLE_SL_ITEM+"."+SI_COLUMN_MST+"="+TABLE_SALES_MST+"."+SM_COLUMN_ID+"" +
                "\nINNER JOIN "+TABLE_ITEMS+" ON "+TABLE_ITEMS+"."+ITEM_COLUMN_ID+"="+TABLE_SL_ITEM+"."+SI_COLUMN_ITEM+"" +
                "\nWHERE "+SM_COLUMN_FINISHED+"=0 and date("+TABLE_SALES_MST+"."+SM_COLUMN_DATE+") BETWEEN date(?) and date(?)" +
                "\nGROUP BY "+TAB_TABLE+"."+TAB_COLUMN_NAME+","+TABLE_SALES_MST+"."+SM_COLUMN_GST+","+TABLE_SALES_MST+"."+SM_COLUMN_ADV+","+TABLE_SALES_MST+"."+SM_COLUMN_DATE+"" +
                "\nORDER BY "+TABLE_SALES_MST+"."+SM_COLUMN_ID;
        Cursor cursor=db.rawQuery(sql,new String[]{fromDate,toDate});
        return cursor;
    }

    /**
     * Writing 0 closes the bill: getBillEntry and getSalesMasterByTab stop returning it, and
     * salesRegister starts including it.
     */
    public int finishedBill(long sm_id){
        SQLiteDatabase db=getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(SM_COLUMN_FINISHED, "0");
        int n=db.update(TABLE_SALES_MST, contentValues,SM_COLUMN_ID+"="+sm_id,null);
        return n;
    }

    /**
     * Writes is_book for the table row with that id; the value is stored as given and the method
     * returns the number of rows changed.
     */
    public int bookTable(long table_id,Integer is_book){
        SQLiteDatabase db=getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(TAB_COLUMN_BOOK, is_book);
        int n=db.update(TAB_TABLE,contentValues,TAB_COLUMN_ID+"="+table_id,null);
        return n;
    }

    /**
     * Returns every bill header, open and finished, with no filter.
     */
    public Cursor getBillCount(){
        SQLiteDatabase db=getReadableDatabase();
        String sql="SELECT * FROM "+TABLE_SALES_MST;
        Cursor cursor=db.rawQuery(sql,null);
        return cursor;
    }

}
