/*
 * Drives a sleep-evaluation screen: it loads one day's sleep report, shows its fatigue and
 * recovery levels through an EvaluationView, tracks the user's answers in six checklists and sends
 * them back as one feedback string. The constructor picks one of two backends once, from
 * CommonUtils.isSmartMode, and later steps branch on that choice: RealmSleepStore with
 * AliFunction, or QualityStore with CloudApi. Requests go out from loadLocalReport and
 * submitReport. Their replies return through onMessage, which routes them by event type to the
 * report and submit handlers. The flags submitting and reportAvailable, set by those handlers,
 * decide what submitReport will do.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.EvaluationActivity;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.SleepQualityDay;
import com.cyrolix.smartbed.entity.v2.SleepDay2;
import com.cyrolix.smartbed.util.PermissionsUtils;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

public class EvaluationPresenter {
    public EvaluationActivity activity;
    public Realm realm;
    /**
     * Only the store matching useSecondVersion is created in the constructor; the other stays
     * null, so code using a store must follow the same branch.
     */
    public QualityStore repositoryV1;
    public RealmSleepStore repositoryV2;
    /**
     * Set from the loaded report; both times must be longer than 4 characters before the date text
     * is shown.
     */
    public String sleepTime;
    public String wakeTime;
    /**
     * True when the loaded report's anomaly result is non-zero.
     */
    public boolean anomalyDetected = false;
    public static final int REQUEST_STORAGE_PERMISSION = 1001;
    public EvaluationView callbackView;
    /**
     * Each checklist holds one map per label, with key "reason" for the label and "isSelected" for
     * a Boolean, and list index equals label index. The selection methods pick a list by flag: 1
     * pre-sleep, 2 fatigue, 3 lifestyle, 4 exhaustion, 5 action, 6 body status.
     */
    public List<Map<String, Object>> preSleepItems;
    public List<Map<String, Object>> fatigueItems;
    public List<Map<String, Object>> lifestyleItems;
    public List<Map<String, Object>> exhaustionItems;
    public List<Map<String, Object>> actionItems;
    public List<Map<String, Object>> bodyStatusItems;

    /**
     * Label order fixes item positions, and submitReport writes items in this order, so reordering
     * a label array changes the feedback string.
     */
    public String[] preSleepActivities = {"运动", "喝酒", "饮用咖啡因", "吃药", "游玩", "吃宵夜"};
    public String[] fatigueReasons = {"旅游", "徒步5公里", "运动", "干体力活", "喝了酒"};
    public String[] lifestyleReasons = {"运动健身", "压力大", "喝了咖啡、茶", "喝了酒", "吃了宵夜"};
    public String[] exhaustionReasons = {"劳累"};
    /**
     * Filled from string resources in the constructor, since resources are read through the
     * activity.
     */
    public String[] actionLabels;
    public String[] bodyStatusReasons = {"正常", "失眠", "发烧", "感冒", "胸闷", "心慌", "疲惫", "压力大"};

    /**
     * Set when a feedback request is sent and cleared only by handleSubmitResult, so a second
     * submit before the reply arrives is refused.
     */
    public boolean submitting = false;
    /**
     * Starts true and becomes false when a report reply carries a non-zero status; submitReport
     * then refuses to send.
     */
    public boolean reportAvailable = true;
    public String[] storagePermissions = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public EvaluationPresenter(EvaluationActivity activity, EvaluationView callbackView) {
        this.activity = activity;
        this.callbackView = callbackView;
        realm = Realm.getDefaultInstance();
        // Instance field initializers run before the constructor body, so the false initializer on
        // the field declared further down does not overwrite this value.
        useSecondVersion = CommonUtils.isSmartMode(activity);
        // Must be built before the action loop below reads it.
        actionLabels = new String[]{
                activity.getResources().getString(R.string.action15),
                activity.getResources().getString(R.string.action16),
                activity.getResources().getString(R.string.action17),
                activity.getResources().getString(R.string.action18),
                activity.getResources().getString(R.string.action19),
        };

        if (useSecondVersion) {
            repositoryV2 = new RealmSleepStore(realm);
        } else {
            repositoryV1 = new QualityStore(realm);
        }
        preSleepItems = new ArrayList<>();
        fatigueItems = new ArrayList<>();
        lifestyleItems = new ArrayList<>();
        exhaustionItems = new ArrayList<>();
        actionItems = new ArrayList<>();
        bodyStatusItems = new ArrayList<>();

        // Every item in every list starts unselected.
        for (int i = 0; i < preSleepActivities.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("isSelected", false);
            item.put("reason", preSleepActivities[i]);
            preSleepItems.add(item);
        }

        for (int i = 0; i < fatigueReasons.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("isSelected", false);
            item.put("reason", fatigueReasons[i]);
            fatigueItems.add(item);
        }

        for (int i = 0; i < lifestyleReasons.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("isSelected", false);
            item.put("reason", lifestyleReasons[i]);
            lifestyleItems.add(item);
        }

        for (int i = 0; i < exhaustionReasons.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("isSelected", false);
            item.put("reason", exhaustionReasons[i]);
            exhaustionItems.add(item);
        }

        for (int i = 0; i < actionLabels.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("isSelected", false);
            item.put("reason", actionLabels[i]);
            actionItems.add(item);
        }

        for (int i = 0; i < bodyStatusReasons.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("isSelected", false);
            item.put("reason", bodyStatusReasons[i]);
            bodyStatusItems.add(item);
        }
    }

    /**
     * Flips one item in a multi-select checklist: it reads the state with isItemSelected, writes
     * the opposite through setItemSelected and updates the view either way. A flag that
     * isItemSelected does not handle, such as 5, reads as selected, so the call only marks the
     * view unselected.
     */
    public void toggleItem(int pos, View v, int flag) {
        if (isItemSelected(pos, flag)) {
            setItemSelected(pos, false, flag);
            callbackView.setUnSelected(v);
        } else {
            callbackView.setSelected(v);
            setItemSelected(pos, true, flag);
        }
    }

    /**
     * Single-choice selection for flags 5 and 6: the tapped item becomes selected if it was not,
     * and every other selected item is cleared and has its text color reset. Tapping an already
     * selected item leaves it selected. Example: with items 1 and 3 selected, tapping 3 clears
     * item 1 and keeps 3. Other flags change nothing.
     */
    public void selectSingle(int pos, View v, int flag) {
        switch (flag) {
            case 5:
                for (int i = 0; i < actionItems.size(); i++) {
                    if (pos == i) {
                        if (!(boolean) actionItems.get(i).get("isSelected")) {
                            actionItems.get(pos).put("isSelected", true);
                            callbackView.setSelected(v);
                        }
                    } else if ((boolean) actionItems.get(i).get("isSelected")) {
                        callbackView.setQuestionTextColor(i, flag);
                        actionItems.get(i).put("isSelected", false);
                    }
                }
                break;
            case 6:
                for (int i = 0; i < bodyStatusItems.size(); i++) {
                    if (pos == i) {
                        if (!(boolean) bodyStatusItems.get(i).get("isSelected")) {
                            bodyStatusItems.get(pos).put("isSelected", true);
                            callbackView.setSelected(v);

                        }
                    } else if ((boolean) bodyStatusItems.get(i).get("isSelected")) {
                        callbackView.setQuestionTextColor(i, flag);
                        bodyStatusItems.get(i).put("isSelected", false);
                    }
                }
                break;
        }
    }

    public void finishPage() {
        CommonUtils.clearUserData(activity);
    }

    /**
     * From API level 23 storage permissions are granted at run time, so any still denied are
     * requested with code 1001 and the main view waits for onPermissionResult. On older versions,
     * or when all are already granted, the main view is shown at once.
     */
    public void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> toApplyList = PermissionsUtils.findDeniedPermissions(activity, storagePermissions);
            if (toApplyList.size() > 0)
                PermissionsUtils.checkPermissions(activity, storagePermissions, REQUEST_STORAGE_PERMISSION);
            else callbackView.showMainView();
        } else callbackView.showMainView();
    }

    public boolean useSecondVersion = false;

    /**
     * Each reply is expected as a map with an integer "status"; a missing status or another
     * message type throws, and the catch below prints and drops it.
     */
    public void onMessage(MessageEvent messageEvent) {
        try {
            Map<String, Object> response = (Map<String, Object>) messageEvent.getMessage();
            // In second-version mode status 20002 opens the relogin dialog before any routing, so
            // that reply reaches no handler.
            if (useSecondVersion && 20002 == (int) response.get("status")) {
                callbackView.showReloginDialog();
                return;
            }
            // 38 carries a first-version report, 116 a second-version report, and 28 or 123 a
            // feedback reply; other types are ignored.
            switch (messageEvent.getEventType()) {
                case 38:
                    handleReportV1(response);
                    break;
                case 116:
                    handleReportV2(response);
                    break;
                case 28:
                case 123:
                    handleSubmitResult(response);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On status 0 the reply's "responseString" JSON is parsed with Gson into a SleepQualityDay and
     * saved, so a later loadLocalReport finds it locally instead of asking the server again; the
     * view then gets the fatigue and recovery levels and tips. Any other status marks the report
     * unavailable.
     */
    public final void handleReportV1(Map<String, Object> response) {
        if ((int) response.get("status") == 0) {
            String responseString = (String) response.get("responseString");
            Gson gson = new Gson();
            SleepQualityDay sleepQualityDay = gson.fromJson(responseString, SleepQualityDay.class);
            repositoryV1.saveDay(sleepQualityDay);
            sleepTime = sleepQualityDay.getSleepTime();
            wakeTime = sleepQualityDay.getWakeTime();
            // The text shown is the stored "date" preference, not the parsed times; the times only
            // decide whether it is shown.
            if (sleepTime != null && wakeTime != null && sleepTime.length() > 4 && wakeTime.length() > 4)
                callbackView.setDateText((String) SpUtils.get(activity, "date", ""));
            callbackView.highlightFatiqueLevel(sleepQualityDay.getFatiqueDegree());
            callbackView.setFatiqueText(sleepQualityDay.getFatiqueTip());
            callbackView.highlightRecoverLevel(sleepQualityDay.getRecoverDegree());
            callbackView.setRecoverText(sleepQualityDay.getRecoverTip());
            anomalyDetected = sleepQualityDay.getAnomalyResult() != 0;
            sleepQualityDay.getAnomalyResult();
            // Stores in the "showhrv" preference whether the HRV anomaly result is non-zero.
            if (sleepQualityDay.getHrvAnomalyResult() != 0) {
                SpUtils.put(activity, "showhrv", true);
            } else {
                SpUtils.put(activity, "showhrv", false);
            }
            if (sleepQualityDay.getAnomalyResult() == 0) {
                sleepQualityDay.getHrvAnomalyResult();
            }
        } else reportAvailable = false;
    }

    /**
     * Same steps as handleReportV1 for the second-version record type and store; here "showhrv"
     * comes from the HRV analyze result.
     */
    public final void handleReportV2(Map<String, Object> response) {
        if ((int) response.get("status") == 0) {
            String responseString = (String) response.get("responseString");
            Gson gson = new Gson();
            SleepDay2 sleepDay2 = gson.fromJson(responseString, SleepDay2.class);
            repositoryV2.saveDay(sleepDay2);
            sleepTime = sleepDay2.getSleepTime();
            wakeTime = sleepDay2.getWakeTime();
            if (sleepTime != null && wakeTime != null && sleepTime.length() > 4 && wakeTime.length() > 4)
                callbackView.setDateText((String) SpUtils.get(activity, "date", ""));
            callbackView.highlightFatiqueLevel(sleepDay2.getFatigueDegree());
            callbackView.setFatiqueText(sleepDay2.getFatigueTip());
            callbackView.highlightRecoverLevel(sleepDay2.getRecoverDegree());
            callbackView.setRecoverText(sleepDay2.getRecoverTip());
            anomalyDetected = sleepDay2.getAnomalyResult() != 0;
            sleepDay2.getAnomalyResult();
            if (sleepDay2.getHrvAnalyzeResult() != 0) {
                SpUtils.put(activity, "showhrv", true);
            } else {
                SpUtils.put(activity, "showhrv", false);
            }
        } else reportAvailable = false;
    }

    public final void handleSubmitResult(Map<String, Object> response) {
        // Cleared before the status check so the user can submit again after a failure as well as
        // after a success.
        submitting = false;
        if ((int) response.get("status") == 0) {
            callbackView.showDialog("提交成功!");
        } else callbackView.showErrorToast("提交有误！");
    }

    public void onPermissionResult(int requestCode, int[] grantResults) {
        // A refusal or another request code does nothing, so the main view stays hidden.
        if (requestCode == REQUEST_STORAGE_PERMISSION && PermissionsUtils.verifyPermissions(grantResults))
            callbackView.showMainView();
    }

    /**
     * Reads one item's selection for flags 1 to 4 and 6; any other flag, 5 included, returns true.
     */
    public boolean isItemSelected(int pos, int flag) {
        boolean selected = true;
        switch (flag) {
            case 1:
                selected = (boolean) preSleepItems.get(pos).get("isSelected");
                break;
            case 2:
                selected = (boolean) fatigueItems.get(pos).get("isSelected");
                break;
            case 3:
                selected = (boolean) lifestyleItems.get(pos).get("isSelected");
                break;
            case 4:
                selected = (boolean) exhaustionItems.get(pos).get("isSelected");
                break;
            case 6:
                selected = (boolean) bodyStatusItems.get(pos).get("isSelected");
                break;
            default:
                break;
        }
        return selected;
    }

    /**
     * Shows the report for the "date" preference from the local store when it is there; otherwise
     * it sends a request whose reply is expected through onMessage. Unlike the report handlers,
     * this path does not update the "showhrv" preference. Errors, such as a JSON failure while
     * building the request, are printed and ignored.
     */
    public void loadLocalReport() {
        try {
            String date = (String) SpUtils.get(activity, "date", "");
            if (useSecondVersion) {
                SleepDay2 sleepDay2 = repositoryV2.findDay(date);
                if (sleepDay2 == null) {
                    // The second backend identifies the user by the "loginname2" preference; the
                    // first, below, sends "loginname" as the phone.
                    AliFunction.requestSleepDayAccount(activity, (String) SpUtils.get(activity, "loginname2", ""), date);
                } else {
                    sleepTime = sleepDay2.getSleepTime();
                    wakeTime = sleepDay2.getWakeTime();
                    if (sleepTime != null && wakeTime != null && sleepTime.length() > 4 && wakeTime.length() > 4)
                        callbackView.setDateText(date);
                    callbackView.highlightFatiqueLevel(sleepDay2.getFatigueDegree());
                    callbackView.setFatiqueText(sleepDay2.getFatigueTip());
                    callbackView.highlightRecoverLevel(sleepDay2.getRecoverDegree());
                    callbackView.setRecoverText(sleepDay2.getRecoverTip());
                    anomalyDetected = sleepDay2.getAnomalyResult() != 0;
                }
            } else {
                SleepQualityDay sleepQualityDay = repositoryV1.findDay(date);
                if (sleepQualityDay == null) {
                    JSONObject param = new JSONObject();
                    param.put("phone", (String) SpUtils.get(activity, "loginname", ""));
                    param.put("date", (String) SpUtils.get(activity, "date", ""));
                    CloudApi.postDayQuality(activity, param);
                } else {
                    sleepTime = sleepQualityDay.getSleepTime();
                    wakeTime = sleepQualityDay.getWakeTime();
                    if (sleepTime != null && wakeTime != null && sleepTime.length() > 4 && wakeTime.length() > 4)
                        callbackView.setDateText(date);
                    callbackView.highlightFatiqueLevel(sleepQualityDay.getFatiqueDegree());
                    callbackView.setFatiqueText(sleepQualityDay.getFatiqueTip());
                    callbackView.highlightRecoverLevel(sleepQualityDay.getRecoverDegree());
                    callbackView.setRecoverText(sleepQualityDay.getRecoverTip());
                    anomalyDetected = sleepQualityDay.getAnomalyResult() != 0;
                    if (sleepQualityDay.getAnomalyResult() == 0) {
                        sleepQualityDay.getHrvAnomalyResult();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isReportAvailable() {
        return reportAvailable;
    }

    public void setReportAvailable(boolean reportAvailable) {
        this.reportAvailable = reportAvailable;
    }

    /**
     * Writes one item's selection for flags 1 to 4 and 6; flag 5 and other values change nothing,
     * since list 5 is written by selectSingle.
     */
    public void setItemSelected(int pos, boolean flag, int flag2) {
        switch (flag2) {
            case 1:
                preSleepItems.get(pos).put("isSelected", flag);
                break;
            case 2:
                fatigueItems.get(pos).put("isSelected", flag);
                break;
            case 3:
                lifestyleItems.get(pos).put("isSelected", flag);
                break;
            case 4:
                exhaustionItems.get(pos).put("isSelected", flag);
                break;
            // Selecting item 0 clears none of the others. Example: with item 2 selected, selecting
            // item 0 leaves both selected; selecting item 3 afterwards clears item 0 and leaves 2
            // and 3 selected.
            case 6:
                // any other body status clears the first one
                if ((bodyStatusItems.get(0)).get("isSelected").equals(true)) {
                    (bodyStatusItems.get(0)).put("isSelected", false);
                    callbackView.setQuestionTextColor(0, flag2);
                }
                bodyStatusItems.get(pos).put("isSelected", flag);
                break;
            default:
                break;
        }
    }

    /**
     * Saves the given view as a bitmap, then opens a share board limited to QQ, QZone, WeChat and
     * WeChat Moments; the chosen platform receives a fixed text plus the image file at
     * CommonUtils.imagePath.
     */
    public void showShareBoard(View view) {
        CommonUtils.saveViewAsBitmap(activity, view);
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        String tmpPlatformName;
                        // The platform is turned into a string with JsonUtils.toJson and compared
                        // below against names wrapped in double quotes; a null platform or a null
                        // result ends the click without sharing.
                        if (snsPlatform.mPlatform == null || (tmpPlatformName = JsonUtils.toJson(snsPlatform.mPlatform)) == null)
                            return;
                        // QQ and QZone need the QQ app, WeChat and Moments need WeChat; if the app
                        // is missing a toast appears and nothing is shared.
                        if (tmpPlatformName.equals("\"QQ\"") || tmpPlatformName.equals("\"QZONE\""))
                            if (!CommonUtils.isQqInstalled(activity)) {
                                ToastUtils2.show(activity, "error", Toast.LENGTH_SHORT, activity.getResources().getString(R.string.tran_unstall_qq));
                                return;
                            }
                        if (tmpPlatformName.equals("\"WEIXIN\"") || tmpPlatformName.equals("\"WEIXIN_CIRCLE\""))
                            if (!CommonUtils.isWeChatInstalled(activity)) {
                                ToastUtils2.show(activity, "error", Toast.LENGTH_SHORT, activity.getResources().getString(R.string.tran_unstall_wx));
                                return;
                            }
                        new ShareAction(activity).setPlatform(share_media).setCallback(CommonUtils.createShareListener(activity))
                                .withText(activity.getResources().getString(R.string.tran_using_bed))
                                .withMedia(new UMImage(activity, new File(CommonUtils.imagePath))).share();
                    }
                })
                .open();
    }

    /**
     * Sends the user's evaluation as one feedback string after three checks in order: a report
     * must exist, no earlier submission may be pending, and both the fatigue and recovery
     * questions must be answered.
     */
    public void submitReport() {
        if (!isReportAvailable()) {
            // Math.random() lies in [0, 1), so 1 plus three times it lies in [1, 4) and the cast
            // truncates to 1, 2 or 3; for example 0.7 gives 3.1, hence message 3.
            int n = (int) (1 + Math.random() * 3);
            switch (n) {
                case 1:
                    callbackView.showInfoToast("您今天没有睡眠报告！");
                    break;
                case 2:
                    callbackView.showInfoToast("您今天没有睡眠报告，不需要反馈哦！");
                    break;
                case 3:
                    callbackView.showInfoToast("无睡眠报告，无须提交！");
                    break;
            }
            return;
        }
        if (this.submitting) {
            callbackView.showInfoToast("请稍后再提交！");
            return;
        }
        // 1 means the fatigue question is unanswered and 2 the recovery question; any other value
        // lets the submission go on.
        int section = callbackView.getUnansweredSection();
        switch (section) {
            case 1:
                callbackView.showTipToast("请评价疲劳指数");
                break;
            case 2:
                callbackView.showTipToast("请评价恢复指数");
                break;
            default:
                // Set before sending, so a second tap is refused until handleSubmitResult clears
                // it.
                this.submitting = true;
                String report = "";
                String fatiqueAnswer = callbackView.getFatiqueAnswer();
                String recoverAnswer = callbackView.getRecoverAnswer();
                // Sections are joined with "/", each written as label:value; only the pre-sleep,
                // action and body status lists are included, and the fatigue, lifestyle and
                // exhaustion lists are not.
                report += "疲劳指数:" + fatiqueAnswer + "/恢复指数:" + recoverAnswer;
                String beforefall = "";
                boolean check = false;
                // Each item adds its label if selected or "*" if not, with commas between, so
                // positions survive; six pre-sleep items with only the second selected give
                // "*,<second label>,*,*,*,*". The empty case below arises only with an empty list.
                for (Map<String, Object> item : preSleepItems) {
                    if (check)
                        beforefall += ",";
                    if ((boolean) item.get("isSelected"))
                        beforefall += item.get("reason").toString();
                    else beforefall += "*";
                    check = true;
                }
                if (StringUtils.isEmpty(beforefall))
                    report += "/睡前活动:*";
                else report += "/睡前活动:" + beforefall;
                String actions = "";
                check = false;
                for (Map<String, Object> item : actionItems) {
                    if (check)
                        actions += ",";
                    if ((boolean) item.get("isSelected"))
                        actions += item.get("reason").toString();
                    else actions += "*";
                    check = true;
                }
                if (StringUtils.isEmpty(actions))
                    report += "/睡眠状态:*";
                else report += "/睡眠状态:" + actions;
                String bodyStatus = "";
                check = false;
                for (Map<String, Object> item : bodyStatusItems) {
                    if (check)
                        bodyStatus += ",";
                    if ((boolean) item.get("isSelected"))
                        bodyStatus += item.get("reason").toString();
                    else bodyStatus += "*";
                    check = true;
                }
                if (StringUtils.isEmpty(bodyStatus))
                    report += "/身体状态:*";
                else report += "/身体状态:" + bodyStatus;
                report += "/其他情况:" + callbackView.getEvaluationText();
                // Both backends get the report, the "date" preference and the constant 2; the
                // second also sends the "loginname2" user.
                if (useSecondVersion)
                    AliFunction.feedBack(activity, (String) SpUtils.get(activity, "loginname2", ""), report, (String) SpUtils.get(activity, "date", ""), 2);
                else
                    CloudApi.postFeedback(activity, report, (String) SpUtils.get(activity, "date", ""), 2);
                break;
        }
    }
}
