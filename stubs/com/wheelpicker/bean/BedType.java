// Stand-in for the wheelpicker library's BedType bean: one bed type of the server's list
// (filled from JSON by gson), shown in the picker by its name.
package com.wheelpicker.bean;

public class BedType {
    public int id;
    public String bed_type_name;

    @Override
    public String toString() {
        return bed_type_name;
    }
}
