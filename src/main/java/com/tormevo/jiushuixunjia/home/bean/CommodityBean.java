/*
 * Value object for one goods listing, built through a single constructor that takes all twenty
 * fields in a fixed order and offers no setters. Getters expose only a subset: goods_id, special,
 * type, stock, price, name, abbreviation, spec_pic and create_time_text.
 */
package com.tormevo.jiushuixunjia.home.bean;

public class CommodityBean {

    private String goods_id;
    private String user_id;
    private String spec;
    private String special;
    private String way;
    private String type;
    /**
     * stock is the only int field; price and max_price stay as strings and need parsing before
     * arithmetic.
     */
    private int stock;
    private String price;
    private String title;
    private String name;
    private String abbreviation;
    /**
     * spec_pic is typed Object, so callers must check its runtime type before treating it as a
     * string or a list.
     */
    private Object spec_pic;
    private String area;
    private String mobile;
    private String create_time;
    private String update_time;
    private String create_time_text;
    private String update_time_text;
    private String max_price;
    private String area_name;

    /**
     * All twenty arguments are positional and nearly all are strings, so two swapped arguments
     * still compile; keep call sites in the same order as this parameter list.
     */
    public CommodityBean(String goods_id, String user_id, String spec, String special, String way, String type, int stock, String price, String title, String name, String abbreviation, Object spec_pic, String area, String mobile, String create_time, String update_time, String create_time_text, String update_time_text, String max_price, String area_name) {
        this.goods_id = goods_id;
        this.user_id = user_id;
        this.spec = spec;
        this.special = special;
        this.way = way;
        this.type = type;
        this.stock = stock;
        this.price = price;
        this.title = title;
        this.name = name;
        this.abbreviation = abbreviation;
        this.spec_pic = spec_pic;
        this.area = area;
        this.mobile = mobile;
        this.create_time = create_time;
        this.update_time = update_time;
        this.create_time_text = create_time_text;
        this.update_time_text = update_time_text;
        this.max_price = max_price;
        this.area_name = area_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getSpecial() {
        return special;
    }

    public String getType() {
        return type;
    }

    public int getStock() {
        return stock;
    }

    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public Object getSpec_pic() {
        return spec_pic;
    }

    public String getCreate_time_text() {
        return create_time_text;
    }
}
