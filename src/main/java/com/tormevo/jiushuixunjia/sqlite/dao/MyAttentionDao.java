/*
 * Reads and writes the myattention table through a single shared instance. Each data method opens
 * the database through the one DBHelper, does one insert, delete or query, and closes the database
 * again before returning. Callers therefore hold no open handle between calls. Reads return
 * MyAttentionDaoBean lists or a boolean, and deletes return the row count SQLite reports. Lookups
 * by spec either delete in SQL or scan every row in Java.
 */
package com.tormevo.jiushuixunjia.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tormevo.jiushuixunjia.sqlite.DBHelper;
import com.tormevo.jiushuixunjia.sqlite.bean.MyAttentionDaoBean;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionDao {

    private DBHelper dbHelper; //dbhelper继承自SQLiteOpenHelper
    /**
     * Set lazily by getInstance and then kept for the life of the process.
     */
    private static MyAttentionDao myAttentionDao = null;

    private MyAttentionDao(Context context) {
        super();
        this.dbHelper = new DBHelper(context);
    }

    /**
     * Only the first call's context reaches DBHelper. Later calls get the same object whatever
     * context they pass.
     */
    public static MyAttentionDao getInstance(Context context) {
        if (MyAttentionDao.myAttentionDao == null) {
            MyAttentionDao.myAttentionDao = new MyAttentionDao(context);
        }
        return MyAttentionDao.myAttentionDao;
    }

    //插入数据
    public void myAttentionInsert(String title,//商品名称
                                  String picture,//图片
                                  String price,//销售价
                                  String type,//归属
                                  String id,
                                  String user_id,//关注数量
                                  String spec,
                                  String create_time_text,
                                  String years//锁定数量
    ) {
        // attention_id is left out, so SQLite assigns the next autoincrement value. Every other
        // value goes into its column as the given string.
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", title);
        contentValues.put("picture", picture);
        contentValues.put("price", price);
        contentValues.put("type", type);
        contentValues.put("id", id);
        contentValues.put("user_id", user_id);
        contentValues.put("spec", spec);
        contentValues.put("create_time_text", create_time_text);
        contentValues.put("years", years);
        // The row id that insert returns, or -1 on failure, is not passed back to the caller.
        sqLiteDatabase.insert("myattention", null, contentValues);

        sqLiteDatabase.close();
    }

    //根据id删除
    public int myAttentionDelete(Integer attention_id) {

        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // String.valueOf on a null Integer yields the text "null", which matches no integer id, so
        // that call deletes nothing and returns 0. Otherwise the result is 0 or 1, since
        // attention_id is the primary key.
        int rows = sqLiteDatabase.delete("myattention", "attention_id = ?", new String[]{String.valueOf(attention_id)});
        sqLiteDatabase.close();
        return rows;
    }

    //根据规格id删除
    public int myAttentionDelete(String spec) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // Matches the spec id exactly, so every row of that spec is removed in one call.
        int rows = sqLiteDatabase.delete("myattention", "spec = ?", new String[]{spec});
        sqLiteDatabase.close();
        return rows;
    }

    //删除所有数据
    public int myAttentionDeleteAll() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // A null where clause removes every row of the table.
        int rows = sqLiteDatabase.delete("myattention", null, null);
        sqLiteDatabase.close();
        return rows;
    }

    //查询所有
    public List<MyAttentionDaoBean> myAttentionQuery() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        List<MyAttentionDaoBean> info = new ArrayList<>();
        Cursor cursor = sqLiteDatabase.query("myattention", null, null, null, null, null, null);

        // On an empty table moveToFirst is false, so an empty list is returned rather than null.
        if (cursor.moveToFirst()) {
            do {
                // Column indexes are looked up by name on each row, so the result does not depend
                // on the table's column order.
                int attention_id = cursor.getInt(cursor.getColumnIndex("attention_id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String picture = cursor.getString(cursor.getColumnIndex("picture"));
                String price = cursor.getString(cursor.getColumnIndex("price"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                String spec = cursor.getString(cursor.getColumnIndex("spec"));
                String create_time_text = cursor.getString(cursor.getColumnIndex("create_time_text"));
                String years = cursor.getString(cursor.getColumnIndex("years"));
                info.add(new MyAttentionDaoBean(attention_id, title, picture, price, type,
                        id, user_id, spec, create_time_text, years));

            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return info;
    }

    //查询是否存在
    public boolean myAttentionQuery(String spec) {
        // Scans every row and compares in Java. It returns true at the first row whose spec id
        // matches. The argument must be non-null or equals throws.
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query("myattention", new String[]{}, null, null, null, null, null);

        // A new cursor sits before the first row, so this first moveToNext lands on row one, just
        // as moveToFirst would.
        if (cursor.moveToNext()) {
            do {
                if (spec.equals(cursor.getString(cursor.getColumnIndex("spec")))) {
                    // The early return skips the closes below, so the cursor and database are also
                    // closed here.
                    cursor.close();
                    sqLiteDatabase.close();
                    return true;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return false;
    }

}
