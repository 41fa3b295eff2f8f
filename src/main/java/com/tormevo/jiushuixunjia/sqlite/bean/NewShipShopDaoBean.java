/*
 * Carries one row of the newshipmentdao table as ten strings that mirror its text columns. The
 * constructor takes user_id first and then spec, while the table lists spec first.
 * NewShipMentDao.shipShopQuery passes the cursor values in the constructor's order. A new column
 * must therefore be added to the table string, the constructor, that call and toString together.
 */
package com.tormevo.jiushuixunjia.sqlite.bean;

public class NewShipShopDaoBean {

    private String user_id;
    private String spec;
    private String special;
    private String way;
    private String type;
    private String stock;
    private String actual_price;
    private String spec_pic;

    /**
     * No value is checked or converted. A null read from the cursor stays null and is printed as
     * "null" by toString.
     */
    public NewShipShopDaoBean(String user_id, String spec, String special, String way, String type, String stock, String actual_price, String spec_pic, String title, String info) {
        this.user_id = user_id;
        this.spec = spec;
        this.special = special;
        this.way = way;
        this.type = type;
        this.stock = stock;
        this.actual_price = actual_price;
        this.spec_pic = spec_pic;
        this.title = title;
        this.info = info;
    }

    @Override
    public String toString() {
        return "NewShipShopDaoBean{" +
                "user_id='" + user_id + '\'' +
                ", spec='" + spec + '\'' +
                ", special='" + special + '\'' +
                ", way='" + way + '\'' +
                ", type='" + type + '\'' +
                ", stock='" + stock + '\'' +
                ", actual_price='" + actual_price + '\'' +
                ", spec_pic='" + spec_pic + '\'' +
                ", title='" + title + '\'' +
                ", info='" + info + '\'' +
                '}';
    }

    /**
     * These two fields belong with the eight above. The constructor and toString already cover
     * them, even though they are declared further down.
     */
    private String title;
    private String info;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getActual_price() {
        return actual_price;
    }

    public void setActual_price(String actual_price) {
        this.actual_price = actual_price;
    }

    public String getSpec_pic() {
        return spec_pic;
    }

    public void setSpec_pic(String spec_pic) {
        this.spec_pic = spec_pic;
    }
}
