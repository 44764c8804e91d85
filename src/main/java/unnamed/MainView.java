/*
 * Lists every call the home screen accepts: toasts and dialogs, score and sleep-status display,
 * routes to bed control, live data, beds and intro, help overlays, the answers to monitoring,
 * follow and authorisation requests, and update prompts. Almost all methods push a value or an
 * action to the screen. Many take only the text or login name to show.
 */
package unnamed;

import android.content.Intent;

import com.cyrolix.smartbed.entity.MessageEvent;

/**
 * The first-generation home screen (MainActivityOneGen) as HomePresenter drives it: score and
 * sleep status, bed control and live-data routes, help overlays, push replies and dialogs.
 */
public interface MainView {
    void showInfoThenLogin(String string);

    void showConfirmInfo(String string);

    void showToast(String string);

    void openBedCtrl(int bedSize);

    void animateScore(String s);

    void setTimeBackground(int now);

    void setUnreadCount(int unreadMsgCount);

    void hideBadge();

    void launchIntent(Intent intent);

    void setScore(String data);

    /**
     * This is the only query in the interface; every other method pushes state or an action to the
     * screen.
     */
    String getScore();

    void setBedCtrlVisible(boolean visible);

    void showResultDialog(String type, String endTime);

    void showBindBedDialog();

    void openAllBeds();

    void showInfoToast(String string);

    void hintHelp(int i);

    void showReplySuccess();

    void showHrvDialog(String recordTime, String place, String hint);

    void showReplyDialog(String s, String s1);

    void openRecommendation();

    void shareHome();

    void startScan();

    void showBluetoothRequest();

    /**
     * These six apply, grant, reject and agree dialogs each receive only the other account's login
     * name.
     */
    void showMonitorApplyDialog(String loginName);

    void showFollowApplyDialog(String loginName);

    void showAuthGrantDialog(String loginName);

    void showMonitorApplyRejected(String loginName);

    void showAuthApplyRejected(String loginName);

    void showAuthApplyAgreed(String loginName);

    void showSuccess(String string);

    void showMessageDialog(String message, String title);

    void showInfo(String string);

    void showLocationDialog();

    void showRelogin();

    void dismissQuestionDialog();

    void openIntro();

    void showLoading();

    void hideLoading();

    void dismissFeedbackDialog();

    void openMqttBedCtrl();

    void toLogin();

    void openRealtime(int deviceType);

    void setSleepStatus(int score);

    void showHelpPop();

    void hideHelp();

    void showHelp();

    void openRealtimeBySubType(int bedType);

    /**
     * Hands a MessageEvent to the screen, the same entry point that NewBedView2 and
     * MyAttentionView declare.
     */
    void requestData(MessageEvent event);

    void showUpdateDialog(String version, String info, int updateLevel, String code);

    void showAuthApplyDialog(String msg);
}
