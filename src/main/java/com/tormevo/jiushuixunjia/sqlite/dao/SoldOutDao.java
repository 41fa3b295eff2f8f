/*
 * Records delisted goods in the soldoutcommodity table together with the reason for delisting. A
 * single shared instance holds a DBHelper, and each method opens a writable database, does one
 * insert, delete or full-table read, and closes it. Way and count type are stored as integers and
 * price as a double, and the query reads them back with the matching getters.
 */
package com.tormevo.jiushuixunjia.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tormevo.jiushuixunjia.sqlite.DBHelper;
import com.tormevo.jiushuixunjia.sqlite.bean.SoldOutDaoBean;

import java.util.ArrayList;
import java.util.List;

public class SoldOutDao {
    private static SoldOutDao soldOutDao;
    private DBHelper dbHelper;

    private SoldOutDao(Context context) {
        dbHelper = new DBHelper(context);
    }

    /**
     * 获取一个SoldOutDao对象
     */
    public static SoldOutDao getInstance(Context context) {
        // The first Context supplied is kept, and later Context arguments are ignored.
        if (soldOutDao == null) {
            soldOutDao = new SoldOutDao(context);
        }

        return soldOutDao;
    }

    /**
     * 向下架中加入商品
     * @param way 交易方式
     * @param title 商品标题
     * @param picture 商品图片数组
     * @param price 商品价格
     * @param soldOutCause 下架原因
     * @param countType 数量类型
     */
    public void soldOutDaoInsert(int way, String title, String picture, double price, String soldOutCause, int countType) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // soldout_id is not supplied, so the id read back in soldOutDaoQuery() comes from the
        // table itself, and the column names here, soldOut_cause included, must match those read
        // there.
        values.put("way", way);
        values.put("picture", picture);
        values.put("title", title);
        values.put("price", price);
        values.put("soldOut_cause", soldOutCause);
        values.put("count_type", countType);
        db.insert("soldoutcommodity", null, values);
        db.close();
    }

    /**
     * 删除商品
     * @param soldOutId 商品id
     */
    public void soldOutDaoDelete(Integer soldOutId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The id is bound as text, so 5 becomes "5" and a null Integer becomes "null". No count is
        // returned, so callers cannot tell whether a row was removed.
        db.delete("soldoutcommodity", "soldout_id = ?", new String[]{String.valueOf(soldOutId)});
        db.close();
    }

    /**
     * 查询多条商品
     */
    public List<SoldOutDaoBean> soldOutDaoQuery(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<SoldOutDaoBean> resultList = new ArrayList<SoldOutDaoBean>();
        Cursor cursor = db.query("soldoutcommodity", null, null, null, null, null, null);
        // An empty table skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                //获取对象信息
                int soldOutId = cursor.getInt(cursor.getColumnIndex("soldout_id"));
                int way = cursor.getInt(cursor.getColumnIndex("way"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String picture = cursor.getString(cursor.getColumnIndex("picture"));
                double price = cursor.getDouble(cursor.getColumnIndex("price"));
                String soldOutCause = cursor.getString(cursor.getColumnIndex("soldOut_cause"));
                int countType = cursor.getInt(cursor.getColumnIndex("count_type"));
                SoldOutDaoBean soldOutDaoBean = new SoldOutDaoBean(
                        soldOutId, way, title, picture, price, soldOutCause, countType);
                resultList.add(soldOutDaoBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return resultList;
    }

}
