/*
 * Shows the signed-in user's masked phone id, their avatar, and a QR code. The QR code encodes the
 * JSON of a MyQrcodeBean holding two fixed strings and the phone as user_account. initView styles
 * the top bar and calls loadUserProfile, which reads everything from UserManager's user info.
 * iv_back finishes the activity. tv_nickname is bound but not written here.
 */
package com.cyrolix.smartbed.mine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseActivity;
import com.cyrolix.smartbed.bean.MyQrcodeBean;

import com.google.zxing.BarcodeFormat;
import unnamed.CommonUtils;
import unnamed.EventMessage;
import unnamed.ImageLoader;
import unnamed.JsonUtils;
import unnamed.StatusBarUtils;
import unnamed.UrlUtils;
import unnamed.UserManager;

//我的二维码
public class MyQrcodeActivity extends MyBaseActivity {

    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.iv_qr_code)
    public ImageView iv_qr_code;
    @BindView(R.id.tv_phone)
    public TextView tv_phone;
    @BindView(R.id.img_head)
    public ImageView img_head;
    @BindView(R.id.tv_nickname)
    public TextView tv_nickname;

    /**
     * Events are accepted, but onEventBusMessage has only a default branch, so every code is
     * ignored.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_qrcode;
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();

        StatusBarUtils.with(this)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.color_1C2C64)  //设置底部导航栏颜色与视图一致
                .init();
    }

    @Override
    public void onEventBusMessage(EventMessage event) {
        switch (event.getCode()) {

            default:
                break;
        }
    }

    @Override
    public void initView() {
        //状态栏
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        // Clears the top bar's background, so the page behind it shows through.
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.mycode_title));
        loadUserProfile();
    }

    public final void loadUserProfile() {
        String userName =
                UserManager.getInstance().getUserInfo().phone;
        if (userName != null) {
            try {
                // Keeps only the last four characters. For example, "5551234" shows as
                // "ID：****1234". A phone shorter than four characters makes substring throw, and
                // the catch shows "ID：" alone.
                tv_phone.setText("ID：****" + userName.substring(userName.length() - 4));
            } catch (Exception e) {
                tv_phone.setText("ID：");
                e.printStackTrace();
            }
        }

        // With no photo URL, gender 0 gets a_man and every other value gets a_woman.
        if (TextUtils.isEmpty(
                UserManager.getInstance().getUserInfo().user_photo)) {
            if (UserManager.getInstance().getUserInfo().gender == 0) {
                img_head.setImageResource(R.mipmap.a_man);
            } else {
                img_head.setImageResource(R.mipmap.a_woman);
            }
        } else {
            // Passes the current time in millis to UrlUtils.appendTimestamp, so the photo URL
            // argument differs on each load. icon_head_glass_guy is given to ImageLoader as a
            // third image.
            ImageLoader.loadImage(
                    baseContext,
                    UrlUtils.appendTimestamp(
                            UserManager.getInstance().getUserInfo().user_photo,
                            String.valueOf(System.currentTimeMillis())),
                    img_head,
                    R.mipmap.icon_head_glass_guy);
        }
        try {
            MyQrcodeBean bean = new MyQrcodeBean();
            // The QR content is this bean serialized to JSON: fixed app_code and qr_code strings
            // with the phone number as user_account.
            bean.app_code = "YOUR_APP_CODE";
            bean.user_account = UserManager.getInstance().getUserInfo().phone;
            bean.qr_code = "oneself_be_care";
            //logo为中心图片
            Bitmap bitmap =
                    CommonUtils.createQrCodeWithLogo(
                            JsonUtils.toJson(bean),
                            CommonUtils.drawableToBitmap(
                                    baseContext.getResources().getDrawable(R.mipmap.icon_auth_code_center)),
                            BarcodeFormat.QR_CODE,
                            Color.BLACK);
            // Only WriterException from QR encoding is caught. When it is thrown, iv_qr_code is
            // left unchanged.
            Glide.with(this).load(bitmap).into(iv_qr_code);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
