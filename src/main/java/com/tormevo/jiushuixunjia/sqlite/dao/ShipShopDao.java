/*
 * Keeps shopping-cart entries in the shopcommodity table. One shared instance holds a DBHelper,
 * and each method opens a writable database, performs a single insert, delete or query, and closes
 * it. Entries are inserted without shipshop_id, and that value is read back from each row and used
 * by shipShopDelete to remove one entry. The three-argument shipShopQuery overload reports whether
 * an entry with the same title, price and way is already stored.
 */
package com.tormevo.jiushuixunjia.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tormevo.jiushuixunjia.sqlite.DBHelper;
import com.tormevo.jiushuixunjia.sqlite.bean.ShipShopDaoBean;

import java.util.ArrayList;
import java.util.List;

public class ShipShopDao {
    private static ShipShopDao shipShopDao;
    private DBHelper dbHelper;

    private ShipShopDao(Context context) {
        dbHelper = new DBHelper(context);
    }

    /**
     * 获取一个ShipShopDao对象
     */
    public static ShipShopDao getInstance(Context context) {
        // Only the first call builds the instance, and the Context given on later calls is
        // ignored.
        if (shipShopDao == null) {
            shipShopDao = new ShipShopDao(context);
        }

        return shipShopDao;
    }

    /**
     * 向购物车中加入商品
     * @param special   是否特价商品
     * @param goods_id  商品id
     * @param user_id   用户id
     * @param title     商品名称
     * @param spec_pic  商品图片链接数组
     * @param way       商品交易方式
     * @param type      商品数量类型
     * @param price     商品价格
     * @param create_time_text 创建时间
     */
    public void shipShopInsert(String special, int goods_id, int user_id, String title, String spec_pic, String way, String type, String price, String create_time_text) {
        // shipshop_id is not put here, so its value for the new row comes from the table
        // definition, and shipShopQuery() is how to learn it.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // goods_id and user_id go in as integers, while price stays text, so the existence check
        // compares prices as strings.
        values.put("goods_id", goods_id);
        values.put("user_id", user_id);
        values.put("title", title);
        values.put("spec_pic", spec_pic);
        values.put("way", way);
        values.put("type", type);
        values.put("price", price);
        values.put("create_time_text", create_time_text);
        values.put("special", special);
        db.insert("shopcommodity", null, values);
        db.close();
    }

    /**
     * 删除商品
     * @param shipShopId  根据当前商品id
     */
    public int shipShopDelete(int shipShopId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // shipShopId + "" turns 42 into "42" for the bound argument, and the rows carrying that id
        // are removed and their count is returned.
        int result = db.delete("shopcommodity", "shipshop_id = ?", new String[]{shipShopId+""});
        db.close();
        return result;
    }

    /**
     * 删除全部商品
     */
    public int shipShopDeleteAll(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null where clause clears the whole cart table.
        int result = db.delete("shopcommodity", null, null);
        db.close();
        return result;
    }

    /**
     * 查询多条商品
     */
    public List<ShipShopDaoBean> shipShopQuery(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<ShipShopDaoBean> resultList = new ArrayList<ShipShopDaoBean>();
        Cursor cursor = db.query("shopcommodity", null, null, null, null, null, null);
        // An empty table skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                //获取购物车商品基本信息
                int shipshop_id = cursor.getInt(cursor.getColumnIndex("shipshop_id"));
                int goods_id = cursor.getInt(cursor.getColumnIndex("goods_id"));
                int user_id = cursor.getInt(cursor.getColumnIndex("user_id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String spec_pic = cursor.getString(cursor.getColumnIndex("spec_pic"));
                String way = cursor.getString(cursor.getColumnIndex("way"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String price = cursor.getString(cursor.getColumnIndex("price"));
                String create_time_text = cursor.getString(cursor.getColumnIndex("create_time_text"));
                String special = cursor.getString(cursor.getColumnIndex("special"));
                // The constructor takes id, goods, user, title, picture, way, type, price, time
                // and special in that order, which differs from shipShopInsert's parameter order,
                // so both must follow the bean.
                ShipShopDaoBean shipShopDaoBean = new ShipShopDaoBean(shipshop_id, goods_id, user_id,
                        title, spec_pic, way, type, price, create_time_text, special);
                resultList.add(shipShopDaoBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return resultList;
    }

    /*
     * 查询当前商品是否存在
     * @param title，price，way
     * @return 商品存在为“true”，不存在为“false”
     */
    public boolean shipShopQuery(String title, String price, String way){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Every row is scanned in Java instead of with a SQL where clause, and true is returned at
        // the first row that matches all three fields.
        Cursor cursor = db.query("shopcommodity", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                //获取对象信息
                String title1 = cursor.getString(cursor.getColumnIndex("title"));
                // Prices are compared as text, so a stored "10" does not match "10.0". A row with
                // the same title and way but price "9.9" checked against "10" gives false.
                String price1 = cursor.getString(cursor.getColumnIndex("price"));
                // title, price and way must be non-null, otherwise equals() throws
                // NullPointerException.
                String way1 = cursor.getString(cursor.getColumnIndex("way"));
                //如果已经存在
                if(title.equals(title1) && price.equals(price1) && way.equals(way1)){
                    // Both are closed before the early return, because the closing lines after the
                    // loop only run when no row matched.
                    cursor.close();
                    db.close();
                    return true;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return false;
    }

}
