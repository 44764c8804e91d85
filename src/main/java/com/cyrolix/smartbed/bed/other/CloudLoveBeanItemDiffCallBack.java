/*
 * Gives DiffUtil two snapshots of the care list, matching rows by track_id and comparing contents
 * by serializing both beans to JSON and comparing the strings.
 */
package com.cyrolix.smartbed.bed.other;

import androidx.recyclerview.widget.DiffUtil;

import com.cyrolix.smartbed.bean.CloudLoveBean;

import java.util.Collections;
import java.util.List;

import unnamed.JsonUtils;

/**
 * Tells which rows of the care list changed: a row is the same care while its track_id is, and
 * unchanged while all its fields are.
 */
public class CloudLoveBeanItemDiffCallBack extends DiffUtil.Callback {
    private final List<CloudLoveBean> oldList;
    private final List<CloudLoveBean> newList;

    public CloudLoveBeanItemDiffCallBack(List<CloudLoveBean> oldList, List<CloudLoveBean> newList) {
        // A null list is treated as empty, so diffing from null to a filled list reports every row
        // as inserted.
        this.oldList = oldList == null ? Collections.<CloudLoveBean>emptyList() : oldList;
        this.newList = newList == null ? Collections.<CloudLoveBean>emptyList() : newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).track_id == newList.get(newItemPosition).track_id;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Rows count as unchanged only when their whole JSON strings are equal, so a change in any
        // serialized field rebinds the row.
        return JsonUtils.toJson(oldList.get(oldItemPosition)).equals(JsonUtils.toJson(newList.get(newItemPosition)));
    }
}
