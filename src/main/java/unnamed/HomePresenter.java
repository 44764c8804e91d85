/*
 * Runs the home screen of the sleep app: it shows yesterday's sleep score and status, sends
 * requests and handles their replies, handles push notifications, feedback, sharing, permissions
 * and device binding. The constructor picks one of two backends once, through
 * CommonUtils.isSmartMode. The new mode calls AliFunction and uses v2 entities and preference keys
 * ending in "2". The old mode calls CloudApi and the v1 entities. Requests are fired without
 * waiting, and onMessageEvent later routes each reply to a handler by event type. State is shared
 * through SpUtils preferences (notably "date", the login names and tokens) and through one Realm
 * instance that caches sleep records keyed by date.
 */
package unnamed;

import io.fog.callbacks.ManageDeviceCallBack;
import io.fog.callbacks.MiCOCallBack;
import io.fog.fog2sdk.MiCODevice;
import io.fog.fog2sdk.MiCOUser;
import io.fog.helper.ShareDeviceParams;
import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.MainActivityOneGen;
import com.cyrolix.smartbed.entity.AppBedInfo;
import com.cyrolix.smartbed.entity.AppSelectBed;
import com.cyrolix.smartbed.entity.AppUser;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.SleepQualityInital;
import com.cyrolix.smartbed.entity.v2.AppBedInfo2;
import com.cyrolix.smartbed.entity.v2.AppSelectBed2;
import com.cyrolix.smartbed.entity.v2.AppUser2;
import com.cyrolix.smartbed.entity.v2.SleepDay2;
import com.cyrolix.smartbed.mine.ChatWebActivity;
import com.cyrolix.smartbed.util.BadgeUtils;
import com.cyrolix.smartbed.util.PermissionsUtils;
import com.cyrolix.smartbed.util.TagAliasOperatorHelper;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.loveplusplus.update.UpdateDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.fog.callbacks.MiCOCallBack;
import io.fog.fog2sdk.MiCOUser;
import io.realm.Realm;

import java.io.File;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

/**
 * Each instance opens one Realm instance in its constructor and keeps it in realm. The owner
 * releases it with closeRealm, and loadHomeData opens a fresh one if it finds it closed.
 */
public class HomePresenter {

    public MainActivityOneGen activity;
    public MainView view;
    /**
     * deviceId, devicePw and shareVerCode are filled either by the setters or by the old-mode
     * authorization-request branch of onNotification. onAddDeviceResult reads all three when it
     * adds the device by verification code.
     */
    public String deviceId;
    public String devicePw;
    public String shareVerCode;
    /**
     * Set by sendMonitorApprove before its request goes out, so that onMonitorApproved can name
     * the account in its success or partial-failure message when the reply arrives.
     */
    public String replyAccount;

    /**
     * Only the value 1 is checked, in onAddDeviceResult. With 1, a successful add-device reply
     * goes on to the device-by-verification-code call. With any other value the reply only ends
     * there.
     */
    public int pendingAction = 0;
    /**
     * Requested by checkStorageAccess under REQUEST_STORAGE. Once granted, the home screen can be
     * shared.
     */
    public String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Checked and requested by requestStoragePermission under request code 1003.
     * onPermissionsResult routes a grant for that code to proceedAfterPermission, which starts the
     * scan.
     */
    public String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * onPermissionsResult matches this code to call view.shareHome when every result is granted.
     */
    public static final int REQUEST_STORAGE = 1001;
    public String appVersion;
    public UserRealmRepository userDao;
    public BedRepository sleepDayDao;
    public BedRepository2 bedSelectDao;
    public BedDataStore bedInfoDao;
    public UserStore bedInfoDao1;
    public BedInfoStore bedInfoV1Dao;
    public ApiDayStore sleepQualityDao;
    public Realm realm;
    /**
     * Stays true until syncOnFirstLoad first runs, so the app-version request goes out at most
     * once per presenter.
     */
    public boolean firstLoad = true;
    /**
     * Fixed in the constructor and never reassigned. Nearly every request and handler branches on
     * it, so the two modes never mix within one presenter.
     */
    public boolean isNewBed = false;
    public RealmSleepStore sleepDayV2Dao;
    /**
     * Written by bindDevice with the scanned QR payload. Read again by onBindResult for its
     * "serve_tag" once the bind reply arrives.
     */
    public JSONObject shareParams = new JSONObject();
    public String loginAccount = "", loginAccount2 = "";

    /**
     * Only the DAOs for the chosen mode are created: four v2 stores when isNewBed is true, four v1
     * stores otherwise. The others stay null, so a handler that uses a DAO from the other mode
     * throws. Inside onMessageEvent that exception is caught and printed.
     */
    public HomePresenter(MainActivityOneGen activity, MainView view) {
        this.activity = activity;
        this.view = view;
        appVersion = activity.getString(R.string.app_version);
        realm = Realm.getDefaultInstance();
        isNewBed = CommonUtils.isSmartMode(activity);
        // Resetting "nobedlogin" to true on every construction lets the bind-bed dialog appear
        // once for this presenter. The first "no bed" reply shows it and then writes false.
        SpUtils.put(activity, "nobedlogin", Boolean.valueOf(true));
        if (isNewBed) {
            sleepDayDao = new BedRepository(realm);
            bedInfoDao = new BedDataStore(realm);
            userDao = new UserRealmRepository(realm);
            sleepDayV2Dao = new RealmSleepStore(realm);
        } else {
            bedInfoDao1 = new UserStore(realm);
            bedSelectDao = new BedRepository2(realm);
            bedInfoV1Dao = new BedInfoStore(realm);
            sleepQualityDao = new ApiDayStore(realm);
        }
    }

    /**
     * These static accessors let the anonymous callbacks (token refresh, add device, share board)
     * reach the outer instance's fields through HomePresenter.this.
     */
    public static MainActivityOneGen getActivity(HomePresenter presenter) {
        return presenter.activity;
    }

    public static String getDeviceId(HomePresenter presenter) {
        return presenter.deviceId;
    }

    public static String getDevicePw(HomePresenter presenter) {
        return presenter.devicePw;
    }

    /**
     * Handles the old-mode user reply. On status 0 with a real body, it parses an AppUser,
     * registers the push alias with the user's id, and saves the user. A body that is empty or the
     * literal "null" sends the user to login and stops. Any nonzero status skips the parsing but
     * still requests the selected bed.
     */
    public final void onLoginResponse(Map<String, Object> map) {
        int stat = ((Integer) map.get("status")).intValue();
        if (stat == 0) {
            String response = (String) map.get("responseString");
            // The server body can be the four-character text "null" instead of JSON, so that text
            // is treated the same as an empty body.
            if (!StringUtils.isEmpty(response) && !"null".equals(response)) {
                AppUser user = (AppUser) (new Gson()).fromJson(response, AppUser.class);
                this.bindPushAlias(String.valueOf(user.getId()));
                this.bedInfoDao1.save(user);
            } else {
                this.view.toLogin();
                return;
            }
        }
        // This line is reached both after a successful save and for any nonzero status. Only the
        // empty-body case returns early.
        this.requestBedInfo();
    }

    /**
     * Old-mode selected-bed reply. Status 0 caches the AppSelectBed and asks for that bed by its
     * device id through shareBed. Status 1 means no bed: the bind dialog shows only while
     * "nobedlogin" is still true, and the flag is then cleared, so later status-1 replies stay
     * silent. Any other status does nothing.
     */
    public final void onSelectBedResponse(Map<String, Object> map) {
        int statSm = ((Integer) map.get("status")).intValue();
        if (statSm == 0) {
            String resSm = (String) map.get("responseString");
            AppSelectBed sBed = (AppSelectBed) (new Gson()).fromJson(resSm, AppSelectBed.class);
            this.bedSelectDao.save(sBed);
            this.shareBed(sBed.getDeviceId());
        } else if (statSm == 1) {
            Boolean noBed = (Boolean) SpUtils.get(this.activity, "nobedlogin", true);
            if (noBed.booleanValue()) {
                view.showBindBedDialog();
            }
            SpUtils.put(this.activity, "nobedlogin", false);
        }
    }

    /**
     * New-mode bind-bed reply. The body holds three objects: "bed_select", "bed_info" and
     * "bed_type". Each one is parsed and copied into Realm or into preferences with the "2"
     * suffix. "deviceid2" and "is_bind_bed2" are only written when the device id is non-empty.
     */
    public final void onBindBed2Response(Map<String, Object> map) {
        try {
            int status = ((Integer) map.get("status")).intValue();
            if (status == 0) {
                String response = (String) map.get("responseString");
                JSONObject responseJson = new JSONObject(response);
                AppSelectBed2 bedSelect = (AppSelectBed2) (new Gson()).fromJson(responseJson.getString("bed_select"), AppSelectBed2.class);
                this.sleepDayDao.save(bedSelect);
                if (!StringUtils.isEmpty(bedSelect.getDeviceId())) {
                    SpUtils.put(this.activity, "deviceid2", bedSelect.getDeviceId());
                    SpUtils.put(this.activity, "is_bind_bed2", true);
                }

                AppBedInfo2 bedInfo = (AppBedInfo2) (new Gson()).fromJson(responseJson.getString("bed_info"), AppBedInfo2.class);
                this.bedInfoDao.save(bedInfo);
                SpUtils.put(this.activity, "hardversion2", bedInfo.getHardwareVersion());
                SpUtils.put(this.activity, "softversion2", bedInfo.getSoftwareVersion());
                SpUtils.put(this.activity, "deviceip2", bedInfo.getIpAddress());
                // The bed_type object comes in one of two shapes. If it has "time", then "time"
                // and "speed" are read; otherwise "lift_time" and "up_speed" are read. Both shapes
                // are stored under the same keys, "time2" and "speed2".
                JSONObject bedType = responseJson.getJSONObject("bed_type");
                SpUtils.put(this.activity, "bedtype2", bedType.getString("bed_type"));
                if (bedType.has("time")) {
                    SpUtils.put(this.activity, "time2", bedType.getInt("time"));
                    SpUtils.put(this.activity, "speed2", bedType.getInt("speed"));
                } else {
                    SpUtils.put(this.activity, "time2", bedType.getInt("lift_time"));
                    SpUtils.put(this.activity, "speed2", bedType.getInt("up_speed"));
                }
            } else {
                // The failure statuses split three ways. 10017 may show the bind dialog once. 1
                // and 10017 both clear "nobedlogin" and the bind keys. Every other status only
                // removes the bind keys and leaves "nobedlogin" as it was.
                if (status != 10017 && status != 1) {
                    SpUtils.remove(this.activity, "is_bind_bed2");
                    SpUtils.remove(this.activity, "deviceid2");
                    return;
                }

                if (status == 10017) {
                    Boolean noBed = (Boolean) SpUtils.get(this.activity, "nobedlogin", true);
                    if (noBed.booleanValue()) {
                        view.showBindBedDialog();
                    }
                }

                SpUtils.put(this.activity, "nobedlogin", false);
                SpUtils.remove(this.activity, "is_bind_bed2");
                SpUtils.remove(this.activity, "deviceid2");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * New-mode daily sleep reply. Status 0 parses SleepDay2, caches it by date, and renders status
     * and score. If there is abnormal-pushing text, it opens the HRV dialog, then animates the
     * score and returns. A nonzero status, or a JsonSyntaxException from parsing, falls through to
     * the reset at the bottom. That reset shows status -1, an empty score and an animated 0.
     */
    public final void onSleepDayResponse(Map<String, Object> map) {

        try {
            int status = ((Integer) map.get("status")).intValue();
            if (status == 0) {
                String response = (String) map.get("responseString");
                SleepDay2 sleepDay2 = (SleepDay2) (new Gson()).fromJson(response, SleepDay2.class);
                this.sleepDayV2Dao.save(sleepDay2);

                try {
                    // The morning rule matches loadHomeData and updateSleepQuality. It applies
                    // from hour 6 up to but not including 12. For example, at 09:00 with grade 72
                    // and sleepStatus 0, status 3 is shown with "72". At 14:00 only the score text
                    // is set, and the sleep status on screen is left as it was.
                    DateTime shift = new DateTime();
                    int time = shift.getHourOfDay();
                    if (time >= 6 && time < 12) {
                        if (sleepDay2.getSleepGrade() < 80 && sleepDay2.getSleepStatus() == 0) {
                            view.setSleepStatus(3);
                            view.setScore(String.valueOf(String.valueOf(sleepDay2.getSleepGrade())));
                        } else {
                            view.setSleepStatus(sleepDay2.getSleepStatus());
                            view.setScore(String.valueOf(sleepDay2.getSleepGrade()));
                        }
                    } else {
                        view.setScore(String.valueOf(sleepDay2.getSleepGrade()));
                    }
                } catch (JsonSyntaxException e) {
                    view.setSleepStatus(-1);
                    view.setScore("");
                    view.animateScore(String.valueOf(0));
                    return;
                }

                try {
                    // The dialog needs non-empty text. An empty or null abnormal text skips it.
                    // The dialog is labelled with the stored "date", which is yesterday's date.
                    if (sleepDay2.getAbnormalPushingText() != null && sleepDay2.getAbnormalPushingText().length() > 0) {
                        view.showHrvDialog((String) SpUtils.get(this.activity, "date", ""), sleepDay2.getAbnormalPushingText(), sleepDay2.getAbnormalPushingPrompt());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The return here is what skips the reset below. The animation only runs once the
                // score and status have been set.
                try {
                    view.animateScore(String.valueOf(sleepDay2.getSleepGrade()));
                    return;
                } catch (JsonSyntaxException e) {
                }
            }
        } catch (JsonSyntaxException e) {
        }

        // Reached for a nonzero status or a parse failure. This is the same empty state used by
        // the v1 handler and by updateSleepQuality.
        this.view.setSleepStatus(-1);
        this.view.setScore("");
        this.view.animateScore(String.valueOf(0));
    }

    /**
     * Old-mode counterpart of onSleepDayResponse. It hides the loading view first, so the spinner
     * shown by updateSleepQuality is cleared on every outcome. The score is a floating value cut
     * to int before any comparison or display.
     */
    public final void onSleepQualityResponse(Map<String, Object> map) {
        this.view.hideLoading();
        int status = ((Integer) map.get("status")).intValue();
        if (status == 0) {
            String response = (String) map.get("responseString");
            SleepQualityInital sleepQualityInital = (SleepQualityInital) (new Gson()).fromJson(response, SleepQualityInital.class);
            this.sleepQualityDao.save(sleepQualityInital);
            DateTime shift = new DateTime();

            int time = shift.getHourOfDay();
            if (time >= 6 && time < 12) {
                // The (int) cast truncates toward zero. A score of 79.9 becomes 79, so it still
                // counts as below 80 and can trigger status 3 in the morning window.
                if ((int) sleepQualityInital.getScore() < 80 && sleepQualityInital.getSleepStatus() == 0) {
                    this.view.setSleepStatus(3);
                    this.view.setScore(String.valueOf(String.valueOf((int) sleepQualityInital.getScore())));
                } else {
                    this.view.setSleepStatus(sleepQualityInital.getSleepStatus());
                    this.view.setScore(String.valueOf((int) sleepQualityInital.getScore()));
                }
            } else {
                this.view.setScore(String.valueOf((int) sleepQualityInital.getScore()));
            }

            this.view.animateScore(String.valueOf((int) sleepQualityInital.getScore()));

            // Only one result dialog is shown, and the anomaly tip wins. The HRV tip is shown only
            // when anomalyResult is 0 and hrvAnalyzeResult is neither 0 nor 1. For example,
            // anomaly 0 with hrv 2 shows the HRV tip, while anomaly 0 with hrv 1 shows nothing.
            if (sleepQualityInital.getAnomalyResult() != 0) {
                // Four tab characters are prefixed to indent the first line of the tip inside the
                // dialog.
                this.view.showResultDialog("\t\t\t\t" + sleepQualityInital.getAnomalyTip(), (String) SpUtils.get(this.activity, "date", ""));
            } else if (1 != sleepQualityInital.getHrvAnalyzeResult() && sleepQualityInital.getHrvAnalyzeResult() != 0) {
                this.view.showResultDialog("\t\t\t\t" + sleepQualityInital.getHrvTip(), (String) SpUtils.get(this.activity, "date", ""));
            }
        } else {
            this.view.setSleepStatus(-1);
            this.view.setScore("");
            this.view.animateScore(String.valueOf(0));
        }

    }

    /**
     * Reply to the request sent by sendMonitorApprove. Either way the user is told the other
     * account agreed. A nonzero status only adds that the remark change failed. The account name
     * comes from replyAccount, captured when the request was sent.
     */
    public void onMonitorApproved(Map<String, Object> map) {
        int statMt = ((Integer) map.get("status")).intValue();
        if (statMt == 0) {
            this.view.showSuccess(this.activity.getResources().getString(R.string.bio_user) + this.replyAccount + "同意了您的监测申请!");
        } else {
            this.view.showSuccess(this.activity.getResources().getString(R.string.bio_user) + this.replyAccount + "同意了您的监测申请,备注修改失败!");
        }
    }

    /**
     * On success it records the current "date" under "huaweipushdate". Any exception, including a
     * missing status, is printed and ignored.
     */
    public final void onHuaweiPushResponse(Map<String, Object> map) {

        try {
            int status = ((Integer) map.get("status")).intValue();
            if (status == 0) {
                SpUtils.put(this.activity, "huaweipushdate", SpUtils.get(this.activity, "date", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty content keeps the dialog open and shows a prompt; otherwise the dialog is dismissed
     * before sending. The title is cut to its first 10 characters: "Bed will not rise" becomes
     * "Bed will n". The old mode posts through CloudApi, and the new mode sends the login name and
     * the readable text through AliFunction. A null title throws here, because length() is called
     * without a check.
     */
    public void submitFeedbackV2(String string, String readable, String title) {
        if (string.equals("")) {
            this.view.showToast(this.activity.getResources().getString(R.string.tran_enter_feedback));
        } else {
            this.view.dismissFeedbackDialog();
            int SMALL_VERSION = 1;
            if (title.length() > 10) {
                title = title.substring(0, 10);
            }

            if (!isNewBed) {
                CloudApi.postFeedback(this.activity, string, title, SMALL_VERSION);
            } else {
                AliFunction.feedBack(this.activity, (String) SpUtils.get(this.activity, "loginname2", ""), string, title, readable, SMALL_VERSION);
            }
        }
    }

    /**
     * Same flow as submitFeedbackV2, but it dismisses the question dialog, tolerates a null title,
     * and sends no readable text in the new-mode call.
     */
    public void submitFeedbackV1(String et, String title) {
        if (et.equals("")) {
            this.view.showToast(this.activity.getResources().getString(R.string.tran_enter_feedback));
        } else {
            this.view.dismissQuestionDialog();
            int SMALL_VERSION = 1;
            if (title != null && title.length() > 10) {
                title = title.substring(0, 10);
            }

            if (!isNewBed) {
                CloudApi.postFeedback(this.activity, et, title, SMALL_VERSION);
            } else {
                AliFunction.feedBack(this.activity, (String) SpUtils.get(this.activity, "loginname2", ""), et, title, SMALL_VERSION);
            }
        }
    }

    /**
     * Without a network it only shows a notice. Otherwise it sets AppConstants.pendingIndex to 2
     * before any other check, so the index is set even when the new-mode "isronghua" flag blocks
     * the feature. The old mode opens the MQTT bed control, and the new mode opens the bed control
     * with -1.
     */
    public void checkBedType() {

        if (!CommonUtils.isNetworkAvailable(this.activity)) {
            this.view.showConfirmInfo(this.activity.getResources().getString(R.string.no_net));
        } else {
            AppConstants.pendingIndex = 2;
            if (isNewBed) {
                // "isronghua" is written by onLoginV2Response and onLoginResult from
                // user_info.app_id == 2, so this check depends on a prior login reply in the new
                // mode.
                Boolean isRH = (Boolean) SpUtils.get(this.activity, "isronghua", false);
                if (isRH) {
                    this.view.showInfo("该功能暂不开放");
                    return;
                }
                AppBedInfo2 bedInfo = this.bedInfoDao.get();
                if (bedInfo != null && bedInfo.getBedType() != null && !bedInfo.getBedType().equals("")) {
                    this.view.openBedCtrl(-1);
                } else {
                    this.view.openBedCtrl(-1);
                }
            } else {
                this.view.openMqttBedCtrl();
            }
        }
    }

    /**
     * Opens the recommendation screen when the score text from the view is non-empty. A null or
     * empty text leaves the screen unchanged.
     */
    public void checkFeedbackText() {
        String titleText = this.view.getScore();
        if (!StringUtils.isEmpty(titleText) || Objects.equals(titleText, "睡眠\n评估")) {
            this.view.openRecommendation();
        }
    }

    /**
     * Opens the realtime screen with the bed mode from the cached bed info of the current mode, or
     * -1 when nothing is cached yet. The old mode uses the SubType variant of the view call.
     */
    public void showBedMode() {

        if (!CommonUtils.isNetworkAvailable(this.activity)) {
            this.view.showConfirmInfo(this.activity.getResources().getString(R.string.no_net));
        } else {
            if (isNewBed) {
                AppBedInfo2 bedInfo = this.bedInfoDao.get();
                if (bedInfo != null) {
                    this.view.openRealtime(bedInfo.getBedMode());
                } else {
                    this.view.openRealtime(-1);
                }
            } else {
                AppBedInfo bedInfo = this.getBedInfo();
                if (bedInfo != null) {
                    this.view.openRealtimeBySubType(bedInfo.getBedMode());
                } else {
                    this.view.openRealtimeBySubType(-1);
                }
            }
        }
    }

    /**
     * Reads the cached v1 bed info, which is only available in the old mode because bedInfoV1Dao
     * is null otherwise.
     */
    public AppBedInfo getBedInfo() {
        return this.bedInfoV1Dao.get();
    }

    /**
     * Turns a comma-separated list of permission codes into one Chinese phrase. Code "1" maps to
     * shareRight, "2" maps to reportRight, and parts after the first are joined with "和". For
     * example, "1,2" gives shareRight+"和"+reportRight, "3,2" gives reportRight alone, and "" gives
     * "". A code that repeats is repeated in the output.
     */
    public final String describeSharePermissions(String type) {
        String type2 = "";
        String shareRight = "分享权限";
        String reportRight = "报告查看权限";
        // split always yields at least one element for a non-null string, so split[0] is safe. A
        // null type throws NullPointerException here.
        String[] split = type.split(",");
        if (CommonUtils.equalsSafe(split[0], "1")) {
            type2 = type2 + shareRight;
        } else if (CommonUtils.equalsSafe(split[0], "2")) {
            type2 = type2 + reportRight;
        }
        for (int i = 1; i < split.length; i++) {
            if (CommonUtils.equalsSafe(split[i], "1")) {
                if (!StringUtils.isEmpty(type2)) {
                    type2 = type2 + "和";
                }
                type2 = type2 + shareRight;
            } else if (CommonUtils.equalsSafe(split[i], "2")) {
                if (!StringUtils.isEmpty(type2)) {
                    type2 = type2 + "和";
                }
                type2 = type2 + reportRight;
            }
        }
        return type2;
    }

    public final void saveDefaultPrefs() {
        DateTime dateTime = new DateTime();
        // "date" is set to minusDays(1) of now as yyyy-MM-dd. loadHomeData and updateSleepQuality
        // compute the same value, and cached sleep records are looked up by it.
        String today = dateTime.minusDays(1).toString("yyyy-MM-dd");
        SpUtils.put(this.activity, "myself", Boolean.valueOf(true));
        SpUtils.put(this.activity, "sensor_no", -1);
        SpUtils.put(this.activity, "attention_id", "");
        SpUtils.put(this.activity, "date", today);
    }

    /**
     * The alias goes to registerPushAlias unchanged. Old-mode login passes the numeric user id,
     * and onUserV2Response passes "v2_" plus the id, so the two modes register different aliases
     * for the same id.
     */
    public void bindPushAlias(String account) {
        this.registerPushAlias(account);
        if (isNewBed) {
            "".equals((String) SpUtils.get(this.activity, "loginname2", ""));
            return;
        }
        "".equals((String) SpUtils.get(this.activity, "loginname", ""));
    }

    /**
     * The help overlay shows until onHelpDismissed writes "home_help" as false. The new mode uses
     * the separate "home_help2" key in initHome instead.
     */
    public void showHomeHelp() {
        Boolean isShowHelp = (Boolean) SpUtils.get(this.activity, "home_help", true);
        if (isShowHelp) {
            view.showHelp();
        }
    }

    /**
     * Starts the chat web page from the hosting activity with no extras.
     */
    public void openChatPage() {
        Intent intent = new Intent(this.activity, ChatWebActivity.class);
        this.activity.startActivity(intent);
    }

    /**
     * The order matters: the launcher badge reset, the point counter reset and the default prefs are
     * written before any login check. So they run even when the user is sent to login.
     */
    public void initHome() {
        BadgeUtils.resetBadgeCount(this.activity, R.mipmap.ic_launcher);
        SpUtils.put(this.activity, "point_number", 0);
        this.saveDefaultPrefs();
        // New mode: "logined" is set by onLoginResult. Without it the user goes to login before
        // anything else is requested.
        if (isNewBed) {
            String account = String.valueOf(SpUtils.get(this.activity, "loginname2", ""));
            Boolean isLogin = (Boolean) SpUtils.get(this.activity, "logined", false);
            if (!isLogin) {
                view.toLogin();
                return;
            }

            int h = new DateTime().getHourOfDay();
            view.setTimeBackground(h);
            // On the first run only the help popup is shown. No data is loaded on this pass while
            // "home_help2" is still true.
            Boolean isHelp = (Boolean) SpUtils.get(this.activity, "home_help2", true);
            if (isHelp) {
                Logger.info("show help");
                view.showHelpPop();
            } else {
                // "fromlogin2" marks that a login was just completed. Data loads directly, bed
                // controls are shown only in normal mode, and the flag is cleared so the next
                // start takes the token-refresh path instead.
                Boolean fromLogin = (Boolean) SpUtils.get(this.activity, "fromlogin2", false);
                if (fromLogin) {
                    loadHomeData(account);
                    view.setBedCtrlVisible(CommonUtils.isNormalMode(this.activity));
                    SpUtils.put(this.activity, "fromlogin2", false);
                } else {
                    AliFunction.refreshToken(this.activity);
                }
            }
        } else {
            // Old mode: an empty stored login name is the only check for being logged in.
            String account = String.valueOf(SpUtils.get(this.activity, "loginname", ""));
            if (StringUtils.isEmpty(account)) {
                view.toLogin();
                return;
            }
            // The version check, token refresh, app-type login and sleep quality are all requests
            // whose replies arrive later through onMessageEvent. Help and the background are drawn
            // right away.
            syncOnFirstLoad();
            fetchToken();
            sendAppType();
            updateSleepQuality();
            showHomeHelp();
            int h = new DateTime().getHourOfDay();
            view.setTimeBackground(h);
        }
    }


    /**
     * The reply code i is passed through unchanged. The new mode replies through AliFunction with
     * the new login name. The old mode builds a JSON body with apply_account (the applicant),
     * reply_account (this user) and reply. Exceptions are printed and no feedback is shown.
     */
    public void sendTrackReply(String string, int i) {
        try {
            if (isNewBed) {
                AliFunction.replyTrack(this.activity, string, (String) SpUtils.get(this.activity, "loginname2", ""), i);
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("apply_account", string);
                jsonObject.put("reply_account", SpUtils.get(this.activity, "loginname", ""));
                jsonObject.put("reply", i);
                CloudApi.replyTrack(this.activity, jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The scanned payload is stored first, so onBindResult can read it when the reply arrives. A
     * missing key among user_account, device_id, exp or serve_tag throws JSONException, which
     * shows the scan-failure toast and sends nothing.
     */
    public void bindDevice(JSONObject jsonObject) {
        try {
            shareParams = jsonObject;
            AliFunction.qrCodeAuthorization(this.activity, (String) SpUtils.get(this.activity, "loginname2", ""), jsonObject.getString("user_account"), jsonObject.getString("device_id"), jsonObject.getString("exp"), jsonObject.getString("serve_tag"));
        } catch (Exception e) {
            view.showToast(this.activity.getResources().getString(R.string.newscan_dis_rec));
            e.printStackTrace();
        }

    }

    /**
     * New-mode home load. It writes yesterday's date into "date", runs the one-time version check,
     * requests bed and user data, then shows the cached SleepDay2 for that date. If none is
     * cached, it requests the day from the server, and that reply is handled by onSleepDayResponse
     * under event 116.
     */
    public final void loadHomeData(String account) {
        DateTime dateTime = new DateTime();
        // Yesterday's date in yyyy-MM-dd, for example 2021-03-04 when run on 2021-03-05. It is the
        // key for both the preference and the Realm lookup.
        String today = dateTime.minusDays(1).toString("yyyy-MM-dd");

        SpUtils.put(this.activity, "date", today);
        this.syncOnFirstLoad();
        AliFunction.requestSelectBedSideInfo(this.activity, account);
        AliFunction.requestUser(this.activity, (String) SpUtils.get(this.activity, "loginname2", ""));
        // closeRealm may have run earlier on this presenter. The query below needs an open
        // instance, so a new default instance is opened in that case.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }

        // The cache is checked here with a direct query. When a record exists, it is read again
        // through sleepDayV2Dao.get for the same date.
        SleepDay2 summary = realm.where(SleepDay2.class).equalTo("date", today).findFirst();
        if (summary == null) {
            AliFunction.requestSleepDayAccount(this.activity, (String) SpUtils.get(this.activity, "loginname2", ""), today);
        } else {
            SleepDay2 day = this.sleepDayV2Dao.get(today);

            int time = dateTime.getHourOfDay();
            if (time >= 6 && time < 12) {
                if (day.getSleepGrade() < 80 && day.getSleepStatus() == 0) {
                    this.view.setSleepStatus(3);
                    this.view.setScore(String.valueOf(String.valueOf(day.getSleepGrade())));
                } else {
                    this.view.setSleepStatus(day.getSleepStatus());
                    this.view.setScore(String.valueOf(day.getSleepGrade()));
                }
            } else {
                this.view.setScore(String.valueOf(day.getSleepGrade()));
            }

            this.view.animateScore(String.valueOf(day.getSleepGrade()));
        }

    }

    /**
     * Refreshes the device-cloud token with the stored "token". On success it overwrites "token"
     * and stores the client id under "cliendid", the key spelling the code uses. Failures and
     * malformed replies leave the stored values unchanged.
     */
    public void fetchToken() {
        MiCOUser tokenApi = new MiCOUser();

        String selectedSensor = (String) SpUtils.get(this.activity, "token", "");
        tokenApi.refreshToken(selectedSensor, new MiCOCallBack() {
            @Override
            public void onSuccess(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String token = jsonObject.getString("token");
                    SpUtils.put(HomePresenter.getActivity(HomePresenter.this), "token", token);
                    SpUtils.put(HomePresenter.getActivity(HomePresenter.this), "cliendid", jsonObject.getString("clientid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, String str) {

            }
        });
    }

    /**
     * Answers an authorization request with reply. The new mode uses AliFunction, and the old mode
     * posts apply_account, this user as reply_account, and reply through CloudApi.
     */
    public void replyApplyV2(String account, int reply) {
        try {
            if (isNewBed) {
                AliFunction.replyAuthorization(this.activity, account, (String) SpUtils.get(this.activity, "loginname2", ""), reply);
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("apply_account", account);
                jsonObject.put("reply_account", SpUtils.get(this.activity, "loginname", ""));
                jsonObject.put("reply", reply);
                CloudApi.replyAuthorize(this.activity, jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the bed record by device id. It is called from onSelectBedResponse with the id of
     * the selected bed.
     */
    public void shareBed(String string) {
        CloudApi.fetchBedByDevice(this.activity, string);
    }

    /**
     * Central dispatcher for server replies. The message is cast to a map with an Integer "status"
     * and usually a "responseString". Any exception from a handler, including a missing key or a
     * null DAO from the other mode, is caught and printed here.
     */
    public void onMessageEvent(MessageEvent messageEvent) {
        try {
            Map<String, Object> map = (Map<String, Object>) messageEvent.getMessage();

            // Only in the new mode, status 20002 sends the user to re-login before the event type
            // is looked at. Because && short-circuits, the old mode never unboxes the status here.
            if (isNewBed && 20002 == ((Integer) map.get("status"))) {
                view.showRelogin();
                return;
            }

            // Event types not listed are ignored. Types 28 and 123 share onReplyStatus. Type 116
            // hides the loading view before handing over, since onSleepDayResponse does not hide
            // it itself.
            switch (messageEvent.getEventType()) {
                case 1:
                    this.onSelectBedResponse(map);
                    break;
                case 8:
                    this.onSleepQualityResponse(map);
                    break;
                case 14:
                    this.onLoginResponse(map);
                    break;
                case 23:
                    this.onMonitorApproved(map);
                    break;
                case 26:
                    this.onBedInfoResponse(map);
                    break;
                case 28:
                    this.onReplyStatus(map);
                    break;
                case 35:
                    this.onBedSettingsResult(map);
                    break;
                case 36:
                    this.onReplyResult(map);
                    break;
                case 37:
                    this.onAddDeviceResult(map);
                    break;
                case 55:
                    this.onPushTokenResult(map);
                    break;
                case 56:
                    this.onHuaweiPushResponse(map);
                    break;
                case 57:
                    this.checkAppUpdate(map);
                    break;
                case 103:
                    this.onLoginResult(map);
                    break;
                case 110:
                    this.onBindBed2Response(map);
                    break;
                case 116:
                    this.view.hideLoading();
                    this.onSleepDayResponse(map);
                    break;
                case 122:
                    this.onUserV2Response(map);
                    break;
                case 123:
                    this.onReplyStatus(map);
                    break;
                case 126:
                    this.onSettingResult(map);
                    break;
                case 129:
                    this.onUnbindResult(map);
                    break;
                case 145:
                    this.onLoginV2Response(map);
                    break;
                case 164:
                    this.onBindResult(map);
                    break;
                // As the last case, -28 falls through into the empty default, which has no effect.
                case -28:
                    this.onNetworkResult(map);
                default:

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Requests the pulse data for a bed type. onBedInfoResponse calls it with the type from the v1
     * bed info.
     */
    public void setBedType(String bedType) {
        CloudApi.getPulseByBedType(this.activity, bedType);
    }

    /**
     * Requests the selected bed. onLoginResponse calls it after handling the old-mode login reply.
     */
    public void requestBedInfo() {
        CloudApi.getSelectedBed(this.activity);
    }

    /**
     * Old-mode counterpart of the cached path in loadHomeData. It writes yesterday's date to
     * "date", then renders the cached SleepQualityInital for that date. If none is cached, it
     * shows loading and requests it by phone, and onSleepQualityResponse later hides the loading
     * view. Any exception while rendering the cached record falls back to the empty state.
     */
    public void updateSleepQuality() {
        DateTime dateTime = new DateTime();
        String selSensor = dateTime.minusDays(1).toString("yyyy-MM-dd");
        SpUtils.put(this.activity, "date", selSensor);
        SleepQualityInital model = realm.where(SleepQualityInital.class).equalTo("date", selSensor).findFirst();
        if (model == null) {
            this.view.showLoading();
            CloudApi.checkSleepDayByPhone(this.activity, (String) SpUtils.get(this.activity, "loginname", ""), selSensor);
        } else {
            try {
                int time = dateTime.getHourOfDay();
                int score = (int) model.getScore();
                if (time >= 6 && time < 12) {
                    if (score < 80 && model.getSleepStatus() == 0) {
                        this.view.setSleepStatus(3);
                        this.view.setScore(String.valueOf(score));
                    } else {
                        this.view.setSleepStatus(model.getSleepStatus());
                        this.view.setScore(String.valueOf(score));
                    }
                } else {
                    this.view.setScore(String.valueOf(score));
                }

                this.view.animateScore(String.valueOf(score));
            } catch (Exception e) {
                this.view.setSleepStatus(-1);
                this.view.setScore("");
                this.view.animateScore(String.valueOf(0));
            }
        }
    }

    /**
     * Checks the location and camera group under request code 1003. If any are denied, it asks for
     * them and stops, and onPermissionsResult resumes. If none are denied, it goes straight to
     * proceedAfterPermission.
     */
    public void requestStoragePermission() {
        int missing;
        // Runtime permission prompts exist only from API 23. Below that, permissions are granted
        // at install, so the flow goes on directly.
        if (Build.VERSION.SDK_INT >= 23) {
            missing = PermissionsUtils.findDeniedPermissions(this.activity, this.locationPermissions).size();
            if (missing > 0) {
                PermissionsUtils.checkPermissions(this.activity, this.locationPermissions, 1003);
                return;
            }

            this.proceedAfterPermission();
        } else {
            this.proceedAfterPermission();
        }

    }

    /**
     * Posts the old-mode login name with app_type 1 through CloudApi.loginGetUser. Its result is
     * not handled in this method.
     */
    public void sendAppType() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("login_name", SpUtils.get(this.activity, "loginname", ""));
            jsonObject.put("app_type", 1);
            CloudApi.loginGetUser(this.activity, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The version request is sent once per presenter. checkAppUpdate handles its reply under event
     * 57.
     */
    public final void syncOnFirstLoad() {
        if (this.firstLoad) {
            CloudApi.getAppVersion(this.activity);
            this.firstLoad = false;
        }
    }

    public void setPendingAction(int pendingAction) {
        this.pendingAction = pendingAction;
    }

    /**
     * Scanning needs location services switched on. If they are off, the location dialog is shown
     * instead and no scan starts.
     */
    public final void proceedAfterPermission() {
        if (CommonUtils.isLocationEnabled(this.activity)) {
            view.startScan();
        } else {
            view.showLocationDialog();
        }
    }

    /**
     * Binds the alias through PushManager using the application context, so the binding does not
     * hold the activity. Failures are printed and the caller continues.
     */
    public final void registerPushAlias(String alias) {
        try {
            PushManager.Builder builder = new PushManager.Builder();
            builder.alias = alias;
            builder.bindAlias = true;
            builder.type = TagAliasOperatorHelper.ACTION_SET;
            PushManager.getInstance().bind(this.activity.getApplicationContext(), PushManager.SERVICE_TAG, builder);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the stored user data only. Navigation to login is left to the caller, as
     * onLoginResult shows.
     */
    public void exitToLogin() {
        CommonUtils.clearUserData(this.activity);
    }

    public void setDeviceId(String id) {
        this.deviceId = id;
    }

    /**
     * After this, realm is closed. loadHomeData reopens it, but updateSleepQuality and
     * onLoginV2Response query it without reopening.
     */
    public void closeRealm() {
        this.realm.close();
    }

    public void setDevicePw(String pw) {
        this.devicePw = pw;
    }

    /**
     * New-mode user reply. Wake and sleep times of exactly 8 characters lose their seconds:
     * "07:30:00" becomes "07:30", while "07:30" is kept as it is. The user is saved, "userid" is
     * stored, and the push alias becomes "v2_" plus the id. Status 1 sends the user to login, and
     * other statuses do nothing.
     */
    public final void onUserV2Response(Map<String, Object> map) {

        int status = ((Integer) map.get("status")).intValue();
        if (status == 0) {
            String response = (String) map.get("responseString");
            AppUser2 user2 = (AppUser2) (new Gson()).fromJson(response, AppUser2.class);
            if (8 == user2.getWakeTime().length()) {
                user2.setWakeTime(user2.getWakeTime().substring(0, 5));
            }

            if (8 == user2.getSleepTime().length()) {
                user2.setSleepTime(user2.getSleepTime().substring(0, 5));
            }

            this.userDao.save(user2);

            try {
                SpUtils.put(this.activity, "userid", user2.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The "v2_" prefix keeps new-mode aliases apart from old-mode ones, which use the bare
            // id.
            this.bindPushAlias("v2_" + user2.getId());

        } else if (status == 1) {

            this.view.toLogin();
        }
    }

    /**
     * Stores the verification code that onAddDeviceResult sends as bindvercode.
     */
    public void setShareVerCode(String setup) {
        this.shareVerCode = setup;
    }

    /**
     * Writing false makes showHomeHelp skip the overlay from now on.
     */
    public void onHelpDismissed() {
        view.hideHelp();
        SpUtils.put(this.activity, "home_help", false);
    }

    public void release() {
    }

    /**
     * Old-mode bed info reply. It stores the version under "version", caches the AppBedInfo, and
     * requests pulse data for its bed type through setBedType. Nonzero statuses are ignored.
     */
    public final void onBedInfoResponse(Map<String, Object> map) {
        int statPb = ((Integer) map.get("status")).intValue();
        if (statPb == 0) {
            String resPb = (String) map.get("responseString");
            AppBedInfo bedVersion = (AppBedInfo) (new Gson()).fromJson(resPb, AppBedInfo.class);
            SpUtils.put(this.activity, "version", bedVersion.getVersion());
            this.bedInfoV1Dao.save(bedVersion);
            String bedType = bedVersion.getBedType();
            this.setBedType(bedType);
        }

    }

    /**
     * Saves the given view as a bitmap first, then opens a share board with four platforms. The
     * indicator is hidden and the cancel button is shown. The click handler checks that the
     * matching app is installed and shares the saved image file at CommonUtils.imagePath with a
     * fixed text.
     */
    public void showShareBoard(View shareView) {
        final boolean show = true;
        CommonUtils.saveViewAsBitmap(this.activity, shareView);
        ShareBoardConfig setup = new ShareBoardConfig();
        setup.setIndicatorVisibility(!show);
        setup.setCancelButtonVisibility(show);
        (new ShareAction(this.activity)).setDisplayList(new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE}).setShareboardclickCallback(new ShareBoardlistener() {
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                SHARE_MEDIA platform = snsPlatform.mPlatform;
                if (platform == null) {
                    return;
                }
                String platformJson = JsonUtils.toJson(platform);
                if (platformJson == null) {
                    return;
                }
                // The platform is serialized to JSON and compared with the quoted enum name,
                // including the quote characters. The first two listed platforms need one app
                // installed, the last two need another, and a missing app shows an error toast and
                // shares nothing.
                if (platformJson.equals('"' + "QQ" + '"') || platformJson.equals('"' + "QZONE" + '"')) {
                    if (!CommonUtils.isQqInstalled(HomePresenter.getActivity(HomePresenter.this))) {
                        ToastUtils2.show(HomePresenter.getActivity(HomePresenter.this), "error", Toast.LENGTH_SHORT, HomePresenter.getActivity(HomePresenter.this).getResources().getString(R.string.tran_unstall_qq));
                        return;
                    }
                } else if (platformJson.equals('"' + "WEIXIN" + '"') || platformJson.equals('"' + "WEIXIN_CIRCLE" + '"')) {
                    if (!CommonUtils.isWeChatInstalled(HomePresenter.getActivity(HomePresenter.this))) {
                        ToastUtils2.show(HomePresenter.getActivity(HomePresenter.this), "error", Toast.LENGTH_SHORT, HomePresenter.getActivity(HomePresenter.this).getResources().getString(R.string.tran_unstall_wx));
                        return;
                    }
                }

                (new ShareAction(HomePresenter.getActivity(HomePresenter.this))).setPlatform(share_media).setCallback(CommonUtils.createShareListener(HomePresenter.getActivity(HomePresenter.this))).withText(HomePresenter.getActivity(HomePresenter.this).getResources().getString(R.string.tran_using_bed)).withMedia(new UMImage(HomePresenter.getActivity(HomePresenter.this), new File(CommonUtils.imagePath))).share();

            }
        }).open(setup);
    }

    /**
     * From API 23 it requests the storage pair under REQUEST_STORAGE if any are denied, and
     * onPermissionsResult then shares. When all are granted, or below API 23, it shares the home
     * screen at once.
     */
    public void checkStorageAccess() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int granted = PermissionsUtils.findDeniedPermissions(this.activity, storagePermissions).size();
                if (granted > 0) {
                    PermissionsUtils.checkPermissions(this.activity, storagePermissions, REQUEST_STORAGE);
                } else {
                    view.shareHome();
                }
            } else {
                view.shareHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the message to UpdateDialog.goToDownload with the activity; no toast is built here.
     */
    public void showToast(String message) {
        UpdateDialog.goToDownload(this.activity, message);
    }

    /**
     * Shared by event types 28 and 123. Status 0 shows the reply success view, and anything else
     * shows a fixed Chinese error toast.
     */
    public final void onReplyStatus(Map<String, Object> map) {
        int status = ((Integer) map.get("status")).intValue();
        if (status == 0) {
            this.view.showReplySuccess();
        } else {
            this.view.showInfoToast("回复有误！");
        }

    }

    /**
     * Records the account for onMonitorApproved, then posts this user as apply_account, the other
     * account as reply_account, and loginName as track_index. onNotification passes the same name
     * for both arguments.
     */
    public void sendMonitorApprove(String account, String loginName) {
        try {
            replyAccount = account;
            JSONObject request = new JSONObject();
            request.put("apply_account", SpUtils.get(this.activity, "loginname", ""));
            request.put("reply_account", account);
            request.put("track_index", loginName);
            CloudApi.postUserExtend(this.activity, request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * New-mode token login reply. If yesterday's record is already cached, loading is hidden at
     * once. Status 2 means no network. Any other nonzero status still loads the home data with the
     * stored login name. Status 0 stores "alitoken", and when "user_info" is present it saves the
     * user, "userid" and the "isronghua" flag before loading.
     */
    public final void onLoginV2Response(Map<String, Object> map) {


        try {
            // The lookup uses the stored "date" preference, which saveDefaultPrefs and
            // loadHomeData keep set to yesterday.
            SleepDay2 model = realm.where(SleepDay2.class).equalTo("date", (String) SpUtils.get(this.activity, "date", "")).findFirst();
            if (model != null) {
                view.hideLoading();
            }

            int status = ((Integer) map.get("status")).intValue();
            if (status != 0) {
                if (status == 2) {
                    view.hideLoading();
                    view.showConfirmInfo(activity.getResources().getString(R.string.no_net));
                    return;
                } else {
                    loadHomeData((String) SpUtils.get(activity, "loginname2", ""));
                    return;
                }
            }

            String response = (String) map.get("responseString");
            JSONObject jsonObject = new JSONObject(response);
            SpUtils.put(activity, "alitoken", jsonObject.getString("token"));

            if (jsonObject.has("user_info")) {

                AppUser2 user2 = (new Gson()).fromJson(jsonObject.getString("user_info"), AppUser2.class);
                userDao.save(user2);

                try {
                    SpUtils.put(this.activity, "userid", user2.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JSONObject userInfo = jsonObject.getJSONObject("user_info");
                // "isronghua" is true only when app_id exists and equals 2. Every other case
                // writes false, so a stale true is cleared on the next login.
                if (userInfo.has("app_id") && 2 == userInfo.getInt("app_id")) {
                    SpUtils.put(activity, "isronghua", true);
                } else {
                    SpUtils.put(activity, "isronghua", false);
                }
            }

            loadHomeData((String) SpUtils.get(activity, "loginname2", ""));
        } catch (JSONException e) {
            view.hideLoading();
            loadHomeData((String) SpUtils.get(activity, "loginname2", ""));
            e.printStackTrace();
            return;
        }

    }

    /**
     * Registers the phone push token with the server. The new mode uses AliFunction with the new
     * login name, and the old mode posts login_name, phone_token, app_type 1 and phone_type
     * through CloudApi.postDayQuality.
     */
    public final void sendPushToken(String token, int phoneType) {
        if (isNewBed) {
            AliFunction.extraHuaweiFunction(this.activity, (String) SpUtils.get(this.activity, "loginname2", ""), token, phoneType);
        } else {
            try {
                JSONObject request = new JSONObject();
                request.put("login_name", SpUtils.get(this.activity, "loginname", ""));
                request.put("phone_token", token);
                request.put("app_type", 1);
                request.put("phone_type", phoneType);
                CloudApi.postDayQuality(this.activity, request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Compares the server "soft_version" with the installed version name part by part, as
     * integers. At the first part that differs, a higher server part opens the update dialog and a
     * lower one stops. For example, server 1.3.0 against local 1.2.9 shows the dialog at the
     * second part. Server 1.2 against local 1.2.5 compares only two parts, finds them equal and
     * shows nothing. A non-numeric part throws and is caught below.
     */
    public final void checkAppUpdate(Map<String, Object> map) {

        try {
            int status = ((Integer) map.get("status")).intValue();
            if (status == 0) {
                String response = (String) map.get("responseString");
                JSONObject jsonObject = new JSONObject(response);
                String selfVersion = AppVersionUtils.getAppVersionName(this.activity);
                String[] split = jsonObject.getString("soft_version").split("\\.");
                String[] localParts = selfVersion.split("\\.");
                // Only the shorter of the two lengths is compared, so extra trailing parts on
                // either side are never looked at.
                int i = localParts.length >= split.length ? split.length : localParts.length;

                for (int j = 0; j < i; ++j) {
                    if (Integer.parseInt(split[j]) > Integer.parseInt(localParts[j])) {
                        Logger.info("true" + split[j] + ",     " + localParts[j]);
                        view.showUpdateDialog(jsonObject.getString("update_content"), jsonObject.getString("title"), jsonObject.getInt("update_flag"), jsonObject.getString("update_url"));
                        return;
                    }

                    if (Integer.parseInt(split[j]) == Integer.parseInt(localParts[j])) {
                        Logger.info("next" + split[j] + ",     " + localParts[j]);
                    } else {
                        Logger.info("false" + split[j] + ",     " + localParts[j]);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles a push message by its "n_content" text and optional "n_extras" object. Apply, reply
     * and authorization texts open the matching dialog. Otherwise extras.type 1 reopens the main
     * activity with a question, and type 2 shows a system message. A needed extra that is missing
     * throws, is caught, and shows nothing.
     */
    public void onNotification(JsonObject message) {
        String content = null;
        if (message.has("n_content")) {
            content = message.get("n_content").getAsString();
        }

        JsonObject extras = null;
        if (message.has("n_extras")) {
            extras = message.getAsJsonObject("n_extras");
        }

        try {
            // Monitor and follow requests share one branch. The new mode reads the applicant from
            // "apply_account", and the old mode reads it from "loginName".
            if ("监测申请".equals(content) || "关注申请".equals(content)) {
                if (isNewBed) {
                    view.showFollowApplyDialog(String.valueOf(extras.get("apply_account").getAsString()));
                    return;
                }

                view.showMonitorApplyDialog(String.valueOf(extras.get("loginName").getAsString()));
                return;
            }

            String refuse = "拒绝";
            // This negated test sends the two reply texts to the else branch at the bottom, which
            // builds the follow-reply dialog. Every other text is checked in turn below.
            if (!"监测回复".equals(content) && !"关注回复".equals(content)) {
                if ("授权申请".equals(content)) {
                    if (isNewBed) {
                        view.showAuthGrantDialog(extras.get("apply_account").getAsString());
                        return;
                    }

                    // Old-mode authorization request: the device credentials from the push are
                    // kept on the presenter, so that a later successful add-device reply with
                    // pendingAction 1 can bind that device.
                    this.deviceId = extras.get("deviceId").getAsString();
                    this.devicePw = extras.get("devicepw").getAsString();
                    this.shareVerCode = extras.get("shareVerCode").getAsString();
                    view.showAuthApplyDialog(extras.get("loginName").getAsString());
                    return;
                }

                if ("授权回复".equals(content)) {
                    // The message shows the replying account and the literal 同意 if reply_text
                    // contains it, or 拒绝 for any other reply text.
                    view.showReplyDialog(this.activity.getResources().getString(R.string.bio_user) + extras.get("reply_account").getAsString() + (extras.get("reply_text").getAsString().contains("同意") ? "同意" : refuse) + "了您的授权申请", "授权回复");
                    return;
                }

                if ("监测申请失败".equals(content)) {
                    view.showMonitorApplyRejected(String.valueOf(extras.get("loginName").getAsString()));
                    return;
                }

                if ("监测申请成功".equals(content)) {
                    sendMonitorApprove(String.valueOf(extras.get("loginName").getAsString()), String.valueOf(extras.get("loginName").getAsString()));
                    return;
                }

                if ("授权申请失败".equals(content)) {
                    view.showAuthApplyRejected(String.valueOf(extras.get("loginName").getAsString()));
                    return;
                }

                if ("授权申请成功".equals(content)) {
                    view.showAuthApplyAgreed(String.valueOf(extras.get("loginName").getAsString()));
                    return;
                }

                int type;
                // Texts that match none of the known strings need a "type" extra. Without extras
                // or without a type, nothing happens.
                if (extras == null || !extras.has("type")) {
                    return;
                }

                type = extras.get("type").getAsInt();
                switch (type) {
                    case 1:
                        String date = (String) SpUtils.get(this.activity, "date", "");
                        // The activity is started from the application context, which needs
                        // FLAG_ACTIVITY_NEW_TASK. The "aim" extra "question" carries the push text
                        // and the stored date to the new instance.
                        Intent intent = new Intent(this.activity.getApplicationContext(), MainActivityOneGen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("aim", "question");
                        intent.putExtra("words", content);
                        intent.putExtra("date", date);
                        this.activity.getApplicationContext().startActivity(intent);
                        break;
                    case 2:
                        view.showMessageDialog(extras.get("message").getAsString(), this.activity.getResources().getString(R.string.dialog_system));
                }
            } else {
                view.showReplyDialog(this.activity.getResources().getString(R.string.bio_user) + extras.get("reply_account").getAsString() + (extras.get("reply_text").getAsString().contains("同意") ? "同意" : refuse) + "了您的关注申请", "关注回复");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Event -28: any nonzero status shows the no-network notice, and the view then goes to login.
     * Status 0 does nothing.
     */
    public final void onNetworkResult(Map<String, Object> map) {
        int status = ((Integer) map.get("status")).intValue();
        if (status != 0) {
            this.view.showInfoThenLogin(this.activity.getResources().getString(R.string.no_net));
        }

    }

    /**
     * New-mode account login reply. A nonzero status clears user data and goes to login. Status 0
     * sets "logined", stores the token, user, "userid" and the "isronghua" flag, then loads the
     * home data. Unlike onLoginV2Response, "user_info" is required here, so a missing one throws
     * JSONException and nothing loads.
     */
    public final void onLoginResult(Map<String, Object> map) {

        try {

            int status = ((Integer) map.get("status")).intValue();
            if (status != 0) {
                exitToLogin();
                this.view.toLogin();
                return;
            }

            String response = (String) map.get("responseString");
            JSONObject jsonObject = new JSONObject(response);
            SpUtils.put(this.activity, "logined", true);
            SpUtils.put(this.activity, "alitoken", jsonObject.getString("token"));
            AppUser2 user2 = (new Gson()).fromJson(jsonObject.getString("user_info"), AppUser2.class);
            userDao.save(user2);

            try {
                SpUtils.put(this.activity, "userid", user2.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject userInfo = jsonObject.getJSONObject("user_info");
            if (userInfo.has("app_id") && 2 == userInfo.getInt("app_id")) {
                SpUtils.put(activity, "isronghua", true);
            } else {
                SpUtils.put(activity, "isronghua", false);
            }

            loadHomeData((String) SpUtils.get(activity, "loginname2", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Old-mode bed settings: "time", "speed" and "bed_type" are stored under unsuffixed keys,
     * apart from the "2" keys written by onBindBed2Response.
     */
    public final void onBedSettingsResult(Map<String, Object> map) {

        try {
            int status = ((Integer) map.get("status")).intValue();
            if (status == 0) {
                String response = (String) map.get("responseString");
                JSONObject jsonObject = new JSONObject(response);
                SpUtils.put(this.activity, "time", jsonObject.getInt("time"));
                SpUtils.put(this.activity, "speed", jsonObject.getInt("speed"));
                SpUtils.put(this.activity, "bed_type", jsonObject.getString("bed_type"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Status 0 means the body is the push token itself. It is stored under "huaweipushtoken" and
     * then registered with phone type 2 through sendPushToken.
     */
    public final void onPushTokenResult(Map<String, Object> map) {


        try {
            int status = ((Integer) map.get("status")).intValue();
            if (status == 0) {
                SpUtils.put(this.activity, "huaweipushtoken", (String) map.get("responseString"));
                Logger.info((String) map.get("responseString"));
                this.sendPushToken((String) map.get("responseString"), 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reply to bindDevice. Status 0 reads "user_account" and "serve_tag" from the stored
     * shareParams, shows the server text as a toast and reloads the home data. Any other status
     * only shows the server text. If shareParams lacks those keys, the exception skips the toast
     * and the reload.
     */
    public final void onBindResult(Map<String, Object> map) {
        try {
            int status = ((Integer) map.get("status")).intValue();
            if (status == 0) {
                this.shareParams.getString("user_account");
                String serveTag = this.shareParams.getString("serve_tag");
                this.describeSharePermissions(serveTag);
                String response = (String) map.get("responseString");
                this.view.showToast(response);
                loadHomeData((String) SpUtils.get(this.activity, "loginname2", ""));
            } else {
                view.showToast((String) map.get("responseString"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Status 0 shows success and refreshes the selected-bed info for the new login name. Other
     * statuses show the server text.
     */
    public final void onUnbindResult(Map<String, Object> map) {

        int status = ((Integer) map.get("status")).intValue();
        if (status == 0) {
            this.view.showReplySuccess();
            AliFunction.requestSelectBedSideInfo(this.activity, (String) SpUtils.get(this.activity, "loginname2", ""));
        } else {
            view.showInfoToast((String) map.get("responseString"));
        }
    }

    /**
     * When the add-device reply succeeds and pendingAction is 1, it binds the device with the
     * stored id, password and verification code, in role 3 with binding type "home", using the
     * stored token. Only a successful bind writes "deviceid" and "devicepw" to preferences, and
     * failures are logged only.
     */
    public void onAddDeviceResult(Map<String, Object> map) {
        int status = ((Integer) map.get("status")).intValue();
        if (status == 0) {
            if (this.pendingAction == 1) {
                MiCODevice fogCloudApi = new MiCODevice(this.activity);
                String token = (String) SpUtils.get(this.activity, "token", "");
                ShareDeviceParams param = new ShareDeviceParams();
                param.bindvercode = this.shareVerCode;
                param.role = 3;
                param.deviceid = this.deviceId;
                param.devicepw = this.devicePw;
                param.bindingtype = "home";
                param.iscallback = true;
                fogCloudApi.addDeviceByVerCode(param, new ManageDeviceCallBack() {
                    public void onSuccess(String s) {
                        Logger.debug("+++++addDeviceByVerCode success " + s);
                        SpUtils.put(HomePresenter.getActivity(HomePresenter.this), "deviceid", HomePresenter.getDeviceId(HomePresenter.this));
                        SpUtils.put(HomePresenter.getActivity(HomePresenter.this), "devicepw", HomePresenter.getDevicePw(HomePresenter.this));
                    }

                    public void onFailure(int errorCode, String s) {
                        Logger.debug("+++++addDeviceByVerCode fail " + errorCode + " " + s);
                    }
                }, token);
            }
        } else {
            this.view.showInfoToast((String) map.get("responseString"));
        }

    }

    /**
     * Same handling as onReplyStatus, for event type 36.
     */
    public final void onReplyResult(Map<String, Object> map) {

        int status = ((Integer) map.get("status")).intValue();
        if (status == 0) {
            this.view.showReplySuccess();
        } else {
            this.view.showInfoToast("回复有误！");
        }

    }

    /**
     * Event type 126: success shows the reply success view, and failure shows the server's
     * response text.
     */
    public final void onSettingResult(Map<String, Object> map) {
        int status = ((Integer) map.get("status")).intValue();
        if (status == 0) {
            this.view.showReplySuccess();
        } else {
            String response = (String) map.get("responseString");
            this.view.showInfoToast(response);
        }

    }

    /**
     * Request code 1003 (location and camera) starts the scan when every result is granted, and
     * otherwise shows the Bluetooth request view. For REQUEST_STORAGE a denial does nothing, and a
     * grant shares the home screen.
     */
    public void onPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == 1003) {
            if (PermissionsUtils.verifyPermissions(grantResults)) {
                proceedAfterPermission();
            } else {
                view.showBluetoothRequest();
            }
        } else if (requestCode == REQUEST_STORAGE) {
            if (PermissionsUtils.verifyPermissions(grantResults)) {
                view.shareHome();
            }
        }
    }
}
