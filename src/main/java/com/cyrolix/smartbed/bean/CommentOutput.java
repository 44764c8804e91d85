/*
 * Holds a comment id and two integral amounts as ints, each 0 until set. The accessors copy values
 * in and out with no arithmetic, so nothing here combines comment_integral and
 * good_comment_integral.
 */
package com.cyrolix.smartbed.bean;

public class CommentOutput {
    private int comment_id;
    private int comment_integral;
    private int good_comment_integral;

    public int getComment_id() {
        return this.comment_id;
    }

    public int getComment_integral() {
        return this.comment_integral;
    }

    public int getGood_comment_integral() {
        return this.good_comment_integral;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public void setComment_integral(int comment_integral) {
        this.comment_integral = comment_integral;
    }

    public void setGood_comment_integral(int good_comment_integral) {
        this.good_comment_integral = good_comment_integral;
    }
}
