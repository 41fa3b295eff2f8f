/*
 * Read-only holder for a response that carries a status code, a message and one goods record with
 * two price strings, classification fields and a picture list. The class declares only getters, so
 * each field keeps its default value (0 or null) unless something outside the class sets it.
 */
package com.tormevo.jiushuixunjia;

import java.util.List;

public class GoodMsgBean {

    private int code;
    private String msg;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String id;
        private String name;
        private String spec;
        /**
         * Both price and max_price are kept as text, so any comparison or arithmetic on them needs
         * a parse first.
         */
        private String price;
        private String max_price;
        private String type;
        private String brand;
        private String series;
        private String years;
        /**
         * This stays null unless it is populated, so callers reading a picture must check for both
         * null and an empty list.
         */
        private List<String> pic;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSpec() {
            return spec;
        }

        public String getPrice() {
            return price;
        }

        public String getMax_price() {
            return max_price;
        }

        public String getType() {
            return type;
        }

        public String getBrand() {
            return brand;
        }

        public String getSeries() {
            return series;
        }

        public String getYears() {
            return years;
        }

        public List<String> getPic() {
            return pic;
        }
    }
}
