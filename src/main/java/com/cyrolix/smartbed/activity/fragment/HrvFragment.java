/*
 * Fragment showing heart-rate variability figures for a date: SDNN and pNN50 numbers, plus a tip
 * text and a number colour chosen from state codes. An HrvPresenter pushes all of these in through
 * the HrvView callbacks. On every resume a presenter is created and initialised without arguments;
 * it receives EventBus MessageEvents on the main thread. Tapping either info view asks the
 * presenter for info, and the resulting code comes back through onExplain to a dialog.
 */
package com.cyrolix.smartbed.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.DialogHelper;
import unnamed.HrvPresenter;
import unnamed.HrvView;

@ContentView(R.layout.activity_hrv)
@SuppressLint("ValidFragment")
public class HrvFragment extends BaseFragment implements HrvView {

    @ViewInject(R.id.tv_hrv_tips)
    public TextView tipsText;
    @ViewInject(R.id.tv_hrv_sdnn_num)
    public TextView sdnnText;
    @ViewInject(R.id.tv_hrv_pnn50_num)
    public TextView pnn50Text;
    @ViewInject(R.id.tv_date)
    public TextView dateText;

    /**
     * Set only by the constructor; onCreate here has no fallback to getActivity.
     */
    public Context context;

    public HrvFragment(Context context1) {
        context=context1;
    }

    public HrvPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_hrv, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter = new HrvPresenter(context,this);
        presenter.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed only while the activity is not finishing; when the activity
        // itself is finishing, this call is skipped.
        if (!getActivity().isFinishing() ){
            presenter.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateTurnover(MessageEvent messageEvent) {
        presenter.onMessage(messageEvent);
    }

    @Event(R.id.iv_sdnn_info_1) //显示SDNN信息
    private void showSdnnInfo(View v) {
        presenter.showInfo(2);
    }

    @Event(R.id.iv_pnn50_info_1) //显示PNN50信息
    private void showPnn50Info(View v) {
        presenter.showInfo(1);
    }

    @Override
    public void showExplain(int type) {
        // Code 2 opens the SDNN explanation and 1 the pNN50 one; any other code shows nothing.
        switch (type) {
            case 2:
                DialogHelper.showHealthTips(getActivity(), "SDNN",
                        getResources().getString(R.string.tran_sdnn_explain));
                break;
            case 1:
                DialogHelper.showHealthTips(getActivity(), "pNN50",
                        getResources().getString(R.string.tran_pnn50_explain));
                break;
        }
    }

    @Override
    public void onExplain(int type) {
        showExplain(type);
    }

    @Override
    public void setSdnnText(String num) {
        sdnnText.setText(num);
    }

    @Override
    public void setPnn50Text(String num) {
        pnn50Text.setText(num);
    }

    @Override
    public void setDate(String date) {
        try {
            dateText.setText(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTipsByState(int tipsType) {
        // -1 and 2 pick the low and high messages and 0 picks hrv_0; any other code, 1 included,
        // leaves the previous tip text in place.
        switch (tipsType) {
            case -1:
                tipsText.setText(getResources().getText(R.string.hrv_error_low));
                break;
            case 0:
                tipsText.setText(getResources().getText(R.string.hrv_0));
                break;
            case 2:
                tipsText.setText(getResources().getText(R.string.hrv_error_high));
                break;
        }
    }

    @Override
    public void setTextColor(int state) {
        // The same code colours both numbers: -1 and 2 turn them red, 0 turns them white, and any
        // other value keeps the current colour.
        switch (state) {
            case -1:
                pnn50Text.setTextColor(getResources().getColor(R.color.red));
                sdnnText.setTextColor(getResources().getColor(R.color.red));
                break;
            case 0:
                pnn50Text.setTextColor(getResources().getColor(R.color.white));
                sdnnText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                pnn50Text.setTextColor(getResources().getColor(R.color.red));
                sdnnText.setTextColor(getResources().getColor(R.color.red));
                break;
        }
    }
}
