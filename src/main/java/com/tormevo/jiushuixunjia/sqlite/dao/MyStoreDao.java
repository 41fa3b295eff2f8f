/*
 * Reads and writes the mystore table through one shared instance. Each data method opens the
 * database via its DBHelper, runs a single insert, delete or full query, and closes the database
 * before returning. Rows come back as MyStoreDaoBean objects. Deletes go either by store_id or by
 * the pair of title and mobile.
 */
package com.tormevo.jiushuixunjia.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tormevo.jiushuixunjia.sqlite.DBHelper;
import com.tormevo.jiushuixunjia.sqlite.bean.MyStoreDaoBean;

import java.util.ArrayList;
import java.util.List;

public class MyStoreDao {

    private DBHelper dbHelper; //dbhelper继承自SQLiteOpenHelper
    private static MyStoreDao myStoreDao = null;

    private MyStoreDao(Context context) {
        super();
        this.dbHelper = new DBHelper(context);
    }

    /**
     * The first caller's context is the one kept. Later calls reuse that instance and ignore their
     * own context.
     */
    public static MyStoreDao getInstance(Context context) {
        if (myStoreDao == null) {
            myStoreDao = new MyStoreDao(context);
        }
        return myStoreDao;
    }

    //插入数据
    public void myStoreDaoInsert(int store_type,//类型
                                 String create_time_text,//创建时间
                                 String spec_pic,//图片
                                 String title,//商品名称
                                 String price,//销售价
                                 int type,//1船运,0自选
                                 String avatar,//卖家头像
                                 String nickname,//卖家名称
                                 String user_time,//卖家共玩
                                 String mobile//电话，作为根据点的判断
    ) {
        // store_id is not put, so SQLite gives the new row the next autoincrement id. store_type
        // and type are stored as integers and the rest as text.
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("store_type", store_type);
        contentValues.put("create_time_text", create_time_text);
        contentValues.put("spec_pic", spec_pic);
        contentValues.put("title", title);
        contentValues.put("price", price);
        contentValues.put("type", type);
        contentValues.put("avatar", avatar);
        contentValues.put("nickname", nickname);
        contentValues.put("user_time", user_time);
        contentValues.put("mobile", mobile);
        sqLiteDatabase.insert("mystore", null, contentValues);
        sqLiteDatabase.close();
    }

    //根据id删除
    public void myStoreDaoDelete(Integer store_id) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // Unlike the other delete, this one drops the count of removed rows. A null id becomes the
        // text "null" and matches nothing.
        sqLiteDatabase.delete("mystore", "store_id = ?", new String[]{String.valueOf(store_id)});
        sqLiteDatabase.close();
    }

    //根据标题删除
    public int myStoreDaoDelete(String title, String mobile) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // Matches the title of this seller (mobile). Every such row is deleted, and the count is returned.
        int rows = sqLiteDatabase.delete("mystore", "title = ? and mobile = ?", new String[]{title, mobile});
        sqLiteDatabase.close();
        return rows;

    }

    //查询所有
    public List<MyStoreDaoBean> myStoreDaoQuery() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        List<MyStoreDaoBean> list = new ArrayList<>();
        // Reads all columns and all rows, in no stated order, since no ORDER BY is given.
        Cursor cursor = sqLiteDatabase.query("mystore", null, null, null, null, null, null);

        // An empty table gives an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                int store_id = cursor.getInt(cursor.getColumnIndex("store_id"));
                // store_type and type are read back with getInt, matching the integer values the
                // insert stores.
                int store_type = cursor.getInt(cursor.getColumnIndex("store_type"));

                String create_time_text = cursor.getString(cursor.getColumnIndex("create_time_text"));
                String spec_pic = cursor.getString(cursor.getColumnIndex("spec_pic"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String price = cursor.getString(cursor.getColumnIndex("price"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                String user_time = cursor.getString(cursor.getColumnIndex("user_time"));
                String mobile = cursor.getString(cursor.getColumnIndex("mobile"));

                // The constructor takes the values in the same order as the table's columns, with
                // store_id first.
                list.add(new MyStoreDaoBean(store_id, store_type, create_time_text, spec_pic, title, price, type, avatar, nickname, user_time, mobile));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The database is closed after the cursor, so the returned list holds plain values and no
        // live cursor.
        sqLiteDatabase.close();
        return list;
    }

}
