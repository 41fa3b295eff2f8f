/*
 * Keeps the search history in the searchlist table. Keywords are added one row at a time, removed
 * by row id or by keyword text, and read back as id and keyword pairs. One shared instance owns a
 * DBHelper, and each method opens a writable database and closes it before returning.
 */
package com.tormevo.jiushuixunjia.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tormevo.jiushuixunjia.sqlite.DBHelper;
import com.tormevo.jiushuixunjia.sqlite.bean.SearchListDaoBean;

import java.util.ArrayList;
import java.util.List;

public class SearchListDao {
    private static SearchListDao searchListDao;
    private DBHelper dbHelper;

    private SearchListDao(Context context) {
        dbHelper = new DBHelper(context);
    }

    /**
     * 获取一个SearchListDao对象
     */
    public static SearchListDao getInstance(Context context) {
        // Only the first call creates the instance, so the Context passed then is the one its
        // DBHelper keeps, and later Context arguments are ignored.
        if (searchListDao == null) {
            searchListDao = new SearchListDao(context);
        }

        return searchListDao;
    }

    /**
     * 添加搜索记录
     * @param search 搜索关键词
     */
    public void SearchListDaoInsert(String search) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("search", search);
        // The same keyword can be stored more than once, and the keyword overload of delete
        // removes all copies at once and returns how many it removed.
        db.insert("searchlist", null, values);
        db.close();
    }

    /**
     * 根据id删除搜索记录
     * @param storeId 搜索记录id
     */
    public void SearchListDaoDelete(Integer storeId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // String.valueOf turns an id of 7 into "7" for the bound argument, and a null Integer
        // becomes the text "null".
        db.delete("searchlist", "search_id = ?", new String[]{String.valueOf(storeId)});
        db.close();
    }

    /**
     * 根据关键词删除搜索记录
     * @param name 搜索关键词
     */
    public int SearchListDaoDelete(String name){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int result = db.delete("searchlist", "search = ?", new String[]{name});
        db.close();
        return result;
    }

    /**
     * 查询全部搜索记录
     */
    public List<SearchListDaoBean> SearchListDaoQuery(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<SearchListDaoBean> resultList = new ArrayList<SearchListDaoBean>();
        Cursor cursor = db.query("searchlist", null, null, null, null, null, null);
        // An empty table skips the loop and yields an empty list, and no orderBy is given, so rows
        // come back in whatever order the query returns them.
        if (cursor.moveToFirst()) {
            do {
                //获取对象信息
                int search_id = cursor.getInt(cursor.getColumnIndex("search_id"));
                String search = cursor.getString(cursor.getColumnIndex("search"));
                SearchListDaoBean searchListDaoBean = new SearchListDaoBean(search_id, search);
                resultList.add(searchListDaoBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return resultList;
    }

}
