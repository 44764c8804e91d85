/*
 * Carries a list of goods entries along with two time strings that mark the exchange window. Each
 * nested entry holds an id, price, stock count, name, score and image. The class only stores and
 * returns values. Nothing here parses or compares the time strings, so their format is whatever
 * the producer sends. If the setter is never called the list is null rather than empty, so code
 * that iterates it must check for null first.
 */
package com.cyrolix.smartbed.bean;

import java.util.List;

public class IntegralGoodsOutput {

    private String end_exchange_time;
    private String start_exchange_time;
    /**
     * The getter returns this same list object, so a caller that changes the list changes it here
     * too.
     */
    private List<IntegralGoodsInfoBean> integral_goods_info;

    public String getEnd_exchange_time() {
        return end_exchange_time;
    }

    public void setEnd_exchange_time(String end_exchange_time) {
        this.end_exchange_time = end_exchange_time;
    }

    public String getStart_exchange_time() {
        return start_exchange_time;
    }

    public void setStart_exchange_time(String start_exchange_time) {
        this.start_exchange_time = start_exchange_time;
    }

    public List<IntegralGoodsInfoBean> getIntegral_goods_info() {
        return integral_goods_info;
    }

    public void setIntegral_goods_info(List<IntegralGoodsInfoBean> integral_goods_info) {
        this.integral_goods_info = integral_goods_info;
    }

    /**
     * Static nested, so an instance needs no outer object and can be built through the implicit
     * no-arg constructor.
     */
    public static class IntegralGoodsInfoBean {
        /**
         * commodity_id : 1
         * commodity_price : 139
         * commodity_num : 10
         * commodity_name : 床垫消毒空气宝
         * commodity_score : 1000
         * commodity_img :
         */

        private int commodity_id;
        /**
         * The int fields default to 0 when never set, so a real 0 cannot be told apart from a
         * missing value.
         */
        private int commodity_price;
        private int commodity_num;
        private String commodity_name;
        private int commodity_score;
        /**
         * Null until set, and it may be empty, so image loading should check for both.
         */
        private String commodity_img;

        public int getCommodity_id() {
            return commodity_id;
        }

        public void setCommodity_id(int commodity_id) {
            this.commodity_id = commodity_id;
        }

        public int getCommodity_price() {
            return commodity_price;
        }

        public void setCommodity_price(int commodity_price) {
            this.commodity_price = commodity_price;
        }

        public int getCommodity_num() {
            return commodity_num;
        }

        public void setCommodity_num(int commodity_num) {
            this.commodity_num = commodity_num;
        }

        public String getCommodity_name() {
            return commodity_name;
        }

        public void setCommodity_name(String commodity_name) {
            this.commodity_name = commodity_name;
        }

        public int getCommodity_score() {
            return commodity_score;
        }

        public void setCommodity_score(int commodity_score) {
            this.commodity_score = commodity_score;
        }

        public String getCommodity_img() {
            return commodity_img;
        }

        public void setCommodity_img(String commodity_img) {
            this.commodity_img = commodity_img;
        }
    }
}
