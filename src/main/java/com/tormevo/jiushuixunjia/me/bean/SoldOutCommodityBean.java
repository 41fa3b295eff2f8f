/*
 * Holds one sold-out item, filled through the constructor or the setters and read by
 * SoldOutCommodityAdapter. The adapter checks way and count_type only for 0 against any other
 * value. Price and soldout_cause are text that is shown as given.
 */
package com.tormevo.jiushuixunjia.me.bean;

public class SoldOutCommodityBean {
    /**
     * An int id that the adapter passes on as its decimal text.
     */
    private int goods_id;
    private int way;
    private String pic;
    private String title;
    private String price;
    private String soldout_cause;
    private int count_type;

    /**
     * Arguments go straight into the fields in the listed order, with no checks, so null strings
     * stay null.
     */
    public SoldOutCommodityBean(int goods_id, int way, String pic, String title, String price, String soldout_cause, int count_type) {
        this.goods_id = goods_id;
        this.way = way;
        this.pic = pic;
        this.title = title;
        this.price = price;
        this.soldout_cause = soldout_cause;
        this.count_type = count_type;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSoldout_cause() {
        return soldout_cause;
    }

    public void setSoldout_cause(String soldout_cause) {
        this.soldout_cause = soldout_cause;
    }

    public int getCount_type() {
        return count_type;
    }

    public void setCount_type(int count_type) {
        this.count_type = count_type;
    }
}
