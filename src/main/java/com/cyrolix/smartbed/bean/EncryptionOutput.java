/*
 * Holds a String list, the int back_h1 and a time String; the getter returns the list reference
 * itself, so edits by a caller show in the bean.
 */
package com.cyrolix.smartbed.bean;

import java.util.List;

public class EncryptionOutput {
    private List<String> array_b;
    private int back_h1;
    private String time;

    public List<String> getArray_b() {
        return this.array_b;
    }

    public int getBack_h1() {
        return this.back_h1;
    }

    public String getTime() {
        return this.time;
    }

    public void setArray_b(List<String> array_b) {
        this.array_b = array_b;
    }

    public void setBack_h1(int back_h1) {
        this.back_h1 = back_h1;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
