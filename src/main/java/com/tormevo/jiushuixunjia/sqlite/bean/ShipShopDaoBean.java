/*
 * Holds one record of ten values, copied unchecked by the constructor into private fields in
 * declaration order. The three ids are ints, while price, way, type and special stay strings, so
 * any parsing or matching on them belongs to the reader.
 */
package com.tormevo.jiushuixunjia.sqlite.bean;

public class ShipShopDaoBean {

    private int shipshop_id;
    private int goods_id;
    private int user_id;
    private String title;
    private String spec_pic;
    private String way;
    private String type;
    private String price;
    private String create_time_text;
    private String special;

    public ShipShopDaoBean(int shipshop_id, int goods_id, int user_id, String title, String spec_pic, String way, String type, String price, String create_time_text, String special) {
        this.shipshop_id = shipshop_id;
        this.goods_id = goods_id;
        this.user_id = user_id;
        this.title = title;
        this.spec_pic = spec_pic;
        this.way = way;
        this.type = type;
        this.price = price;
        this.create_time_text = create_time_text;
        this.special = special;
    }
}
