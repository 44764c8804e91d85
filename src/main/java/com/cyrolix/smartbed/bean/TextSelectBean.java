/*
 * Pairs a display name with a public selected flag, both set by the constructor.
 */
package com.cyrolix.smartbed.bean;

public class TextSelectBean {
    public String name;
    public boolean select;

    public TextSelectBean(String name, boolean select) {
        this.name = name;
        this.select = select;
    }
}
