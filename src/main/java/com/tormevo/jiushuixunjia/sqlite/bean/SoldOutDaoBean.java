/*
 * Holds one row shaped like the soldoutcommodity table. price is kept as a double to match that
 * column's declared type.
 */
package com.tormevo.jiushuixunjia.sqlite.bean;

public class SoldOutDaoBean {

    private int soldOut_id;
    private int way;//方式,船运/自选
    private String title;//商品名称
    private String pic;//商品图片
    private double price;//价格
    private String soldOut_cause;//下架原因
    /**
     * Mirrors the integer count_type column. Nothing here limits it to particular values.
     */
    private int count_type;

    /**
     * The parameter order puts title before pic, while the table lists picture before title. A
     * caller that maps cursor values by position must swap those two.
     */
    public SoldOutDaoBean(int soldOut_id, int way, String title, String pic, double price, String soldOut_cause, int count_type) {
        this.soldOut_id = soldOut_id;
        this.way = way;
        this.title = title;
        this.pic = pic;
        this.price = price;
        this.soldOut_cause = soldOut_cause;
        this.count_type = count_type;
    }

    public int getSoldOut_id() {
        return soldOut_id;
    }

    public void setSoldOut_id(int soldOut_id) {
        this.soldOut_id = soldOut_id;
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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSoldOut_cause() {
        return soldOut_cause;
    }

    public void setSoldOut_cause(String soldOut_cause) {
        this.soldOut_cause = soldOut_cause;
    }

    public int getCount_type() {
        return count_type;
    }

    public void setCount_type(int count_type) {
        this.count_type = count_type;
    }
}
