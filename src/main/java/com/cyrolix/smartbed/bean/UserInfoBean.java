/*
 * Holds one user's profile: sleep and nap schedule strings, switches, device and app fields, a
 * points balance, a points history list and the user's comment history. Most profile fields are
 * public and read directly, while the points balance and both lists sit behind getters and
 * setters. Each nested history bean implements Parcelable and writes its fields in a fixed order.
 * Its Parcel constructor and readFromParcel read them back in that same order. A comment entry
 * nests its own image list, which is written, and rebuilt through the image bean's CREATOR.
 */
package com.cyrolix.smartbed.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class UserInfoBean {

    public String sleep_time;
    public String wake_time;
    public int gender;
    public int id;
    public String birthday;
    public String phone;
    public int height;
    public int weight;

    @Override
    public String toString() {
        // Builds a debug string of the public profile fields in a fixed order. The points balance
        // and both history lists are not included, so logging this shows none of them.
        return "UserInfo{" +
                "id=" + id +
                ", phone='" + phone + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", sleep_time='" + sleep_time + '\'' +
                ", wake_time='" + wake_time + '\'' +
                ", phone_bind_flag=" + phone_bind_flag +
                ", age=" + age +
                ", user_name='" + user_name + '\'' +
                ", siesta_bed_time='" + siesta_bed_time + '\'' +
                ", siesta_wake_time='" + siesta_wake_time + '\'' +
                ", sleep_wake_time='" + sleep_wake_time + '\'' +
                ", sleep_bed_time='" + sleep_bed_time + '\'' +
                ", sleep_switch=" + sleep_switch +
                ", siesta_switch=" + siesta_switch +
                ", bed_pad_thick='" + bed_pad_thick + '\'' +
                ", user_photo='" + user_photo + '\'' +
                ", app_id=" + app_id +
                ", exp=" + exp +
                ", device_status=" + device_status +
                '}';
    }

    public int phone_bind_flag;

    /**
     * 积分
     */

    private long integral;

    /**
     * The balance is a long, unlike the int change value carried by each IntegralListBean entry,
     * and it is reachable only through this getter and its setter.
     */
    public long getIntegral() {
        return integral;
    }

    public void setIntegral(long integral) {
        this.integral = integral;
    }

    public int age;
    public String user_name;
    public String siesta_bed_time;
    public String siesta_wake_time;
    public String sleep_wake_time;
    public String sleep_bed_time;
    public int sleep_switch;
    public int siesta_switch;
    public String bed_pad_thick;
    public String user_photo;
    public int app_id;
    public int exp;
    public int device_status;

    public String getPhone() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so this getter never
        // returns null. Code that reads the public phone field directly gets no such fallback.
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        return phone;
    }

    /**
     * 积分列表
     */
    private List<IntegralListBean> integral_list;

    /**
     * Returns the stored list as it is; it stays null until the setter is called.
     */
    public List<IntegralListBean> getIntegral_list() {
        return integral_list;
    }

    public void setIntegral_list(List<IntegralListBean> integral_list) {
        this.integral_list = integral_list;
    }

    /**
     * 用户的评论信息
     */
    private List<UserCommentInfoBean> user_comment_info;

    public List<UserCommentInfoBean> getUser_comment_info() {
        return user_comment_info;
    }

    public void setUser_comment_info(List<UserCommentInfoBean> user_comment_info) {
        this.user_comment_info = user_comment_info;
    }

    /**
     * 积分列表项
     */
    public static class IntegralListBean implements Parcelable {
        private int id;//列表id
        private String date;//积分变更日期
        private String integral_name;
        private int integral_type; //积分类型
        private int integral;   //积分变更值

        /**
         * Rebuilds an entry by reading id, date, name, type and change value in exactly the order
         * writeToParcel writes them. Parcel values carry no names, so moving or adding a field on
         * one side only shifts every later read. For example, an extra string written after date
         * would be read back as integral_name.
         */
        public IntegralListBean(Parcel in) {
            id = in.readInt();
            date = in.readString();
            integral_name = in.readString();
            integral_type = in.readInt();
            integral = in.readInt();
        }

        /**
         * Fills an existing instance using the same field order as the Parcel constructor, so both
         * must be kept in step with writeToParcel.
         */
        public void readFromParcel(Parcel source) {
            id = source.readInt();
            date = source.readString();
            integral_name = source.readString();
            integral_type = source.readInt();
            integral = source.readInt();
        }

        /**
         * No-argument constructor for building an entry field by field through the setters.
         */
        public IntegralListBean() {

        }

        /**
         * Android looks up CREATOR to unparcel this type. createFromParcel delegates to the Parcel
         * constructor, and newArray returns an array of nulls of the requested size.
         */
        public static final Creator<IntegralListBean> CREATOR = new Creator<IntegralListBean>() {
            @Override
            public IntegralListBean createFromParcel(Parcel in) {
                return new IntegralListBean(in);
            }

            @Override
            public IntegralListBean[] newArray(int size) {
                return new IntegralListBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getIntegral_name() {
            return integral_name;
        }

        public void setIntegral_name(String integral_name) {
            this.integral_name = integral_name;
        }

        public int getIntegral_type() {
            return integral_type;
        }

        public void setIntegral_type(int integral_type) {
            this.integral_type = integral_type;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here defines the parcel layout: int id, string date, string name,
            // int type, int change value. For example, an entry with id 7 and change value 20
            // writes 7 first and 20 last.
            dest.writeInt(id);
            dest.writeString(date);
            dest.writeString(integral_name);
            dest.writeInt(integral_type);
            dest.writeInt(integral);
        }
    }

    /**
     * 用户的评论信息
     */

    public static class UserCommentInfoBean implements Parcelable {
        private String content; //点评内容
        private int id; // 用户点评历史id
        private String label_describe;
        private List<UserCommentImageBean> user_comment_image;
        private String label_name;// 星级
        private double score;    // 分值
        private int comment_type_id;
        private String date;   // 日期
        private int is_good;
        private int integral;   //点评增加的积分

        /**
         * Reads the ten fields in writeToParcel's order. The image list is rebuilt with
         * createTypedArrayList and the image CREATOR, which pairs with writeTypedList, so a list
         * written as null comes back null and an empty list comes back empty.
         */
        public UserCommentInfoBean(Parcel in) {
            content = in.readString();
            id = in.readInt();
            label_describe = in.readString();
            user_comment_image = in.createTypedArrayList(UserCommentImageBean.CREATOR);
            label_name = in.readString();
            // The score is a double, so it must be read with readDouble to match writeDouble; any
            // other read would misalign every field after it.
            score = in.readDouble();
            comment_type_id = in.readInt();
            date = in.readString();
            is_good = in.readInt();
            integral = in.readInt();
        }

        /**
         * Uses the same order as the Parcel constructor and replaces the image list with a newly
         * built one instead of filling the old list.
         */
        public void readFromParcel(Parcel source) {
            content = source.readString();
            id = source.readInt();
            label_describe = source.readString();
            user_comment_image = source.createTypedArrayList(UserCommentImageBean.CREATOR);
            label_name = source.readString();
            score = source.readDouble();
            comment_type_id = source.readInt();
            date = source.readString();
            is_good = source.readInt();
            integral = source.readInt();
        }

        public UserCommentInfoBean() {

        }

        /**
         * Unparcels comment entries through the Parcel constructor; newArray returns an array of
         * nulls.
         */
        public static final Creator<UserCommentInfoBean> CREATOR = new Creator<UserCommentInfoBean>() {
            @Override
            public UserCommentInfoBean createFromParcel(Parcel in) {
                return new UserCommentInfoBean(in);
            }

            @Override
            public UserCommentInfoBean[] newArray(int size) {
                return new UserCommentInfoBean[size];
            }
        };

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLabel_describe() {
            return label_describe;
        }

        public void setLabel_describe(String label_describe) {
            this.label_describe = label_describe;
        }

        public List<UserCommentImageBean> getUser_comment_image() {
            return user_comment_image;
        }

        public void setUser_comment_image(List<UserCommentImageBean> user_comment_image) {
            this.user_comment_image = user_comment_image;
        }

        public String getLabel_name() {
            return label_name;
        }

        public void setLabel_name(String label_name) {
            this.label_name = label_name;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public int getComment_type_id() {
            return comment_type_id;
        }

        public void setComment_type_id(int comment_type_id) {
            this.comment_type_id = comment_type_id;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getIs_good() {
            return is_good;
        }

        public void setIs_good(int is_good) {
            this.is_good = is_good;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            dest.writeInt(id);
            dest.writeString(label_describe);
            // writeTypedList writes the element count and then each image through that image's own
            // writeToParcel, which is why the reading side needs UserCommentImageBean.CREATOR.
            dest.writeTypedList(user_comment_image);
            dest.writeString(label_name);
            dest.writeDouble(score);
            dest.writeInt(comment_type_id);
            dest.writeString(date);
            dest.writeInt(is_good);
            dest.writeInt(integral);
        }

        /**
         * One comment image that holds only its URL string; its parcel layout is that single
         * string, written and read by writeToParcel, the Parcel constructor and readFromParcel.
         */
        public static class UserCommentImageBean implements Parcelable {
            private String comment_img_url; //点评图片路径

            public UserCommentImageBean(Parcel in) {
                comment_img_url = in.readString();
            }

            public void readFromParcel(Parcel source) {
                comment_img_url = source.readString();
            }

            public UserCommentImageBean() {

            }

            /**
             * The enclosing bean's createTypedArrayList relies on this field, so it must stay a
             * public static final field named CREATOR.
             */
            public static final Creator<UserCommentImageBean> CREATOR = new Creator<UserCommentImageBean>() {
                @Override
                public UserCommentImageBean createFromParcel(Parcel in) {
                    return new UserCommentImageBean(in);
                }

                @Override
                public UserCommentImageBean[] newArray(int size) {
                    return new UserCommentImageBean[size];
                }
            };

            public String getComment_img_url() {
                return comment_img_url;
            }

            public void setComment_img_url(String comment_img_url) {
                this.comment_img_url = comment_img_url;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(comment_img_url);
            }
        }
    }
}
