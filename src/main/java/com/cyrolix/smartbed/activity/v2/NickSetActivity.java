/*
 * Edits the nickname of one care relation and saves it through AliFunction.setCareNick, whose
 * answer arrives later as a MessageEvent of type 156. save shows the loading dialog before
 * sending; requestData hides it, then either closes the screen on status 0 or shows the server's
 * responseString. The relation id and the attentionMy flag are read from the intent once in
 * onCreate and sent unchanged with every save.
 */
package com.cyrolix.smartbed.activity.v2;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.BaseActivity;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.NickSetView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.LoadingDialog;
import unnamed.ToastUtils2;

/**
 * Sets the nickname of a care relation: extras "nick" (the current one), "id" (the relation) and
 * "attentionMy" (whether the other account follows this one).
 */
@ContentView(R.layout.activity_nick_set)
public class NickSetActivity extends BaseActivity implements NickSetView {

    @ViewInject(R.id.tv_title)
    public TextView titleText;
    @ViewInject(R.id.et_nick)
    public EditText nickEdit;

    public LoadingDialog loadingDialog;
    /**
     * The relation id from extra "id"; it is -1 when the extra is absent and is sent as is.
     */
    public int id;
    public boolean attentionMy;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra("id", -1);
        attentionMy = getIntent().getBooleanExtra("attentionMy", false);
        setTbTitle(getString(R.string.nick_set_title));
        initNick(getIntent().getStringExtra("nick"));
    }

    @Event(R.id.tv_save)
    private void save(View view) {
        String nick = nickEdit.getText().toString().trim();
        // The text is trimmed first, so a field holding only spaces counts as empty and only
        // prompts for input.
        if (nick.isEmpty()) {
            showToast(getString(R.string.input_remark));
            return;
        }
        showLoading("");
        // The last argument inverts attentionMy: a relation where the other account follows this
        // one sends 0, otherwise 1.
        AliFunction.setCareNick(this, nick, id, attentionMy ? 0 : 1);
    }

    @Event(R.id.iv_back)
    private void back(View view) {
        goBacktoLast();
    }

    /** The reply to setCareNick (event 156): status 0 saved it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        // Other event types are ignored, so the loading dialog stays up until event 156 arrives.
        if (event.getEventType() != 156) {
            return;
        }
        dismissLoading();
        Map<String, Object> map = (Map<String, Object>) event.getMessage();
        // The status value must be an Integer, since the cast unboxes it.
        if ((int) map.get("status") == 0) {
            goBacktoLast();
        } else {
            // String.valueOf prints "null" when the map holds no responseString.
            showToast(String.valueOf(map.get("responseString")));
        }
    }

    @Override
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setTbTitle(String msg) {
        titleText.setText(msg);
    }

    @Override
    public void initNick(String nick) {
        // A missing "nick" extra leaves the field empty.
        nickEdit.setText(nick == null ? "" : nick);
    }

    @Override
    public void goBacktoLast() {
        finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils2.show(this, msg);
    }
}
