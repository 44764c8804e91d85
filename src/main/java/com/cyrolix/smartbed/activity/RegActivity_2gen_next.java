/*
 * Second screen of the phone sign-up and password-reset flow. It sets the title from
 * AppConstants.pendingCount and lets the user pick a dialling prefix from a popup anchored on
 * tvRegin. On Next it checks the typed number, then opens RegActivity_2gen with the prefix and the
 * number joined into one string.
 */
package com.cyrolix.smartbed.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.login.LoginActivityNew;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.ActivityNavigator;
import unnamed.AppConstants;

/**
 * Phone step of registering a second-generation account (AppConstants.pendingCount 0) or of a
 * forgotten password (1): the number and its dialling prefix go on to RegActivity_2gen as
 * "areaCode*phoneNum".
 */
@ContentView(R.layout.activity_reg_2gen_next)
public class RegActivity_2gen_next extends BaseActivity {
    @ViewInject(R.id.toolbar_title)
    public TextView tvTitle;
    @ViewInject(R.id.etLoginName)
    public EditText etLoginName;
    @ViewInject(R.id.tv_regin)
    public TextView tvRegin;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only pendingCount 1 shows the reset title; 0 and every other value show the register
        // title.
        tvTitle.setText(getResources().getString(AppConstants.pendingCount == 1 ? R.string.tran_reset_pwd : R.string.register));
    }

    @Event(R.id.tv_regin)
    private void choosePrefix(View view) {
        LoginActivityNew.showPrefixPopup(this, tvRegin, findViewById(R.id.img_sanjiao));
    }

    @Event(R.id.btn_reg_next)
    private void next(View view) {
        String phone = etLoginName.getText().toString().trim();
        // trim drops any spaces typed around the number; when LoginActivityNew.checkLogin returns
        // false, no screen opens.
        if (LoginActivityNew.checkLogin(this, phone, tvRegin, true)) {
            // substring(1) drops the first character of the prefix label, so a label "+44" with
            // phone "7700900" is sent as "44*7700900".
            ActivityNavigator.start(this, RegActivity_2gen.class, tvRegin.getText().toString().substring(1) + "*" + phone);
        }
    }
}
