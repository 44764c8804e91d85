/*
 * Profile screen like the first-generation one, with an avatar that can be replaced. The head row
 * opens a bottom dialog offering the gallery or the camera. The gallery picks an image; the camera
 * path asks the presenter for permission, and takePhoto then writes the shot to a fixed file.
 * Either image is cropped to a 500 px square PNG by UCrop, and the cropped URI goes to
 * UserProfilePresenter.handleImageSelection. The presenter reports back through showUserImage,
 * refreshHead and the field setters. photoPath and photoUri are kept across recreation, so a
 * camera result still finds its file.
 */
package com.cyrolix.smartbed.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.view.IPersonalInfoView;
import com.cyrolix.smartbed.util.ui.RoundImageView;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.ActivityNavigator;
import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.DialogHelper;
import unnamed.Logger;
import unnamed.SpUtils;
import unnamed.UserProfilePresenter;

@ContentView(R.layout.activity_personalinfo2)
public class PersonalInfoActivity2 extends BaseActivity implements IPersonalInfoView {

    public final static String TAG = "PersonalInfoActivity2";
    /**
     * Built in onCreate; it receives row clicks, permission results, crop output and events, and
     * onDestroy closes its Realm.
     */
    public UserProfilePresenter presenter;


    @ViewInject(R.id.tv_personalinfo_selectbed)
    public TextView bedSideText;
    @ViewInject(R.id.tv_personalinfo_sex)
    public TextView sexText;//性别
    @ViewInject(R.id.tv_personalinfo_birthday)
    public TextView birthdayText;//生日
    @ViewInject(R.id.tv_personalinfo_height)
    public TextView heightText;//身高
    @ViewInject(R.id.tv_personalinfo_weight)
    public TextView weightText;//体重
    @ViewInject(R.id.tv_personalinfo_mac)
    public TextView macText;
    @ViewInject(R.id.ivHead)
    public RoundImageView avatarView;
    @ViewInject(R.id.tv_bec_pad_thick)
    public TextView bedPadThicknessText;
    @ViewInject(R.id.tv_personalinfo_account)
    public TextView accountText;

    /**
     * 选择拍照
     *
     * @param view
     */
    @Event(R.id.ll_personalinfo_head)
    private void ll_personalinfo_head(View view) {
        // Shows the gallery, camera and cancel sheet from showPhotoDialog.
        showPhotoDialog();

    }

    /**
     * 选择床位
     *
     * @param view
     */
    @Event(R.id.ll_personalinfo_selectbed)
    private void selectBedSide(View view) {
        // No screen starts here; the bed picker opens only through forwardSelectBedSide.
        presenter.refreshDeviceBinding();
    }

    /**
     * 选择性别
     *
     * @param view
     */
    @Event(R.id.ll_personalinfo_sex)
    private void selectSex(View view) {
        Intent intent = new Intent(this, SexActivity.class);
        startActivity(intent);
    }


    /**
     * 选择生日
     * 跳转到生日界面
     *
     * @param view
     */
    @Event(R.id.ll_personalinfo_birthday)
    private void selectBirthday(View view) {
        Intent intent = new Intent(this, BirthdayActivity.class);
        startActivity(intent);
    }


    /**
     * 选择身高
     *
     * @param view
     */
    @Event(R.id.ll_personalinfo_height)
    private void selectHeight(View view) {
        Intent intent = new Intent(this, HeightActivity.class);
        startActivity(intent);
    }


    /**
     * 选择床垫厚度
     *
     * @param view
     */
    @Event(2131297413)
    private void selectThickness(View view) {
        // The thickness row and the weight row both open SelectWeightThickness with the same
        // "personal" argument.
        ActivityNavigator.start(this,SelectWeightThickness.class,"personal");
    }


    /**
     * 选择体重
     *
     * @param view
     */
    @Event(R.id.ll_personalinfo_weight)
    private void selectWeight(View view) {
        ActivityNavigator.start(this,SelectWeightThickness.class,"personal");
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target saved in onSaveInstanceState. Without it, a REQUEST_PHOTO
        // result arriving after recreation would hand a null photoUri to startCrop.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        presenter = new UserProfilePresenter(this, this);

        if (CommonUtils.isSecondGeneration(this)) {
            String accountName = (String) SpUtils.get(this, "loginname2", "");
            if (!TextUtils.isEmpty(accountName)) {
                accountText.setText(accountName);
            }
        } else {
            String accountName = (String) SpUtils.get(this, "loginname", "");
            if (!TextUtils.isEmpty(accountName)) {
                accountText.setText(accountName);
            }
        }
        // Only second generation also asks the presenter for refreshLocalUser, and only once per
        // creation.
        if (CommonUtils.isSecondGeneration(this)) {
            presenter.refreshLocalUser();
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Both values are written so onCreate can read them back under the same keys.
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bed information is reloaded on every resume, including after returning from the
        // editing screens.
        presenter.loadBedInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.closeRealm();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeUser(MessageEvent event) {
        presenter.onMessageEvent(event);
    }


    @Override
    public void showUserImage(boolean male, String loadUri4) {
        Logger.log("+++loadUri" + loadUri4);
        // On a load failure the gender picks the fallback: a_man when male, a_woman otherwise.
        // DiskCacheStrategy.ALL caches both the source and the resized image.
        Glide.with(this)
                .load(loadUri4)
                .error(male ? R.mipmap.a_man : R.mipmap.a_woman)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(avatarView);
    }

    @Override
    public void showTokenError() {
        DialogHelper.showInfoShortWithButton(this, this.getResources().getString(R.string.dialog_relogin), this.getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.clearCache();
                goToLogin();
            }
        });
    }

    public final void goToLogin() {
        // Stores "smart" = 2 before login starts. CLEAR_TASK with NEW_TASK removes this screen
        // along with the rest of the stack.
        SpUtils.put(this, "smart", 2);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
    }

    @Override
    public void setGender(String sex) {
        sexText.setText(sex);
    }

    /**
     * 显示生日
     *
     * @param date
     */
    @Override
    public void setBirthday(String date) {
        birthdayText.setText(date);
    }

    /**
     * 显示身高
     *
     * @param height
     */
    @Override
    public void setHeight(String height) {
        heightText.setText(height + "cm");
    }

    @Override
    public void setExample(Bitmap bitmap) {
        try {

            // Only logs whether the bitmap is null; nothing is displayed.
            Logger.log(" +++bitmap" + (bitmap == null));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 显示体重
     *
     * @param weight
     */
    @Override
    public void setWeight(String weight) {
        weightText.setText(weight + "kg");
    }

    @Override
    public void setBedpadthick(String bedPadThickness) {
        // "3" shows as "3cm", with no conversion.
        bedPadThicknessText.setText(bedPadThickness+"cm");
    }

    /**
     * @param level 床位0：queen  1：king 2：full
     */
    @Override
    public void showSelectBedSide(int level) {
        // 0, 1 and 2 give QUEEN, KING and FULL; any other value, such as 5, shows NONE.
        switch (level) {
            case 0:
                bedSideText.setText("QUEEN");
                break;
            case 1:
                bedSideText.setText("KING");
                break;
            case 2:
                bedSideText.setText("FULL");
                break;
            default:
                bedSideText.setText("NONE");
                break;
        }
    }


    /**
     * 显示智能床的mac
     *
     * @param mac
     */
    @Override
    public void setDeviceID(String mac) {
        macText.setText(mac);
    }

    /**
     * 进入弹出床位选择
     * 选择床位
     *
     * @param mac
     */
    @Override
    public void forwardSelectBedSide(String mac) {
        // The shared static is set to 0 first. NO_HISTORY keeps the picker off the back stack, and
        // "device_id" carries the MAC.
        AppConstants.pendingMode = 0;
        Intent intent = new Intent(this, SelectBedSpace2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("device_id", mac);
        startActivity(intent);
    }

    @Override
    public void showToast(String error) {
        // Presenter messages appear as a long toast.
        CommonUtils.showLongToast(this, error);
    }

    /**
     * 显示错误信息
     *
     * @param error
     */
    @Override
    public void showErrorDialog(String error) {
        // Dismissing the error dialog closes this screen as well.
        DialogHelper.showErrorWithCallback(this, error, new DialogHelper.OnDialogButtonListener() {
            @Override
            public void onDialogAction(DialogHelper.CommonDialog dialog) {
                DialogHelper.CommonDialog.dismissDialog();
                finish();
            }
        });
    }

    @Override
    public void takePhoto() {
        // Every capture targets the same photoTest/photo.jpeg under the app's external files
        // directory, so a new photo overwrites the last one. mkdirs creates the folder on first
        // use.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File fileBase = new File(this.getExternalFilesDir(null) + File.separator + "photoTest" + File.separator);
        if (!fileBase.exists()) {
            fileBase.mkdirs();
        }
        File file = new File(fileBase, "photo.jpeg");
        // photoUri is what onActivityResult later crops; photoPath is kept alongside it for saving
        // state.
        photoPath = file.getAbsolutePath();
        //FileProvider 是一个特殊的内容提供者，使用了些和 ContentProvider 不太一样的机制来保护数据
        //通过路径换取的是一个 content:// Uri, 而不是 file:// Uri
        photoUri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authorities), file);
        // With EXTRA_OUTPUT the camera writes the full image to that URI, so REQUEST_PHOTO crops
        // photoUri instead of reading the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    public String photoPath;
    public Uri photoUri;
    /**
     * The camera uses 11 and the gallery 1. These must differ from each other and from
     * UCrop.REQUEST_CROP, or onActivityResult would send a result down the wrong branch.
     */
    private final static int REQUEST_PHOTO = 11;
    private final static int REQUEST_SELECT_PICTURE = 1;

    @Override
    public void refreshHead(Bitmap bitmap) {
        try {
            Logger.log(" +refreshHead++bitmap" + (bitmap == null));
            // Any exception while loading is only printed; the old avatar stays.
            Glide.with(this).load(bitmap).into(avatarView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startCrop(@NonNull Uri uri) {
        // The crop output is always cacheDir/head.png, so each crop replaces the previous file.
        String destinationFileName = "head";
        destinationFileName += ".png";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        // Size first, then options, then start. The UCrop screen returns with UCrop.REQUEST_CROP
        // on success or UCrop.RESULT_ERROR on failure.
        UCrop sizedCrop = applyCropSize(uCrop);
        uCrop = applyCropOptions(sizedCrop);
        uCrop.start(this);
    }

    public final UCrop applyCropSize(@NonNull UCrop uCrop) {
        // Locks the frame to 1:1 and limits the result to 500 px on each side, so a 2000x2000
        // selection comes back as 500x500.
        uCrop = uCrop.withAspectRatio(1, 1);
        try {
            int width = Integer.parseInt("500");
            int height = Integer.parseInt("500");
            uCrop = uCrop.withMaxResultSize(width, height);
        } catch (NumberFormatException e) {
            Logger.log("Number please" + e.toString());
        }
        return uCrop;
    }

    public final UCrop applyCropOptions(@NonNull UCrop uCrop) {

        final UCrop.Options options = new UCrop.Options();
        //设置图片为PNG图片
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(50);

        options.setHideBottomControls(false);

        // Free-style cropping is off, so the 1:1 ratio from applyCropSize stays fixed while the
        // user adjusts the frame.
        options.setFreeStyleCropEnabled(false);


        options.setCropFrameStrokeWidth(20);

        return uCrop.withOptions(options);
    }

    public final void handleCropResult(@NonNull Intent result) {
        // UCrop.getOutput reads the output URI from the result intent.
        Uri resultUri = UCrop.getOutput(result);
        try {
            // A null URI makes toString throw; the catch turns that into a stack trace, and the
            // null check below shows the failure toast.
            Logger.log("++uri" + resultUri.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resultUri != null) {
            // Only a non-null cropped URI reaches the presenter.
            presenter.handleImageSelection(this, resultUri);
        } else {
            CommonUtils.showToast(this, getResources().getString(R.string.person_info_get_pic_fail));
        }
    }

    public final void handleCropError(@NonNull Intent result) {
        // The Throwable is taken from the error intent; when there is none, a fixed message is
        // shown.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Logger.log("handleCropError: " + cropError);
            CommonUtils.showToast(this, cropError.getMessage());
        } else {
            CommonUtils.showToast(this, "Error happens!");
        }
    }

    public final void showPhotoDialog() {
        // popupDialog style with the sheet layout; the three options are wired below before show.
        AlertDialog photoDialog = new AlertDialog.Builder(this, R.style.popupDialog).create();
        View dialogView = View.inflate(this, R.layout.dialog_select_photo, null);
        TextView tvGallery = dialogView.findViewById(R.id.tv_select_gallery);
        TextView tvCamera = dialogView.findViewById(R.id.tv_select_camera);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        photoDialog.setView(dialogView);

        tvGallery.setOnClickListener(new View.OnClickListener() {
            // The gallery result returns as REQUEST_SELECT_PICTURE; the dialog closes right after
            // the picker is launched.
            @Override
            public void onClick(View v) {
                //ACTION_PICK 是只想从选择器返回结果时应该采取的动作
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                //EXTERNAL_CONTENT_URI其包含外存卡（external）的图片媒体信息
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_SELECT_PICTURE);
                //退出Dialog
                photoDialog.dismiss();

            }
        });

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path goes through the presenter's permission request; takePhoto is
                // not called from here.
                presenter.requestCameraPermission();
                photoDialog.dismiss();

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
            }
        });

        //Dialog显示
        photoDialog.show();
        //更改Dialog的位置和大小
        Window window = photoDialog.getWindow();
        // Hides the navigation bar of the activity window while the sheet is up.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
        // Window attributes are changed after show(): the sheet sits at the bottom, fills the
        // width and is as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //高度由内容撑开
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go only to the presenter, which decides what follows the camera
        // request.
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the request code picks the step: a crop result goes to handleCropResult, a
        // camera shot crops photoUri, and a gallery pick crops data.getData() or shows a toast
        // when that is null. A cancelled result falls through to super alone.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
                case REQUEST_PHOTO:
                    startCrop(photoUri);
                    break;

                case REQUEST_SELECT_PICTURE:
                    Uri selectedUri = data.getData();
                    if (selectedUri != null) {
                        startCrop(selectedUri);
                    } else {
                        CommonUtils.showToast(this, getResources().getString(R.string.person_info_pic_load_fail));
                    }
                    break;
                default:
                    break;
            }
        }
        // Checked apart from RESULT_OK, so a crop failure is reported with UCrop's own result
        // code.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
        // super runs last, whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
