/*
 * Lists the user's alarms from the server and lets the user switch each one on or off, delete it,
 * or open AlarmSettingsActivity to add one. requestAlarmList asks the presenter for the list, and
 * onAlarmListLoaded passes it to showAlarmList, which fills RecAdapter or shows the empty view. A
 * switch change builds an UpdateAlarmBean and sends it through updateAlarm, and onAlarmUpdated
 * then reloads the whole list. A delete records its row in alarmPosition so onAlarmDeleted can
 * remove that row once the server confirms.
 */
package com.cyrolix.smartbed.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.we.swipe.helper.WeSwipe;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.AlarmBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.UpdateAlarmBean;
import com.cyrolix.smartbed.mine.adapter.RecAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.AlarmContract;
import unnamed.AlarmPresenter;
import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;

/**
 * 闹钟列表
 */
public class AlarmClockListActivity extends BaseMvpActivity<AlarmContract.Presenter> implements AlarmContract.View, RecAdapter.AlarmActionListener {

    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.img_right)
    public ImageView img_right;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.ll_no_datas)
    public LinearLayout ll_no_datas;
    public RecAdapter adapter;
    /**
     * Row of the latest delete request; onAlarmDeleted removes this row, so only the newest
     * pending delete is tracked.
     */
    public int alarmPosition;

    /**
     * Sends the new switch state to the server. In the requests built here, alarm_switch is 0 when
     * switching on and 1 when switching off. Cron strings are split on whitespace with array[1] as
     * minute and array[2] as hour, so a type 0 value of 0 30 7 12 5 ? means 07:30.
     */
    @Override
    public void onAlarmSwitchChanged(int position, AlarmBean item, boolean isSwitchOn) {

        if (isSwitchOn) {
            //开；检查时间，若正确，则直接开，否则顺移一天再开
            int type = item.type;
            String value = item.cron;

            // A type 0 cron carries a fixed day and month, so switching on moves it to a date
            // still ahead: today if the time has not come yet, otherwise tomorrow.
            if (type == 0) {//定时闹钟
                String[] array = value.split("\\s+");

                AbstractDateTime nowDate = new DateTime();
                int nowMonth = nowDate.getMonthOfYear();
                int nowDay = nowDate.getDayOfMonth();
                int nowHour = nowDate.getHourOfDay();//当前小时
                int nowMinute = nowDate.getMinuteOfHour();//当前分钟
                DateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                try {
                    // Both strings are parsed with the same pattern onto the same default date, so
                    // comparing them compares only the time of day.
                    Date nowTime = sdf.parse(nowHour + ":" + nowMinute + ":00");
                    Date startTime = sdf.parse(array[2] + ":" + array[1] + ":00");
                    // Equal times count as passed. At 08:30, an alarm set for 07:15 or 08:30 moves
                    // to tomorrow, while one set for 09:00 stays on today.
                    if (nowTime.getTime() >= startTime.getTime()) {
                        //当前时间已过计划时间，顺移至明天
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date());
                        // Calendar is lenient by default, so day 32 rolls over: on 31 May this
                        // gives day 1 of month 6. MONTH is zero-based, hence the + 1 below.
                        calendar.set(Calendar.DAY_OF_MONTH,
                                calendar.get(Calendar.DAY_OF_MONTH) + 1);

                        String minute = array[1];
                        String hour = array[2];
                        String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
                        String month = (calendar.get(Calendar.MONTH) + 1) + "";
                        // Rebuilt as seconds 0, minute, hour, day, month and ?, the same layout
                        // the minute and hour were read from.
                        String newCron = "0 " + minute + " " + hour + " " + day + " " + month + " ?";

                        UpdateAlarmBean updateAlarmBean = new UpdateAlarmBean();
                        updateAlarmBean.setJob_id(item.job_id);
                        updateAlarmBean.setVersion(item.version);
                        updateAlarmBean.setCron(newCron);
                        updateAlarmBean.setType(item.type);
                        updateAlarmBean.setAlarm_switch(0);

                        presenter.updateAlarm(updateAlarmBean);
                    } else {
                        //直接开启
                        String minute = array[1];
                        String hour = array[2];
                        // Joda's month is already 1-based, unlike Calendar's, so no adjustment is
                        // needed here.
                        String day = nowDay + "";
                        String month = nowMonth + "";
                        String newCron = "0 " + minute + " " + hour + " " + day + " " + month + " ?";

                        UpdateAlarmBean updateAlarmBean = new UpdateAlarmBean();
                        updateAlarmBean.setJob_id(item.job_id);
                        updateAlarmBean.setVersion(item.version);
                        updateAlarmBean.setCron(newCron);
                        updateAlarmBean.setType(item.type);
                        updateAlarmBean.setAlarm_switch(0);

                        presenter.updateAlarm(updateAlarmBean);
                    }
                } catch (ParseException e) {
                    // A time that fails to parse sends no request, so the server keeps the alarm's
                    // old state.
                    e.printStackTrace();
                }
            } else {
                String[] array = value.split("\\s+");


                UpdateAlarmBean updateAlarmBean = new UpdateAlarmBean();
                updateAlarmBean.setJob_id(item.job_id);
                updateAlarmBean.setVersion(item.version);
                // Other types keep their cron as stored, except that any + separators become
                // spaces.
                updateAlarmBean.setCron(value.replace("+", " "));
                updateAlarmBean.setType(item.type);
                updateAlarmBean.setAlarm_switch(0);

                presenter.updateAlarm(updateAlarmBean);
            }
        } else {
            //关；不做处理，直接关闭即可
            int type = item.type;
            String value = item.cron;

            // Switching off leaves the schedule unchanged for both types; only alarm_switch
            // differs from the stored alarm.
            if (type == 0) {//定时闹钟
                UpdateAlarmBean updateAlarmBean = new UpdateAlarmBean();
                updateAlarmBean.setJob_id(item.job_id);
                updateAlarmBean.setVersion(item.version);
                updateAlarmBean.setCron(value.replace("+", " "));
                updateAlarmBean.setType(item.type);
                updateAlarmBean.setAlarm_switch(1);

                presenter.updateAlarm(updateAlarmBean);
                Logger.d("闹钟参数==",""+ JsonUtils.toJson(updateAlarmBean));
            } else {
                UpdateAlarmBean updateAlarmBean = new UpdateAlarmBean();
                updateAlarmBean.setJob_id(item.job_id);
                updateAlarmBean.setVersion(item.version);
                updateAlarmBean.setCron(value.replace("+", " "));
                updateAlarmBean.setType(item.type);
                updateAlarmBean.setAlarm_switch(1);
                Logger.d("闹钟参数==",""+ JsonUtils.toJson(updateAlarmBean));
                presenter.updateAlarm(updateAlarmBean);
            }
        }
    }

    @Override
    public void onAlarmDelete(int position, AlarmBean item) {
        // Saved before the request because the success callback does not say which row was
        // deleted.
        alarmPosition = position;
        presenter.deleteAlarm(item.job_id, item.version);
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this).statusBarDarkFont(false).navigationBarColor(R.color.color_20316D).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_clock;
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(0xFF293C80);
        img_right.setBackgroundResource(R.mipmap.icon_add_newest);
        tv_title.setText(getResources().getString(R.string.alarm_thrust));
        img_right.setVisibility(View.VISIBLE);//显示隐藏按钮

        requestAlarmList();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        //在相应的recycleView上绑定即可
        WeSwipe swipeHelper = WeSwipe.attach(recyclerView)
                .setType(2);
        adapter.setSwipeHelper(swipeHelper);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public AlarmContract.Presenter createPresenter() {
        return new AlarmPresenter(this);
    }

    @Override
    public void onEventBusMessage(EventMessage message) {
        // Code 20 triggers a fresh load, and every other code is ignored.
        if (message.getCode() == 20) {
            requestAlarmList();
        }
    }

    public final void requestAlarmList() {
        // Needs a logged-in user, since phone is read directly from getUser().
        presenter.getAlarmList(UserManager.getInstance().getUser().phone, "YOUR_APP_KEY");
    }

    public final void showAlarmList(ArrayList<AlarmBean> alarmBeans) {
        // Null and empty lists both show the empty view and hide the add icon; in that case the
        // adapter keeps whatever rows it had.
        if (alarmBeans == null || alarmBeans.size() == 0) {
            ll_no_datas.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            img_right.setVisibility(View.INVISIBLE);
        } else {
            ll_no_datas.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            img_right.setVisibility(View.VISIBLE);
            adapter.setAlarms(alarmBeans);
        }
    }

    @Override
    public void onBindFailed() {
    }

    @Override
    public void onAlarmAdded(EmptyObj emptyObj) {
    }

    @Override
    public void onAlarmDeleted(EmptyObj emptyObj) {
        Logger.d("删除闹钟成功=======", "" + JsonUtils.toJson(emptyObj));
        // Removes the recorded row locally instead of reloading; when that was the last alarm, the
        // empty view is shown.
        adapter.removeItem(alarmPosition);
        if (adapter.getAlarms().size() == 0) {
            showAlarmList(null);
        }
    }

    @Override
    public void onAlarmListLoaded(ArrayList<AlarmBean> alarmBeans) {
        Logger.d("闹钟获取成功=======", "" + JsonUtils.toJson(alarmBeans));
        showAlarmList(alarmBeans);
    }

    @Override
    public void onAlarmSynced(EmptyObj emptyObj) {
    }

    @Override
    public void onAlarmUpdated(EmptyObj emptyObj) {
        Logger.d("闹钟修改成功=======", "" + JsonUtils.toJson(emptyObj));
        // Reloads from the server so the list shows the cron and switch state that were stored
        // there.
        requestAlarmList();
    }

    @Override
    public void onNoAlarms() {
    }

    @Override
    public void onAlarmSaved(EmptyObj emptyObj) {
    }

    @OnClick({R.id.iv_back, R.id.img_right, R.id.tv_add_alarm_clock})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.img_right || id == R.id.tv_add_alarm_clock) {
            // Adding needs a bound bed; without stored bed info, a toast asks the user to bind one
            // first.
            if (UserManager.getInstance().getBedInfo() == null) {
                ToastUtils.show(baseContext, getResources().getString(R.string.alarm_bind_first));
            } else {
                launchActivity(AlarmSettingsActivity.class);
            }
        }
    }

}
