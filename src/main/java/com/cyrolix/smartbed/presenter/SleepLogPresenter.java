/*
 * Keeps the list of beds shown on the sleep log screen and the data behind its snore and turn-over
 * line chart, reacting to network results that arrive as MessageEvent objects. requestData
 * dispatches on the event type: a bound-beds result rebuilds bedInfos through splitBindBeds and
 * then asks for tracked beds, and splitTrackBeds appends those. Later events merge sleep data into
 * entries or update remarks. The chart series grow by one point per response: each call to the
 * two-argument requestSevenDaysData or requestFourWeeksData appends a value and counts the static
 * day or week field down, and when the count runs out it hands the lists to the view and restores
 * the counter. itemIndex, set by the view, selects the bedInfos entry that delete and remark
 * operations act on.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.cyrolix.smartbed.biz.AppSelectBedModel;
import com.cyrolix.smartbed.entity.AppSelectBed;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.view.ISleepLogView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class SleepLogPresenter {
    /**
     * Static countdown of days still to add to the seven-day series, shared by every instance of
     * this class. Starting at 6 makes 6 - day run from 0 for the first response to 6 for the last.
     */
    private static int day = 6;
    /**
     * Static countdown of weeks still to add to the four-week series, shared by every instance. 4
     * - week gives positions 0 to 3.
     */
    private static int week = 4;
    /**
     * Counts sleepData responses merged into bedInfos. The view is refreshed when this counter
     * equals bedInfos.length() - 1.
     */
    private int addSleepDataIndex = 0;

    private Context context;
    private ISleepLogView iSleepLogView;

    private Realm realm;

    private AppSelectBedModel appSelectBedModel;
    private String selectedDeviceID;
    private int selectedSensorNo;

    /**
     * Position in bedInfos of the bed the user picked. deleteTrackBed, removeBedInfo, modifyRemark
     * and modifyRemarkSuccess all act on this entry, so it must be set first.
     */
    private int itemIndex = 0;
    /**
     * Last day of the charted period, starting at yesterday and moved by plusDateTime and
     * minusDataTime. Both chart series count back from this day.
     */
    private DateTime dateTime;

    private ArrayList<Entry> snoreEntrys;	//打呼噜次数数据源
    private ArrayList<Entry> turnOverEntrys;	//翻身次数数据源
    /**
     * X-axis labels, cleared and rebuilt each time a series is complete.
     */
    private ArrayList<String> xVals;

    /**
     * Merged bed list. Each element holds device_id, sensor_id, remark and track_account. An empty
     * track_account marks a bed bound to the logged-in account, and a non-empty one marks a bed
     * followed from that other account. It is null until splitBindBeds runs.
     */
    private JSONArray bedInfos;

    private float xZoom;
    private int showType = 0;


    /**
     * Opens the default Realm instance, which closeRealm must release.
     */
    public SleepLogPresenter(Context context, ISleepLogView iSleepLogView){
        this.context = context;
        this.iSleepLogView = iSleepLogView;

        realm = Realm.getDefaultInstance();

        appSelectBedModel = new AppSelectBedModel(realm);

        dateTime = new DateTime().minusDays(1);

        snoreEntrys = new ArrayList<Entry>();
        turnOverEntrys = new ArrayList<Entry>();
        xVals = new ArrayList<String>();

        dateTime = new DateTime().minusDays(1);
    }


    /**
     * Loads the bed saved as selected. When none is stored, it falls back to an empty device id
     * and sensor 0, and later chart queries carry those values.
     */
    public void getAppSelectBed(){
        AppSelectBed appSelectBed = appSelectBedModel.getAppSelectBed();
        if(appSelectBed != null){
            setSelectedDeviceID(appSelectBed.getDeviceId());
            setSelectedSensorNo(appSelectBed.getBedSide());
        }else{
            setSelectedDeviceID("");
            setSelectedSensorNo(0);
        }
    }


    /**
     * Handles event types 31 (bound beds), 22 (tracked bed deleted), 23 and 24 (remark updated),
     * 44 (tracked beds), 45 (one day of sleep quality) and 46 (one week of summary). Status 0
     * means success, and other types are ignored. The message must be a Map that contains status,
     * because the cast-and-unbox throws when it is missing.
     */
    public void requestData(MessageEvent messageEvent){
        Map<String, Object> map = (Map<String, Object>)messageEvent.getMessage();
        switch(messageEvent.getEventType()){
            case 31://绑定床
                // Bound beds are parsed before tracked beds are requested, because splitBindBeds
                // creates the fresh bedInfos that splitTrackBeds appends to.
                if((Integer)map.get("status") == 0){
                    splitBindBeds((String)map.get("responseString"));
                    requestTrackBeds();
                }
                break;
            case 22://删除关注的床
                iSleepLogView.dismiss();
                if((Integer)map.get("status") == 0){
                    removeBedInfo();
                }else{
                    iSleepLogView.showSuccessToast("删除成功！");
                }
                break;
            case 23://修改床的状态
                if((Integer)map.get("status") == 0){
                    modifyRemarkSuccess();
                }else{
                    iSleepLogView.showToast("修改备注失败！");
                }
                break;
            case 24://修改备注
                if((Integer)map.get("status") == 0){
                    modifyRemarkSuccess();
                }else{
                    iSleepLogView.showToast("修改备注失败！");
                }
                break;
            case 44://请求关注的床
                if((Integer)map.get("status") == 0){
                    splitTrackBeds((String)map.get("responseString"));
                    requestSleepQualityInitalByDeviceID();
                }
                break;
            case 45://睡眠质量数据
                if((Integer)map.get("status") == 0){
                    // aim 0 merges the result into the bed list at the given index. Any other aim
                    // adds one point to the seven-day series.
                    int aim = (Integer)map.get("aim");
                    if(aim == 0)
                        addSleepData2BedInfo((String)map.get("responseString"), (Integer)map.get("index"));
                    else
                        requestSevenDaysData((String)map.get("responseString"), true);
                }else{
                    ((Integer)map.get("aim")).intValue();
                }
                break;
            case 46://四周的睡眠质量数据
                if((Integer)map.get("status") == 0){
                    requestFourWeeksData((String)map.get("responseString"), true);
                }else{
                    // A failed week still advances the countdown by adding a zero point, so the
                    // series always reaches four points.
                    requestFourWeeksData((String)map.get("responseString"), false);
                }
                break;
        }
    }


    /**
     * 请求绑定的床
     */
    public void requestBindBeds(){
        SoftideRestClient.getBindBedsV2(context);
    }


    /**
     * 请求关注的床
     */
    public void requestTrackBeds(){
        SoftideRestClient.getTrackBedV2(context);
    }


    /**
     * 取消关注的床
     */
    public void deleteTrackBed(){
        // Identifies the follow relation by the logged-in account and the track_account of the
        // selected entry. A null bedInfos or a bad index ends up in the catch and is only logged.
        try{
            JSONObject deleteTrackBedResponse = new JSONObject();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("apply_account", SPUtils.get(context, "loginname", ""));
            jsonObject.put("reply_account", bedInfos.getJSONObject(itemIndex).getString("track_account"));

            SoftideRestClient.deleteTrackBedV2(context, jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 删除选择的床信息
     */
    public void removeBedInfo(){
        // Removes the entry locally, so itemIndex must still point at the bed whose delete was
        // sent.
        bedInfos.remove(itemIndex);
        iSleepLogView.refreshRecyclerView(bedInfos);
    }


    /**
     * 判断输入的备注是否为空
     * @return
     */
    public boolean isInputRemarkEmput(){
        // StringUtils.isEmpty counts null and "" as empty, while a remark of only spaces counts as
        // text.
        if(StringUtils.isEmpty(iSleepLogView.getInputRemark()))
            return true;
        return false;
    }


    /**
     * 修改备注
     */
    public void modifyRemark(){
        // A bound bed (empty track_account) is updated per device with both side remarks at once,
        // so the other side's current remark is copied from the sibling entry with the same
        // device_id. For example, editing sensor 0 of a device sends the new left remark plus the
        // remark of that device's sensor 1 entry. When no sibling exists, only the edited side is
        // sent. A followed bed sends only the follower's own label as track_index.
        try {
            String remark = iSleepLogView.getInputRemark() ;
            JSONObject jsonObject = bedInfos.getJSONObject(itemIndex);
            String trackAccount = jsonObject.getString("track_account");
            JSONObject bedRemark = new JSONObject();
            if(StringUtils.isEmpty(trackAccount)){
                bedRemark.put("login_name", SPUtils.get(context, "loginname", ""));
                bedRemark.put("device_id", jsonObject.getString("device_id"));
                // Sensor 0 is written as the left side. Every other sensor value, including 2, is
                // written as the right side.
                if(jsonObject.getInt("sensor_id") == 0){
                    bedRemark.put("left_side_index", remark);
                    for(int i = 0 ; i < bedInfos.length() ; i++){
                        if(jsonObject.getString("device_id").equals(bedInfos.getJSONObject(i).getString("device_id"))){
                            if(bedInfos.getJSONObject(i).getInt("sensor_id") == 1){
                                bedRemark.put("right_side_index", bedInfos.getJSONObject(i).getString("remark"));
                                break;
                            }
                        }
                    }
                }else {
                    bedRemark.put("right_side_index", remark);
                    for(int i = 0 ; i < bedInfos.length() ; i++){
                        if(jsonObject.getString("device_id").equals(bedInfos.getJSONObject(i).getString("device_id"))){
                            if(bedInfos.getJSONObject(i).getInt("sensor_id") == 0){
                                bedRemark.put("left_side_index", bedInfos.getJSONObject(i).getString("remark"));
                                break;
                            }
                        }
                    }
                }

                SoftideRestClient.updateBedInfoV2(context, bedRemark);
            }else{
                bedRemark.put("apply_account", SPUtils.get(context, "loginname", ""));
                bedRemark.put("reply_account", bedInfos.getJSONObject(itemIndex).getString("track_account"));
                bedRemark.put("track_index", remark);

                SoftideRestClient.updateTrackBedV2(context, bedRemark);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 修改备注成功
     */
    public void modifyRemarkSuccess(){
        // Reads the remark again from the input field rather than from the request, so the field
        // must hold the same text when the success event arrives. The field is cleared afterwards.
        try {
            String remark = iSleepLogView.getInputRemark() ;
            JSONObject jsonObject = bedInfos.getJSONObject(itemIndex);
            jsonObject.put("remark", remark);

            iSleepLogView.refreshRecyclerView(bedInfos);

            iSleepLogView.setInputRemark("");
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 获取初始化的睡眠质量数据
     */
    public void requestSleepQualityInitalByDeviceID(){
        // Builds a query for every entry from its device, sensor and yesterday's date. That date
        // is counted from now, not from dateTime.
        try{
            for(int i = 0 ; i < bedInfos.length() ; i++){
                JSONObject jsonObject = bedInfos.getJSONObject(i);
                JSONObject uploadJobj0 = new JSONObject();
                uploadJobj0.put("device_id", jsonObject.getString("device_id"));
                uploadJobj0.put("sensor_id", jsonObject.getInt("sensor_id"));
                uploadJobj0.put("date", new DateTime().minusDays(1).toString("yyyy-MM-dd"));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Covers the oldest of four 7-day windows that end at dateTime. With week 4, the start is
     * dateTime minus 27 days and the end is dateTime minus 21 days.
     */
    public void requestFourWeeksData(){
        try{
            String startDate = dateTime.minusDays(week*7 - 1).toString("yyyy-MM-dd");
            String endDate = dateTime.minusDays((week - 1)*7).toString("yyyy-MM-dd");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device_id", selectedDeviceID);
            jsonObject.put("sensor_id", selectedSensorNo);
            jsonObject.put("start_date", startDate);
            jsonObject.put("end_date", endDate);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Adds one week's totals at position 4 - week, so the first response lands at 0 and the last
     * at 3. After the decrement, the next window is computed the same way; week 1, for example,
     * spans dateTime minus 6 days to dateTime. Once week reaches 0, the labels are built oldest
     * first as M.d-M.d ranges, the series goes to the view, and week returns to 4.
     */
    public void requestFourWeeksData(String responseString, boolean success){
        try{
            if(success){
                JSONObject jsonObject = new JSONObject(responseString);
                snoreEntrys.add(new Entry(jsonObject.getInt("anti_snore_times"), 4 - week));
                turnOverEntrys.add(new Entry(jsonObject.getInt("turn_over_times"), 4 - week));
            }else{
                snoreEntrys.add(new Entry(0, 4 - week));
                turnOverEntrys.add(new Entry(0, 4 - week));
            }

            week -=1;
            if(week > 0){
                String startDate = dateTime.minusDays(week*7 - 1).toString("yyyy-MM-dd");
                String endDate = dateTime.minusDays((week - 1)*7).toString("yyyy-MM-dd");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("device_id", selectedDeviceID);
                jsonObject.put("sensor_id", selectedSensorNo);
                jsonObject.put("start_date", startDate);
                jsonObject.put("end_date", endDate);
            }else {
                xVals.clear();
                for(int i = 4 ; i > 0 ; i --){
                    xVals.add(dateTime.minusDays(i*7 - 1).toString("M.d") + "-" + dateTime.minusDays((i - 1)*7).toString("M.d"));
                }
                iSleepLogView.showLineChartData(snoreEntrys, turnOverEntrys, xVals);

                //重置周
                week = 4;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Queries the day that is day days before dateTime. With the initial 6, that is the oldest day
     * of the series.
     */
    public void requestSevenDaysData(){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device_id", selectedDeviceID);
            jsonObject.put("sensor_id", selectedSensorNo);
            jsonObject.put("date", dateTime.minusDays(day).toString("yyyy-MM-dd"));
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Adds one day at position 6 - day. Because day is decremented before the test, the series
     * completes after the seventh response, when day goes from 0 to -1. The labels then run from
     * dateTime minus 6 days to dateTime, and day returns to 6.
     */
    public void requestSevenDaysData(String responseString, boolean success){
        try{
            if(success){
                JSONObject jsonObject = new JSONObject(responseString);
                snoreEntrys.add(new Entry(jsonObject.getInt("anti_snore_times"), 6 - day));
                turnOverEntrys.add(new Entry(jsonObject.getInt("turn_over_times"), 6 - day));
            }else {
                snoreEntrys.add(new Entry(0, 6 - day));
                turnOverEntrys.add(new Entry(0, 6 - day));
            }

            day--;
            if(day >= 0){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("device_id", selectedDeviceID);
                jsonObject.put("sensor_id", selectedSensorNo);
                jsonObject.put("date", dateTime.minusDays(day).toString("yyyy-MM-dd"));
            }else {
                xVals.clear();
                for(int i = 6 ; i >= 0 ; i --){
                    xVals.add(dateTime.minusDays(i).toString("M.d"));
                }
                iSleepLogView.showLineChartData(snoreEntrys, turnOverEntrys, xVals);

                //重置次数
                day = 6;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Both append methods only add to the lists, so this must run before a new series starts. It
     * does not reset the day or week counters.
     */
    public void resetLineChartData(){
        snoreEntrys.clear();
        turnOverEntrys.clear();
    }


    /**
     * 将睡眠质量数据添加到列表数据中
     * @param responseString
     */
    public void addSleepData2BedInfo(String responseString, int index){
        try{
            JSONObject sleepQualityJobj = new JSONObject(responseString);
            bedInfos.getJSONObject(index).put("sleepData", sleepQualityJobj);

            if(addSleepDataIndex == bedInfos.length() - 1)
                iSleepLogView.refreshRecyclerView(bedInfos);
            addSleepDataIndex++;
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 将绑定的床分割加入到所有的床中
     * @param responseString
     */
    public void splitBindBeds(String responseString){
        // Starts a new bedInfos on every call, even for an empty reply, so earlier entries
        // disappear. bed_mode 0 gives one entry with sensor 0. Other modes give a single sensor 2
        // entry when both sides hold sc_my_bed, or else separate left (0) and right (1) entries. A
        // remark that is empty or the text null is replaced by the device id plus a bed, left-bed
        // or right-bed suffix. A parse error is logged and keeps the entries built so far.
        try{
            bedInfos = new JSONArray();
            JSONArray bindedBeds = new JSONArray(responseString);

            if(bindedBeds.length() == 0)
                return;

            for(int i = 0 ; i < bindedBeds.length() ; i++){
                if(bindedBeds.getJSONObject(i).getInt("bed_mode") == 0){//单床
                    JSONObject uploadJobj0 = new JSONObject();
                    uploadJobj0.put("device_id", bindedBeds.getJSONObject(i).getString("device_id"));
                    uploadJobj0.put("sensor_id", 0);
                    String remark = bindedBeds.getJSONObject(i).getString("left_side_index");
                    String deviceID = bindedBeds.getJSONObject(i).getString("device_id");
                    if(StringUtils.isEmpty(remark) || "null".equals(remark)){
                        uploadJobj0.put("remark", deviceID + "的床");
                    }else{
                        uploadJobj0.put("remark", remark);
                    }
                    uploadJobj0.put("track_account", "");

                    bedInfos.put(uploadJobj0);
                }else{//双床
                    String leftRemark = bindedBeds.getJSONObject(i).getString("left_side_index");
                    String rightRemark = bindedBeds.getJSONObject(i).getString("right_side_index");
                    String deviceID = bindedBeds.getJSONObject(i).getString("device_id");
                    if("sc_my_bed".equals(leftRemark) && "sc_my_bed".equals(rightRemark)){
                        JSONObject uploadJobj0 = new JSONObject();
                        uploadJobj0.put("device_id", deviceID);
                        uploadJobj0.put("remark", "sc_my_bed");
                        uploadJobj0.put("sensor_id", 2);
                        uploadJobj0.put("track_account", "");

                        bedInfos.put(uploadJobj0);
                    }else{
                        JSONObject uploadJobj1 = new JSONObject();
                        uploadJobj1.put("device_id", deviceID);
                        uploadJobj1.put("sensor_id", 0);


                        if(StringUtils.isEmpty(leftRemark) || "null".equals(leftRemark)){
                            uploadJobj1.put("remark", deviceID + "的左床");
                        }else{
                            uploadJobj1.put("remark", leftRemark);
                        }
                        uploadJobj1.put("track_account", "");

                        bedInfos.put(uploadJobj1);

                        JSONObject uploadJobj2 = new JSONObject();
                        uploadJobj2.put("device_id", deviceID);
                        uploadJobj2.put("sensor_id", 1);
                        if(StringUtils.isEmpty(rightRemark) || "null".equals(rightRemark)){
                            uploadJobj2.put("remark", deviceID + "的右床");
                        }else{
                            uploadJobj2.put("remark", rightRemark);
                        }
                        uploadJobj2.put("track_account", "");

                        bedInfos.put(uploadJobj2);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 将关注的床分割加入到所有的床中
     * @param responseString
     */
    public void splitTrackBeds(String responseString){
        // Appends followed beds after the bound ones, mapping bed_side to sensor_id, index to
        // remark and login_name to track_account. It needs bedInfos to exist already. Here
        // sensor_id is stored as a string.
        try{
            JSONArray trackedBeds = new JSONArray(responseString);

            if(trackedBeds.length() > 0){
                for(int i = 0 ; i < trackedBeds.length() ; i ++){
                    JSONObject uploadJobj0 = new JSONObject();
                    uploadJobj0.put("device_id", trackedBeds.getJSONObject(i).getString("device_id"));
                    uploadJobj0.put("sensor_id", trackedBeds.getJSONObject(i).getString("bed_side"));
                    uploadJobj0.put("remark", trackedBeds.getJSONObject(i).getString("index"));
                    uploadJobj0.put("track_account", trackedBeds.getJSONObject(i).getString("login_name"));

                    bedInfos.put(uploadJobj0);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 判断查看的日期是否为昨天
     * @return
     */
    public boolean isDataTimeToday(){
        // Compares only the yyyy-MM-dd part with yesterday, so true means dateTime is at the
        // newest day the screen shows.
        if(dateTime.toString("yyyy-MM-dd").equals(new DateTime().minusDays(1).toString("yyyy-MM-dd")))
            return true;
        return false;
    }

    public void closeRealm(){
        realm.close();
    }


    public JSONArray getBedInfos() {
        return bedInfos;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    /**
     * Moves the end day of both series. Points already collected keep their old dates until
     * resetLineChartData runs.
     */
    public void plusDateTime(int days){
        dateTime = dateTime.plusDays(days);
    }

    public void minusDataTime(int days){
        dateTime = dateTime.minusDays(days);
    }

    public void setxZoom(float xZoom) {
        this.xZoom = xZoom;
    }

    public float getxZoom() {
        return xZoom;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setSelectedDeviceID(String selectedDeviceID) {
        this.selectedDeviceID = selectedDeviceID;
    }

    public void setSelectedSensorNo(int selectedSensorNo) {
        this.selectedSensorNo = selectedSensorNo;
    }
}
