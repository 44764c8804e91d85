package com.cyrolix.smartbed.bean;

/**
 * Description:文章(资讯)
 */
public class ArticleBean {

    /**
     * date : 2024-11-26
     * type : 1  //状态 0未读取 1已读取
     * describe : 心跳：睡眠与生活质量的关键衡量指标
     */

    public String date;
    public int type;
    /**
     * Image and page addresses are plain strings, not checked here.
     */
    public String img_url;
    public String describe;
    public String H5_url;
    public String title;
}
