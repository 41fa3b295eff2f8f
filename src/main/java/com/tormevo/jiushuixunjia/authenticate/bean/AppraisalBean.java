/*
 * Models one appraisal response: a status code, a message and a single Content record. That record
 * nests the poster's avatar and nickname and the goods' picture and name. Content has exactly one
 * setter, for my_is_zan, so that is the only value that can be changed in place after loading;
 * every other value stays as received.
 */
package com.tormevo.jiushuixunjia.authenticate.bean;

import java.util.List;

public class AppraisalBean {

    private int code;
    private String msg;
    private Content content;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private String goods_id;
        private String content;
        private String create_time;
        private List<String> images;
        private Member_info member_info;
        private String type;
        /**
         * true_or_false is a string, not a boolean, so any check against it compares text.
         */
        private String true_or_false;
        /**
         * zan_num and my_is_zan are separate ints, and setMy_is_zan leaves zan_num untouched, so
         * code that changes both must update zan_num some other way.
         */
        private int zan_num;
        private int my_is_zan;
        private Goods_info goods_info;

        public String getGoods_id() {
            return goods_id;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<String> getImages() {
            return images;
        }

        public Member_info getMember_info() {
            return member_info;
        }

        public String getType() {
            return type;
        }

        public String getTrue_or_false() {
            return true_or_false;
        }

        public int getZan_num() {
            return zan_num;
        }

        public int getMy_is_zan() {
            return my_is_zan;
        }

        public void setMy_is_zan(int my_is_zan) {
            this.my_is_zan = my_is_zan;
        }

        public Goods_info getGoods_info() {
            return goods_info;
        }
    }

    /**
     * This is a separate nested type from AppraisalListBean.Member_info even though the fields are
     * identical, so the two are not interchangeable.
     */
    public static class Member_info {
        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }

    /**
     * Unlike the image lists elsewhere in this bean, pic here is a single string.
     */
    public static class Goods_info {
        private String pic;
        private String name;

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }
    }
}
