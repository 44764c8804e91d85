/*
 * Pairs a dial prefix with a display name and a checked flag, all set through the constructor.
 */
package com.cyrolix.smartbed.bean;

public class PhonePrefix {
    public PhonePrefix(String prefix, String name, boolean checked) {
        this.prefix = prefix;
        this.name = name;
        this.checked = checked;
    }
    public boolean checked;
    public String name;
    public String prefix;
}
