/*
 * Holds a name, an int imgId, an int functionType and a describe String. The only constructor
 * takes all four, so no no-argument construction exists; setters can replace each value
 * afterwards.
 */
package com.cyrolix.smartbed.bean;

public class FunctionBean {
    private String name;
    /**
     * An int stored as given; nothing here resolves or checks it.
     */
    private int imgId;
    private int functionType;//0:床位置
	private String describe;

    public FunctionBean(String name, int imgId, int functionType, String describe) {
        this.name = name;
        this.imgId = imgId;
        this.functionType = functionType;
        this.describe = describe;
    }

    public String getDescribe() {
        return this.describe;
    }

    public int getFunctionType() {
        return this.functionType;
    }

    public int getImgId() {
        return this.imgId;
    }

    public String getName() {
        return this.name;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
