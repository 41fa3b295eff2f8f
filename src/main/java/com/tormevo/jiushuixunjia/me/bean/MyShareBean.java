/*
 * Holds a name, a picture, a time, a score and two int values, all set by the constructor; type
 * has no getter.
 */
package com.tormevo.jiushuixunjia.me.bean;

public class MyShareBean {

    private String name;
    private String pic;
    private String time;
    private String score;
    private int type;
    private int auth;

    /**
     * score is passed as a string, while type and auth are ints.
     */
    public MyShareBean(String name, String pic, String time, String score, int type, int auth) {
        this.name = name;
        this.pic = pic;
        this.time = time;
        this.score = score;
        this.type = type;
        this.auth = auth;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getTime() {
        return time;
    }

    public String getScore() {
        return score;
    }

    public int getAuth() {
        return auth;
    }
}
