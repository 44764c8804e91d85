/*
 * Carries page data: image and link strings, care and bed info objects, and a list of comment-type
 * groups, each pairing a type name with label entries. The two nested classes implement Android's
 * Parcelable so they can travel through a Parcel; the outer class does not. Each writeToParcel
 * writes its fields in a fixed order, and both the Parcel constructor and readFromParcel read them
 * back in that same order. The group's label list is written with writeTypedList and rebuilt
 * through LabelInfoBean.CREATOR.
 */
package com.cyrolix.smartbed.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ManPageInfo {

    public String img_url;
    public String skip_url;
    public CareInfo care_info;
    public BedInfo bed_info;

    /**
     * This is the only field with accessors; the other fields are public and are set directly.
     */
    private List<CommentTypeInfo> comment_type_info;

    public List<CommentTypeInfo> getComment_type_info() {
        return comment_type_info;
    }

    public void setComment_type_info(List<CommentTypeInfo> comment_type_info) {
        this.comment_type_info = comment_type_info;
    }

    public static class CommentTypeInfo implements Parcelable{
        private String label_type_name;
        private List<LabelInfoBean> label_info;

        public List<LabelInfoBean> getLabel_info() {
            return label_info;
        }

        public String getLabel_type_name() {
            return label_type_name;
        }

        public void setLabel_info(List<LabelInfoBean> label_info) {
            this.label_info = label_info;
        }

        public void setLabel_type_name(String label_type_name) {
            this.label_type_name = label_type_name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up the static CREATOR field by name when unparceling, so it must stay
         * public static final and keep this name.
         */
        public static final Creator<CommentTypeInfo> CREATOR = new Creator<CommentTypeInfo>() {
            @Override
            public CommentTypeInfo createFromParcel(Parcel in) {
                return new CommentTypeInfo(in);
            }

            @Override
            public CommentTypeInfo[] newArray(int size) {
                // Returns an array of the requested length with every slot null.
                return new CommentTypeInfo[size];
            }
        };

        /**
         * Refills this existing object from the Parcel instead of creating a new one, using the
         * same reads as the Parcel constructor.
         */
        public void readFromParcel(Parcel source) {
            //为对象赋值的顺序要与writeToParcel里写入的顺序一样
            label_type_name = source.readString();
            // Builds a new ArrayList through LabelInfoBean.CREATOR, and gives null if a null list
            // was written.
            label_info = source.createTypedArrayList(LabelInfoBean.CREATOR);
        }

        public CommentTypeInfo() {
            //构造函数
        }

        /**
         * Called by CREATOR.createFromParcel; reads the name first and then the label list.
         */
        public CommentTypeInfo(Parcel in) {
            //构造函数
            label_type_name = in.readString();
            label_info = in.createTypedArrayList(LabelInfoBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            //dest为写入的对象
            dest.writeString(label_type_name);
            // Writes a count and then each LabelInfoBean through its own writeToParcel; a null
            // list is recorded as such and reads back as null.
            dest.writeTypedList(label_info);
        }

        public static class LabelInfoBean implements Parcelable{

            private int id;
            private String label_name;
            private String label_describe;
            private int is_comments;

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Used by Android and also by CommentTypeInfo when it rebuilds its label list.
             */
            public static final Creator<LabelInfoBean> CREATOR = new Creator<LabelInfoBean>() {
                @Override
                public LabelInfoBean createFromParcel(Parcel in) {
                    return new LabelInfoBean(in);
                }

                @Override
                public LabelInfoBean[] newArray(int size) {
                    return new LabelInfoBean[size];
                }
            };

            /**
             * Reads int, string, string, int. Swapping any two reads would put data in the wrong
             * field or misalign the Parcel.
             */
            public void readFromParcel(Parcel source) {

                id = source.readInt();
                label_name = source.readString();
                label_describe = source.readString();
                is_comments = source.readInt();
            }
            public LabelInfoBean() {
                //构造函数
            }

            public LabelInfoBean(Parcel in) {
                //构造函数
                id = in.readInt();
                label_name = in.readString();
                label_describe = in.readString();
                is_comments = in.readInt();
            }

            /**
             * flags is not used; the readers depend on the four writes staying in this order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                //dest为写入的对象
                dest.writeInt(id);
                dest.writeString(label_name);
                dest.writeString(label_describe);
                dest.writeInt(is_comments);

            }

            public int getId() {
                return id;
            }

            public int getIs_comments() {
                return is_comments;
            }

            public String getLabel_describe() {
                return label_describe;
            }

            public String getLabel_name() {
                return label_name;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIs_comments(int is_comments) {
                this.is_comments = is_comments;
            }

            public void setLabel_describe(String label_describe) {
                this.label_describe = label_describe;
            }

            public void setLabel_name(String label_name) {
                this.label_name = label_name;
            }
        }
    }
}
