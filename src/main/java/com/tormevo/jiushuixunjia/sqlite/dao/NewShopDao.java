/*
 * Stores drafted goods listings in the newshopdao table of the database reached through DBHelper,
 * and keeps every field as text. One shared instance holds a single DBHelper. Each method opens a
 * writable database, runs one insert, delete or query, and closes it before returning, so no
 * connection stays open between calls. The spec value alone picks the rows to delete, while spec
 * and spec_pic together decide whether a listing is already stored.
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

public class NewShopDao {
    private static NewShopDao newShopDao;
    private DBHelper dbHelper;

    private NewShopDao(Context context) {
        dbHelper = new DBHelper(context);
    }

    /**
     * 获取一个NewShopDao对象
     */
    public static NewShopDao getInstance(Context context) {
        // Only the first call builds the instance, so later calls get the stored object and their
        // Context argument is ignored.
        if (newShopDao == null) {
            newShopDao = new NewShopDao(context);
        }

        return newShopDao;
    }

    /**
     * 向新发布里插入商品
     * @param userId 用户id
     * @param spec 商品规格
     * @param special 是否特价商品
     * @param way 商品交易方式
     * @param type 商品数量类型
     * @param stock 商品库存
     * @param actualPrice 商品实际价格
     * @param specPic 商品图片数组
     * @param title 商品标题
     * @param info 商品信息
     */
    public void shipShopInsert(String userId, String spec, String special, String way, String type, String stock, String actualPrice, String specPic, String title, String info) {
        // Each column name put here must match the one read back in shipShopQuery(), because the
        // bean is rebuilt by column name.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("spec", spec);
        values.put("special", special);
        values.put("way", way);
        values.put("type", type);
        values.put("stock", stock);
        values.put("actual_price", actualPrice);
        values.put("spec_pic", specPic);
        values.put("title", title);
        values.put("info", info);
        db.insert("newshopdao", null, values);
        db.close();
    }

    /**
     * 删除新发布中的商品
     * @param shipShopId 商品的spec
     */
    public int shipShopDelete(String shipShopId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Rows match on spec alone, so every row with that spec is removed even if spec_pic
        // differs. For example, two rows with spec "500ml" and different pictures are both
        // deleted, and the result is 2.
        int result = db.delete("newshopdao", "spec=?", new String[]{shipShopId});
        db.close();
        return result;
    }

    /**
     * 删除全部新发布中的商品
     */
    public int shipShopDeleteAll(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null where clause removes every row in the table.
        int result = db.delete("newshopdao", null, null);
        db.close();
        return result;
    }

    /**
     * 查询多条新发布中的商品
     */
    public List<NewShipShopDaoBean> shipShopQuery(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<NewShipShopDaoBean> resultList = new ArrayList<NewShipShopDaoBean>();
        Cursor cursor = db.query("newshopdao", null, null, null, null, null, null);
        // moveToFirst() is false on an empty table, so the loop is skipped and an empty list,
        // never null, is returned.
        if (cursor.moveToFirst()) {
            do {
                //获取商品基本信息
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
                // The argument order must follow the bean constructor, and every column is read as
                // a string, as shipShopInsert stored it.
                NewShipShopDaoBean newShipShopDaoBean = new NewShipShopDaoBean(user_id, spec, special, way, type, stock, actual_price, spec_pic, title, info);
                resultList.add(newShipShopDaoBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return resultList;
    }

    /*
     * 查询当前商品是否存在
     * @param spec，spec_pic
     * @return 商品存在为“true”，不存在为“false”
     */
    public boolean shipShopQuery(String spec, String spec_pic){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // This loads the whole table and compares the rows in Java rather than filtering in SQL,
        // stopping at the first row whose spec and spec_pic both equal the arguments.
        Cursor cursor = db.query("newshopdao", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                //获取对象信息
                String spec1 = cursor.getString(cursor.getColumnIndex("spec"));
                // spec and spec_pic must be non-null or equals() throws NullPointerException,
                // while a stored null column simply fails to match.
                String spec_pic1 = cursor.getString(cursor.getColumnIndex("spec_pic"));
                //如果已经存在
                if(spec.equals(spec1) && spec_pic.equals(spec_pic1)){
                    // The cursor and database are closed here because the early return skips the
                    // closing lines after the loop.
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
