/*
 * Holds one tag as its text, an id, a selected flag and an attached JSONArray. All four are set in
 * the constructor and can be changed later through setters.
 */
package com.tormevo.jiushuixunjia.sort.MyClass;

import org.json.JSONArray;

public class HomeTag {

    private String text; //标签内容(文字)
    private boolean isSeleter; // 是否选择
    private String id; // 标签id
    /**
     * Kept exactly as given and returned as is. Nothing in this class reads or parses its
     * contents.
     */
    private JSONArray jsonArray;

    public HomeTag(String text, boolean isSeleter, String id, JSONArray jsonArray) {
        this.text = text;
        this.isSeleter = isSeleter;
        this.id = id;
        this.jsonArray = jsonArray;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSeleter() {
        return isSeleter;
    }

    public void setSeleter(boolean seleter) {
        isSeleter = seleter;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }
}
