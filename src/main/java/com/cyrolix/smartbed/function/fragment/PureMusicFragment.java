/*
 * Shows a four-column grid of pure music tracks and requests playback through the event bus. The
 * list is not fetched here. It arrives as an event with code 25, whose data replaces the adapter
 * items. A tapped track is posted back as an event carrying its url. No presenter is created, so
 * this fragment works only through events.
 */
package com.cyrolix.smartbed.function.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.base.BaseMvpFragment;
import com.cyrolix.smartbed.bean.MusicBean;
import com.cyrolix.smartbed.function.adapter.MusicAdapter;

import java.util.ArrayList;

import unnamed.BedBindContract;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.Logger;
import unnamed.UrlUtils;

public class PureMusicFragment extends BaseMvpFragment<BedBindContract.Presenter> {
    @BindView(R.id.music_list)
    public RecyclerView musicList;
    public MusicAdapter musicAdapter;

    @Override
    public boolean useEventBus() {
        return true;
    }

    public void initView(View view, Bundle savedInstanceState) {
        GridLayoutManager gridManager = new GridLayoutManager(getContext(), 4);
        musicList.setLayoutManager(gridManager);
        // Nested scrolling is off, so the grid does not take part in nested scrolling with an
        // enclosing scroll view.
        musicList.setNestedScrollingEnabled(false);
        musicAdapter = new MusicAdapter(getContext());
        musicList.setAdapter(musicAdapter);

        musicAdapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                MusicBean musicBean = (MusicBean) data;
                // The log shows the url converted by UrlUtils, while the posted event carries the
                // raw music_url with its suffix.
                Logger.d("音乐地址纯======", "" + UrlUtils.toMusicUrl(musicBean.music_url));
                // event 32 plays the given url; the "*1" suffix marks pure music
                EventBus2.post(new EventMessage<>(32, musicBean.music_url + "*1"));
            }
        });
    }

    @Override
    public void handleEvent(EventMessage event) {
        // event 25 delivers the pure music list
        if (event.getCode() == 25) {
            // The cast is unchecked, so whatever posts code 25 must put an ArrayList of MusicBean
            // in the data.
            ArrayList<MusicBean> list = (ArrayList<MusicBean>) event.getData();
            musicAdapter.setItems(list);
        }
    }

    @Override
    public BedBindContract.Presenter createPresenter() {
        // Returns null; nothing in this fragment calls a presenter.
        return null;
    }

    @Override
    public void initView(Bundle bundle, View view, Bundle savedInstanceState) {
        initView(view, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_you_likes_pure_music;
    }

    @OnClick({})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }
}
