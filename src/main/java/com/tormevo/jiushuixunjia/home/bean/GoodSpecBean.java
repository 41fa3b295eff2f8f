/*
 * Holds a list of entries, each with a string id and a list of picture strings; unlike its sibling
 * beans, it has no status code field.
 */
package com.tormevo.jiushuixunjia.home.bean;

import java.util.List;

public class GoodSpecBean {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String id;
        private List<String> pic;

        public String getId() {
            return id;
        }

        public List<String> getPic() {
            return pic;
        }
    }
}
