/*
 * Binds MyLove2Bean entries into the item_my_love layout, acting as its own
 * BaseAdapter.ItemDelegate. The type field decides the title, whether the cancel button shows,
 * whether the row is tappable and which content template is used. Type 0 is an application that
 * can be cancelled, and other types open on a row tap. Cancel and row taps both reach
 * onItemChildClickListener, told apart by the tapped view. Each binding step has its own try, so a
 * failure in one still leaves the others bound.
 */
package com.cyrolix.smartbed.bed.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.MyLove2Bean;

import unnamed.ImageLoader;
import unnamed.UrlUtils;

public class MyLove2Adapter extends BaseAdapter<MyLove2Bean> implements BaseAdapter.ItemDelegate<MyLove2Bean> {
    public Context context;

    public MyLove2Adapter(Context context) {
        super(context, R.layout.item_my_love);
        // Sets this instance as the inherited itemDelegate, which it can fill because it
        // implements BaseAdapter.ItemDelegate.
        this.itemDelegate = this;
        this.context = context;
    }

    private void onCancelClick(BaseViewHolder holder, int position, View v) {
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
    public int getItemLayoutId(MyLove2Bean item, int position) {
        return R.layout.item_my_love;
    }

    @Override
    public void bindItem(BaseViewHolder holder, MyLove2Bean bean, int position) {
        try {
            // Case order does not change matching in a switch: type 0 shows apply_account, type 2
            // shows host_index, and every other type shows track_index.
            switch (bean.type) {
                case 0: {
                    holder.setText(R.id.tv_title, bean.apply_account);
                    break;
                }
                default: {
                    holder.setText(R.id.tv_title, bean.track_index);
                    break;
                }
                case 2: {
                    holder.setText(R.id.tv_title, bean.host_index);
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TextView cancelLayout = (TextView) holder.getView(R.id.tv_cancel);
            // Other types use INVISIBLE rather than GONE, so the button keeps its space. Its old
            // listener is not cleared, but an invisible view takes no taps.
            if (bean.type == 0) {
                cancelLayout.setVisibility(View.VISIBLE);
                cancelLayout.setOnClickListener(v -> onCancelClick(holder, position, v));
            } else {
                cancelLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            LinearLayout ll = (LinearLayout) holder.getView(R.id.ll_parent);
            // Type 0 rows clear the row listener, so a recycled row does not keep one from an
            // earlier binding.
            if (bean.type != 0) {
                ll.setOnClickListener(v -> onItemClick(holder, position, v));
            } else {
                ll.setOnClickListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            ImageView headImageView = (ImageView) holder.getView(R.id.img_head);
            // Unlike the other two adapters, this one has no "glass_guy" check: any non-empty
            // photo value is loaded as a URL with the current time added.
            if (!TextUtils.isEmpty(bean.user_photo)) {
                String prifileUrl = UrlUtils.appendTimestamp(bean.user_photo, String.valueOf(System.currentTimeMillis()));
                ImageLoader.loadUrl(context, prifileUrl, headImageView, R.mipmap.icon_head_glass_guy);
            } else {
                ImageLoader.loadResource(context, R.mipmap.icon_head_glass_guy, headImageView, R.mipmap.icon_head_glass_guy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Types other than 0, 1 and 2, or a throw while building, leave the content empty.
        String content = "";
        try {
            switch (bean.type) {
                case 0: {
                    content = context.getResources().getString(R.string.my_love_content_0);
                    break;
                }
                case 1: {
                    // Takes the last four characters of the tracked account. Fewer than four
                    // throws here and leaves the content empty.
                    String startCode = bean.user_track_account.substring(bean.user_track_account.length() - 4);
                    content = String.format(context.getResources().getString(R.string.my_love_content_1), startCode);
                    break;
                }
                case 2: {
                    String template = context.getResources().getString(R.string.my_love_content_2);
                    // The device id is cut to its last 9 characters, or kept whole at 9 or fewer.
                    // A 12-character id shows characters 4 to 12.
                    String startCode = bean.device_id.substring(bean.device_id.length() > 9 ? bean.device_id.length() - 9 : 0);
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
