/*
 * Binds LoveMyBean entries into the item_love_my layout on top of BaseAdapter, acting as its own
 * ItemDelegate. Type 3 entries are pending applications: they show a masked applicant account, an
 * accept/reject bar and fixed text, and they ignore row taps. Other types show tracked_index and
 * report row taps. Reject, agree and row taps all reach the same onItemChildClickListener, which
 * tells them apart by the view passed in.
 */
package com.cyrolix.smartbed.bed.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.LoveMyBean;

import unnamed.ImageLoader;
import unnamed.UrlUtils;

public class LoveMyAdapter extends BaseAdapter<LoveMyBean> implements BaseAdapter.ItemDelegate<LoveMyBean> {
    public Context context;

    public LoveMyAdapter(Context context) {
        super(context, R.layout.item_love_my);
        // Sets this instance as the inherited itemDelegate, which it can fill because it
        // implements BaseAdapter.ItemDelegate.
        this.itemDelegate = this;
        this.context = context;
    }

    /**
     * All three click helpers forward the same way. The listener gets the tapped view, the holder
     * and the bound position, and the view is what separates reject, agree and row taps.
     */
    private void onRejectClick(BaseViewHolder holder, int position, View v) {
        if (this.onItemChildClickListener != null) {
            this.onItemChildClickListener.onItemClick(v, holder, position);
        }
    }


    private void onAgreeClick(BaseViewHolder holder, int position, View v) {
        if (this.onItemChildClickListener != null) {
            this.onItemChildClickListener.onItemClick(v, holder, position);
        }
    }


    private void onItemClick(BaseViewHolder holder, int position, View v) {
        if (this.onItemChildClickListener != null) {
            this.onItemChildClickListener.onItemClick(v, holder, position);
        }
    }


    @Override
    public int getItemLayoutId(LoveMyBean item, int position) {
        return R.layout.item_love_my;
    }

    @Override
    public void bindItem(BaseViewHolder holder, LoveMyBean bean, int position) {

        try {
            if (3 == bean.type) {
                // The applicant account is masked to its last four characters, so "13800001234"
                // becomes "***1234". An account of four or fewer characters is shown whole after
                // the stars.
                holder.setText(R.id.tv_title, "***" + bean.apply_user_account.substring(bean.apply_user_account.length() > 4 ? bean.apply_user_account.length() - 4 : 0));
            } else {
                holder.setText(R.id.tv_title, bean.tracked_index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        RelativeLayout rl = (RelativeLayout) holder.getView(R.id.rlApply);
        rl.setVisibility(bean.type == 3 ? View.VISIBLE : View.GONE);
        TextView rejectLayout = (TextView) holder.getView(R.id.tv_reject);
        // The reject and agree listeners are set for every type, but the bar holding them is
        // hidden unless type is 3.
        rejectLayout.setOnClickListener(v -> onRejectClick(holder, position, v));
        TextView confirmLayout = (TextView) holder.getView(R.id.tv_agree);
        confirmLayout.setOnClickListener(v -> onAgreeClick(holder, position, v));
        LinearLayout ll = (LinearLayout) holder.getView(R.id.ll_parent);
        // Type 3 rows clear the row listener, so a recycled row does not keep one from an earlier
        // binding.
        if (bean.type != 3){
            ll.setOnClickListener(v -> onItemClick(holder, position, v));
        } else {
            ll.setOnClickListener(null);
        }

        ImageView headImageView = (ImageView) holder.getView(R.id.img_head);
        if (!TextUtils.isEmpty(bean.user_photo) && !bean.user_photo.equals("glass_guy")) {
            String prifileUrl = UrlUtils.appendTimestamp(bean.user_photo, String.valueOf(System.currentTimeMillis()));
            ImageLoader.loadUrl(context, prifileUrl, headImageView, R.mipmap.icon_head_glass_guy);
        } else {
            ImageLoader.loadResource(context, R.mipmap.icon_head_glass_guy, headImageView, R.mipmap.icon_head_glass_guy);
        }

        // The content stays empty for types other than 3 and 4, and also when building it throws.
        String content = "";
        try {

            switch (bean.type) {
                case 3: {
                    content = context.getResources().getString(R.string.love_my_content_0);
                    break;
                }
                case 4: {
                    String template = context.getResources().getString(R.string.love_my_content_1);
                    // Takes the last four characters of the tracked account. An account shorter
                    // than four throws here and leaves the content empty.
                    String startCode = bean.track_user_account.substring(bean.track_user_account.length() - 4);
                    content = String.format(template, startCode);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView contentView = (TextView) holder.getView(R.id.tv_content);
        contentView.setText(content);
    }

}
