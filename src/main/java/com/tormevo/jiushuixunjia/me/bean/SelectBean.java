/*
 * Immutable pair of an id string and a title string, both fixed by the constructor.
 */
package com.tormevo.jiushuixunjia.me.bean;

public class SelectBean {

    private String id;
    private String title;

    public SelectBean(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
