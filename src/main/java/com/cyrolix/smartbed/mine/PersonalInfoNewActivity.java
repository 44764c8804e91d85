/*
 * Shows the signed-in user's profile (phone, avatar, height, weight, gender, birthday) and lets
 * each field be edited in place. initView asks the presenter to load data, then
 * refreshUserInfoViews fills the views from the user cached in UserManager and subscribes
 * throttled click handlers that open pickers. Each pick writes into the shared changeUserBean and
 * sends it through presenter.updateUserInfo. The presenter's callbacks store the returned user in
 * UserManager and post event code 23, which onEventBusMessage handles by redrawing the avatar.
 * Avatar changes go popup, then permission request, then ImageSelector, then onActivityResult,
 * then uploadSelectedImage.
 */
package com.cyrolix.smartbed.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.ChangeUserBean;
import com.cyrolix.smartbed.bean.ImageHeadBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.dialog.GenderBottomPopup;
import com.cyrolix.smartbed.dialog.HeadPermissionDialog;
import com.cyrolix.smartbed.dialog.PictureBottomPopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

import unnamed.DateHelper;
import unnamed.PersonalInfoPresenter;
import unnamed.JsonUtils;
import unnamed.AppVersionUtils;
import unnamed.UserManager;
import unnamed.PermissionRequester;
import unnamed.ToastUtils;
import unnamed.PickedDate;
import unnamed.Logger;
import unnamed.FileUtils;
import unnamed.PermissionCallback;
import unnamed.EventMessage;
import unnamed.ImageLoader;
import unnamed.PopupDialog;
import unnamed.ImageFileConverter;
import unnamed.UrlUtils;
import unnamed.StringPickerListener;
import unnamed.PickerDataFactory;
import unnamed.OnDatePickedCallback;
import org.greenrobot.eventbus.EventBus;
import com.jakewharton.rxbinding2.view.RxView;
import unnamed.EventBus2;
import unnamed.StatusBarUtils;
import unnamed.PersonalInfoContract;

/**
 * 新个人信息页面
 */
public class PersonalInfoNewActivity extends BaseMvpActivity<PersonalInfoContract.Presenter> implements PersonalInfoContract.View {

    /**
     * Passed to StatusBarUtils.setFakeStatusBar in initView.
     */
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;


    @BindView(R.id.img_head)
    public ImageView img_head;

    @BindView(R.id.tv_phone)
    public TextView tv_phone;

    @BindView(R.id.tv_weight)
    public TextView tv_weight;

    @BindView(R.id.tv_height)
    public TextView tv_height;

    @BindView(R.id.tv_gender)
    public TextView tv_gender;

    @BindView(R.id.tv_birthday)
    public TextView tv_birthday;

    @BindView(R.id.ll_select_weight)
    public LinearLayout ll_select_weight;

    @BindView(R.id.ll_select_height)
    public LinearLayout ll_select_height;

    @BindView(R.id.ll_select_gender)
    public LinearLayout ll_select_gender;

    @BindView(R.id.ll_birthday)
    public LinearLayout ll_birthday;

    @BindView(R.id.tv_title)
    public TextView tv_title;
    /**
     * Request code shared by the album and camera flows, so both selections arrive in the same
     * branch of onActivityResult.
     */
    public static final int REQUEST_PICK_IMAGE = 1;

    /**
     * Weight text including its "kg" suffix. It is the picker's initial item and is parsed with
     * AppVersionUtils.parseInt (default 0). It keeps "50kg" when the stored weight is 0, and is
     * replaced by the stored weight or by each pick.
     */
    public String weightValue = "50kg";
    /**
     * Height text including its "cm" suffix, used the same way as weightValue. It keeps "165cm"
     * when the stored height is 0.
     */
    public String heightValue = "165cm";
    /**
     * 0 means male and any other stored value is normalised to 1 by refreshUserInfoViews. It is
     * handed to GenderBottomPopup as the current choice and sent in changeUserBean after a
     * confirm.
     */
    public int gender = 0;
    // Date takes years since 1900 and zero-based months
    public final Date birthdate = new Date(1980 - 1900, 0, 1);
    /**
     * Accumulates edits: each pick sets phone plus its one field and sends the whole object.
     * Values set by earlier picks, or copied in onUserInfoUpdated, are therefore sent again with
     * every later update.
     */
    public ChangeUserBean changeUserBean = new ChangeUserBean();
    /**
     * Kept in a field so the permission callback can dismiss it. A new dialog replaces it on each
     * album request.
     */
    public HeadPermissionDialog albumDialog;
    /**
     * Kept in a field so the permission callback can dismiss it. A new dialog replaces it on each
     * camera request.
     */
    public HeadPermissionDialog cameraDialog;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info_new;
    }



    /**
     * Runs the base setup first, then configures StatusBarUtils with dark mode off and the
     * color_1C2C64 colour.
     */
    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .setDarkMode(false)
                .setColor(R.color.color_1C2C64)
                .init();
    }

    /**
     * refreshUserInfoViews reads only the user cached in UserManager. The screen therefore shows
     * those values whatever loadData later returns.
     */
    @Override
    public void initView() {
        StatusBarUtils.setFakeStatusBar(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.personal_info));
        presenter.loadData();

        refreshUserInfoViews();
    }

    @Override
    public PersonalInfoContract.Presenter createPresenter() {
        return new PersonalInfoPresenter(this);
    }

    /**
     * Only code 23 is handled; other codes are ignored. An empty photo path shows the gender
     * default (0 gives a_man, otherwise a_woman). A photo is loaded through Glide, circle-cropped,
     * with a 300 ms cross-fade. The memory cache is skipped and the disk cache is kept.
     */
    @Override
    public void onEventBusMessage(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
            case 23:
                if (TextUtils.isEmpty(UserManager.getInstance().getUser().user_photo)) {
                    if (UserManager.getInstance().getUser().gender == 0) {
                        img_head.setImageResource(R.mipmap.a_man);
                    } else {
                        img_head.setImageResource(R.mipmap.a_woman);
                    }
                } else {
                    Glide.with(baseContext)
                            .load(UrlUtils.toImageUrl(UserManager.getInstance().getUser().user_photo))
                            .apply(new RequestOptions().centerCrop()
                                    .transform(new CircleCrop())
                                    .error(R.mipmap.icon_head_glass_guy)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(true)
                            )
                            .transition(new DrawableTransitionOptions().crossFade(300))
                            .into(img_head);
                }
                break;
        }
    }

    /**
     * saveUser runs before the posts, so anything that reacts to them and reads UserManager sees
     * the new user. Code 23 goes through EventBus2, and code 70 with an empty payload goes through
     * greenrobot's default EventBus.
     */
    @Override
    public void onUserInfoSaved(UserInfoBean userInfoBean) {
        Logger.d("修改用户信息====", "" + JsonUtils.toJson(userInfoBean));
        //同步给userManager
        UserManager.getInstance().saveUser(userInfoBean);
        EventBus2.post(new EventMessage<>(23));
        EventBus.getDefault().post(new EventMessage<>(70, ""));
    }

    /**
     * Copies the returned values into changeUserBean so later partial edits send them again. The
     * phone is read from the cached user before saveUser replaces it. The birthday is not copied
     * here.
     */
    @Override
    public void onUserInfoUpdated(UserInfoBean userInfoBean) {
        changeUserBean.setPhone(UserManager.getInstance().getUser().phone);
        changeUserBean.setAge(userInfoBean.age);
        changeUserBean.setGender(userInfoBean.gender);
        changeUserBean.setHeight(userInfoBean.height);
        changeUserBean.setId(userInfoBean.id);
        changeUserBean.setWeight(userInfoBean.weight);
        //同步给userManager
        UserManager.getInstance().saveUser(userInfoBean);
        Logger.i("+++user data = " + userInfoBean.toString());
        EventBus2.post(new EventMessage<>(23));
    }

    /**
     * Called from initView. Each call sets the texts and subscribes new click streams on the
     * height, weight, gender and birthday rows.
     */
    public final void refreshUserInfoViews() {
        tv_phone.setText(UserManager.getInstance().getUser().phone);
        Logger.d("性别=====", UserManager.getInstance().getUser().gender + "");
        if (TextUtils.isEmpty(UserManager.getInstance().getUser().user_photo)) {
            if (UserManager.getInstance().getUser().gender == 0) {
                img_head.setImageResource(R.mipmap.a_man);
            } else {
                img_head.setImageResource(R.mipmap.a_woman);
            }
        } else {
            // Removes any "?12" text from the stored path, converts it with toImageUrl, and
            // appends the current milliseconds via appendTimestamp. Each refresh therefore
            // requests a different URL, with icon_head_glass_guy as the fallback.
            ImageLoader.loadImage(baseContext, UrlUtils.appendTimestamp(UrlUtils.toImageUrl(UserManager.getInstance().getUser().user_photo.replace("?12", "")), String.valueOf(System.currentTimeMillis())), img_head, R.mipmap.icon_head_glass_guy);
        }

        // A stored height of 0 shows "--" and leaves heightValue at its default as the picker's
        // starting item.
        if (UserManager.getInstance().getUser().height == 0) {
            tv_height.setText("--");
        } else {
            heightValue = UserManager.getInstance().getUser().height + "cm";
            tv_height.setText(heightValue);
        }
        // throttleFirst(1, SECONDS) passes the first tap and drops further taps for one second, so
        // a double tap opens only one picker.
        RxView.clicks(ll_select_height)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        DateHelper.getInstance().showStringPicker(baseContext, false, getResources().getString(R.string.height), heightValue, PickerDataFactory.createHeightOptions(), new StringPickerListener<String>() {
                            @Override
                            public void onPicked(int position, String ignore, final String item) {
                                Logger.d("体重data===", item + "");
                                // onPicked stores the item before posting; the view update and
                                // request then run on the main thread via runOnUiThread.
                                heightValue = item;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_height.setText(heightValue + "");
                                        changeUserBean.setPhone(UserManager.getInstance().getUser().phone);
                                        // For example, "170cm" is what reaches parseInt here, with
                                        // 0 used if parsing fails.
                                        changeUserBean.setHeight(AppVersionUtils.parseInt(heightValue, 0));
                                        presenter.updateUserInfo(changeUserBean);
                                    }
                                });
                            }
                        });
                    }
                });

        // Same pattern as height: 0 shows "--" and keeps the "50kg" default for the picker.
        if (UserManager.getInstance().getUser().weight == 0) {
            tv_weight.setText("--");
        } else {
            weightValue = UserManager.getInstance().getUser().weight + "kg";
            tv_weight.setText(weightValue);
        }
        RxView.clicks(ll_select_weight)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        DateHelper.getInstance().showStringPicker(baseContext, false, getResources().getString(R.string.weight), weightValue, PickerDataFactory.createWeightOptions(), new StringPickerListener<String>() {
                            @Override
                            public void onPicked(int position, String ignore, final String item) {
                                Logger.d("体重data===", item + "");
                                weightValue = item;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_weight.setText(weightValue + "");
                                        changeUserBean.setPhone(UserManager.getInstance().getUser().phone);
                                        changeUserBean.setWeight(AppVersionUtils.parseInt(weightValue, 0));
                                        presenter.updateUserInfo(changeUserBean);
                                    }
                                });
                            }
                        });
                    }
                });

        // Any nonzero stored gender is shown as female and normalised to 1, so the popup only ever
        // receives 0 or 1.
        if (UserManager.getInstance().getUser().gender == 0) {
            tv_gender.setText(getResources().getString(R.string.edit_male));
            gender = 0;
        } else {
            tv_gender.setText(getResources().getString(R.string.edit_female));
            gender = 1;
        }
        RxView.clicks(ll_select_gender)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The popup is anchored to the gender row on a 0xFF172446 background and
                        // can be closed by touching outside it.
                        new PopupDialog.PopupBuilder(baseContext)
                                .setCancelable(true)
                                .attachView(ll_select_gender)
                                .setOutsideTouchable(true)
                                .setBackgroundColor(0xFF172446)
                                .setCustomView(new GenderBottomPopup(baseContext, gender, new GenderBottomPopup.OnGenderConfirmListener() {
                                    @Override
                                    public void onConfirm(GenderBottomPopup popup, View v, int gender) {
                                        Logger.d("选择性别=====", gender + "");
                                        // The listener parameter hides the field, so the outer
                                        // instance is named explicitly.
                                        PersonalInfoNewActivity.this.gender = gender;
                                        if (gender == 0) {
                                            tv_gender.setText(getResources().getString(R.string.edit_male));
                                        } else {
                                            tv_gender.setText(getResources().getString(R.string.edit_female));
                                        }
                                        Map<String, Object> bodyPar = new HashMap<>();
                                        bodyPar.put("phone", UserManager.getInstance().getUser().phone);
                                        bodyPar.put("gender", PersonalInfoNewActivity.this.gender);
                                        changeUserBean.setPhone(UserManager.getInstance().getUser().phone);
                                        // Sends the accumulated changeUserBean with the new
                                        // gender.
                                        changeUserBean.setGender(PersonalInfoNewActivity.this.gender);
                                        presenter.updateUserInfo(changeUserBean);
                                    }
                                })).show();
                    }
                });

        // An empty birthday shows "--" and keeps the 1980-01-01 default. A stored "1900-01-01" is
        // displayed and held as 1980-01-01. Any other value is parsed and redisplayed in
        // DateHelper.DATE_FORMAT.
        if (TextUtils.isEmpty(UserManager.getInstance().getUser().birthday)) {
            tv_birthday.setText("--");
        } else {
            String backTime = UserManager.getInstance().getUser().birthday;
            if (backTime.equals("1900-01-01")) {
                birthdate.setTime(DateHelper.getInstance().parseTime("1980-01-01"));
                tv_birthday.setText("1980-01-01");
            } else {
                birthdate.setTime(DateHelper.getInstance().parseTime(backTime));
                tv_birthday.setText(DateHelper.getInstance().formatTime(birthdate.getTime(), DateHelper.DATE_FORMAT));
            }
        }
        RxView.clicks(ll_birthday)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The picker opens on birthdate, and the chosen time is written back into
                        // it, so the next opening starts from the last pick.
                        DateHelper.getInstance().showDatePicker(baseContext, birthdate, new OnDatePickedCallback() {
                            @Override
                            public void onDatePicked(PickedDate date) {
                                birthdate.setTime(date.getTime());
                                tv_birthday.setText(DateHelper.getInstance().formatTime(date.getTime(), DateHelper.DATE_FORMAT));
                                Map<String, Object> bodyPar = new HashMap<>();
                                bodyPar.put("phone", UserManager.getInstance().getUser().phone);
                                bodyPar.put("birthday", DateHelper.getInstance().formatTime(date.getTime(), DateHelper.DATE_FORMAT));
                                changeUserBean.setPhone(UserManager.getInstance().getUser().phone);
                                // The birthday is sent as text in DATE_FORMAT, the same format
                                // shown in tv_birthday.
                                changeUserBean.setBirthday(DateHelper.getInstance().formatTime(date.getTime(), DateHelper.DATE_FORMAT));
                                presenter.updateUserInfo(changeUserBean);
                            }
                        });
                    }
                });

    }

    /**
     * Back closes the screen, the QR row opens MyQrcodeActivity, and tapping the avatar opens the
     * camera-or-album chooser.
     */
    @OnClick({R.id.iv_back, R.id.ll_my_qrcode, R.id.img_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_my_qrcode:
                launchActivity(MyQrcodeActivity.class);
                break;
            case R.id.img_head:
                new PopupDialog.PopupBuilder(baseContext)
                        .setCancelable(true)
                        .attachView(view)
                        .setOutsideTouchable(true)
                        .setBackgroundColor(0xFF172446)
                        .setCustomView(new PictureBottomPopup(baseContext, new PictureBottomPopup.PictureChooseListener() {
                            @Override
                            public void onPictureSelected(PictureBottomPopup popup, View v) {
                                // Other views inside the popup fall through with no action.
                                switch (v.getId()) {
                                    case R.id.tv_camera:
                                        openCamera();
                                        break;
                                    case R.id.tv_album:
                                        pickImageFromAlbum();
                                        break;
                                }
                            }
                        })).show();
                break;
        }
    }

    /**
     * Shows the explanation dialog (Head_Permission_Type 1, tag "fileDialog") before requesting
     * both storage permissions. The callback dismisses it either way. If every permission was
     * granted, it opens a single-select gallery without a camera entry; otherwise it shows a
     * toast.
     */
    public void pickImageFromAlbum() {
        albumDialog = new HeadPermissionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("Head_Permission_Type", 1);
        albumDialog.setArguments(bundle);
        albumDialog.show(getSupportFragmentManager(), "fileDialog");
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        };
        PermissionRequester.with(this)
                .permissions(permissions)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean isAllAccepted) {
                        if (albumDialog != null) {
                            albumDialog.dismiss();
                        }
                        if (isAllAccepted) {
                            ImageSelector.builder()
                                    .useCamera(false) // 是否拍照
                                    .setSingle(true)  //设置是否单选
                                    .start(PersonalInfoNewActivity.this, REQUEST_PICK_IMAGE); // 打开相册
                        } else {
                            ToastUtils.show(PersonalInfoNewActivity.this, getResources().getString(R.string.newinfo_get_per_first));
                        }
                    }
                });
    }

    /**
     * Same flow as pickImageFromAlbum, with CAMERA added and a dialog shown without arguments. The
     * selector only takes a photo and crops it at ratio 1. Its result uses REQUEST_PICK_IMAGE, so
     * it ends in the same upload path.
     */
    public final void openCamera() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        };
        cameraDialog = new HeadPermissionDialog();
        cameraDialog.show(getSupportFragmentManager(), "cameraDialog");
        PermissionRequester.with(this)
                .permissions(permissions)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean isAllAccepted) {
                        if (cameraDialog != null) {
                            cameraDialog.dismiss();
                        }
                        if (isAllAccepted) {
                            ImageSelector.builder()
                                    .setCrop(true)//设置是否使用图片剪切功能。
                                    .setCropRatio(1) //裁剪 X比例
                                    .onlyTakePhoto(true)  //仅拍照，不打开相册
                                    .start(PersonalInfoNewActivity.this, REQUEST_PICK_IMAGE);

                        } else {
                            ToastUtils.show(PersonalInfoNewActivity.this, getResources().getString(R.string.newinfo_get_per_first));
                        }
                    }
                });
    }

    /**
     * Only REQUEST_PICK_IMAGE is handled here, and the result is used whenever data is non-null. A
     * null intent returns silently. Other request codes go to super. Any exception is caught and
     * printed, so nothing propagates out.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == REQUEST_PICK_IMAGE) {
                if (data == null) {
                    return;
                }
                ArrayList<String> images = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
                Logger.i("选择图片============" + JsonUtils.toJson(images));

                // A missing or empty selection list shows the "get picture failed" toast and
                // uploads nothing.
                if (images != null && images.size() > 0) {
                    //相册或者拍照
                    uploadSelectedImage(images);
                } else {
                    //选择图片失败
                    ToastUtils.show(baseContext, getResources().getString(R.string.newinfo_get_pic_fail));
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first converted file is used, which matches the single-image selection. The file is
     * decoded to a bitmap, Base64-encoded, previewed in img_head, and sent as an ImageHeadBean
     * keyed by the user's phone. A FileNotFoundException while opening it shows a toast and
     * returns before any preview or upload.
     */
    public final void uploadSelectedImage(ArrayList<String> imagesList) {
        File compressed = null;
        try {
            compressed = (File) ImageFileConverter
                    .from(App.getInstance())
                    .with(imagesList)
                    .execute()
                    .get(0);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap fileBitmap;
        try {
            fileBitmap = BitmapFactory.decodeStream(FileUtils.openInputStream(compressed));
        } catch (FileNotFoundException e) {
            ToastUtils.show(baseContext, getResources().getString(R.string.newinfo_get_pic_fail));
            e.printStackTrace();
            return;
        }
        // The Base64 text is built from the decoded bitmap, not from the file's bytes.
        String bitmapData = FileUtils.bitmapToBase64(fileBitmap);

        // Preview and upload have separate try blocks, so a failed preview still lets the upload
        // proceed.
        try {
            ImageLoader.loadBitmap(baseContext, fileBitmap, img_head, R.mipmap.icon_head_glass_guy);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ImageHeadBean inbody = new ImageHeadBean();
            inbody.setUser_account(UserManager.getInstance().getUser().phone);
            inbody.setImg_object(bitmapData);
            presenter.uploadHeadImage(inbody);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
