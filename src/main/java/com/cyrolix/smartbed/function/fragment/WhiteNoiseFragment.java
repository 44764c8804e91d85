/*
 * Shows a four-column grid of white noise tracks and requests playback through the event bus, in
 * the same way as the pure music page but with its own codes. The track list arrives as an event
 * with code 24, whose data replaces the adapter items. A tapped track is posted back as an event
 * carrying its url. No presenter is created, so the fragment depends entirely on those events.
 */
package com.cyrolix.smartbed.function.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.base.ParentAdapter;
import com.cyrolix.smartbed.base.BaseMvpFragment;
import com.cyrolix.smartbed.bean.MusicBean;
import com.cyrolix.smartbed.function.adapter.MusicAdapter;
import com.cyrolix.smartbed.report.other.MyGridLayoutManager;

import java.util.ArrayList;

import unnamed.BedBindContract;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.Logger;
import unnamed.UrlUtils;

public class WhiteNoiseFragment extends BaseMvpFragment<BedBindContract.Presenter> {
    @BindView(R.id.music_list)
    public RecyclerView musicList;
    public MusicAdapter musicAdapter;

    @Override
    public boolean useEventBus() {
        return true;
    }

    public void initView(View view, Bundle savedInstanceState) {
        // Where the pure music grid turns off nested scrolling, this grid uses MyGridLayoutManager
        // and calls setScrollEnabled(false) on it.
        MyGridLayoutManager girdManager = new MyGridLayoutManager(getContext(), 4);
        girdManager.setScrollEnabled(false);
        musicList.setLayoutManager(girdManager);
        musicAdapter = new MusicAdapter(getContext());
        musicList.setAdapter(musicAdapter);

        musicAdapter.setOnItemClickListener(new ParentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                MusicBean musicBean = (MusicBean) data;
                // The log shows the url converted by UrlUtils, while the posted event carries the
                // raw music_url with its suffix.
                Logger.d("音乐地址白噪音======", "" + UrlUtils.toMusicUrl(musicBean.music_url));
                // event 32 plays the given url; the "*0" suffix marks white noise
                EventBus2.post(new EventMessage<>(32, musicBean.music_url + "*0"));
            }
        });
    }

    @Override
    public void handleEvent(EventMessage event) {
        // event 24 delivers the white noise list
        if (event.getCode() == 24) {
            // The cast is unchecked, so whatever posts code 24 must put an ArrayList of MusicBean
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
        return R.layout.fragment_you_likes_white_noise;
    }

    @OnClick({})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }

}
