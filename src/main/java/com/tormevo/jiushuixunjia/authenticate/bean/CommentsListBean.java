/*
 * Models a list of comments, where each top-level Content carries author, time, text, two counters
 * and a list of Child_list replies. Content has setters for zan_num, my_is_zan and itemType, so a
 * loaded comment's counter and flag can be changed in place. Child_list has getters only.
 */
package com.tormevo.jiushuixunjia.authenticate.bean;

import java.util.List;

public class CommentsListBean {

    private int code;
    private String msg;
    private List<Content> content;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Content> getContent() {
        return content;
    }

    public static class Content {
        private String comments_id;
        private String avatar;
        private String nickname;
        private String create_time;
        private String content;
        private int zan_num;
        private int my_is_zan;
        /**
         * Replies nest one level only: Child_list has no list of its own, so a reply to a reply
         * cannot be represented as a deeper child.
         */
        private List<Child_list> child_list;
        /**
         * Stays 0 until setItemType is called.
         */
        private int itemType;

        public String getComments_id() {
            return comments_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

        public int getZan_num() {
            return zan_num;
        }

        /**
         * Neither setter touches the other field, so a change to the flag and a change to the
         * count must each be made explicitly.
         */
        public void setZan_num(int zan_num) {
            this.zan_num = zan_num;
        }

        public int getMy_is_zan() {
            return my_is_zan;
        }

        public void setMy_is_zan(int my_is_zan) {
            this.my_is_zan = my_is_zan;
        }

        public List<Child_list> getChild_list() {
            return child_list;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }

    public static class Child_list {
        private String comments_id;
        private String avatar;
        private String nickname;
        /**
         * back_name is a second name string stored alongside nickname; replies carry no counters.
         */
        private String back_name;
        private String create_time;
        private String content;

        public String getComments_id() {
            return comments_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getBack_name() {
            return back_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }
    }
}
