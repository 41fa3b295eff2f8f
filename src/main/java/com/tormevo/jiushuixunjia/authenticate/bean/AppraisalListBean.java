/*
 * Models a page of appraisal posts: a status code, a message and a list of AppraisalList entries,
 * each with author info, images, type fields and counts. The counts arrive as strings here, while
 * AppraisalBean uses an int zan_num, so code moving data between the two shapes must convert.
 */
package com.tormevo.jiushuixunjia.authenticate.bean;

import java.util.List;

public class AppraisalListBean {

    private int code;
    private String msg;
    private List<AppraisalList> content;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<AppraisalList> getContent() {
        return content;
    }

    public static class AppraisalList {
        private String id;
        private String content;
        private String create_time;
        private List<String> images;
        private Member_info member_info;
        private String type;
        private String true_or_false;
        /**
         * com_num and zan_num are strings, so an empty or non-numeric value has to be handled
         * before any arithmetic.
         */
        private String com_num;
        private String zan_num;
        /**
         * itemType stays 0 until setItemType is called, which lets code tag each entry after it is
         * loaded.
         */
        private int itemType;

        public String getId() {
            return id;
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

        public String getCom_num() {
            return com_num;
        }

        public String getZan_num() {
            return zan_num;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }

    /**
     * A distinct type from AppraisalBean.Member_info despite having the same two fields.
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
}
