/*
 * Shows the protocol consent screen and reports the user's choice to the activity that started it:
 * closing returns RESULT_CANCELED and agreeing returns RESULT_OK. The icon iv_check and the label
 * tv_check together act as a checkbox that toggles the agreed flag and whether tv_agree is
 * enabled. The two document links open web pages through openWebPage.
 */
package com.cyrolix.smartbed.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseActivity;

import unnamed.EventMessage;
import unnamed.SpUtils;
import unnamed.StatusBarUtils;

public class ProtocolActivity extends MyBaseActivity {


    @BindView(R.id.tv_agree)
    public TextView tv_agree;
    @BindView(R.id.tv_check)
    public TextView tv_check;
    @BindView(R.id.iv_check)
    public ImageView iv_check;

    /**
     * Starts false; from the first toggle on, tv_agree is enabled exactly when this is true.
     */
    public boolean agreed = false;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.color_39498F)
                .navigationBarColor(R.color.color_39498F)
                .init();
    }

    @Override
    public void initView() {

    }


    @Override
    public void onEventBusMessage(EventMessage message) {
        // The code is read and thrown away, so no event changes this screen.
        message.getCode();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol_new;
    }


    @OnClick({R.id.iv_check,R.id.tv_close,R.id.tv_agreement,R.id.tv_private,R.id.tv_check,R.id.tv_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_close: {
                setResult(RESULT_CANCELED);
                finish();
            }
            break;
            case R.id.tv_agreement:{
                openWebPage(getResources().getString(R.string.newlogin_useragree), getResources().getString(R.string.url_agreement));
            }
            break;
            case R.id.tv_private:{
                openWebPage(getResources().getString(R.string.newlogin_privacy), getResources().getString(R.string.url_privacy));
            }
            break;
            // Both ids fall through to one toggle, so tapping the icon or its label has the same
            // effect.
            case R.id.tv_check:
            case R.id.iv_check:{
                if(agreed){
                    agreed = false;
                    iv_check.setImageResource(R.mipmap.icon_check_unselect_2);
                    tv_agree.setEnabled(false);
                }else{
                    agreed = true;
                    tv_agree.setEnabled(true);
                    iv_check.setImageResource(R.mipmap.icon_check_select_2);
                }
            }
            break;
            case R.id.tv_agree:{
                // Storing false makes SplashActivity.showProtocolOrNext skip this screen on later
                // launches; finish() only schedules the close, so initSdks still runs after it.
                SpUtils.put(baseContext,"showprotocolnew",false);
                setResult(RESULT_OK);
                finish();
                App.getInstance().initSdks();
            }
            break;
        }
    }
}
