/*
 * Immutable pair of an int icon value and a name string, both set only by the constructor.
 */
package com.tormevo.jiushuixunjia.me.bean;

public class MeBean {

    private int icon;
    private String name;

    public MeBean(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
