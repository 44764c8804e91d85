/*
 * Wraps a DiaryDay with its Id, date and user account.
 */
package com.cyrolix.smartbed.bean;

public class DiaryModifyRequest {
    public int Id;
    public String date;
    public DiaryDay diary;
    public String user_account;
}
