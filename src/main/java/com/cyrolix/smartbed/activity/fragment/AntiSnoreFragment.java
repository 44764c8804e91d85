/*
 * Fragment showing the snore-duration list for a date; an AntiSnorePresenter supplies the data
 * through the AntiSnoreView callbacks setDate and showDurations. The list is set up empty once the
 * view exists, and a new presenter is created on each resume. MessageEvents from EventBus are
 * passed on the main thread to the current presenter. Five text views each open ResolveActivity
 * with a fixed index.
 */
package com.cyrolix.smartbed.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.ResolveActivity;
import com.cyrolix.smartbed.activity.adapter.SnoreDurationAdapter;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.AntiSnorePresenter;
import unnamed.AntiSnoreView;

@ContentView(R.layout.fragment_antisnore)
@SuppressLint("ValidFragment")
public class AntiSnoreFragment extends BaseFragment implements AntiSnoreView {

    @ViewInject(R.id.tv_date)
    public TextView dateText;

    @ViewInject(R.id.rv_antisnore_detail)
    public RecyclerView detailRecyclerView;

    public AntiSnorePresenter presenter;
    public SnoreDurationAdapter adapter;

    /**
     * Comes from the one-argument constructor, or from getActivity in onCreate when the
     * no-argument constructor was used; the adapter and presenter are built with it.
     */
    public  Context context;

    public AntiSnoreFragment(Context context1){
       context=context1;
    }

    public AntiSnoreFragment(){
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new presenter is built on every resume from the fragment arguments; the one it
        // replaces is destroyed here, the latest one in onDestroy.
        if (presenter != null) {
            presenter.destroy();
        }
        presenter = new AntiSnorePresenter(context,this);
        presenter.init(getArguments());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.destroy();
    }

    /**
     * Delivered on the main thread whatever thread posted the event, and handed to whichever
     * presenter the last onResume built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeAntiSnore(MessageEvent messageEvent) {
        presenter.onMessage(messageEvent);
    }

    /**
     * The five handlers differ only in the "index" extra, 11 to 15 for items 1 to 5.
     */
    @Event({R.id.tv_antisnore_protect_ducation_1})
    private void question_1(View view) {
        Intent intent = new Intent(this.getActivity(), ResolveActivity.class);
        intent.putExtra("index", 11);
        startActivity(intent);
    }

    @Event({R.id.tv_antisnore_protect_ducation_2})
    private void question_2(View view) {
        Intent intent = new Intent(this.getActivity(), ResolveActivity.class);
        intent.putExtra("index", 12);
        startActivity(intent);
    }

    @Event({R.id.tv_antisnore_protect_ducation_3})
    private void question_3(View view) {  Intent intent = new Intent(this.getActivity(), ResolveActivity.class);
        intent.putExtra("index", 13);
        startActivity(intent);
    }

    @Event({R.id.tv_antisnore_protect_ducation_4})
    private void question_4(View view) {  Intent intent = new Intent(this.getActivity(), ResolveActivity.class);
        intent.putExtra("index", 14);
        startActivity(intent);
    }

    @Event({R.id.tv_antisnore_protect_ducation_5})
    private void question_5(View view) {  Intent intent = new Intent(this.getActivity(), ResolveActivity.class);
        intent.putExtra("index", 15);
        startActivity(intent);
    }

    public final void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        detailRecyclerView.setLayoutManager(layoutManager);

        // Starts with an empty array, so the list has no rows until showDurations supplies data.
        adapter = new SnoreDurationAdapter(context, new JSONArray());
        detailRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setDate(String date) {

        // Any exception while setting the text is printed and swallowed, which leaves the previous
        // date on screen.
        try {
            dateText.setText(date);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void showDurations(JSONArray durations) {
        // setDurations sends no change notification; setting the same adapter again makes the
        // RecyclerView drop its current rows and rebind them from the new array.
        adapter.setDurations(durations);

        detailRecyclerView.setAdapter(adapter);

    }
}
