/*
 * Backs a personal-information screen: it reads user and bed data from a Realm store and shared
 * preferences, pushes formatted values to an IPersonalInfoView, and handles picking, copying and
 * uploading an avatar image. The constructor picks one of two sets of data-access objects by
 * CommonUtils.isSmartMode, and isV2Bed then steers each later method to that set, leaving the
 * other set's fields null. Server replies arrive through onMessageEvent, which dispatches by event
 * type to handlers that update the view and persist the parsed user. Permission requests use codes
 * 1003 and 1005, which onRequestPermissionsResult maps back to photo capture or image copy. The
 * constructor opens a Realm instance, so closeRealm must be called when the screen is done.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.google.gson.Gson;
import com.loopj.android.http.Base64;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.AppBedInfo;
import com.cyrolix.smartbed.entity.AppSelectBed;
import com.cyrolix.smartbed.util.PermissionsUtils;
import com.cyrolix.smartbed.entity.AppUser;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppBedInfo2;
import com.cyrolix.smartbed.entity.v2.AppSelectBed2;
import com.cyrolix.smartbed.entity.v2.AppUser2;
import com.cyrolix.smartbed.util.secondhttp.AliClient;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.IPersonalInfoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import io.realm.Realm;

import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

public class UserProfilePresenter {
    /**
     * Checked before taking a photo; a missing one triggers a request with code 1003.
     */
    public static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Checked before copying a picked image; a missing one triggers a request with code 1005.
     */
    public static final String[] STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    public Context context;

    public Realm realm;

    /**
     * Created only when isV2Bed is true, otherwise null; user2 is the user read once in the
     * constructor and is not reloaded.
     */
    public UserRealmRepository userDao2;
    public BedRepository selectBed2Dao;
    public BedDataStore bedInfo2Dao;
    public AppUser2 user2;


    /**
     * Created only when isV2Bed is false, otherwise null.
     */
    public UserStore userDao;
    public BedRepository2 selectBedDao;
    public BedInfoStore bedInfoDao;

    public IPersonalInfoView view;
    /**
     * Kept so that a copy interrupted by the storage permission request can resume with the same
     * URI in onRequestPermissionsResult.
     */
    public Uri imageUri = null;

    /**
     * Last known gender code, 0 shown as male; handleUserResponse compares against it to decide
     * whether the avatar needs refreshing.
     */
    public int gender = 0;
    public boolean isV2Bed;

    public UserProfilePresenter(Context context, IPersonalInfoView view) {
        this.context = context;
        this.view = view;

        // The single Realm instance shared by every data-access object created below.
        realm = Realm.getDefaultInstance();

        isV2Bed = CommonUtils.isSmartMode(context);

        if (isV2Bed) {
            selectBed2Dao = new BedRepository(realm);
            bedInfo2Dao = new BedDataStore(realm);
            userDao2 = new UserRealmRepository(realm);
            user2 = userDao2.get();
        } else {
            selectBedDao = new BedRepository2(realm);
            bedInfoDao = new BedInfoStore(realm);
            userDao = new UserStore(realm);
        }
    }

    public void clearCache() {
        CommonUtils.clearUserData(context);
    }

    public void closeRealm() {
        realm.close();
    }

    /**
     * 获取图片并转换为base64
     *
     * @param myBitmap
     */
    public static String bitmapToBase64(Bitmap myBitmap) {
        // 将Bitmap转换成字符串
        String string = null;
        ByteArrayOutputStream bStream = null;
        // A null bitmap skips encoding and returns null; an IOException also leaves the result
        // null.
        if (myBitmap != null) {
            try {
                bStream = new ByteArrayOutputStream();
                // Encodes as JPEG at full quality, so the Base64 text reflects that encoding
                // rather than the source file format.
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
                bStream.flush();
                bStream.close();
                byte[] bytes = bStream.toByteArray();
                string = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing a ByteArrayOutputStream has no effect, so closing it again here is
                // harmless.
                if (bStream != null) {
                    try {
                        bStream.flush();
                        bStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return string;
    }

    public final void copyImageToDownloads(Uri uri) {
        try {
            Logger.log("+++++++++");
            // The copy goes to the public Downloads directory, named "<current millis>_<last URI
            // segment>", for example "<millis>_img.jpg", so repeated picks of one file do not
            // collide.
            String downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            String fileName = String.format("%d_%s", Calendar.getInstance().getTimeInMillis(), uri.getLastPathSegment());
            File saveFile = new File(downloads, fileName);
            // The URI path is opened as a local file path, and the whole file is copied through
            // one channel transfer.
            FileInputStream fis = new FileInputStream(new File(uri.getPath()));
            FileOutputStream fos = new FileOutputStream(saveFile);
            FileChannel fic = fis.getChannel();
            FileChannel foc = fos.getChannel();
            fic.transferTo(0, fic.size(), foc);
            fis.close();
            fos.close();
            Logger.log("+++" + uri.toString());
            ContentResolver cr = context.getContentResolver();
            // The image is decoded again through the ContentResolver from the original URI, not
            // from the copy, for display and upload.
            Bitmap bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] datas = baos.toByteArray();

            // The view is updated before the upload starts, so the new avatar shows even if the
            // upload later fails.
            view.setExample(bitmap);
            view.refreshHead(bitmap);
            String base64 = bitmapToBase64(bitmap);
            // The upload is keyed by the login name stored under "loginname2"; an empty default is
            // sent if none was stored.
            String loginName = (String) SpUtils.get(context, "loginname2", "");
            AliClient.uploadHeadImage(context, base64, loginName);
        } catch (IOException e) {
            CommonUtils.showToast(context, "头像上传异常，请稍后重试");
            e.printStackTrace();
        }
    }

    /**
     * On status 0, stores the current time as "head_sign"; refreshLocalUser and updateUserInfo
     * pass it to getAvatarUrl, so a new value yields a new avatar URL.
     */
    public final void saveHeadSign(Map<String, Object> map) {
        int status = (int) map.get("status");
        if (status == 0) {
            SpUtils.put(context, "head_sign", String.valueOf(System.currentTimeMillis()));
        }
    }

    public final void handleUserResponse(Map<String, Object> data) {
        int status = (int) data.get("status");

        if (status == 0) {
            AppUser2 appUser = new Gson().fromJson((String) data.get("responseString"), AppUser2.class);

            // Gender 0 shows the male string; every other value shows the female string.
            view.setGender(appUser.getGender() == 0 ? context.getResources().getString(R.string.edit_male) : context.getResources().getString(R.string.edit_female));

            // The avatar is refreshed only when the gender changes from the cached value; a failed
            // refresh does not stop the rest of the handling.
            if (gender != appUser.getGender()) {
                gender = appUser.getGender();
                try {
                    updateUserInfo(appUser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            view.setBirthday(appUser.getBirthday());
            view.setHeight(String.valueOf(appUser.getHeight()));
            view.setWeight(String.valueOf(appUser.getWeight()));
            view.setBedpadthick(appUser.getBed_pad_thick());
            // Times of length 8 are cut to their first five characters, for example "22:30:00"
            // becomes "22:30"; other lengths are kept as they are.
            if (8 == appUser.getSleepBedTime().length()) {
                appUser.setSleepBedTime(appUser.getSleepBedTime().substring(0, 5));
            }
            if (8 == appUser.getSleepWakeTime().length()) {
                appUser.setSleepWakeTime(appUser.getSleepWakeTime().substring(0, 5));
            }
            if (8 == appUser.getSiestaBedTime().length()) {
                appUser.setSiestaBedTime(appUser.getSiestaBedTime().substring(0, 5));
            }
            if (8 == appUser.getSiestaWakeTime().length()) {
                appUser.setSiestaWakeTime(appUser.getSiestaWakeTime().substring(0, 5));
            }

            // Only these two trims are guarded, so a null wake or sleep time is skipped, while a
            // null in the four above throws and stops the method before saving.
            try {
                if (8 == appUser.getWakeTime().length()) {
                    appUser.setWakeTime(appUser.getWakeTime().substring(0, 5));
                }
                if (8 == appUser.getSleepTime().length()) {
                    appUser.setSleepTime(appUser.getSleepTime().substring(0, 5));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            userDao2.save(appUser);

            // Stores the server user id, which refreshLocalUser and updateUserInfo read to build
            // the avatar URL.
            SpUtils.put(context, "userid", appUser.getId());
        } else {
            view.showErrorDialog((String) data.get("responseString"));
        }
    }

    public final void handleLegacyUser(Map<String, Object> data) {
        int status = (int) data.get("status");
        if (status == 0) {
            // An empty response on success is ignored: nothing is shown or saved.
            if (!StringUtils.isEmpty((String) data.get("responseString"))) {
                AppUser appUser = new Gson().fromJson((String) data.get("responseString"), AppUser.class);

                view.setGender(appUser.getGender() == 0 ? context.getResources().getString(R.string.edit_male) : context.getResources().getString(R.string.edit_female));
                view.setBirthday(appUser.getBirthday());
                view.setHeight(String.valueOf(appUser.getHeight()));
                view.setWeight(String.valueOf(appUser.getWeight()));

                userDao.save(appUser);
            }

        } else {
            // Shows a fixed message rather than the server text that handleUserResponse shows.
            view.showErrorDialog("加载用户数据有误！");
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When verifyPermissions rejects the results, a toast is shown regardless of request code;
        // when it accepts them, unknown codes do nothing.
        boolean granted = PermissionsUtils.verifyPermissions(grantResults);
        if (granted) {
            switch (requestCode) {
                case 1003: {
                    view.takePhoto();
                    break;
                }
                case 1005:
                    // Resumes the copy with the URI saved by handleImageSelection.
                    copyImageToDownloads(imageUri);
                    break;
            }
        } else {
            view.showToast(context.getResources().getString(R.string.tran_open_local));
        }
    }

    public String getDeviceId() {
        return (String) SpUtils.get(context, "deviceid", "");
    }

    public void onMessageEvent(MessageEvent event) {
        try {
            // The message is expected to be a Map with an integer "status"; a bad cast or a
            // missing status throws and is swallowed by the outer catch.
            Map<String, Object> data = (Map<String, Object>) event.getMessage();
            // In v2 mode status 20002 ends handling here, before any event-type dispatch.
            if (isV2Bed && 20002 == (int) data.get("status")) {
                view.showTokenError();
                return;
            }
            // Event 14 runs handleLegacyUser and then handleUserResponse on the same data; event
            // 122 runs only the second.
            switch (event.getEventType()) {
                case 14: {
                    // falls through to the common user handling
                    handleLegacyUser(data);
                }
                case 122:
                    handleUserResponse(data);
                    break;
                case 163:
                    saveHeadSign(data);
                    break;
                default: {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshLocalUser() {
        try {
            String sign = (String) SpUtils.get(context, "head_sign", "");
            // A missing user id defaults to -1, which is passed to getAvatarUrl unchanged.
            int userid = (int) SpUtils.get(context, "userid", -1);
            final AppUser2 appUser = userDao2.get();
            view.showUserImage(appUser.getGender() == 0, AliClient.getAvatarUrl(userid, sign));
            // Caches the stored gender so a later handleUserResponse only refreshes the avatar
            // when the server value differs.
            gender = appUser.getGender();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateUserInfo(AppUser2 appUser) {
        try {
            String sign = (String) SpUtils.get(context, "head_sign", "");
            int userid = (int) SpUtils.get(context, "userid", -1);
            // The avatar's gender flag comes from the passed user, but the cached gender below is
            // taken from the user2 snapshot read in the constructor.
            view.showUserImage(appUser.getGender() == 0, AliClient.getAvatarUrl(userid, sign));
            gender = user2.getGender();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadBedInfo() {
        // Chooses the path by the mode fixed in the constructor.
        if (isV2Bed) {
            loadBedInfoV2();
        } else {
            loadBedInfoV1();
        }
    }

    public final void loadBedInfoV1() {
        if ((boolean) SpUtils.get(context, "is_bind_bed", false)) {
            String lastDeviceId = (String) SpUtils.get(context, "deviceid", "");
            try {
                // Shows the first 8 characters; a shorter or null id throws here, is caught, and
                // leaves the device id display unchanged.
                view.setDeviceID(lastDeviceId.substring(0, 8));
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppSelectBed selectBed = selectBedDao.get();
            view.showSelectBedSide(selectBed.getBedSide());
        } else {
            view.setDeviceID("");
            // Side -1 is passed when no bed is bound.
            view.showSelectBedSide(-1);
        }
        //获得userInfo
        AppUser user = realm.where(AppUser.class).findFirst();
        // With no local user, the user info is requested from the server instead of filling the
        // view.
        if (user == null) {
            navigateToSetup();
        } else {
            view.setGender(user.getGender() == 0 ? context.getResources().getString(R.string.edit_male) : context.getResources().getString(R.string.edit_female));
            view.setBirthday(user.getBirthday());
            view.setHeight(String.valueOf(user.getHeight()));
            view.setWeight(String.valueOf(user.getWeight()));

        }
    }

    public final void loadBedInfoV2() {
        boolean is_bind_bed2 = (boolean) SpUtils.get(context, "is_bind_bed2", false);
        if (is_bind_bed2) {
            String deviceid2 = (String) SpUtils.get(context, "deviceid2", "");
            // Ids starting with "TEST" are shown whole; other ids longer than 9 characters keep
            // their last 9, for example "ABC123456789" becomes "123456789".
            if (deviceid2.length() >= 4 && deviceid2.startsWith("TEST")) {
                // test device ids are shown in full
            } else if (9 < deviceid2.length()) {
                deviceid2 = deviceid2.substring(deviceid2.length() - 9);
            }
            view.setDeviceID(deviceid2);
            AppSelectBed2 selectBed2 = selectBed2Dao.get();
            view.showSelectBedSide(selectBed2.getBedSide());
        } else {
            view.setDeviceID("");
            view.showSelectBedSide(-1);
        }
        // The user is requested from the server whether a bed is bound or not.
        openMainPage();
    }

    public void navigateToSetup() {
        try {
            JSONObject json = new JSONObject();
            // Uses the "loginname" key, while openMainPage and the avatar upload use "loginname2".
            json.put("login_name", String.valueOf(SpUtils.get(context, "loginname", "")));
            CloudApi.getUserInfo(context, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openMainPage() {
        AliFunction.requestUser(context, (String) SpUtils.get(context, "loginname2", ""));
    }

    public void handleImageSelection(Activity activity, Uri uri) {
        // Saved before the permission check so the grant callback can copy this image.
        imageUri = uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissionLists = PermissionsUtils.findDeniedPermissions(activity, STORAGE_PERMISSIONS);
            if (deniedPermissionLists.size() > 0) {
                PermissionsUtils.checkPermissions(activity, STORAGE_PERMISSIONS, 1005);
                return;
            }
        }

        // Only file-scheme URIs are copied here; other schemes are ignored.
        if (uri.getScheme().equals("file")) {
            copyImageToDownloads(uri);
        }
    }

    public void refreshDeviceBinding() {
        if (isV2Bed) {
            final AppBedInfo2 bedInfo2 = bedInfo2Dao.get();
            // Without stored bed info nothing is forwarded.
            if (bedInfo2 == null) {
                return;
            }
            boolean is_bind_bed2 = (boolean) SpUtils.get(context, "is_bind_bed2", false);
            // In v2 mode only bed mode 3 forwards to side selection; in v1 mode below, any
            // positive mode does.
            if (is_bind_bed2 && 3 == bedInfo2.getBedMode()) {
                String bindDeviceId2 = (String) SpUtils.get(context, "deviceid2", "");
                view.forwardSelectBedSide(bindDeviceId2);
            }
        } else {
            final AppBedInfo bedInfo = bedInfoDao.get();
            if (bedInfo == null) {
                return;
            }
            boolean is_bind_bed = (boolean) SpUtils.get(context, "is_bind_bed", false);
            if (is_bind_bed && bedInfo.getBedMode() > 0) {
                String bindDeviceId = (String) SpUtils.get(context, "deviceid", "");
                view.forwardSelectBedSide(bindDeviceId);
            }
        }
    }

    public void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The context must be an Activity here; any other Context makes this cast throw.
            List<String> deniedPermissionLists = PermissionsUtils.findDeniedPermissions((Activity) context, CAMERA_PERMISSIONS);
            if (deniedPermissionLists.size() > 0) {
                PermissionsUtils.checkPermissions((Activity) context, CAMERA_PERMISSIONS, 1003);
                return;
            }
        }
        // Reached directly before Android M, or when every camera permission is already granted.
        view.takePhoto();
    }
}
