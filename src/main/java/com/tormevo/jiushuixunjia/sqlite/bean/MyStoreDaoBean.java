/*
 * Holds one store record: the constructor copies its eleven arguments, unchecked, into private
 * fields in declaration order. Three of them (store_id, store_type and type) are ints, while price
 * and the two time texts stay strings.
 */
package com.tormevo.jiushuixunjia.sqlite.bean;

public class MyStoreDaoBean {

    private int store_id;
    private int store_type;
    private String create_time_text;
    private String spec_pic;
    private String title;
    private String price;
    private int type;
    private String avatar;
    private String nickname;
    private String user_time;
    private String mobile;

    public MyStoreDaoBean(int store_id, int store_type, String create_time_text, String spec_pic, String title, String price, int type, String avatar, String nickname, String user_time, String mobile) {
        this.store_id = store_id;
        this.store_type = store_type;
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
}
