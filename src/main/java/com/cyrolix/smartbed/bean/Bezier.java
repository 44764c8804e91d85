/*
 * Seven public Float lists: x and y pairs grouped as below30, between3040 and up40, plus up40_yss;
 * all start null.
 */
package com.cyrolix.smartbed.bean;

import java.util.ArrayList;

public class Bezier {
    public ArrayList <Float> below30_x;
    public ArrayList <Float> below30_y;
    public ArrayList <Float> between3040_x;
    public ArrayList <Float> between3040_y;
    public ArrayList <Float> up40_x;
    public ArrayList <Float> up40_y;
    public ArrayList <Float> up40_yss;
}
