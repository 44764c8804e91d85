/*
 * Holds a top-level integral and a list of IntegralListBean entries, each with its own date, id,
 * integral, name and type. Nothing sums the entries into the top-level value: entries of 10 and 20
 * beside a top-level 5 all keep their numbers. The list getter returns the stored reference, and
 * the list is null until set.
 */
package com.cyrolix.smartbed.bean;

import java.util.List;

public class IntegralExchangeOutput {
    private int integral;
    private List<IntegralListBean> integral_list;

    /**
     * Static nested class, so an entry can be built without an outer instance, e.g. new
     * IntegralExchangeOutput.IntegralListBean().
     */
    public static class IntegralListBean {
        private String date;
        private int id;
        private int integral;
        private String integral_name;
        private int integral_type;

        public String getDate() {
            return this.date;
        }

        public int getId() {
            return this.id;
        }

        public int getIntegral() {
            return this.integral;
        }

        public String getIntegral_name() {
            return this.integral_name;
        }

        public int getIntegral_type() {
            return this.integral_type;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public void setIntegral_name(String integral_name) {
            this.integral_name = integral_name;
        }

        public void setIntegral_type(int integral_type) {
            this.integral_type = integral_type;
        }
    }

    public int getIntegral() {
        return this.integral;
    }

    public List<IntegralListBean> getIntegral_list() {
        return this.integral_list;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setIntegral_list(List<IntegralListBean> integral_list) {
        this.integral_list = integral_list;
    }
}
