/*
 * Presents the beds and tracked accounts the user watches as one list of JSON entries, each with
 * index, track, track_account, sensor_no, device_id and NewsleepQualityInital fields. Requests go
 * out through CloudApi in v1 mode or AliFunction in v2 mode. Their results are handed to
 * onMessageEvent as MessageEvent objects, which it routes by event type to the on...Result
 * handlers; these rebuild or patch attentionList and push the whole array to the BedShareView. The
 * useV2 flag, fixed in the constructor, decides which Realm stores exist and which request path
 * each action takes. Actions such as sendRemark, sendTrackRequest and the track handlers work on
 * the entry stored by setCurrentItem or setCurrentItemAt, so one of those must run first.
 */
package unnamed;

import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import io.fog.callbacks.MiCOCallBack;
import io.fog.fog2sdk.MiCODevice;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.AppBedInfo;
import com.cyrolix.smartbed.entity.AppSelectBed;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.SleepQualityInital;
import com.cyrolix.smartbed.entity.v2.AppBedInfo2;
import com.cyrolix.smartbed.entity.v2.AppSelectBed2;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

@SuppressWarnings("unchecked")
public class BedSharePresenter {
    public Context context;
    public BedShareView view;
    /**
     * Default Realm instance opened in the constructor; every store created below shares it until
     * closeRealm closes it.
     */
    public io.realm.Realm realm;

    /**
     * Created only when useV2 is true and null otherwise, so handlers that read bedSelectStoreV2
     * (events 118, 124, 125, 137) depend on v2 mode.
     */
    public BedRepository bedSelectStoreV2;
    public BedDataStore bedInfoStoreV2;
    public RealmSleepStore sleepStoreV2;

    /**
     * Created only in v1 mode; loadSideEntry, onLoadDetailsResult, onFetchListResult and
     * applyTrackingV1 read bedSelectStoreV1, and loadSideEntry also reads sleepQualityStore.
     */
    public BedRepository2 bedSelectStoreV1;
    public BedInfoStore bedInfoStoreV1;
    public ApiDayStore sleepQualityStore;

    /**
     * Set from CommonUtils.isSmartMode in the constructor and not changed elsewhere in this class.
     */
    public boolean useV2 = false;
    /**
     * The array the view shows. After each change a handler passes the whole array to
     * showAttentionList, so the view redraws from it rather than keeping its own copy.
     */
    public JSONArray attentionList;
    /**
     * Last bed list parsed by onLoadListResult.
     */
    public JSONArray sharedList;
    /**
     * Last raw array parsed by onLoadDetailsResult or onLoadAttentionResult.
     */
    public JSONArray remoteList;
    /**
     * Entry picked through setCurrentItem or setCurrentItemAt; null until one of them runs.
     */
    public JSONObject trackItem;
    /**
     * Remark saved by sendRemark in v2 mode and written into trackItem's index when a track update
     * succeeds.
     */
    public String remarkIndex = "";
    /**
     * Position set by setCurrentItemAt; the track update handlers replace the entry at this
     * position.
     */
    public int itemPosition = -1;

    /**
     * Opens the default Realm, starts with three empty arrays, updates the attention date and then
     * creates only the store set for the current mode.
     */
    public BedSharePresenter(Context context, BedShareView view) {
        this.context = context;
        this.view = view;
        this.realm = io.realm.Realm.getDefaultInstance();
        this.attentionList = new JSONArray();
        this.sharedList = new JSONArray();
        this.remoteList = new JSONArray();
        // Runs after context is assigned because it reads and writes preferences through it.
        initAttentionDate();
        this.useV2 = CommonUtils.isSmartMode(context);
        if (useV2) {
            this.bedInfoStoreV2 = new BedDataStore(this.realm);
            this.sleepStoreV2 = new RealmSleepStore(this.realm);
            this.bedSelectStoreV2 = new BedRepository(this.realm);
        } else {
            this.bedInfoStoreV1 = new BedInfoStore(this.realm);
            this.bedSelectStoreV1 = new BedRepository2(this.realm);
            this.sleepQualityStore = new ApiDayStore(this.realm);
        }
    }

    /**
     * Handles event 31: parses the bed list and queues an entry for side 0 of every bed, plus side
     * 1 when bed_mode is 1. Entries are appended to attentionList, which is not reset here;
     * refreshList's v1 path empties it before requesting. A JSON error on one bed, such as a
     * missing bed_mode, is printed and stops the loop at that bed.
     */
    public final void onLoadListResult(Map<String, Object> map) {
        try {
            // The cast unboxes the status; a missing status throws a NullPointerException that the
            // catch below prints.
            if (0 == (int) map.get("status")) {
                // A body that is the literal text null or empty means no beds; the method returns
                // without updating the view.
                if (map.get("responseString").equals("null") || map.get("responseString").equals(""))
                    return;
                this.sharedList = new JSONArray((String) map.get("responseString"));
                for (int i = 0; i < this.sharedList.length(); ++i) {
                    JSONObject item = this.sharedList.getJSONObject(i);
                    loadSideEntry(0, item);
                    // a bed in mode 1 has a second side
                    if (1 == item.getInt("bed_mode"))
                        loadSideEntry(1, item);
                }
            } else {
                view.showError(context.getResources().getString(R.string.tran_info_not_load));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the entry for one side of one bed. The user's own side is named Me and filled at once
     * from the locally stored sleep record for the preference date. Any other side is named, then
     * a sleep-day request is posted for its device and side, and the entry joins the list only
     * when that request succeeds or fails. Entries for other sides therefore appear in response
     * order, not loop order.
     */
    public final void loadSideEntry(int sideNo, JSONObject bedInfo) {
        // Read once before the request; both callbacks use this captured value.
        AppSelectBed selectedBed = this.bedSelectStoreV1.getSelectedBed();
        try {
            // Side 1 reads right_side_index and any other side number reads left_side_index.
            String targetIdx = 1 == sideNo ? bedInfo.getString("right_side_index") : bedInfo.getString("left_side_index");
            if (isMyBed(bedInfo.getString("device_id"), targetIdx)) {
                // Looks up the record for the date stored under date, which saveDefaultSettings
                // sets to yesterday.
                SleepQualityInital mine = this.sleepQualityStore.getByDate(
                        (String) SpUtils.get(this.context, "date", ""));
                JSONObject jobj = new JSONObject();
                jobj.put("index", "Me");
                jobj.put("track", false);
                jobj.put("track_account", "");
                jobj.put("sensor_no", sideNo);
                jobj.put("device_id", bedInfo.getString("device_id"));
                // Gson output when a record exists, "{}" otherwise, so the field holds JSON object
                // text either way.
                jobj.put("NewsleepQualityInital", mine != null ? new Gson().toJson(mine) : "{}");
                attentionList.put(jobj);
                this.view.showAttentionList(attentionList, selectedBed != null ? selectedBed.getBedSide() : 0);
            } else {
                String entryName;
                // org.json returns the text null for a JSON null, so that is treated like a
                // missing name. Example: bed_mode 1, side 0, device id ABCDEFGHIJKL gives ABCDEFGH
                // followed by the side 0 suffix.
                if (targetIdx.equals("") || targetIdx.equals("null")) {
                    String sideLabel = bedInfo.getString("device_id");
                    if (sideLabel.length() > 8)
                        sideLabel = sideLabel.substring(0, 8);
                    String bedLabel = bedInfo.getInt("bed_mode") == 1
                            ? (0 == sideNo ? "的QUEEN床位" : "的KING床位") : "的床位";
                    entryName = sideLabel + bedLabel;
                } else {
                    entryName = targetIdx;
                }
                JSONObject jobj = new JSONObject();
                jobj.put("index", entryName);
                jobj.put("track", false);
                jobj.put("track_account", "");
                jobj.put("sensor_no", sideNo);
                jobj.put("device_id", bedInfo.getString("device_id"));
                jobj.put("NewsleepQualityInital", "{}");
                // Both callbacks add the entry inside finally, so it is listed even when the body
                // fails to parse.
                TextHttpResponseHandler delegate = new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int code, Header[] hdr, String body) {
                        try {
                            JSONObject wrapper = new JSONObject(body);
                            String inner = wrapper.getString("data");
                            JSONObject detail = new JSONObject(inner);
                            // The body's data field is itself JSON text. When its date is null
                            // there is no record and the entry keeps "{}"; otherwise the whole
                            // data text is stored.
                            if (!detail.get("date").toString().equals("null"))
                                jobj.put("NewsleepQualityInital", inner);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            attentionList.put(jobj);
                            BedSharePresenter.this.view.showAttentionList(attentionList,
                                    selectedBed != null ? selectedBed.getBedSide() : 0);
                        }
                    }

                    @Override
                    public void onFailure(int code, Header[] hdr, String body, Throwable err) {
                        try {
                            // Resets to "{}", the value the entry already started with, before the
                            // entry is listed.
                            jobj.put("NewsleepQualityInital", "{}");
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        } finally {
                            attentionList.put(jobj);
                            BedSharePresenter.this.view.showAttentionList(attentionList,
                                    selectedBed != null ? selectedBed.getBedSide() : 0);
                        }
                    }
                };
                // Requests the record for the preference date, this device and this side; the
                // answer goes to delegate.
                CloudApi.postSleepDayRecord(this.context,
                        (String) SpUtils.get(this.context, "date", ""),
                        bedInfo.getString("device_id"), sideNo, delegate);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles event 44: every tracked account from the server becomes an entry with track true and
     * sensor_no 0, and its sleep record is requested by login name. A non-zero status returns
     * silently, unlike onLoadListResult. Entries are appended to attentionList as each response
     * arrives.
     */
    public final void onLoadDetailsResult(Map<String, Object> map) {
        AppSelectBed selectedBed = this.bedSelectStoreV1.getSelectedBed();
        try {
            if (0 != (int) map.get("status"))
                return;
            if (map.get("responseString").equals("null") || map.get("responseString").equals(""))
                return;
            this.remoteList = new JSONArray((String) map.get("responseString"));
            for (int i = 0; i < this.remoteList.length(); ++i) {
                JSONObject remote = this.remoteList.getJSONObject(i);
                JSONObject entry = new JSONObject();
                entry.put("index", remote.getString("index"));
                entry.put("track", true);
                entry.put("track_account", remote.getString("login_name"));
                // Tracked accounts are always placed on side 0 here, whatever side they sleep on.
                entry.put("sensor_no", 0);
                entry.put("device_id", remote.getString("device_id"));
                entry.put("NewsleepQualityInital", "{}");

                TextHttpResponseHandler handler = new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int code, Header[] hdr, String body) {
                        try {
                            JSONObject root = new JSONObject(body);
                            String blob = root.getString("data");
                            JSONObject inner = new JSONObject(blob);
                            // A null date in the inner data object leaves the entry at "{}".
                            if (!inner.get("date").toString().equals("null"))
                                entry.put("NewsleepQualityInital", blob);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            attentionList.put(entry);
                            BedSharePresenter.this.view.showAttentionList(attentionList,
                                    selectedBed != null ? selectedBed.getBedSide() : 0);
                        }
                    }

                    @Override
                    public void onFailure(int code, Header[] hdr, String body, Throwable err) {
                        try {
                            entry.put("NewsleepQualityInital", "{}");
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        } finally {
                            attentionList.put(entry);
                            BedSharePresenter.this.view.showAttentionList(attentionList,
                                    selectedBed != null ? selectedBed.getBedSide() : 0);
                        }
                    }
                };
                // Unlike loadSideEntry, the record is fetched by the tracked account's login name,
                // not by device and side.
                CloudApi.postSleepDayByPhone(this.context,
                        remote.getString("login_name"),
                        (String) SpUtils.get(this.context, "date", ""), handler);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The result comes from index alone: it is true exactly when index is sc_my_bed, the same
     * marker sendRemark writes back for the Me side.
     */
    public final boolean isMyBed(String deviceId, String index) {
        return index.equals("sc_my_bed");
    }

    /**
     * Handles event 137 in v2 mode: clears the list, then copies each server entry into the six
     * list keys, using defaults for absent keys. The view's finishLoading runs in finally, so it
     * also runs on the early returns and on JSON errors. track and sensor_no are copied as
     * strings; org.json's getBoolean and getInt, used later by applyTrackingV2 and sendRemark,
     * accept such strings.
     */
    public final void onLoadAttentionResult(Map<String, Object> map) {
        this.attentionList = new JSONArray();
        AppSelectBed2 selectedBed = this.bedSelectStoreV2.getSelectedBed();
        try {
            if (0 == (int) map.get("status")) {
                if (map.get("responseString").equals("null") || map.get("responseString").equals(""))
                    return;
                this.remoteList = new JSONArray((String) map.get("responseString"));
                // An empty array leaves the list cleared but does not call showAttentionList, so
                // the view keeps its previous rows.
                if (this.remoteList.length() <= 0)
                    return;
                for (int i = 0; i < this.remoteList.length(); ++i) {
                    JSONObject entry = this.remoteList.getJSONObject(i);
                    JSONObject jobj = new JSONObject();
                    if (entry.has("index"))
                        jobj.put("index", entry.getString("index"));
                    else
                        jobj.put("index", "");

                    if (entry.has("track"))
                        jobj.put("track", entry.getString("track"));
                    else
                        jobj.put("track", false);

                    if (entry.has("track_user_phone"))
                        jobj.put("track_account", entry.getString("track_user_phone"));
                    else
                        jobj.put("track_account", "");

                    if (entry.has("sensor_no"))
                        jobj.put("sensor_no", entry.getString("sensor_no"));
                    else
                        jobj.put("sensor_no", 0);

                    if (entry.has("device_id"))
                        jobj.put("device_id", entry.getString("device_id"));
                    else
                        jobj.put("device_id", "");

                    if (entry.has("NewsleepQualityInital"))
                        jobj.put("NewsleepQualityInital", entry.getString("NewsleepQualityInital"));
                    else
                        jobj.put("NewsleepQualityInital", "{}");

                    attentionList.put(jobj);
                    // Called once per entry, so three entries cause three redraws, each showing
                    // one more entry.
                    view.showAttentionList(attentionList, selectedBed == null ? 0 : selectedBed.getBedSide());
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        } finally {
            view.finishLoading();
        }
    }

    public final void onDeleteResult(Map<String, Object> map) {
        // Success refreshes the list and is reported; a failure shows the server's message.
        if (0 == (int) map.get("status")) {
            refreshList();
            view.showMessage("删除成功！");
        } else {
            view.showError((String) map.get("responseString"));
        }
    }

    /**
     * Handles event 23: success refetches the whole list so the new remark comes from server data;
     * failure shows a fixed message.
     */
    public final void onRemarkUpdateResult(Map<String, Object> map) {
        if (0 == (int) map.get("status"))
            refreshList();
        else
            view.showError("修改备注有误！");
    }

    /**
     * Keeps attentiondate at yesterday and sets showattentionhrv to true when the stored date is
     * missing or earlier. Example: stored two days ago, yesterday is later, so both keys are
     * written; stored yesterday, the times are equal and nothing changes. A stored value that
     * fails to parse is printed and left as is.
     */
    public final void initAttentionDate() {
        String stored = (String) SpUtils.get(context, "attentiondate", "");
        // Despite its name, this holds yesterday's date in yyyy-MM-dd, the same day
        // saveDefaultSettings stores under date.
        String today = new DateTime().minusDays(1).toString("yyyy-MM-dd");
        if (StringUtils.isEmpty(stored)) {
            SpUtils.put(context, "attentiondate", today);
            SpUtils.put(context, "showattentionhrv", true);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date todayDate = sdf.parse(today);
                Date storedDate = sdf.parse(stored);
                // Strictly greater, so a stored date equal to or after yesterday is kept.
                if (todayDate.getTime() > storedDate.getTime()) {
                    SpUtils.put(context, "attentiondate", today);
                    SpUtils.put(context, "showattentionhrv", true);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles event 25, which registerDevice posts with status 0 when the device call reports code
     * 0 and status 1 otherwise.
     */
    public final void onAuthorizeResult(Map<String, Object> map) {
        if (0 == (int) map.get("status"))
            this.view.onAuthorizeSuccess();
        else
            this.view.onAuthorizeFailed("禁止授权！");
    }

    /**
     * Handles event 118: on success it writes the remark saved by sendRemark into trackItem and
     * puts it at itemPosition, updating the list without a refetch. It needs setCurrentItemAt and
     * sendRemark to run first. On failure the server's text is shown.
     */
    public final void onTrackUpdateResult(Map<String, Object> map) {
        AppSelectBed2 selectedBed = this.bedSelectStoreV2.getSelectedBed();
        try {
            if (0 == (int) map.get("status")) {
                this.trackItem.put("index", remarkIndex);
                attentionList.put(itemPosition, trackItem);
                view.showAttentionList(attentionList, selectedBed == null ? 0 : selectedBed.getBedSide());
            } else {
                view.showError((String) map.get("responseString"));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles event 21: replaces the list with the server array exactly as received, without the
     * key mapping the other handlers do. A non-zero status is ignored. A body of null or empty
     * text fails to parse; the error is printed and the list is unchanged.
     */
    public final void onFetchListResult(Map<String, Object> map) {
        try {
            AppSelectBed selectedBed = this.bedSelectStoreV1.getSelectedBed();
            if (0 == (int) map.get("status")) {
                attentionList = new JSONArray((String) map.get("responseString"));
                if (null == selectedBed)
                    view.showAttentionList(attentionList, 0);
                else
                    view.showAttentionList(attentionList, selectedBed.getBedSide());
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles event 24: success refetches the list; failure shows a fixed message that differs
     * from event 23's.
     */
    public final void onRemarkUpdateFailed(Map<String, Object> map) {
        if (0 == (int) map.get("status"))
            refreshList();
        else
            view.showError("修改备注失败！");
    }

    /**
     * Handles event 125: removes the first entry whose track_account equals trackItem's, then
     * redraws. Example: accounts ["", "x", "x"] with trackItem "x" removes the second entry only.
     * With no match, neither the list nor the view changes.
     */
    public final void onRemoveAttentionResult(Map<String, Object> map) {
        AppSelectBed2 selectedBed = bedSelectStoreV2.getSelectedBed();
        try {
            if (0 == (int) map.get("status")) {
                for (int i = 0; i < attentionList.length(); ++i) {
                    if (attentionList.getJSONObject(i).getString("track_account")
                            .equals(trackItem.getString("track_account"))) {
                        attentionList.remove(i);
                        view.showAttentionList(attentionList,
                                selectedBed != null ? selectedBed.getBedSide() : 0);
                        break;
                    }
                }
            } else {
                view.showError((String) map.get("responseString"));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles event 124 with the same steps as event 118: remarkIndex goes into trackItem, which
     * replaces the entry at itemPosition.
     */
    public final void onTrackRefreshResult(Map<String, Object> map) {
        AppSelectBed2 selectedBed = bedSelectStoreV2.getSelectedBed();
        try {
            if (0 == (int) map.get("status")) {
                trackItem.put("index", remarkIndex);
                attentionList.put(itemPosition, trackItem);
                view.showAttentionList(attentionList, selectedBed == null ? 0 : selectedBed.getBedSide());
            } else {
                view.showError((String) map.get("responseString"));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Records in preferences which entry the user picked. A Me entry on the selected bed's side (0
     * when no bed is selected) sets only myself, so earlier track and device keys stay. A tracked
     * entry stores device, side and account. Any other entry stores device and side with track
     * false. The view gets onTrackSelected(false) in all three cases.
     */
    public final void applyTrackingV1(JSONObject item) {
        try {
            String idx = item.getString("index");
            int side = item.getInt("sensor_no");
            boolean tracked = item.getBoolean("track");
            String devId = item.getString("device_id");
            AppSelectBed selectedBed = bedSelectStoreV1.getSelectedBed();
            // Example: a Me entry on side 1 while the selected side is 0 fails this test. Me
            // entries carry track false, so it falls to the last branch and stores this bed's side
            // 1 as a non-tracked choice.
            if (idx.equals("Me") && (selectedBed != null ? selectedBed.getBedSide() : 0) == side) {
                SpUtils.put(context, "myself", true);
            } else if (tracked) {
                SpUtils.put(context, "myself", false);
                SpUtils.put(context, "track", true);
                SpUtils.put(context, "attention_id", devId);
                SpUtils.put(context, "sensor_no", side);
                SpUtils.put(context, "trackaccount", item.getString("track_account"));
            } else {
                SpUtils.put(context, "track", false);
                SpUtils.put(context, "myself", false);
                SpUtils.put(context, "attention_id", devId);
                SpUtils.put(context, "sensor_no", side);
            }
            view.onTrackSelected(false);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same three branches as applyTrackingV1, but the Me branch also clears track. The
     * view is told true for Me and tracked entries and false for other beds.
     */
    public final void applyTrackingV2(JSONObject item) {
        try {
            String idx = item.getString("index");
            int side = item.getInt("sensor_no");
            boolean tracked = item.getBoolean("track");
            String devId = item.getString("device_id");
            AppSelectBed2 selectedBed = bedSelectStoreV2.getSelectedBed();
            if (idx.equals("Me") && selectedBed.getBedSide() == side) {
                SpUtils.put(context, "myself", true);
                SpUtils.put(context, "track", false);
                view.onTrackSelected(true);
            } else if (tracked) {
                SpUtils.put(context, "myself", false);
                SpUtils.put(context, "track", true);
                SpUtils.put(context, "attention_id", devId);
                SpUtils.put(context, "sensor_no", side);
                SpUtils.put(context, "trackaccount", item.getString("track_account"));
                view.onTrackSelected(true);
            } else {
                SpUtils.put(context, "track", false);
                SpUtils.put(context, "myself", false);
                SpUtils.put(context, "attention_id", devId);
                SpUtils.put(context, "sensor_no", side);
                view.onTrackSelected(false);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the entry without a position, so itemPosition keeps whatever value it had before. The
     * dialog then opens in the mode given by the entry's track flag.
     */
    public void setCurrentItem(JSONObject item) {
        try {
            this.trackItem = item;
            boolean tracked = item.getBoolean("track");
            view.setTrackMode(tracked);
            view.showActionDialog();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Also records the position that the handlers for events 118 and 124 write back to.
     */
    public void setCurrentItemAt(JSONObject item, int pos) {
        try {
            this.trackItem = item;
            this.itemPosition = pos;
            boolean tracked = item.getBoolean("track");
            view.setTrackMode(tracked);
            view.showActionDialog();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public void clearSession() {
        CommonUtils.clearUserData(context);
    }

    /**
     * Closes the Realm opened in the constructor, which every store in this presenter shares.
     */
    public void closeRealm() {
        this.realm.close();
    }

    /**
     * Asks the server to stop tracking trackItem's account. v2 sends it with the loginname2
     * preference, and v1 sends it with the loginname preference. trackItem must be set first; if
     * it is missing a field, the JSON error is printed and nothing is sent.
     */
    public void sendTrackRequest() {
        if (useV2) {
            try {
                AliFunction.deleteTrack(context,
                        (String) SpUtils.get(context, "loginname2", ""),
                        trackItem.getString("track_account"));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                JSONObject req = new JSONObject();
                req.put("apply_account", SpUtils.get(context, "loginname", ""));
                req.put("reply_account", trackItem.getString("track_account"));
                CloudApi.deleteTrackApply(context, req);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Resets the selection to the user's own bed. sensor_no becomes -1, outside the 0 and 1 that
     * entries use, and date becomes yesterday, which loadSideEntry and onLoadDetailsResult use for
     * their requests.
     */
    public void saveDefaultSettings() {
        SpUtils.put(context, "myself", true);
        SpUtils.put(context, "sensor_no", -1);
        SpUtils.put(context, "attention_id", "");
        SpUtils.put(context, "trackaccount", "");
        String today = new DateTime().minusDays(1).toString("yyyy-MM-dd");
        SpUtils.put(context, "date", today);
    }

    /**
     * In v2 mode the result is true only when the stored bed mode is 3, and a missing bed returns
     * false without a tip. In v1 mode any non-zero bed mode counts, a missing bed shows a tip, and
     * an exception is printed and returns false.
     */
    public boolean hasSmartBedInUse() {
        boolean result = false;
        if (useV2) {
            AppBedInfo2 bed = bedInfoStoreV2.getBedInfo();
            if (null != bed && 3 == bed.getBedMode())
                result = true;
        } else {
            try {
                AppBedInfo bed = bedInfoStoreV1.getBedInfo();
                if (null != bed) {
                    if (0 != bed.getBedMode())
                        result = true;
                } else {
                    view.showNoBedTip("没有使用中的智能床！");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Renames the picked entry. A tracked entry's remark goes to the track record. A bed side is
     * saved together with both side names, so the other side of the same device is looked up in
     * attentionList and its current name sent along, with Me translated back to sc_my_bed. The
     * empty-remark check exists only in v2 mode, and sensor numbers other than 0 or 1 send nothing
     * there.
     */
    public void sendRemark(String remark) {
        if (useV2) {
            try {
                if (StringUtils.isEmpty(remark)) {
                    view.showError(context.getResources().getString(R.string.input_remark));
                    return;
                }
                // Saved before the request so the handlers for events 118 and 124 can write it
                // into trackItem; the v1 path does not set it.
                remarkIndex = remark;
                JSONObject payload = new JSONObject();
                if (trackItem.getBoolean("track")) {
                    AliFunction.updateTrack(context,
                            (String) SpUtils.get(context, "loginname2", ""),
                            trackItem.getString("track_account"), remark);
                } else {
                    int side = trackItem.getInt("sensor_no");
                    // Example: renaming side 0 of device D to Guest while side 1 of D is Me sends
                    // Guest as the first name and sc_my_bed as the second. When no side 1 entry
                    // exists, the second name is sent as empty text.
                    if (side == 0) {
                        // the other side of the same bed keeps its name; "Me" is sent as sc_my_bed
                        String peerIndex = "";
                        for (int k = 0; k < attentionList.length(); ++k) {
                            if (trackItem.getString("device_id")
                                    .equals(attentionList.getJSONObject(k).getString("device_id"))
                                    && 1 == attentionList.getJSONObject(k).getInt("sensor_no")) {
                                if (!attentionList.getJSONObject(k).getString("index").equals("Me"))
                                    peerIndex = attentionList.getJSONObject(k).getString("index");
                                else
                                    peerIndex = "sc_my_bed";
                                break;
                            }
                        }
                        AliFunction.modifyBindInfo(context,
                                (String) SpUtils.get(context, "loginname2", ""),
                                trackItem.getString("device_id"), remark, peerIndex);
                    } else if (side == 1) {
                        String peerIndex = "";
                        for (int k = 0; k < attentionList.length(); ++k) {
                            if (trackItem.getString("device_id")
                                    .equals(attentionList.getJSONObject(k).getString("device_id"))
                                    && 0 == attentionList.getJSONObject(k).getInt("sensor_no")) {
                                if (!attentionList.getJSONObject(k).getString("index").equals("Me"))
                                    peerIndex = attentionList.getJSONObject(k).getString("index");
                                else
                                    peerIndex = "sc_my_bed";
                                break;
                            }
                        }
                        // The argument order mirrors the v1 fields: side 0 passes the remark
                        // before the other side's name, and side 1 passes it after.
                        AliFunction.modifyBindInfo(context,
                                (String) SpUtils.get(context, "loginname2", ""),
                                trackItem.getString("device_id"), peerIndex, remark);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                JSONObject req = new JSONObject();
                // v1 tracked entry: the remark is sent as track_index for this pair of accounts.
                if (trackItem.getBoolean("track")) {
                    req.put("apply_account", SpUtils.get(context, "loginname", ""));
                    req.put("reply_account", trackItem.getString("track_account"));
                    req.put("track_index", remark);
                    CloudApi.putTrackApply(context, req);
                } else {
                    req.put("login_name", SpUtils.get(context, "loginname", ""));
                    req.put("device_id", trackItem.getString("device_id"));
                    int side = trackItem.getInt("sensor_no");
                    if (side == 0) {
                        // If no entry for side 1 of the device is found, right_side_index is left
                        // out of the request, whereas v2 sends empty text.
                        req.put("left_side_index", remark);
                        for (int k = 0; k < attentionList.length(); ++k) {
                            if (trackItem.getString("device_id")
                                    .equals(attentionList.getJSONObject(k).getString("device_id"))
                                    && 1 == attentionList.getJSONObject(k).getInt("sensor_no")) {
                                if (attentionList.getJSONObject(k).getString("index").equals("Me"))
                                    req.put("right_side_index", "sc_my_bed");
                                else
                                    req.put("right_side_index", attentionList.getJSONObject(k).getString("index"));
                                break;
                            }
                        }
                    } else if (side == 1) {
                        req.put("right_side_index", remark);
                        for (int k = 0; k < attentionList.length(); ++k) {
                            if (trackItem.getString("device_id")
                                    .equals(attentionList.getJSONObject(k).getString("device_id"))
                                    && 0 == attentionList.getJSONObject(k).getInt("sensor_no")) {
                                if (attentionList.getJSONObject(k).getString("index").equals("Me"))
                                    req.put("left_side_index", "sc_my_bed");
                                else
                                    req.put("left_side_index", attentionList.getJSONObject(k).getString("index"));
                                break;
                            }
                        }
                    }
                    // One request covers both side cases; for a sensor number other than 0 or 1 it
                    // carries only login name and device id.
                    CloudApi.updateUserBind(context, req);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Routes a result to its handler by event type; types with no case are ignored. In v2 mode,
     * status 20002 goes to onTokenExpired for every event type before the switch is reached. If
     * the message is not a Map or has no status, the exception is printed.
     */
    public void onMessageEvent(MessageEvent msg) {
        try {
            Map data = (Map) msg.getMessage();
            if (useV2 && 20002 == (int) data.get("status")) {
                view.onTokenExpired();
                return;
            }
            switch (msg.getEventType()) {
                case 21:
                    onFetchListResult(data);
                    break;
                case 22:
                    onDeleteResult(data);
                    break;
                case 23:
                    onRemarkUpdateResult(data);
                    break;
                case 24:
                    onRemarkUpdateFailed(data);
                    break;
                case 25:
                    onAuthorizeResult(data);
                    break;
                case 31:
                    onLoadListResult(data);
                    break;
                case 44:
                    onLoadDetailsResult(data);
                    break;
                case 118:
                    onTrackUpdateResult(data);
                    break;
                case 124:
                    onTrackRefreshResult(data);
                    break;
                case 125:
                    onRemoveAttentionResult(data);
                    break;
                case 137:
                    onLoadAttentionResult(data);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Picks the preference writer for the current mode; its own exceptions are printed here.
     */
    public void applyTracking(JSONObject item) {
        try {
            if (useV2)
                applyTrackingV2(item);
            else
                applyTrackingV1(item);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * v2 mode reports success at once without a request. v1 mode authorizes the stored deviceid
     * with the stored token through MiCODevice and reports the outcome as event 25. Example: a
     * response of {"meta":{"code":0}} posts status 0, which onMessageEvent sends to
     * onAuthorizeResult and so to onAuthorizeSuccess.
     */
    public void registerDevice() {
        if (useV2) {
            this.view.onAuthorizeSuccess();
        } else {
            String deviceId = String.valueOf(SpUtils.get(this.context, "deviceid", ""));
            MiCODevice api = new MiCODevice(this.context);
            String token = String.valueOf(SpUtils.get(this.context, "token", ""));
            api.authorizeDevice(deviceId, new MiCOCallBack() {
                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject root = new JSONObject(json);
                        JSONObject meta = root.getJSONObject("meta");
                        if (meta.getInt("code") != 0)
                            CloudApi.postMessageEvent(25, 1, "");
                        else
                            CloudApi.postMessageEvent(25, 0, "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // A body that fails to parse is reported to the view directly rather than
                        // through event 25.
                        BedSharePresenter.this.view.onAuthorizeFailed("禁止授权！");
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    CloudApi.postMessageEvent(25, 1, "");
                }
            }, token);
        }
    }

    /**
     * v2 shows the loading state; onLoadAttentionResult ends it in its finally. v1 clears the list
     * and shows it empty before two requests, so entries later appended by onLoadListResult and
     * onLoadDetailsResult start from an empty list.
     */
    public void refreshList() {
        if (useV2) {
            view.showLoading();
            AliFunction.requestAttentionUserData(context,
                    (String) SpUtils.get(context, "loginname2", ""));
        } else {
            attentionList = new JSONArray();
            view.showAttentionList(attentionList, 0);
            CloudApi.getUserBind(context);
            CloudApi.getTrackByLoginName(context);
        }
    }
}
