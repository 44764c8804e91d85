/*
 * Keeps the list of beds shown on the sleep-record screen and the chart data for one selected bed,
 * and pushes both to a SleepTrackView. Cloud replies arrive through onMessageEvent, which picks a
 * handler by event type: bed and device lists build bedList, per-bed sleep data is attached to its
 * entries, and remark or track changes update the entry at position. For the chart, each day or
 * week reply adds one point and steps a countdown (dayOffset or weekOffset) until all points are
 * in, then labels are built and the chart is shown. bedList, position, the entry lists and the
 * countdowns are shared state across these calls.
 */
package unnamed;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.cyrolix.smartbed.entity.AppSelectBed;
import com.cyrolix.smartbed.entity.MessageEvent;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

public class SleepRecordPresenter {
    public Context context;
    public SleepTrackView view;
    public io.realm.Realm realm;
    /**
     * Each element is a JSONObject with device_id, sensor_id, remark and track_account, plus
     * sleepData once saveSleepData has run for it; an empty track_account marks one of the user's
     * own beds.
     */
    public JSONArray bedList;
    public DateTime currentDate;
    /**
     * Index into bedList of the selected entry, read by sendTrackRequest, removeSelected,
     * updateRemark and sendTrackUpdate; set through setPosition.
     */
    public int position = 0;
    /**
     * Number of sleep-data replies stored since the last parseBedList; saveSleepData compares it
     * with the list length to know when every bed has answered.
     */
    public int loadedCount = 0;
    public ArrayList<Entry> antiSnoreEntries;
    public ArrayList<Entry> turnOverEntries;
    public ArrayList<String> labels;
    public int mode = 0;
    public float ratio;
    /**
     * Countdown from 6 to 0 through a day-chart run; being static, it is shared by every presenter
     * instance, and the point's x position is 6 - dayOffset.
     */
    public static int dayOffset = 6;
    /**
     * Countdown from 4 to 1 through a week-chart run, also static; the x position of each week
     * point is 4 - weekOffset.
     */
    public static int weekOffset = 4;
    public String deviceId;
    public int sensorId;
    public BedRepository2 bedRepository;

    public SleepRecordPresenter(Context context, SleepTrackView view) {
        this.context = context;
        this.view = view;
        // The Realm opened here is handed to the repository and stays open until closeRealm is
        // called.
        realm = io.realm.Realm.getDefaultInstance();
        bedRepository = new BedRepository2(realm);
        // Defaults to yesterday
        currentDate = new DateTime().minusDays(1);
        antiSnoreEntries = new ArrayList<>();
        turnOverEntries = new ArrayList<>();
        labels = new ArrayList<>();
        currentDate = new DateTime().minusDays(1);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void requestBedList() {
        CloudApi.requestBedList(context);
    }

    /**
     * Rebuilds bedList from the cloud bed list: a bed with bed_mode 0 gives one entry with sensor
     * 0, any other mode gives a left entry (sensor 0) and a right entry (sensor 1), or a single
     * sensor-2 entry when both sides are marked sc_my_bed.
     */
    public void parseBedList(String bedList) {
        try {
            // Resetting both the list and the counter lets a later parse replace the earlier
            // result; an empty cloud array leaves bedList empty.
            this.bedList = new JSONArray();
            loadedCount = 0;
            JSONArray bedListInCloud = new JSONArray(bedList);
            if (bedListInCloud.length() == 0) return;
            for (int i = 0; i < bedListInCloud.length(); i++) {
                if (bedListInCloud.getJSONObject(i).getInt("bed_mode") == 0) {
                    JSONObject bed = new JSONObject();
                    bed.put("device_id", bedListInCloud.getJSONObject(i).getString("device_id"));
                    bed.put("sensor_id", 0);
                    String remark = bedListInCloud.getJSONObject(i).getString("left_side_index");
                    String id = bedListInCloud.getJSONObject(i).getString("device_id");
                    // An empty remark or the literal text "null" falls back to a name built from
                    // the device id.
                    if (StringUtils.isEmpty(remark) || "null".equals(remark)) {
                        bed.put("remark", id + "的床");
                    } else {
                        bed.put("remark", remark);
                    }
                    bed.put("track_account", "");
                    this.bedList.put(bed);
                } else {
                    String leftRemark = bedListInCloud.getJSONObject(i).getString("left_side_index");
                    String rightRemark = bedListInCloud.getJSONObject(i).getString("right_side_index");
                    String id = bedListInCloud.getJSONObject(i).getString("device_id");
                    // Both sides marked as the user's own bed: a single entry for the whole bed
                    if ("sc_my_bed".equals(leftRemark) && "sc_my_bed".equals(rightRemark)) {
                        JSONObject bed = new JSONObject();
                        bed.put("device_id", id);
                        bed.put("remark", "sc_my_bed");
                        bed.put("sensor_id", 2);
                        bed.put("track_account", "");
                        this.bedList.put(bed);
                    } else {
                        JSONObject leftBed = new JSONObject();
                        leftBed.put("device_id", id);
                        leftBed.put("sensor_id", 0);
                        if (StringUtils.isEmpty(leftRemark) || "null".equals(leftRemark)) {
                            leftBed.put("remark", id + "的左床");
                        } else {
                            leftBed.put("remark", leftRemark);
                        }
                        leftBed.put("track_account", "");
                        this.bedList.put(leftBed);
                        JSONObject rightBed = new JSONObject();
                        rightBed.put("device_id", id);
                        rightBed.put("sensor_id", 1);
                        if (StringUtils.isEmpty(rightRemark) || "null".equals(rightRemark)) {
                            rightBed.put("remark", id + "的右床");
                        } else {
                            rightBed.put("remark", rightRemark);
                        }
                        rightBed.put("track_account", "");
                        this.bedList.put(rightBed);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one entry per device without clearing bedList, so it relies on parseBedList having
     * created the list; bed_side is stored as a string, which the later getInt calls read back as
     * a number when it is numeric.
     */
    public void parseDeviceList(String deviceList) {
        try {
            JSONArray devices = new JSONArray(deviceList);
            if (devices.length() > 0) {
                for (int i = 0; i < devices.length(); i++) {
                    JSONObject bed = new JSONObject();
                    bed.put("device_id", devices.getJSONObject(i).getString("device_id"));
                    bed.put("sensor_id", devices.getJSONObject(i).getString("bed_side"));
                    bed.put("remark", devices.getJSONObject(i).getString("index"));
                    bed.put("track_account", devices.getJSONObject(i).getString("login_name"));
                    bedList.put(bed);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the reply for bed i under sleepData; the check runs before the increment, so with
     * three beds the list is shown on the third reply, when loadedCount is 2, in whatever order
     * the indexes arrive.
     */
    public void saveSleepData(String sleepData, int i) {
        try {
            JSONObject responseJsonObject = new JSONObject(sleepData);
            bedList.getJSONObject(i).put("sleepData", responseJsonObject);
            if (loadedCount == bedList.length() - 1) {
                view.showBedList(bedList);
            }
            loadedCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestSleepData() {
        try {
            for (int i = 0; i < bedList.length(); i++) {
                JSONObject entry = bedList.getJSONObject(i);
                JSONObject args = new JSONObject();
                args.put("device_id", entry.getString("device_id"));
                args.put("sensor_id", entry.getInt("sensor_id"));
                args.put("date", new DateTime().minusDays(1).toString("yyyy-MM-dd"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once when the presenter is finished; the repository uses the same Realm and cannot
     * read after this.
     */
    public void closeRealm() {
        realm.close();
    }

    /**
     * Asks the cloud to delete the link between the logged-in account and the selected bed's
     * track_account; the answer comes back as event 22, which removes the entry on success.
     */
    public void sendTrackRequest() {
        try {
            JSONObject addTrackObject = new JSONObject();
            JSONObject applyObject = new JSONObject();
            applyObject.put("apply_account", SpUtils.get(context, "loginname", ""));
            applyObject.put("reply_account", bedList.getJSONObject(position).getString("track_account"));
            CloudApi.deleteTrack(context, applyObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshList() {
        CloudApi.requestTrackList(context);
    }

    /**
     * The entry is dropped locally only after the cloud confirms; position is not changed, so it
     * then refers to the entry that moved into that slot.
     */
    public void removeSelected() {
        bedList.remove(position);
        view.showBedList(bedList);
    }

    /**
     * Applies the text from the view to the selected entry after the cloud has accepted it, then
     * clears the input field.
     */
    public void updateRemark() {
        try {
            String remark = view.getRemarkInput();
            bedList.getJSONObject(position).put("remark", remark);
            view.showBedList(bedList);
            view.setRemarkInput("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between two cloud calls: an own bed (empty track_account) updates the bed's side
     * names, a tracked bed updates only the track name for the account pair.
     */
    public void sendTrackUpdate() {
        try {
            String remark = view.getRemarkInput();
            JSONObject selected = bedList.getJSONObject(position);
            String trackAccount = selected.getString("track_account");
            JSONObject updateObject = new JSONObject();
            if (StringUtils.isEmpty(trackAccount)) {
                updateObject.put("login_name", SpUtils.get(context, "loginname", ""));
                updateObject.put("device_id", selected.getString("device_id"));
                // The bed-index update carries both side names, so the other side's current remark
                // is looked up by matching device_id and the opposite sensor_id and sent
                // unchanged.
                if (selected.getInt("sensor_id") == 0) {
                    updateObject.put("left_side_index", remark);
                    for (int i = 0; i < bedList.length(); i++) {
                        if (selected.getString("device_id").equals(bedList.getJSONObject(i).getString("device_id"))
                                && bedList.getJSONObject(i).getInt("sensor_id") == 1) {
                            updateObject.put("right_side_index", bedList.getJSONObject(i).getString("remark"));
                            break;
                        }
                    }
                } else {
                    updateObject.put("right_side_index", remark);
                    for (int i = 0; i < bedList.length(); i++) {
                        if (selected.getString("device_id").equals(bedList.getJSONObject(i).getString("device_id"))
                                && bedList.getJSONObject(i).getInt("sensor_id") == 0) {
                            updateObject.put("left_side_index", bedList.getJSONObject(i).getString("remark"));
                            break;
                        }
                    }
                    // A sensor-2 entry has no sensor-0 sibling from parseBedList, so the loop
                    // above finds nothing and both sides receive the new remark; entering "A"
                    // sends left_side_index A and right_side_index A.
                    if (selected.getInt("sensor_id") == 2) {
                        updateObject.put("left_side_index", remark);
                    }
                }
                CloudApi.updateBedIndex(context, updateObject);
            } else {
                updateObject.put("apply_account", SpUtils.get(context, "loginname", ""));
                updateObject.put("reply_account", bedList.getJSONObject(position).getString("track_account"));
                updateObject.put("track_index", remark);
                CloudApi.updateTrackIndex(context, updateObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to an empty device id and sensor 0 when the repository has no selected bed.
     */
    public void loadSelectedBed() {
        AppSelectBed bed = bedRepository.getSelectedBed();
        if (bed != null) {
            setDeviceId(bed.getDeviceId());
            setSensorId(bed.getBedSide());
        } else {
            setDeviceId("");
            setSensorId(0);
        }
    }

    /**
     * Uses the date dayOffset days before currentDate; with the offset at 6 that is the oldest day
     * of the seven-day window.
     */
    public void buildDayRequest() {
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("device_id", deviceId);
            requestObject.put("sensor_id", sensorId);
            requestObject.put("date", currentDate.minusDays(dayOffset).toString("yyyy-MM-dd"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one point per reply; a failed reply adds a zero point so the x positions stay
     * continuous. The first reply (offset 6) lands at x 0 for currentDate minus 6, the seventh
     * (offset 0) at x 6 for currentDate.
     */
    public void addDayEntry(String sleepData, boolean success) {
        try {
            if (success) {
                JSONObject dayObject = new JSONObject(sleepData);
                antiSnoreEntries.add(new Entry(dayObject.getInt("anti_snore_times"), 6 - dayOffset));
                turnOverEntries.add(new Entry(dayObject.getInt("turn_over_times"), 6 - dayOffset));
            } else {
                antiSnoreEntries.add(new Entry(0, 6 - dayOffset));
                turnOverEntries.add(new Entry(0, 6 - dayOffset));
            }
            // After the decrement, an offset of 0 or more means another day is still due; -1 means
            // all seven points are in.
            dayOffset--;
            if (dayOffset >= 0) {
                JSONObject requestObject = new JSONObject();
                requestObject.put("device_id", deviceId);
                requestObject.put("sensor_id", sensorId);
                requestObject.put("date", currentDate.minusDays(dayOffset).toString("yyyy-MM-dd"));
            } else {
                labels.clear();
                // Labels run oldest first, matching x 0 to 6, and the offset is reset to 6 for the
                // next run; the entry lists are not cleared here, so clearEntries must precede a
                // new run.
                for (int i = 6; i >= 0; i--) {
                    labels.add(currentDate.minusDays(i).toString("M.d"));
                }
                view.showChart(antiSnoreEntries, turnOverEntries, labels);
                dayOffset = 6;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With weekOffset 4 the window runs from currentDate minus 27 to currentDate minus 21, seven
     * days inclusive; with weekOffset 1 it runs from minus 6 to currentDate.
     */
    public void buildWeekRequest() {
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("device_id", deviceId);
            requestObject.put("sensor_id", sensorId);
            String startDate = currentDate.minusDays(weekOffset * 7 - 1).toString("yyyy-MM-dd");
            String endDate = currentDate.minusDays((weekOffset - 1) * 7).toString("yyyy-MM-dd");
            requestObject.put("start_date", startDate);
            requestObject.put("end_date", endDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors addDayEntry for four weeks: the first reply lands at x 0 and the fourth at x 3, with
     * zero points for failures.
     */
    public void addWeekEntry(String sleepData, boolean success) {
        try {
            if (success) {
                JSONObject sleepDataObject = new JSONObject(sleepData);
                antiSnoreEntries.add(new Entry(sleepDataObject.getInt("anti_snore_times"), 4 - weekOffset));
                turnOverEntries.add(new Entry(sleepDataObject.getInt("turn_over_times"), 4 - weekOffset));
            } else {
                antiSnoreEntries.add(new Entry(0, 4 - weekOffset));
                turnOverEntries.add(new Entry(0, 4 - weekOffset));
            }
            weekOffset--;
            // The week countdown stops at 1 rather than 0, so the test is > 0 here where the day
            // version uses >= 0.
            if (weekOffset > 0) {
                JSONObject requestObject = new JSONObject();
                requestObject.put("device_id", deviceId);
                requestObject.put("sensor_id", sensorId);
                String startDate = currentDate.minusDays(weekOffset * 7 - 1).toString("yyyy-MM-dd");
                String endDate = currentDate.minusDays((weekOffset - 1) * 7).toString("yyyy-MM-dd");
                requestObject.put("start_date", startDate);
                requestObject.put("end_date", endDate);
            } else {
                labels.clear();
                // Each label is the start and end of one week window as "M.d-M.d", oldest week
                // first, matching the dates used for the requests.
                for (int i = 4; i > 0; i--) {
                    labels.add(currentDate.minusDays(i * 7 - 1).toString("M.d") + "-" + currentDate.minusDays((i - 1) * 7).toString("M.d"));
                }
                view.showChart(antiSnoreEntries, turnOverEntries, labels);
                weekOffset = 4;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getMode() {
        return mode;
    }

    public JSONArray getBedList() {
        return bedList;
    }

    /**
     * currentDate starts at yesterday, so true means the view is on the latest date it opens with;
     * comparing formatted dates ignores the time of day.
     */
    public boolean isToday() {
        String currentDateString = currentDate.toString("yyyy-MM-dd");
        String todayString = new DateTime().minusDays(1).toString("yyyy-MM-dd");
        if (currentDateString.equals(todayString)) {
            return true;
        }
        return false;
    }

    /**
     * Moves currentDate forward by day days; shiftDate moves it back by the same amount.
     */
    public void moveDate(int day) {
        currentDate = currentDate.plusDays(day);
    }

    public void shiftDate(int day) {
        currentDate = currentDate.minusDays(day);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The message map carries status (0 on success), responseString, and for event 45 aim and
     * index; each read is cast to Integer and unboxed, so a missing key throws here rather than
     * being caught.
     */
    public void onMessageEvent(MessageEvent event) {
        Map message = (Map) event.getMessage();
        int eventType = event.getEventType();
        switch (eventType) {
            // Deletion reply: the waiting dialog is closed in both cases, and only success removes
            // the selected entry.
            case 22:
                view.dismiss();
                if (((Integer) message.get("status")) == 0) {
                    removeSelected();
                } else {
                    view.showFailure("删除失败！");
                }
                break;
            case 23:
                if (((Integer) message.get("status")) == 0) {
                    updateRemark();
                } else {
                    view.showFailure("修改备注失败！");
                }
                break;
            case 24:
                if (((Integer) message.get("status")) == 0) {
                    updateRemark();
                } else {
                    view.showFailure("修改备注失败！");
                }
                break;
            // A parsed bed list is followed by a track-list request, whose reply (event 44)
            // appends tracked devices.
            case 31:
                if (((Integer) message.get("status")) == 0) {
                    parseBedList((String) message.get("responseString"));
                    refreshList();
                }
                break;
            case 44:
                if (((Integer) message.get("status")) == 0) {
                    parseDeviceList((String) message.get("responseString"));
                    requestSleepData();
                }
                break;
            // aim 0 means a reply for the bed list, stored at the given index; any other aim is a
            // day-chart step. A failed bed-list reply is ignored, while a failed chart reply still
            // adds a zero point.
            case 45:
                if (((Integer) message.get("status")) == 0) {
                    if (((Integer) message.get("aim")) == 0) {
                        saveSleepData((String) message.get("responseString"),
                                ((Integer) message.get("index")));
                    } else {
                        addDayEntry((String) message.get("responseString"), true);
                    }
                } else {
                    if (((Integer) message.get("aim")) != 0) {
                        addDayEntry((String) message.get("responseString"), false);
                    }
                }
                break;
            case 46:
                if (((Integer) message.get("status")) == 0) {
                    addWeekEntry((String) message.get("responseString"), true);
                } else {
                    addWeekEntry((String) message.get("responseString"), false);
                }
                break;
        }
    }

    public void clearEntries() {
        antiSnoreEntries.clear();
        turnOverEntries.clear();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSensorId(int sensorId) {
        this.sensorId = sensorId;
    }

    public float getRatio() {
        return ratio;
    }

    /**
     * StringUtils.isEmpty is true for null or "", so input made only of spaces counts as not
     * empty.
     */
    public boolean isIndexEmpty() {
        if (StringUtils.isEmpty(view.getRemarkInput())) return true;
        return false;
    }
}
