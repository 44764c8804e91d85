/*
 * Sets spacing for items laid out in two columns. Even positions get a right gap and odd positions
 * a left gap, both with a dp_24 bottom gap; the last item gets none of these. Positions 6 and 7
 * then have their bottom gap replaced with dp_12.
 */
package com.cyrolix.smartbed.frontpage.other;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;

/**
 * Function RecyclerView ItemDecoration
 */
public class FunctionItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // total comes from the layout manager, so the last position is total - 1.
        int total = parent.getLayoutManager().getItemCount();
        int current = parent.getChildLayoutPosition(view);
        // 当前item的位置 因为是从0开始算起的
        if (current != total - 1) {  // 屏蔽掉最后一个
            // Parity picks the column: position 3 gives 3 % 2 = 1, so it is in the second column
            // and gets a left gap.
            switch (current % 2) { //2列都需要设置
                case 0: //第一列
                    outRect.right = (int) parent.getContext().
                            getResources().getDimension(R.dimen.dp_8); //第一列的item右边距离为dp_8
                    outRect.left = 0;
                    outRect.bottom = (int) parent.getContext().
                            getResources().getDimension(R.dimen.dp_24);
                    break;
                case 1:
                    outRect.right = 0;
                    outRect.left = (int) parent.getContext().
                            getResources().getDimension(R.dimen.dp_8); //第二列的item左边距离为dp_8
                    outRect.bottom = (int) parent.getContext().
                            getResources().getDimension(R.dimen.dp_24);
                    break;
            }
        }
        // This runs after the column rule and overrides only bottom, even when 6 or 7 is the last
        // item: with 8 items, position 7 skips the block above yet still gets the dp_12 bottom.
        if (current == 6 || current == 7) {
            outRect.bottom = (int) parent.getContext().
                    getResources().getDimension(R.dimen.dp_12);
        }
    }
}
