/*
 * Holds one followed-goods record as ten values fixed at construction. The getters return the
 * stored values unchanged and there are no setters, so a record never changes once built. Only
 * attention_id is an int; price, years and create_time_text stay strings, so any number or date
 * parsing happens in the code that reads them.
 */
package com.tormevo.jiushuixunjia.sqlite.bean;

import java.io.Serializable;

/**
 * Serializable lets a whole record go through Java serialization, as a Bundle or Intent extra
 * does.
 */
public class MyAttentionDaoBean implements Serializable {

    private int attention_id;
    private String title;
    private String pic;
    private String price;
    private String type;
    private String id;
    private String user_id;
    private String spec;
    private String create_time_text;
    private String years;

    /**
     * Arguments map to fields in declaration order and none is checked, so nulls pass straight
     * through to the getters.
     */
    public MyAttentionDaoBean(int attention_id, String title, String pic, String price, String type, String id, String user_id, String spec, String create_time_text, String years) {
        this.attention_id = attention_id;
        this.title = title;
        this.pic = pic;
        this.price = price;
        this.type = type;
        this.id = id;
        this.user_id = user_id;
        this.spec = spec;
        this.create_time_text = create_time_text;
        this.years = years;
    }

    public int getAttention_id() {
        return attention_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getSpec() {
        return spec;
    }

    public String getCreate_time_text() {
        return create_time_text;
    }

    public String getYears() {
        return years;
    }
}
