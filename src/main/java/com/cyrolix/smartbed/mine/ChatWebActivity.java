/*
 * Hosts a single OnlineFragment that shows a web page under a title bar. Both the top-bar back
 * icon and the system back key first step back through the fragment's WebView history, and leave
 * the screen only when there is no page to return to.
 */
package com.cyrolix.smartbed.mine;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.mine.fragment.OnlineFragment;

public class ChatWebActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.container)
    public LinearLayout mLinearLayout;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.img_right)
    public ImageView rightImg;

    /**
     * Set by initView from either an existing fragment or a new one. Both back handlers
     * dereference it.
     */
    public OnlineFragment onlineFragment;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_web);
        ButterKnife.bind(this);
        // The theme-aware getColor overload exists only from API 23, hence the version check. On
        // older devices the status bar keeps its theme colour.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getWindow().setStatusBarColor(getResources().getColor(R.color.activity_bg_v3,getTheme()));
        }
        initView();

    }

    public void initView() {
        tv_title.setText(getResources().getString(R.string.manual_customer));
        // The listener is attached here rather than through a ButterKnife binding, so this is the
        // only click handling the back icon gets.
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The package name is used as a fixed tag. After the activity is recreated, the restored
        // fragment is found and reused instead of a second one being added to chat_frame.
        onlineFragment = (OnlineFragment) fm.findFragmentByTag(getPackageName());
        if (onlineFragment == null) {
            onlineFragment = new OnlineFragment();
            transaction.add(R.id.chat_frame, onlineFragment, getPackageName());
        }
        // The transaction is committed even when nothing was added, which is harmless.
        transaction.commit();
    }

    private void onBackClicked(View view) {
        // Moves back one page while the WebView has history. The screen is closed only once the
        // first page is showing.
        if (onlineFragment.getWebView().canGoBack()) {
            onlineFragment.getWebView().goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (onlineFragment.getWebView().canGoBack()) {
            onlineFragment.getWebView().goBack();
        } else {
            // Falls back to the default handling, which closes the activity, once the WebView has
            // no history left.
            super.onBackPressed();
        }
    }
}
