/*
 * Lists pushed messages from a JSONArray handed in through refreshMesssages; MessageEvents from
 * the bus go to the presenter's refreshMessage. A tap passes the row position to the presenter. It
 * calls back to show a message, to ask for feedback with a tip and a date, to report how a reply
 * went, or to send the user to login on a token error.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.adapter.MessageAdapter;
import com.cyrolix.smartbed.dialog.FeedBackPopup;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.presenter.MessagePresenter;
import com.cyrolix.smartbed.view.IMessageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import unnamed.DialogHelper;
import unnamed.PopupDialog;
import unnamed.SpUtils;
import unnamed.ToastUtils;

/**
 * Message centre of the first-generation home screen: the pushed messages, newest first as the
 * server sends them. Tapping one shows it; an abnormality message asks for feedback on that night.
 */
@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseActivity implements IMessageView {

    @ViewInject(R.id.lv_message)
    public ListView messageList;

    public MessagePresenter presenter;
    public MessageAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.tran_message_center);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        // The list starts empty and shows nothing until refreshMesssages hands in the presenter's
        // array.
        adapter = new MessageAdapter(this, new JSONArray());
        messageList.setAdapter(adapter);
        // The listener reads presenter only when a row is tapped, which can happen only after
        // onCreate has assigned it below.
        messageList.setOnItemClickListener((parent, view, position, id) -> presenter.showMessage(position));
        presenter = new MessagePresenter(this, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessage(MessageEvent messageEvent) {
        presenter.refreshMessage(messageEvent);
    }

    @Override
    public void refreshMesssages(JSONArray list) {
        adapter.setMessages(list);
        // Without this notify the ListView would keep drawing its rows from the old data.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessageWindow(String message) {
        DialogHelper.showMessage(this, message, getResources().getString(R.string.message_system));
    }

    /** Asks for feedback on the night of date; only the confirm button sends it. */
    @Override
    public void questionTips(String tip, String date) {
        new PopupDialog.PopupBuilder(this).asCustom(new FeedBackPopup(this, tip, (view, feedback) -> {
            if (view.getId() == R.id.tv_confirm) {
                presenter.feedBack(feedback, date);
            }
        })).show();
    }

    @Override
    public void hintReplySuccessfully() {
        ToastUtils.show(this, getResources().getString(R.string.tran_reply_success));
    }

    @Override
    public void hintReplyUnsuccessfully() {
        ToastUtils.show(this, getResources().getString(R.string.reply_failed));
    }

    @Override
    public void showTokenError() {
        DialogHelper.showInfoShortWithButton(this, getResources().getString(R.string.dialog_relogin), getResources().getString(R.string.confirm), () -> {
            presenter.clearSP();
            // "smart" is stored as 2 after presenter.clearSP, and then login opens. CLEAR_TASK
            // removes this screen and every screen below it, so back cannot return here.
            SpUtils.put(this, "smart", 2);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }

    @Override
    public void showInfoToast(String content) {
        ToastUtils.show(this, content);
    }
}
