/*
 * Models a region list: a status code and top-level entries, each with a name, a string code and a
 * list of DataBeanX. Each DataBeanX stores only a code.
 */
package com.tormevo.jiushuixunjia.home.bean;

import java.util.List;

public class CityBean {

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
        /**
         * This code is a string, while the response-level code above is an int.
         */
        private String code;
        private List<DataBeanX> data;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public List<DataBeanX> getData() {
            return data;
        }

        public static class DataBeanX {
            private String code;

            public String getCode() {
                return code;
            }

            /**
             * A name-and-code pair declared as a type inside DataBeanX; DataBeanX itself stores
             * only its code.
             */
            public static class DataBean {
                private String name;
                private String code;

                public String getName() {
                    return name;
                }

                public String getCode() {
                    return code;
                }
            }
        }
    }
}
