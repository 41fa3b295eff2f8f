/*
 * Holds a status code and a list of entries, each with an int id, a title, two price strings, a
 * picture list and an int status.
 */
package com.tormevo.jiushuixunjia;

import java.io.Serializable;
import java.util.List;

public class TodayBean {

    private int code;
    private List<ContentBean> content;

    public int getCode() {
        return code;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Serializable, so one entry can be passed whole as an Intent or Bundle extra.
     */
    public static class ContentBean implements Serializable {
        private int id;
        private String title;
        /**
         * Both prices are strings, so sorting or comparing them needs parsing first.
         */
        private String price;
        private String max_price;
        private List<String> pic;
        private int status;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getMax_price() {
            return max_price;
        }

        public List<String> getPic() {
            return pic;
        }

        public int getStatus() {
            return status;
        }
    }
}
