/*
 * Holds five Strings (date, question, text, type and user account) read and written through plain
 * accessors. Nothing is validated or trimmed, so an empty or null feedback text is stored like any
 * other.
 */
package com.cyrolix.smartbed.bean;

public class FeedbackBean {
    /**
     * Date stays text; no format is parsed here.
     */
    private String date;
    private String feedback_question;
    private String feedback_text;
    /**
     * Type is a String, so any value, not only a fixed set, is accepted.
     */
    private String type;
    private String user_account;

    public String getDate() {
        return this.date;
    }

    public String getFeedback_question() {
        return this.feedback_question;
    }

    public String getFeedback_text() {
        return this.feedback_text;
    }

    public String getType() {
        return this.type;
    }

    public String getUser_account() {
        return this.user_account;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFeedback_question(String feedback_question) {
        this.feedback_question = feedback_question;
    }

    public void setFeedback_text(String feedback_text) {
        this.feedback_text = feedback_text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }
}
