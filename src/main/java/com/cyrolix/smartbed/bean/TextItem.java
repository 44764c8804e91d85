/*
 * Holds up to four value and unit string pairs and reports their joined text and character
 * lengths. Every field starts as an empty string. The constructors fill the first one, two, three
 * or four pairs, and the pairs left out keep their empty defaults. The length methods build
 * upward: each pair adds its value and unit lengths, and getAllLength sums all four pairs.
 * getResuilt joins the pairs in order into one string.
 */
package com.cyrolix.smartbed.bean;

import org.apache.commons.lang3.StringUtils;

public class TextItem {
    /**
     * Empty defaults keep unset pairs out of lengths and results; a constructor passing null
     * replaces them, and the length methods still count a null as 0.
     */
    private String value = "";
    private String unit = "";

    private String value2 = "";
    private String unit2 = "";

    private String value3 = "";
    private String unit3 = "";

    private String value4 = "";
    private String unit4 = "";

    public TextItem(String value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    public TextItem(String value, String unit, String value2, String unit2) {
        this.value = value;
        this.unit = unit;
        this.value2 = value2;
        this.unit2 = unit2;
    }
    public TextItem(String value, String unit, String value2, String unit2,String value3, String unit3) {
        this.value = value;
        this.unit = unit;
        this.value2 = value2;
        this.unit2 = unit2;
        this.value3 = value3;
        this.unit3 = unit3;

    }
    public TextItem(String value, String unit, String value2, String unit2,String value3, String unit3,String value4, String unit4) {
        this.value = value;
        this.unit = unit;
        this.value2 = value2;
        this.unit2 = unit2;
        this.value3 = value3;
        this.unit3 = unit3;
        this.value4 = value4;
        this.unit4 = unit4;

    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getUnit2() {
        return unit2;
    }

    public void setUnit2(String unit2) {
        this.unit2 = unit2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getUnit3() {
        return unit3;
    }

    public void setUnit3(String unit3) {
        this.unit3 = unit3;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getValueLength(){
        // StringUtils.isEmpty is true for both null and the empty string, so this returns 0 in
        // either case without a NullPointerException.
        return StringUtils.isEmpty(this.value) ?0 :this.value.length();
    }

    public int getUnitLength(){
        return StringUtils.isEmpty(this.unit) ?0 :this.unit.length();
    }

    public int getValue2Length(){
        return StringUtils.isEmpty(this.value2) ?0 :this.value2.length();
    }

    public int getUnit2Length(){
        return StringUtils.isEmpty(this.unit2) ?0 :this.unit2.length();
    }

    /**
     * Example: TextItem("7","h","30","min") gives first 2 and second 5, so this returns 7;
     * getAllLength is also 7 because pairs three and four stay empty.
     */
    public int getFirstAndSecondLength(){
        return getFirstLength() + getSecondLength();
    }

    public int getFirstLength(){
        return getValueLength() +getUnitLength();
    }

    public int getSecondLength(){
        return getValue2Length() +getUnit2Length();
    }

    public int getThirdLength(){
        return getValue3Length() +getUnit3Length();
    }

    public int getValue3Length(){
        return StringUtils.isEmpty(this.value3) ?0 :this.value3.length();
    }

    public int getUnit3Length(){
        return StringUtils.isEmpty(this.unit3) ?0 :this.unit3.length();
    }

    /**
     * Covers the first three pairs, while getThirdLength covers only the third pair.
     */
    public int getThreeLength(){
        return getFirstAndSecondLength() + getThirdLength();
    }

    public String getUnit4() {
        return unit4;
    }

    public int getValue4Length(){
        return StringUtils.isEmpty(this.value4) ?0 :this.value4.length();
    }

    public int getUnit4Length(){
        return StringUtils.isEmpty(this.unit4) ?0 :this.unit4.length();
    }

    public void setUnit4(String unit4) {
        this.unit4 = unit4;
    }

    public int getFourthLength(){
        return getValue4Length() +getUnit4Length();
    }

    public int getAllLength(){
        return getThreeLength() +getFourthLength();
    }

    /**
     * A pair whose value is null adds nothing, even if its unit is set;
     * TextItem("7","h","30","min") yields "7h30min".
     */
    public String getResuilt(){
        return (this.value !=null ?this.value +this.unit :"") +(this.value2 !=null ?this.value2 +this.unit2 :"")
                +(this.value3 !=null ?this.value3 +this.unit3 :"") +(this.value4 !=null ?this.value4 +this.unit4 :"");
    }

}
