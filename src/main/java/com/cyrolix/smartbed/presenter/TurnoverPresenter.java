/*
 * Loads the turn-over series for the date stored in SPUtils and hands it to the view as chart
 * entries with HH:mm labels. The constructor picks the data source once from
 * CommonUtils.checkSmart and creates only that generation's model, leaving the other null. Newer
 * beds read SleepDay2 records, from Realm for the user's own bed or from JSON in preferences for a
 * followed bed. Older beds read cached AvgSignData or request it, and the reply arrives through
 * saveOrUpdateTurnover. startTime, the clock time of the first sample, must be set before an
 * older-bed series is drawn.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;
import android.os.Bundle;

import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.biz.AvgSignDataModel;
import com.cyrolix.smartbed.biz.v2.SleepDay2Model;
import com.cyrolix.smartbed.entity.AvgSignData;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.SleepDay2;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.view.ITurnoverView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONObject;

public class TurnoverPresenter {
    /**
     * Start of the first sample in yyyy-MM-dd HH:mm:ss form, parsed by both chart builders.
     */
    private String startTime;

    private boolean isNewGeneration = false;

    private Context context;
    private ITurnoverView iTurnoverView;	//翻身率页面View接口

    private Realm realm;	//realm数据库实例

    private AvgSignDataModel avgSignDataModel;
    private SleepDay2Model sleepDay2Model;


    /**
     * Opens the default Realm instance, which closeRealm must release.
     */
    public TurnoverPresenter(Context context, ITurnoverView iTurnoverView){
        this.context = context;
        this.iTurnoverView = iTurnoverView;

        realm = Realm.getDefaultInstance();

        //得到床是否是新一代智能床
        isNewGeneration = CommonUtils.checkSmart(context);
        if(isNewGeneration)
            sleepDay2Model = new SleepDay2Model(realm);
        else
            avgSignDataModel = new AvgSignDataModel(realm);
    }


    /**
     * 恢复翻身数据
     */
    public void onResume(Bundle savedInstanceState){
        // The myself flag, true by default, chooses the user's own bed over another person's. For
        // newer beds, the user's own record is charted only when it has at least one turnover, and
        // a JSON error in othersleep2 just skips the chart. For older beds, startTime comes from
        // the Bundle, so a null bundle throws and nothing loads.
        String currentDate = (String) SPUtils.get(context, "date", "");
        iTurnoverView.initDate(currentDate);
        if(isNewGeneration){//新一代智能床
            if((Boolean)SPUtils.get(context, "myself", true)){
                SleepDay2 sleepDay2 = sleepDay2Model.getSleepDay2ByDate(currentDate);
                if(sleepDay2 != null){
                    if(1 <= sleepDay2.getTurnovertimes())
                        setLineChartData2(sleepDay2.getSleepTime(), sleepDay2.getTurnoverStage());
                }
            }else{//关注床
                try {
                    SleepDay2 sleepDay2 = new Gson().fromJson((String)SPUtils.get(context, "othersleep2", ""), SleepDay2.class);
                    if(sleepDay2 != null){
                        setLineChartData2(sleepDay2.getSleepTime(), sleepDay2.getTurnoverStage());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }else{//老一代智能床
            try{
                startTime = savedInstanceState.getString("startTime");

                if((Boolean )SPUtils.get(context, "myself", true)){
                    AvgSignData avgSignData = avgSignDataModel.getAvgSignDataByDate(currentDate);
                    if(avgSignData != null && !StringUtils.isEmpty(avgSignData.getSumTurnOver())){
                        setLineChartData(avgSignData.getSumTurnOver());
                    }else{
                        // No cached sum for this date, so the series is requested for the
                        // logged-in account.
                        requestTurnOverRate((String) SPUtils.get(context, "loginname", ""), currentDate);
                    }
                }else{
                    boolean isTrack = (Boolean) SPUtils.get(context, "track", false);
                    if(isTrack){//关注列表里
                        requestTurnOverRate((String) SPUtils.get(context, "trackaccount", ""), currentDate);
                    }else{
                        // A bed that is neither the user's own nor followed is queried by device
                        // id and sensor_no, which defaults to -1.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("device_id", (String)SPUtils.get(context, "attention_id", ""));
                        jsonObject.put("sensor_id", (int)SPUtils.get(context, "sensor_no", -1));
                        jsonObject.put("date", currentDate);

                        SoftideRestClient.getTurnoverByDeviceIdV2(context, jsonObject);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * 请求翻身率
     */
    public void requestTurnOverRate(String user, String date) {
        // The account name is sent in the phone field.
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", user);
            jsonObject.put("date", date);

            SoftideRestClient.getTurnoverV2(context, jsonObject);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 请求或设置翻身率
     */
    public void getOrRequestTurnover(){
        // Follows the older-bed path only: a cached non-empty sum is drawn directly, and otherwise
        // it is requested for the logged-in account.
        try{
            String date = (String) SPUtils.get(context, "date", "");
            AvgSignData avgSignData = avgSignDataModel.getAvgSignDataByDate(date);
            if(avgSignData != null && !StringUtils.isEmpty(avgSignData.getSumTurnOver())){
                setLineChartData(avgSignData.getSumTurnOver());
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("phone", (String) SPUtils.get(context, "loginname", ""));
                jsonObject.put("date", (String) SPUtils.get(context, "date", ""));

                SoftideRestClient.getTurnoverV2(context, jsonObject);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 保存或更新翻身率
     */
    public void saveOrUpdateTurnover(MessageEvent messageEvent){
        // Acts only on event type 40 with status 0. An existing record for the date gets the new
        // sum, and otherwise the parsed object gets a random UUID id. Saving happens only for the
        // user's own bed, but the chart is drawn from the response in both cases.
        try{
            if(messageEvent.getEventType() == 40){
                Map<String, Object> map = (Map<String, Object>) messageEvent.getMessage();
                if((Integer)map.get("status") == 0){
                    AvgSignData avgSignData = new Gson().fromJson((String) map.get("responseString"), AvgSignData.class);
                    String date = (String) SPUtils.get(context, "date", "");
                    AvgSignData temp = avgSignDataModel.getAvgSignDataByDate(date);
                    if(temp != null){
                        temp.setSumTurnOver(avgSignData.getSumTurnOver());
                        if((boolean)SPUtils.get(context, "myself", true))
                            avgSignDataModel.saveAvgSignData(temp);
                    }else{
                        avgSignData.setId(UUID.randomUUID().toString());
                        if((boolean)SPUtils.get(context, "myself", true))
                            avgSignDataModel.saveAvgSignData(avgSignData);
                    }

                    setLineChartData(avgSignData.getSumTurnOver());
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 设置翻身率曲线数据源
     */
    private void setLineChartData(String sumTurnOver){
        // Samples are comma-separated. A value:minutes token advances the clock by those minutes,
        // and a plain value advances it by 5. For example, startTime 23:00 and "3,2:10,4" give
        // labels 23:00, 23:05 and 23:15 for the values 3, 2 and 4. A number that cannot be parsed
        // throws out of this method, so nothing is drawn.
        ArrayList<Entry> entry = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        if(!StringUtils.isEmpty(sumTurnOver) && !"".equals(sumTurnOver)){
            String[] signDataArray = sumTurnOver.split(",");
            DateTime startMin = DateTime.parse(startTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            for(int i = 0 ; i < signDataArray.length ; i++){
                if(signDataArray[i].contains(":")){
                    String data = signDataArray[i].split(":")[0];
                    entry.add(new Entry(i, Float.parseFloat(data)));
                    xVals.add(startMin.toString("HH:mm"));
                    startMin = startMin.plusMinutes(Integer.parseInt(signDataArray[i].split(":")[1]));
                }else{
                    entry.add(new Entry(i, Float.parseFloat(signDataArray[i])));
                    xVals.add(startMin.toString("HH:mm"));
                    startMin = startMin.plusMinutes(5);
                }
            }

            iTurnoverView.setLineChartData(entry, xVals);
        }
    }

    /**
     * Parses the same way after stripping the brackets of a JSON-style list, and also stores
     * startTime. A token whose value cannot be parsed adds no point or label and does not move the
     * clock, but the position i still advances.
     */
    private void setLineChartData2(String startTime, String turnoverStage){
        this.startTime = startTime;
        ArrayList<Entry> entry = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        if(turnoverStage != null && !"".equals(turnoverStage)){
            String turnover = turnoverStage.replace("[", "").replace("]", "");
            String[] signDataArray = turnover.split(",");
            DateTime startMin = DateTime.parse(this.startTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            for(int i = 0 ; i < signDataArray.length ; i++){
                try{
                    if(signDataArray[i].contains(":")){
                        String data = signDataArray[i].split(":")[0];
                        entry.add(new Entry(i, Float.parseFloat(data)));
                        xVals.add(startMin.toString("HH:mm"));
                        startMin = startMin.plusMinutes(Integer.parseInt(signDataArray[i].split(":")[1]));
                    }else{
                        entry.add(new Entry(i, Float.parseFloat(signDataArray[i])));
                        xVals.add(startMin.toString("HH:mm"));
                        startMin = startMin.plusMinutes(5);
                    }
                }catch(NumberFormatException e){
                    e.printStackTrace();
                }
            }

            iTurnoverView.setLineChartData(entry, xVals);
        }
    }


    /**
     * Lets the older-bed path get its start time when no saved Bundle supplies it.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void closeRealm(){
        realm.close();
    }

}
