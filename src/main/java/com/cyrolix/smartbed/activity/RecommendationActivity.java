/*
 * Wires the recommendation screen's lifecycle. onCreate sets up the toolbar back action, a
 * vertical list with an empty adapter, and a SleepQualityController built with this activity as
 * both context and view. onResume asks that controller to show sleep quality each time the screen
 * comes to the foreground, and onDestroy closes it. Every MessageEvent received from EventBus goes
 * straight to the same controller.
 */
package com.cyrolix.smartbed.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.RecommendationAdapter;
import com.cyrolix.smartbed.entity.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.cyrolix.smartbed.view.IRecommendationView;
import unnamed.SleepQualityController;

/**
 * Screen showing the sleep score, the ranking and a list of recommendation strings. A
 * SleepQualityController fills it through the IRecommendationView callbacks.
 */
@ContentView(R.layout.activity_recommendation)
public class RecommendationActivity extends BaseActivity implements IRecommendationView {
    @ViewInject(R.id.tv_recommendation_socre)
    public TextView tvScore;
    @ViewInject(R.id.tv_recommendation_renking)
    public TextView tvRenking;
    @ViewInject(R.id.rv_recommendation_recommendations)
    public RecyclerView rvRecommendations;

    /**
     * Created with an empty list so the RecyclerView has an adapter before any data exists;
     * refreshRecommendation later swaps in the real strings.
     */
    public RecommendationAdapter adapter;
    /**
     * Assigned in onCreate; onResume, onDestroy and disposeRecommendation all dereference it, so
     * they depend on onCreate having run first.
     */
    public SleepQualityController qualityPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.tb_recommendation_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The application context is enough for the layout manager, which only needs it to lay out
        // rows vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRecommendations.setLayoutManager(layoutManager);
        adapter = new RecommendationAdapter(RecommendationActivity.this, new ArrayList<String>());
        rvRecommendations.setAdapter(adapter);
        qualityPresenter = new SleepQualityController(RecommendationActivity.this, RecommendationActivity.this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        qualityPresenter.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        qualityPresenter.showSleepQuality();
    }

    @Override
    public void setScore(String score) {
        tvScore.setText(score);
    }

    @Override
    public void refreshRecommendation(List<String> recommendations) {
        // The adapter's data is replaced wholesale and notifyDataSetChanged redraws every row,
        // rather than signalling which items changed.
        adapter.setData(recommendations);
        adapter.notifyDataSetChanged();

    }

    /**
     * EventBus delivers each MessageEvent here on the main thread, so the controller's handling of
     * the server response can touch views without switching threads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeRecommendation(MessageEvent event) {
        qualityPresenter.handleServerResponse(event);
    }

    @Override
    public void setRanking(String ranking) {
        tvRenking.setText(ranking);
    }
}
