/*
 * Shows a Wi-Fi setup step where the user ticks a checkbox to confirm they heard the device, then
 * taps Next. xUtils annotations bind the layout, the checkbox and the two click handlers, and
 * onCreate builds a RemotePresenter with the host activity. Next passes the checkbox state to the
 * presenter, which answers through RemoteConfigView; of those callbacks, only jumpToConfigStep and
 * showTip have bodies here. The help button opens a PDF guide in a viewer app, choosing the guide
 * by app variant.
 */
package com.cyrolix.smartbed.activity.fragment.configWifi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.cpiz.android.bubbleview.BubbleTextView;
import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.ConnectStepOneActivity;
import com.cyrolix.smartbed.activity.ConnectStepTwoActivity;
import com.cyrolix.smartbed.activity.ConnectStepTwoActivity2;
import com.cyrolix.smartbed.activity.fragment.BaseFragment;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.ClickUtil;
import unnamed.CommonUtils;
import unnamed.RemoteConfigView;
import unnamed.RemotePresenter;

@ContentView(R.layout.fragment_confignet_remote)
public class RemotFragment extends BaseFragment implements RemoteConfigView {

    public static final String TAG = ConnectStepOneActivity.class.getSimpleName();

    @ViewInject(R.id.cb_heared)
    public CheckBox heardCheckBox;

    public Context context;
    public RemotePresenter presenter;

    public RemotFragment() {
    }

    public static RemotFragment newInstance(Context context) {
        RemotFragment instance = new RemotFragment(context);

        instance.context = context;
        return instance;
    }

    public RemotFragment(Context context) {
        this.context = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }


    @Event(R.id.btn_next)
    private void nextStep(View view) {

        // A tap that ClickUtil.isFastClick() flags is dropped before it reaches the presenter.
        if (ClickUtil.isFastClick()) {
            return;
        }

        presenter.onNextStep(heardCheckBox.isChecked());
    }

    @Override
    public void jumpToConfigStep() {

        // The app variant decides which step-two activity opens next.
        if (CommonUtils.isAlternateApp(getActivity())) {
            startActivity(new Intent(getActivity(), ConnectStepTwoActivity2.class));
        } else {
            startActivity(new Intent(getActivity(), ConnectStepTwoActivity.class));
        }
    }

    @Event(R.id.tip_btn)
    private void seePDF(View view) {


        try {
            Uri uri;

            // the setup guide differs between app variants
            if (CommonUtils.isAlternateApp(getActivity())) {
                uri = Uri.parse("https://files-one.example/guide_a.pdf");
            } else {
                uri = Uri.parse("https://files-two.example/guide_b.pdf");
            }


            // ACTION_VIEW hands the link to an installed app that can open it. If none can,
            // startActivity throws and the catch below logs it.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHeardChanged(boolean shown) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeAntiSnore(MessageEvent messageEvent) {

    }

    @Override
    public void onConnectStart() {

    }

    @Override
    public void onConnectStop() {

    }

    @Override
    public void onConfigFinished() {

    }

    @Override
    public void onConfigFailed() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets the host activity rather than the context field.
        presenter = new RemotePresenter(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public BubblePopupWindow tipPopup;
    public BubbleTextView tipBubbleText;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflated without a parent because it lives in a popup window, not in the fragment's view
        // tree.
        View popup = layoutInflater.inflate(R.layout.bubble_tip, null);
        tipBubbleText = popup.findViewById(R.id.popup_bubble);

        tipBubbleText.setText("勾选听到后再进行下一步");
        tipPopup = new BubblePopupWindow(popup, tipBubbleText);
        // Touching the bubble or anywhere outside it dismisses the popup.
        tipPopup.setCancelOnTouch(true);
        tipPopup.setCancelOnTouchOutside(true);
    }

    @Override
    public void showTip(String tip) {
        // The bubble points down at the checkbox. The popup is built in onViewCreated, so this
        // works only after the view exists.
        tipPopup.showArrowTo(heardCheckBox, BubbleStyle.ArrowDirection.Down);
    }

}
