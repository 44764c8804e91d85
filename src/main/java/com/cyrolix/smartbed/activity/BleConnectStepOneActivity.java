/*
 * Collects a device serial typed by the user, checks its format and hands it back to the calling
 * screen as the activity result under the extra "extra_string". The back icon returns
 * RESULT_CANCELED with no data, and an accepted serial returns RESULT_OK and closes the screen.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import org.apache.commons.lang3.StringUtils;

@ContentView(R.layout.activity_ble_one)
public class BleConnectStepOneActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    public Toolbar toolbar;
    @ViewInject(R.id.et_input)
    public EditText serialInput;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");//设置主标题
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Event(2131296427)
    private void confirm(View v) {
        // Trimming first means input made only of spaces counts as empty and gets the "input
        // serial" toast rather than the format check.
        String serial = serialInput.getText().toString().trim();
        //判断是否为空
        if (StringUtils.isEmpty(serial)) {
            Toast.makeText(BleConnectStepOneActivity.this, getResources().getString(R.string.tran_input_serial), Toast.LENGTH_SHORT).show();
            return;
        }
        //符合要去则跳转页面
        if (serial.toLowerCase().startsWith("test_") || (16 == serial.length() || 20 == serial.length()) && serial.startsWith("KS")) {
            Intent intent = new Intent();
            intent.putExtra("extra_string", serial);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(BleConnectStepOneActivity.this, getResources().getString(R.string.tran_check_serial), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
