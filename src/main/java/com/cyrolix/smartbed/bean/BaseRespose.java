/*
 * isSuccess checks only code; msg and data are returned as they arrived, and data stays null
 * unless the parser fills it, on either outcome.
 */
package com.cyrolix.smartbed.bean;

/**
 * Envelope of every v1 API response: code 10000 means success, msg is the server's message and
 * data the payload.
 */
public class BaseRespose<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 10000;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
