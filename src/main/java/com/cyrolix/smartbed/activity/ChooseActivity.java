/*
 * Lets the user choose between two bed generations, storing the choice under the "smart"
 * preference key (1 or 2) before opening the login screen, and opens a help page about telling
 * them apart in WebViewActivity. Each time the screen resumes it initialises two push services. An
 * event-bus event of type 153 is sent as a message to ChooseHandler, which moves on to the web
 * view only while the activity still exists and is not finishing.
 */
package com.cyrolix.smartbed.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.ActivityNavigator2;
import unnamed.PushConfig;
import unnamed.SpUtils;

@ContentView(R.layout.activity_checkv)
public class ChooseActivity extends BaseActivity  {

    @ViewInject(R.id.had_v2)
    public Button btnVersionTwo;

    @ViewInject(R.id.had_v1)
    public TextView tvVersionOne;

    public ChooseHandler handler = new ChooseHandler(this);

    /**
     * Bound through a raw numeric view id rather than an R constant. Passes the page title and
     * address to WebViewActivity as the "title" and "url" extras.
     */
    @Event(value = {2131298125})
    private void differentiate(View v) {
        Intent intent1 = new Intent(this, WebViewActivity.class);
        intent1.putExtra("title", "如何区分1.0与2.0");
        intent1.putExtra("url", "https://download.vendor.example/inland/qushuiba/smart_one_two/smart_one_two.html");
        startActivity(intent1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores 2 as the default before any button is pressed, so leaving without choosing keeps
        // the preference at 2. selectOne is the only path that stores 1.
        SpUtils.put(this, "smart", 2);
    }

    @Event(value = {R.id.had_v1})
    private void selectOne(View v) {
        SpUtils.put(this, "smart", 1);
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Event(value = {R.id.had_v2})
    private void selectTwo(View v) {
        SpUtils.put(this, "smart", 2);
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so both push set-ups repeat each time the
        // screen returns to the foreground.
        initPushAndUpgrade();
    }

    public void initPushAndUpgrade() {
        // Each push service has its own try block, so a failure in the first still lets the second
        // be set up.
        try {
            JPushInterface.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            PushConfig.Options options = new PushConfig.Options();
            options.label = "";
            options.enabled = true;
            options.type = 3;
            PushConfig.getInstance().init(this, PushConfig.DEFAULT_KEY, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        // Other event types are ignored; 101 is the only message what value ChooseHandler acts on.
        if (event.getEventType() == 153) {
            try {
                Message message = Message.obtain();
                message.what = 101;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Reads the activity through a WeakReference and calls the enclosing activity's proceedToMain
     * when message 101 arrives.
     */
    public class ChooseHandler extends Handler {

        public WeakReference<Activity> mActivity;


        public ChooseHandler(Activity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivity.get();
            if (activity != null) {
                try {
                    // A message delivered after finish() has been called is dropped instead of
                    // opening another screen.
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (msg.what == 101) {
                        proceedToMain();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void proceedToMain() {
        ActivityNavigator2.openWebView(this);
    }


}
