/*
 * Holds a comment listing: a count, a list of comment entries and a list of comment types, with
 * each entry class nested as a static class. A comment entry in turn holds a list of CommentImgUrl
 * wrappers and a separate list of plain image Strings. Every getter returns the stored reference
 * itself, so a caller that edits a returned List edits the bean. Nothing here fills, sorts,
 * filters or cross-checks the lists, and they are null until set.
 */
package com.cyrolix.smartbed.bean;

import java.util.List;

public class CommentRankOutput {
    private List<CommentListInfoBean> comment_list_info;
    /**
     * Stored apart from the lists; nothing keeps it equal to comment_list_info.size(), so a page
     * of 10 entries may carry a comment_num of 250.
     */
    private int comment_num;
    private List<CommentTypeInfoBean> comment_type_info;

    /**
     * One comment; its two image lists, comment_img and formatCommentImgs, are set independently,
     * and neither is derived from the other inside this class.
     */
    public static class CommentListInfoBean {
        private String comment_date;
        private List<CommentImgUrl> comment_img;
        /**
         * An int with no range check; comment_score beside it is a double, so fractional scores
         * such as 4.5 are kept as given.
         */
        private int comment_is_good;
        private double comment_score;
        private String comment_type_name;
        private String content;
        private List<String> formatCommentImgs;
        private String user_img;
        private String user_name;

        /**
         * Its one field is public, so reading it directly or through the getter gives the same
         * value.
         */
        public static class CommentImgUrl {
            public String comment_img_url;

            public String getComment_img_url() {
                return this.comment_img_url;
            }

            public void setComment_img_url(String comment_img_url) {
                this.comment_img_url = comment_img_url;
            }
        }

        public String getComment_date() {
            return this.comment_date;
        }

        public List<CommentImgUrl> getComment_img() {
            return this.comment_img;
        }

        public int getComment_is_good() {
            return this.comment_is_good;
        }

        public double getComment_score() {
            return this.comment_score;
        }

        public String getComment_type_name() {
            return this.comment_type_name;
        }

        public String getContent() {
            return this.content;
        }

        public List<String> getFormatCommentImgs() {
            return this.formatCommentImgs;
        }

        public String getUser_img() {
            return this.user_img;
        }

        public String getUser_name() {
            return this.user_name;
        }

        public void setComment_date(String comment_date) {
            this.comment_date = comment_date;
        }

        public void setComment_img(List<CommentImgUrl> comment_img) {
            this.comment_img = comment_img;
        }

        public void setComment_is_good(int comment_is_good) {
            this.comment_is_good = comment_is_good;
        }

        public void setComment_score(double comment_score) {
            this.comment_score = comment_score;
        }

        public void setComment_type_name(String comment_type_name) {
            this.comment_type_name = comment_type_name;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFormatCommentImgs(List<String> formatCommentImgs) {
            this.formatCommentImgs = formatCommentImgs;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }

    /**
     * One comment type by id, image and name; no code here links type_id to the comment_type_name
     * of a comment entry.
     */
    public static class CommentTypeInfoBean {
        private int type_id;
        private String type_img;
        private String type_name;

        public int getType_id() {
            return this.type_id;
        }

        public String getType_img() {
            return this.type_img;
        }

        public String getType_name() {
            return this.type_name;
        }

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }

        public void setType_img(String type_img) {
            this.type_img = type_img;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }
    }

    public List<CommentListInfoBean> getComment_list_info() {
        return this.comment_list_info;
    }

    public int getComment_num() {
        return this.comment_num;
    }

    public List<CommentTypeInfoBean> getComment_type_info() {
        return this.comment_type_info;
    }

    public void setComment_list_info(List<CommentListInfoBean> comment_list_info) {
        this.comment_list_info = comment_list_info;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public void setComment_type_info(List<CommentTypeInfoBean> comment_type_info) {
        this.comment_type_info = comment_type_info;
    }
}
