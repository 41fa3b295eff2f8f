/*
 * Immutable holder for one goods row together with a person's avatar, nickname, user_time and
 * mobile. All eleven fields are strings, set once by the constructor and read through matching
 * getters.
 */
package com.tormevo.jiushuixunjia.me.bean;

public class MeStoreBean {

    private String goods_id;
    private String goods;
    private String create_time_text;
    /**
     * Here spec_pic is a String, whereas CommodityBean types it as Object.
     */
    private String spec_pic;
    private String title;
    private String price;
    private String type;
    private String avatar;
    private String nickname;
    private String user_time;
    private String mobile;

    /**
     * Eleven positional string parameters mean two swapped arguments still compile, so call sites
     * must follow this exact order.
     */
    public MeStoreBean(String goods_id, String goods, String create_time_text, String spec_pic, String title, String price, String type, String avatar, String nickname, String user_time, String mobile) {
        this.goods_id = goods_id;
        this.goods = goods;
        this.create_time_text = create_time_text;
        this.spec_pic = spec_pic;
        this.title = title;
        this.price = price;
        this.type = type;
        this.avatar = avatar;
        this.nickname = nickname;
        this.user_time = user_time;
        this.mobile = mobile;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods() {
        return goods;
    }

    public String getCreate_time_text() {
        return create_time_text;
    }

    public String getSpec_pic() {
        return spec_pic;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_time() {
        return user_time;
    }

    public String getMobile() {
        return mobile;
    }
}
