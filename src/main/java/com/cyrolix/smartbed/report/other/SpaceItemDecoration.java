/*
 * Adds a bottom gap of ScreenAdapter.dp2px(26) under every RecyclerView item; other sides are left
 * untouched.
 */
package com.cyrolix.smartbed.report.other;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ScreenAdapter;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = ScreenAdapter.dp2px(26);
    }
}
