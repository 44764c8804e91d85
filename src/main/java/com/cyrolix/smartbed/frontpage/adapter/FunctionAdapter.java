/*
 * Feeds a RecyclerView with one row per FunctionBean, followed by one extra trailing row that
 * requests sorting. onCreateViewHolder builds each row by view type. onBindViewHolder attaches
 * click handlers that either forward to the single registered OnFunctionClickListener or open a
 * PopupDialog with a description or sort popup. setFunctions keeps the caller's list reference
 * rather than a copy. Rows whose type is FUNCTION_TYPE_14 hide the description button and open no
 * popup on long press.
 */
package com.cyrolix.smartbed.frontpage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.FunctionBean;
import com.cyrolix.smartbed.dialog.AttentionPopup;
import com.cyrolix.smartbed.frontpage.fragment.SleepFragment;
import com.cyrolix.smartbed.widget.FunctionSortPopup;

import java.util.ArrayList;
import java.util.List;

import unnamed.PopupAnimation;
import unnamed.PopupDialog;
import unnamed.PopupPosition;

public class FunctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String FUNCTION_SORT_LIST = "function_sort_list";
    public static final String FUNCTION_MORE_LIST = "function_more_list";

    public Context context;
    public SleepFragment fragment;
    public List<FunctionBean> functions;
    public LayoutInflater inflater;
    public final static int TYPE_ITEM = 1;
    public final static int TYPE_BOTTOM = 2;

    // 功能类型编码
    public static final int FUNCTION_TYPE_3 = 3;

    public static final int FUNCTION_TYPE_5 = 5;

    public static final int FUNCTION_TYPE_6 = 6;

    public static final int FUNCTION_TYPE_7 = 7;

    public static final int FUNCTION_TYPE_8 = 8;

    public static final int FUNCTION_TYPE_9 = 9;

    public static final int FUNCTION_TYPE_10 = 10;

    public static final int FUNCTION_TYPE_11 = 11;

    public static final int FUNCTION_TYPE_12 = 12;

    public static final int FUNCTION_TYPE_13 = 13;

    // 此类型不显示说明按钮，也不可长按排序
    public static final int FUNCTION_TYPE_14 = 14;


    public FunctionAdapter(Context context, SleepFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        functions = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void setFunctions(List<FunctionBean> functions) {
        this.functions = functions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The +1 reserves the last position for the bottom sort row. With an empty list the count
        // is 1, so only that row appears.
        return functions.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With three functions the count is 4, so position 3 is TYPE_BOTTOM and positions 0 to 2
        // are TYPE_ITEM. Item positions therefore index functions directly.
        if (position == getItemCount() - 1) {
            return TYPE_BOTTOM;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            FunctionViewHolder functionHolder = (FunctionViewHolder) holder;
            // The position here is always below functions.size(), because the last position always
            // goes to the bottom row.
            FunctionBean bean = functions.get(position);
            functionHolder.mText.setText(bean.getName());
            Drawable topDrawable = ContextCompat.getDrawable(context, bean.getImgId());
            // setCompoundDrawables draws a drawable at the bounds it already has. Setting them
            // here to the drawable's minimum size is what makes the icon visible at the right
            // edge.
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());//一定要有这一句
            functionHolder.mText.setCompoundDrawables(null, null, topDrawable, null); //设置图片在文字的右侧

            // Holders are recycled, so every listener is set again on each bind, and each closure
            // captures the bean for this position. The listener field is read only at click time,
            // so a listener registered after binding still receives clicks.
            functionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFunctionClick(bean);
                    }
                }
            });

            // Visibility is set in both branches because a holder recycled from a type-14 row
            // would otherwise keep the button hidden.
            if (bean.getFunctionType() == FUNCTION_TYPE_14) {
                functionHolder.mDesc.setVisibility(View.GONE);
            } else {
                functionHolder.mDesc.setVisibility(View.VISIBLE);
            }

            functionHolder.mDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new PopupDialog.PopupBuilder(context)
                            .setFlag(Boolean.TRUE)
                            .setContent(new AttentionPopup(context, true, bean.getName(),
                                    bean.getDescribe(), context.getResources().getString(R.string.i_know)))
                            .show();
                }
            });

            functionHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The sort popup is anchored at the pressed row, positioned on top, with an
                    // offset of a quarter of the row's width; for example, a 400px-wide row gives
                    // an offset of 100.
                    if (bean.getFunctionType() != FUNCTION_TYPE_14)
                        new PopupDialog.PopupBuilder(context)
                                .setFlag(Boolean.FALSE)
                                .atView(view)  //以被长按的view为锚点
                                .setPosition(PopupPosition.Top)
                                .setAnimation(PopupAnimation.NoAnimation)
                                .setOffset(view.getWidth() / 4)
                                .setContent(new FunctionSortPopup(context, fragment))
                                .show();
                    // The long press is consumed even for type-14 rows, where no popup is shown.
                    return true;
                }
            });
        } else {
            ((FunctionBottomVH) holder).functionSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bottom row only reports the sort request, and nothing happens if no
                    // listener is registered.
                    if (listener != null) {
                        listener.onFunctionSortClick();
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_ITEM gets the bottom layout, which matches the two values
        // getItemViewType returns.
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_function, parent, false);
            FunctionViewHolder functionViewHolder = new FunctionViewHolder(view);
            return functionViewHolder;
        } else {
            View view = inflater.inflate(R.layout.item_function_bottom, parent, false);
            FunctionBottomVH vh = new FunctionBottomVH(view);
            return vh;
        }
    }

    public static class FunctionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.function_desc)
        public ImageView mDesc;
        @BindView(R.id.function_text)
        public TextView mText;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills mDesc and mText from the inflated item_function view by their ids.
            ButterKnife.bind(this, itemView);
        }
    }


    public static class FunctionBottomVH extends RecyclerView.ViewHolder {

        @BindView(R.id.function_sort)
        public TextView functionSort;

        public FunctionBottomVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Only one listener is held. A later call to setOnClickFunctionListener replaces it, and
     * passing null silences both item clicks and sort clicks.
     */
    public OnFunctionClickListener listener;

    public void setOnClickFunctionListener(OnFunctionClickListener listener) {
        this.listener = listener;
    }

    public interface OnFunctionClickListener {
        void onFunctionClick(FunctionBean bean);

        void onFunctionSortClick();
    }
}
