/*
 * Shows the sleep-quality summary for the date stored in preferences, reading the Realm cache
 * first and asking the server otherwise. The constructor opens the default Realm, and both models
 * share it until closeRealm closes it. requestData handles two event types: type 8 stores and
 * shows a result map, and type 43 re-reads the record after a date change.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.cyrolix.smartbed.biz.AppBedInfoModel;
import com.cyrolix.smartbed.biz.SleepQualityInitalModel;
import com.cyrolix.smartbed.entity.AppBedInfo;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.SleepQualityInital;
import unnamed.CommonUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.view.IMySleepView;

import io.realm.Realm;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MySleepPresenter {
    private Context context;
    private IMySleepView iMySleepView;

    private Realm realm;
    private SleepQualityInitalModel sleepQualityInitalModel;
    private AppBedInfoModel appBedInfoModel;

    public MySleepPresenter(Context context, IMySleepView iMySleepView) {
        this.context = context;
        this.iMySleepView = iMySleepView;
        realm = Realm.getDefaultInstance();
        sleepQualityInitalModel = new SleepQualityInitalModel(realm);
        appBedInfoModel = new AppBedInfoModel(realm);
    }

    public void onResume() {

        if (getSleepQualityInitalByDate() != null) {
            setSleepQualityInital();
        } else {
            requestSleepQualityInital();
        }


    }

    /**
     * Opens the double-bed realtime view for any nonzero bed mode and the single-bed view for mode
     * 0. Without a stored bed record nothing happens.
     */
    public void test() {

        AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
        if (appBedInfo != null) {
            if (appBedInfo.getBedMode() != 0) {
                iMySleepView.forwardDoubleBedRealtime();

            } else {
                iMySleepView.forwardSingleBedRealtime();
            }

        }

    }

    /**
     * Navigates only when the view already shows a value, so an empty field, as left after a
     * failed load, blocks the detail screen. The four methods below follow the same rule.
     */
    public void sleepDuration() {
        if (!StringUtils.isEmpty(iMySleepView.getSleepDuration())) {
            iMySleepView.forwardSleepDuration();
        }
    }

    public void heartRate() {
        if (!StringUtils.isEmpty(iMySleepView.getHearRate())) {
            iMySleepView.forwardHeartRate();
        }
    }


    public void antiSnore() {
        if (!StringUtils.isEmpty(iMySleepView.getAntiSnore())) {
            iMySleepView.forwardAntiSnore();
        }
    }

    public void breathRate() {
        if (!StringUtils.isEmpty(iMySleepView.getBreathRate())) {
            iMySleepView.forwardBreathRate();
        }
    }

    public void turnover() {
        if (!StringUtils.isEmpty(iMySleepView.getTurnOverTimes())) {
            iMySleepView.forwardTurnover();
        }
    }

    public SleepQualityInital getSleepQualityInitalByDate() {
        // The date preference defaults to an empty string, which is passed straight to the model
        // lookup.
        String date = String.valueOf(SPUtils.get(context, "date", ""));
        return sleepQualityInitalModel.getSleepQualityInitalByDate(date);
    }

    private void disposeChangeDate() {

        // A cached record wins. Without one, the server is asked only when the network is
        // available; offline, the view receives the null record.
        SleepQualityInital sleepQualityInital = getSleepQualityInitalByDate();
        if (sleepQualityInital == null) {
            if (CommonUtils.isNetworkAvailable(context)) {
                requestSleepQualityInital();
            } else {
                iMySleepView.setSleepQualityInital(sleepQualityInital);
            }
        } else {
            iMySleepView.setSleepQualityInital(sleepQualityInital);
        }

    }


    public boolean isSleepQualityInitalNULL() {
        if (getSleepQualityInitalByDate() == null) {
            return true;
        }
        return false;
    }


    public void saveSleepQualityInital(String responseString) {
        // Stores the parsed record without updating the view.
        SleepQualityInital sleepQualityInital = new Gson().fromJson(responseString, SleepQualityInital.class);
        sleepQualityInitalModel.saveSleepQualityInital(sleepQualityInital);
    }

    public void setSleepQualityInital() {
        SleepQualityInital sleepQualityInital = getSleepQualityInitalByDate();
        iMySleepView.setSleepQualityInital(sleepQualityInital);
    }

    public void requestSleepQualityInital() {
        // Login name and date both come from preferences and default to empty strings. Nothing is
        // returned here; the presenter shows a result only when requestData receives event type 8.
        SoftideRestClient.getSleepQualityInitalDataByPhoneV2(context, (String) SPUtils.get(context, "loginname", ""), (String) SPUtils.get(context, "date", ""));
    }

    private void disposeSleepQualityInital(Map<String, Object> map) {
        // Status must be a present Integer. Status 0 parses responseString, caches it and shows
        // it. Any other status blanks all five summary fields.
        if ((int) map.get("status") == 0) {
            SleepQualityInital sleepQualityInital = new Gson().fromJson((String) map.get("responseString"), SleepQualityInital.class);
            sleepQualityInitalModel.saveSleepQualityInital(sleepQualityInital);
            iMySleepView.setSleepQualityInital(sleepQualityInital);
        } else {
            iMySleepView.setAntiSnore("");
            iMySleepView.setBreathRate("");
            iMySleepView.setHeartRate("");
            iMySleepView.setTurnOverTimes("");
            iMySleepView.setSleepDuration("");
        }

    }

    public void requestData(MessageEvent messageEvent) {
        Map<String, Object> map = (Map<String, Object>) messageEvent.getMessage();
        switch (messageEvent.getEventType()) {


            case 8:
                disposeSleepQualityInital(map);
                break;
            case 43:
                disposeChangeDate();

                break;


        }

    }

    /**
     * Closes the Realm shared by both models, so no presenter method that reads or saves should
     * run afterwards.
     */
    public void closeRealm() {
        realm.close();
    }

}
