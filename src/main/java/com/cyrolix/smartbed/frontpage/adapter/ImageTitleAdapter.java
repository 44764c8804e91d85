/*
 * Binds banner pages, each showing one BannerItem's image resource and title through the
 * banner_image_title layout. The banner library calls onCreateHolder to build a page view and
 * onBindView to fill it with the item for that position.
 */
package com.cyrolix.smartbed.frontpage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import unnamed.BannerItem;

public class ImageTitleAdapter extends BannerAdapter<BannerItem, ImageTitleAdapter.ImageTitleHolder> {

    public ImageTitleAdapter(List<BannerItem> datas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(datas);
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public ImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the recycler attaches the holder's view
        // itself.
        ImageTitleHolder holder = new ImageTitleHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.banner_image_title, parent, false));
        return holder;
    }

    @Override
    public void onBindView(ImageTitleHolder holder, BannerItem data, int position, int size) {

        holder.image.setImageResource(data.imageRes);
        holder.title.setText(data.title);

    }


    public class ImageTitleHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public ImageTitleHolder(@NonNull View view) {
            super(view);
            // The views are looked up once per holder, so onBindView only sets content. If an id
            // is missing from banner_image_title, the field stays null.
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.bannerTitle);
        }
    }
}
