/*
 * Defines the local SQLite schema of seven tables and opens the database file through
 * SQLiteOpenHelper. onCreate runs the seven CREATE statements held in the string constants.
 * onUpgrade drops the same seven tables by name and then calls onCreate, so the constants and the
 * drop list must name the same tables. MyAttentionDao, MyStoreDao and NewShipMentDao each build
 * their own DBHelper.
 */
package com.tormevo.jiushuixunjia.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * The file is created in the app's private database folder on first open. Every DBHelper
     * points at this same file, whatever context it is built with.
     */
    private static final String DATABASE_NAME = "jiushui.db";

    //要操作的数据库的版本号
    private static final int DATABASE_VERSION = 9;

    /**
     * A null cursor factory gives the default cursors. The file is opened, and onCreate or
     * onUpgrade runs, only when a caller first asks for a readable or writable database.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // Runs only while the file has no schema yet. The tables have no links to each other, so
        // the order of these statements does not matter. Because an existing install never reaches
        // this again, a change to a CREATE string takes effect only after DATABASE_VERSION is
        // raised.
        sqLiteDatabase.execSQL(MY_STORE);
        sqLiteDatabase.execSQL(MY_ATTENTION);
        sqLiteDatabase.execSQL(SOLDOUT_COMMODITY);
        sqLiteDatabase.execSQL(SEARCH_LIST);
        sqLiteDatabase.execSQL(SHOP_COMMODITY);
        sqLiteDatabase.execSQL(NewShipShop);
        sqLiteDatabase.execSQL(NewShopDao);

    }

    /**
     * Called when the stored version (oldVersion) is lower than DATABASE_VERSION (newVersion).
     * Every table is dropped and created again empty, so all locally kept rows are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Each name here must match the table in one CREATE string. A table left off this list
        // would keep its old columns, because the CREATE IF NOT EXISTS that follows would skip it.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "myattention");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "mystore");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "soldoutcommodity");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "searchlist");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "shopcommodity");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "newshipmentdao");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "newshopdao");
        onCreate(sqLiteDatabase);
    }

    //我的收藏
    private static final String MY_STORE = "CREATE TABLE IF NOT EXISTS mystore (store_id integer primary key autoincrement," +
            "store_type integer," +
            "create_time_text text," +
            "spec_pic text," +//图片
            "title text," +//商品名称
            "price text," +//销售价
            "type integer," +//船运/自选
            "avatar text," +//卖家头像
            "nickname text," +//卖家名称
            "user_time text," +//卖家共玩
            "mobile text)";//电话，作为根据点的判断

    //用户关注
    private static final String MY_ATTENTION = "CREATE TABLE IF NOT EXISTS myattention (attention_id integer primary key autoincrement," +
            "title text," +
            "picture text," +//图片
            "price text," +
            "type text," +
            "id text," +
            "user_id text," +
            "spec text," +
            "create_time_text text," +//创建时间
            "years text)";

    //下架商品
    private static final String SOLDOUT_COMMODITY = "CREATE TABLE IF NOT EXISTS soldoutcommodity (soldout_id integer primary key autoincrement," +
            "way integer," +
            "picture text," +//图片
            "title text," +//商品名称
            "price double," +//销售价
            "soldOut_cause text," +//下架原因
            "count_type integer)"; //0船运 1自选


    //搜索列表，也就是历史搜索信息
    private static final String SEARCH_LIST = "CREATE TABLE IF NOT EXISTS searchlist (search_id integer primary key autoincrement," +
            "search text)";

    //船运/自选 购物车
    private static final String SHOP_COMMODITY = "CREATE TABLE IF NOT EXISTS shopcommodity (shipshop_id integer primary key autoincrement," +
            "goods_id integer," +//购物车ID
            "user_id integer," +//商品ID
            "title text," +//管理名称
            "spec_pic text," +//图片
            "way text," +//1,2,3
            "type text," +//商品属性 1,2,3
            "price text," +//单价
            "create_time_text text," +//创建时间
            "special text)";

    /**
     * user_id 0或1
     * spec 规格
     * special 参数
     * way 方式
     * type 发货方式
     * stock 库存
     * actual_price 价格
     * spec_pic 图片
     * title 名称
     * info 备注
     */
    private static final String NewShipShop = "CREATE TABLE IF NOT EXISTS newshipmentdao (spec text primary key ,user_id text,special text,way text,type text,stock text,actual_price text,spec_pic text,title text,info text)";

    /**
     * Has the same columns as newshipmentdao. spec is the text primary key, so the table holds at
     * most one row per spec, and an insert with a stored spec fails.
     */
    private static final String NewShopDao = "CREATE TABLE IF NOT EXISTS newshopdao (spec text primary key ,user_id text,special text,way text,type text,stock text,actual_price text,spec_pic text,title text,info text)";
}
