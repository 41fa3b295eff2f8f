/*
 * Reads and writes the newshipmentdao table through one shared instance, where each row is keyed
 * by its spec text. Each data method opens the database via its DBHelper, performs one insert,
 * delete or query, and closes the database before returning. Full reads come back as
 * NewShipShopDaoBean lists. A second query checks whether a given spec with a given picture is
 * stored.
 */
package com.tormevo.jiushuixunjia.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tormevo.jiushuixunjia.sqlite.DBHelper;
import com.tormevo.jiushuixunjia.sqlite.bean.NewShipShopDaoBean;

import java.util.ArrayList;
import java.util.List;

public class NewShipMentDao {

    private DBHelper dbHelper; //dbhelper继承自SQLiteOpenHelper
    private static NewShipMentDao newShipMentDao = null;

    private NewShipMentDao(Context context) {
        super();
        this.dbHelper = new DBHelper(context);
    }

    /**
     * Created on the first call with that call's context. Later calls return the same object.
     */
    public static NewShipMentDao getInstance(Context context) {
        if (newShipMentDao == null) {
            newShipMentDao = new NewShipMentDao(context);
        }
        return newShipMentDao;
    }

    //插入数据
    public void shipShopInsert(String user_id,
                               String spec,//规格
                               String special,//参数
                               String way,//方式
                               String type,//发货方式
                               String stock,//库存
                               String actual_price,
                               String spec_pic,//图片
                               String title,//商品名称
                               String info//备注
    ) {
        // All ten values go into text columns as given.
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", user_id);
        contentValues.put("spec", spec);
        contentValues.put("special", special);
        contentValues.put("way", way);
        contentValues.put("type", type);
        contentValues.put("stock", stock);
        contentValues.put("actual_price", actual_price);
        contentValues.put("spec_pic", spec_pic);
        contentValues.put("title", title);
        contentValues.put("info", info);
        // spec is the primary key, so a row whose spec is already stored is not inserted and the
        // old row stays unchanged. insert then returns -1, which this method does not read.
        sqLiteDatabase.insert("newshipmentdao", null, contentValues);
        sqLiteDatabase.close();
    }

    //根据规格删除
    public int shipShopDelete(String spec) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // Concatenating with "" turns a null spec into the text "null", so a null argument deletes
        // only a row stored with that literal spec. At most one row can match, so the result is 0
        // or 1.
        int rows = sqLiteDatabase.delete("newshipmentdao", "spec=?", new String[]{"" + spec});
        sqLiteDatabase.close();
        return rows;
    }

    //删除所有数据(清空)
    public int shipShopDeleteAll() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // A null where clause clears the whole table.
        int rows = sqLiteDatabase.delete("newshipmentdao", null, null);
        sqLiteDatabase.close();
        return rows;
    }

    //查询所有
    public List<NewShipShopDaoBean> shipShopQuery() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        List<NewShipShopDaoBean> list = new ArrayList<>();
        Cursor cursor = sqLiteDatabase.query("newshipmentdao", null, null, null, null, null, null);

        // An empty table yields an empty list. Values are passed to the bean in its constructor
        // order, with user_id before spec.
        if (cursor.moveToFirst()) {
            do {
                String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                String spec = cursor.getString(cursor.getColumnIndex("spec"));
                String special = cursor.getString(cursor.getColumnIndex("special"));
                String way = cursor.getString(cursor.getColumnIndex("way"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String stock = cursor.getString(cursor.getColumnIndex("stock"));
                String actual_price = cursor.getString(cursor.getColumnIndex("actual_price"));
                String spec_pic = cursor.getString(cursor.getColumnIndex("spec_pic"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String info = cursor.getString(cursor.getColumnIndex("info"));
                list.add(new NewShipShopDaoBean(user_id, spec, special, way, type, stock, actual_price, spec_pic, title, info));
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return list;
    }

    //查询是否存在该商品
    public boolean shipShopQuery(String spec, String spec_pic) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query("newshipmentdao", null, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                String specs = cursor.getString(cursor.getColumnIndex("spec"));
                String spec_pics = cursor.getString(cursor.getColumnIndex("spec_pic"));

                // spec must be non-null, since equals is called on it, and spec_pic must be
                // non-null once a spec matches. A stored null in either column fails the match.
                // Because spec is unique, at most one row can match. For example, with a stored
                // row of spec "A" and spec_pic "p1", ("A", "p1") returns true while ("A", "p2")
                // returns false.
                if (spec.equals(specs) && spec_pic.equals(spec_pics)) {
                    // The early return bypasses the closes below, so the cursor and database are
                    // released here.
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
