/*
 * Holds a list of entries, each with an int id, a title, a max_price string and a picture list;
 * there is no status code field.
 */
package com.tormevo.jiushuixunjia.home.bean;

import java.io.Serializable;
import java.util.List;

public class NewSearchBean {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Serializable, so a single entry can be passed whole as an Intent or Bundle extra.
     */
    public static class ContentBean implements Serializable {
        private int id;
        private String title;
        private String max_price;
        private List<String> pic;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMax_price() {
            return max_price;
        }

        public List<String> getPic() {
            return pic;
        }
    }
}
