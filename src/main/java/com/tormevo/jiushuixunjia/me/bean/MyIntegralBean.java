/*
 * Holds one record of nine fields, all set once by the constructor; only type, score,
 * create_time_text and text can be read back.
 */
package com.tormevo.jiushuixunjia.me.bean;

public class MyIntegralBean {

    private int id;
    private int user_id;
    private int type;
    private int score;
    private int uid;
    private int status;
    private String create_time;
    private String create_time_text;
    private String text;

    /**
     * The first six parameters are consecutive ints, so swapping any of id, user_id, type, score,
     * uid and status still compiles.
     */
    public MyIntegralBean(int id, int user_id, int type, int score, int uid, int status, String create_time, String create_time_text, String text) {
        this.id = id;
        this.user_id = user_id;
        this.type = type;
        this.score = score;
        this.uid = uid;
        this.status = status;
        this.create_time = create_time;
        this.create_time_text = create_time_text;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public int getScore() {
        return score;
    }

    public String getCreate_time_text() {
        return create_time_text;
    }

    public String getText() {
        return text;
    }
}
