/*
 * Holds a status code and a list of entries that each carry only a name string.
 */
package com.tormevo.jiushuixunjia.home.bean;

import java.util.List;

public class HotBean {

    private int code;
    private List<ContentBean> content;

    public int getCode() {
        return code;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
