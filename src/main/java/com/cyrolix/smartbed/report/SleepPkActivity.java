/*
 * Shows a sleep comparison result screen: a percentage passed in through the launching Intent is
 * shown as text, mapped to one of four medal images and shown beside a QR code. The user can share
 * a snapshot of the clShare layout to WeChat, WeChat Moments, QQ or Qzone. restoreState fills
 * transcendPercent and initView then reads it, so the value must be set before initView runs. Each
 * share button goes through onViewClicked to shareToPlatform, which checks that the target app is
 * installed, renders the layout to a PNG file and hands it to a Umeng ShareAction. Umeng results
 * come back through onActivityResult, and onDestroy releases the Umeng share resources.
 */
package com.cyrolix.smartbed.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.ReportList;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepMonthV7;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;

import unnamed.CloudLoveContract;
import unnamed.EventMessage;
import unnamed.ImageFileUtils;
import unnamed.Logger;
import unnamed.SleepPresenterImpl;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.ToastUtils2;
import unnamed.CommonUtils;

public class SleepPkActivity extends BaseMvpActivity<CloudLoveContract.CloudLovePresenter> implements CloudLoveContract.CloudLoveView {
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.img_close)
    public ImageView img_close;
    @BindView(R.id.tvTranscendPercent2)
    public TextView tvTranscendPercent2;
    @BindView(R.id.tvTranscendPercent)
    public TextView tvTranscendPercent;
    @BindView(R.id.ivShareMedal)
    public ImageView ivShareMedal;
    @BindView(R.id.ivQrCode)
    public ImageView ivQrCode;
    @BindView(R.id.clShare)
    public ConstraintLayout clShare;

    /**
     * Percentage read from the Intent in restoreState; it stays 0 when the extra cannot be parsed,
     * and initView then shows 0.0% with the copper medal.
     */
    public float transcendPercent;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // The extra is stored as a Serializable and cast to String, so a caller must put a
                // numeric String such as "72.5" under "obj".
                String mode = (String) intent.getSerializableExtra("obj");
                transcendPercent = Float.parseFloat(mode);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onEventBusMessage(EventMessage message) {
        message.getCode();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_sleep_pk;
    }


    @Override
    public CloudLoveContract.CloudLovePresenter createPresenter() {
        return new SleepPresenterImpl(this);
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean beans) {

    }

    @Override
    public void onUserInfoUpdated(UserInfoBean userInfoBean) {

    }

    @Override
    public void onSleepDayRefreshed(SleepDayV7 beans, String type) {

    }

    @Override
    public void onSleepDayLoaded(SleepDayV7 beans, String type) {

    }

    @Override
    public void onSleepMonthLoaded(SleepMonthV7 beans, String type) {

    }

    @Override
    public void onRequestFailed(String settingCode, int code) {

    }

    @Override
    public void onArticlesLoaded(ArrayList<ArticleBean> list) {

    }

    @Override
    public void onLoadFailed(String errorCode, int type) {

    }

    @Override
    public void onReportListLoaded(ArrayList<ReportList> beans) {

    }

    @Override
    public void onManPageInfoLoaded(ManPageInfo info) {

    }

    @Override
    public void initView() {
        StatusBarUtils.setFakeStatusBarHeight(this, mFakeStatusBar);
        // This screen is closed with img_close rather than the back arrow, so the usual
        // visibilities are swapped.
        iv_back.setVisibility(View.GONE);
        img_close.setVisibility(View.VISIBLE);
        tv_title.setText(getResources().getString(R.string.tran_sleep_pk));

        // Float concatenation keeps the decimal part: 80f is shown as "80.0%" here and as "80.0"
        // in the second view.
        tvTranscendPercent2.setText(transcendPercent + "%");
        tvTranscendPercent.setText(String.valueOf(transcendPercent));

        // Thresholds are checked from the highest down and are inclusive: 85 gives diamond, 84.9
        // and 75 give gold, 60 gives silver, and 59.9 or the default 0 gives copper.
        if (transcendPercent >= 85f) {
            ivShareMedal.setImageResource(R.mipmap.icon_share_diamond);
        } else if (transcendPercent >= 75f) {
            ivShareMedal.setImageResource(R.mipmap.icon_share_gold);
        } else if (transcendPercent >= 60f) {
            ivShareMedal.setImageResource(R.mipmap.icon_share_silver);
        } else {
            ivShareMedal.setImageResource(R.mipmap.icon_share_copper);
        }

        try {
            // Passed as the logo argument, so no logo is drawn into the QR code.
            Bitmap logoBitmap = null;
            // Builds a 100 by 100 black-on-white QR bitmap, which Glide then loads into ivQrCode;
            // any failure is caught so the page still shows without the code.
            Bitmap qrCode = CommonUtils.createQrCode("https://zhushou.360.cn/detail/index/soft_id/4108859", 100, 100, logoBitmap, "L", "0", Color.BLACK, Color.WHITE);
            Glide.with(this).load(qrCode).into(ivQrCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the given view as an image and shares it with a fixed text to the chosen platform.
     * It returns early with a toast when the matching QQ or WeChat app is missing or the image
     * file could not be saved; platforms other than these four skip the install check.
     */
    public void shareToPlatform(SHARE_MEDIA share_media, View view) {
        if (share_media.equals(SHARE_MEDIA.QQ) || share_media.equals(SHARE_MEDIA.QZONE)) {
            if (!CommonUtils.isQQInstalled(baseContext)) {
                ToastUtils2.showToast(baseContext, "error", 0, getResources().getString(R.string.tran_unstall_qq));
                return;
            }
        } else {
            if (share_media.equals(SHARE_MEDIA.WEIXIN) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                if (!CommonUtils.isWeChatInstalled(baseContext)) {
                    ToastUtils2.showToast(baseContext, "error", 0, getResources().getString(R.string.tran_unstall_wx));
                    return;
                }
            }
        }

        // The drawing cache yields a bitmap of the view as currently laid out, and it is saved
        // before destroyDrawingCache below because that bitmap belongs to the view's cache.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // PNG is lossless, so the 90 quality value does not change the output; a null Uri means
        // saving failed, which is handled after the logging below.
        Uri fileUri = ImageFileUtils.saveBitmap(baseContext, bitmap, Bitmap.CompressFormat.PNG, 90, true);
        //用完一定释放
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        Logger.log("++share+" + share_media.toString());
        Logger.log("++share_PATH+" + "适配android10," + ImageFileUtils.getFilePath(baseContext, fileUri));
        if (fileUri == null) {
            Logger.log("+++图片路径异常");
            ToastUtils.showToast(baseContext, getResources().getString(R.string.tran_read_pic_abnormal));
            return;
        }

        // ShareAction takes an Activity, so baseContext must be this activity for the cast to
        // succeed.
        new ShareAction((Activity) baseContext)
                .setPlatform(share_media)//传入平台
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    //分享成功的回调
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        // Only a successful share gives user feedback; start, error and cancel are
                        // silent.
                        ToastUtils.showToast(baseContext, getResources().getString(R.string.tran_share_success));
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }
                })
                .withText(getResources().getString(R.string.tran_using_bed))//分享内容
                .withMedia(new UMImage(baseContext, new File(ImageFileUtils.getFilePath(baseContext, fileUri))))
                .share();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the result lets the Umeng SDK finish shares that return through another app's
        // activity, so its UMShareListener callbacks can fire.
        super.onActivityResult(requestCode, resultCode, data);
        //友盟三方分享回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放友盟分享资源
        try {
            // Release is wrapped so an exception from the SDK cannot escape onDestroy after
            // super.onDestroy has already run.
            UMShareAPI.get(this).release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.img_close, R.id.ivWeChat, R.id.ivWeChatCircle, R.id.ivQQ, R.id.ivQQZone})
    public void onViewClicked(View view) {
        // Every share button captures the same clShare layout; only the platform differs.
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.ivWeChat:
                shareToPlatform(SHARE_MEDIA.WEIXIN, clShare);
                break;
            case R.id.ivWeChatCircle:
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, clShare);
                break;
            case R.id.ivQQ:
                shareToPlatform(SHARE_MEDIA.QQ, clShare);
                break;
            case R.id.ivQQZone:
                shareToPlatform(SHARE_MEDIA.QZONE, clShare);
                break;
        }
    }
}
