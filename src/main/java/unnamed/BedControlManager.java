/*
 * Drives a networked bed controller from an Android screen. Touches and key presses become
 * MessageEvents, and onMessageEvent maps each event type to a command value that sendCommand,
 * startRepeatCommand or sendCommandAsync writes as a ControlCommand over the TCP connection that
 * connect opens to the bed's IP. The listener built in connect buffers incoming frames as hex text
 * and cuts them into sensor records, which are either posted as RealTimeData or decoded and passed
 * through saveLastData and EventBus2. Bind results from the server are stored through the two
 * stores and SharedPreferences before reconnecting. Memory-position labels M1 to M3 for the side
 * chosen by setSide are kept as a single Realm row, and all Realm work uses the instance opened in
 * the constructor, so it must stay on that thread until closeRealm.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.RealTimeData;
import com.cyrolix.smartbed.entity.BindBedResult;
import com.cyrolix.smartbed.entity.MemoryPositionRemark;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppBedInfo2;
import com.cyrolix.smartbed.entity.v2.AppSelectBed2;
import com.cyrolix.smartbed.view.v2.IBedCtrl2View;

import io.realm.Realm;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BedControlManager {

    /**
     * Set to null by disconnect, while the preference, vibration and toast calls all need it, so a
     * manager cannot be reused after disconnecting.
     */
    public Context context = null;

    /**
     * Also cleared by disconnect, yet onMessageEvent, handleBindResponse and the onKey methods
     * call it without a null check.
     */
    public IBedCtrl2View callback = null;

    /**
     * Replaced by each connect and set to null by releaseConnection and disconnect; the async send
     * and the timer task read it into a local before use because another thread may swap it.
     */
    public DeviceConnection connection;
    public ConnectInfo connectInfo;
    /**
     * The listener currently registered on connection; it is unregistered before a connection is
     * dropped so an old buffer stops receiving reads.
     */
    public ConnectionListener connectionListener = null;

    /**
     * A cancelled Timer cannot schedule again, so startRepeatCommand creates a new one each time,
     * after cancelling the previous one, which keeps at most one repeat running.
     */
    public Timer timer = null;
    public TimerTask timerTask = null;

    public final Realm realm;
    /**
     * Cached row from the last queryRemark call, or a fresh unmanaged object when no row exists;
     * the label setters edit it before it is copied.
     */
    public MemoryPositionRemark remark;

    public final BedDataStore bedInfoDao;
    public final BedRepository bedSelectDao;

    /**
     * Opening Realm here ties realm, both stores and every remark method to the constructing
     * thread.
     */
    public BedControlManager (Context context, IBedCtrl2View callback) {
        this.context = context;
        this.callback = callback;
        this.realm = Realm.getDefaultInstance();
        this.bedInfoDao = new BedDataStore(realm);
        this.bedSelectDao = new BedRepository(realm);
    }

    //==============================================================================================
    // 按键事件

    /**
     * 处理控制按键的触摸事件
     */
    public void onTouch(View v, MotionEvent event) {
        // Runs for every touch action, moves included, before the action is checked.
        vibrateOnce();  // 振动反馈
        // ACTION_CANCEL is handled like ACTION_UP so an interrupted gesture still sends the stop.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onTouchDown();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            onTouchUp();
        }
    }

    public void onKeyFirst() {
        // Unlike onTouch, each key press vibrates whenever the preference is on; a missing
        // preference reads as false.
        if ((Boolean) SpUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        callback.showSelectDoubleBed();
    }
    public void onKeySecond() {
        if ((Boolean) SpUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        callback.showSelectRight();
    }
    public void onKeyThird() {
        if ((Boolean) SpUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        callback.showSelectLeft();
    }

    //==============================================================================================
    // 触摸事件

    public void onTouchDown() {
        // With no bound device id under either preference key, checkNoBed posts its own event and
        // nothing is sent.
        if (checkNoBed()) {
            return;
        }
        // In onMessageEvent, type 1024 maps to sendCommand(131072).
        EventBus.getDefault().post(new MessageEvent(1024, 0));
    }

    public final void onTouchUp() {
        // Type 1008 maps to sendCommandAsync(0), which sends the zero command twice off the
        // calling thread; the vibration is cancelled at the same moment.
        EventBus.getDefault().post(new MessageEvent(1008, 0));
        VibrateUtils.cancel();
    }

    //==============================================================================================
    // 点击控制器上的按键进行相关操作

    public void onMessageEvent(MessageEvent messageEvent) {
        // Types 1001 to 1004 and 1009 to 1012 with 1034 to 1037 start a command that repeats every
        // 300 ms until 1007 or another start cancels it; the other mapped types send one command.
        // Several pairs share a value, for example 1009 and 1036 both repeat 128.
        switch (messageEvent.getEventType()) {

            case 999:
                try {
                    // A message that is not an Integer makes the cast throw, and the catch keeps
                    // it from leaving the switch.
                    callback.showRemote((Integer) messageEvent.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1001:
                startRepeatCommand(1);
                break;
            case 1002:
                startRepeatCommand(2);
                break;
            case 1003:
                startRepeatCommand(4);
                break;
            case 1004:
                startRepeatCommand(8);
                break;
            case 1005:
                sendCommand(134217728);
                break;
            case 1006:
                sendCommand(4096);
                break;
            case 1007:
                // Stops any repeating command without sending anything.
                cancelTimer();
                break;
            case 1008:
                // Zero is sent when a key is released, since onTouchUp posts 1008.
                sendCommandAsync(0);
                break;

            case 1009:
            case 1036:
                startRepeatCommand(128);
                break;
            case 1010:
            case 1034:
                startRepeatCommand(64);
                break;
            case 1011:
            case 1037:
                startRepeatCommand(32);
                break;
            case 1012:
            case 1035:
                startRepeatCommand(16);
                break;

            case 1013:
                sendCommand(32768);
                break;
            case 1014:
                sendCommand(16384);
                break;
            case 1015:
                sendCommand(8192);
                break;
            case 1018:
                sendCommand(256);
                break;
            case 1019:
            case 1025:
                sendCommand(33554432);
                break;
            case 1020:
                sendCommand(16777216);
                break;
            case 1021:
                sendCommand(1024);
                break;
            case 1022:
                sendCommand(8388608);
                break;
            case 1023:
                sendCommand(2048);
                break;
            case 1024:
                sendCommand(131072);
                break;
            case 1026:
                sendCommand(512);
                break;
            case 1027:
                sendCommand(262144);
                break;
            case 1028:
                sendCommand(4194304);
                break;
            case 1029:
                sendCommand(524288);
                break;
            case 1030:
                sendCommand(1048576);
                break;
            case 1031:
                sendCommand(2097152);
                break;
            case 1032:
                sendCommand(1073741824);
                break;
            case 1033:
                sendCommand(65536);
                break;
            case 1038:
                sendCommand(1048576);
                break;
            case 1039:
                sendCommand(2097152);
                break;
            case 1040:
                sendCommand(524288);
                break;
            default:
                break;
        }

        try {
            // The switch has no case for type 110, so it is handled only here.
            if (messageEvent.getEventType() == 110) {
                Map<String, Object> objectMap = (Map) messageEvent.getMessage();
                // Only statuses 20001 to 20004 count as token errors because both bounds are
                // exclusive; 20005, for example, reaches handleBindResponse, whose default case
                // reconnects to the saved IP. A missing status makes the unboxing throw, which the
                // catch below prints.
                if (20000 < ((int) objectMap.get("status")) && 20005 > ((int) objectMap.get("status"))) {
                    callback.showTokenError();
                } else {
                    handleBindResponse(objectMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
 
    }

    //==============================================================================================
    // M1、M2、M3 数据
   public void resetRemark() {
        // queryRemark also refreshes the remark field, so in this branch the setters below edit
        // the managed row inside the transaction.
        MemoryPositionRemark local = queryRemark();
       if (local != null) {
           realm.beginTransaction();
           // Side 0 writes the shared columns, 1 the right ones and 2 the left ones; any other
           // value changes nothing, but the row is still rewritten.
           switch (side) {
               case 0: remark.setM1("M1"); remark.setM2("M2"); remark.setM3("M3"); break;
               case 1: remark.setM1_right("M1"); remark.setM2_right("M2"); remark.setM3_right("M3"); break;
               case 2: remark.setM1_left("M1"); remark.setM2_left("M2"); remark.setM3_left("M3"); break;
           }
           // The copy is built before the delete because a managed row can no longer be read once
           // deleted.
           MemoryPositionRemark result = buildRemarkWithDefaults();
           // Deleting every MemoryPositionRemark before inserting keeps the table at one row,
           // which queryRemark's findFirst relies on.
           realm.delete(MemoryPositionRemark.class);
           realm.copyToRealm(result);
           realm.commitTransaction(); // 提交事务
       } else {
           // With no stored row, a fresh unmanaged object starts with empty labels, so
           // buildRemarkWithDefaults gives every column not set here its M1, M2 or M3 default.
           remark = new MemoryPositionRemark();
           realm.beginTransaction();
           switch (side) {
               case 0: remark.setM1("M1"); remark.setM2("M2"); remark.setM3("M3"); break;
               case 1: remark.setM1_right("M1"); remark.setM2_right("M2"); remark.setM3_right("M3"); break;
               case 2: remark.setM1_left("M1"); remark.setM2_left("M2"); remark.setM3_left("M3"); break;
           }
           MemoryPositionRemark result = buildRemarkWithDefaults();
           realm.delete(MemoryPositionRemark.class);
           realm.copyToRealm(result);
           realm.commitTransaction(); // 提交事务
       }
    }

    /**
     * Same flow as resetRemark, but only the M1 label of the current side changes, and an empty
     * string is stored as "M1". Example: side 2 with "Sofa" sets M1_left to "Sofa" and keeps or
     * defaults the other eight labels.
     */
    public void setM1Remark(String command) {
        MemoryPositionRemark local = queryRemark();
        if (local != null) {
            realm.beginTransaction();
            switch (side) {
                case 0: remark.setM1(command); break;
                case 1: remark.setM1_right(command); break;
                case 2: remark.setM1_left(command); break;
            }
            MemoryPositionRemark result = buildRemarkWithDefaults();
            realm.delete(MemoryPositionRemark.class);
            realm.copyToRealm(result);
            realm.commitTransaction(); // 提交事务
        } else {
            remark = new MemoryPositionRemark();
            realm.beginTransaction();
            switch (side) {
                case 0: remark.setM1(command); break;
                case 1: remark.setM1_right(command); break;
                case 2: remark.setM1_left(command); break;
            }
            MemoryPositionRemark result = buildRemarkWithDefaults();
            realm.delete(MemoryPositionRemark.class);
            realm.copyToRealm(result);
            realm.commitTransaction(); // 提交事务
        }
    }

    /**
     * Same as setM1Remark for the M2 label, with "M2" as the fallback for an empty string.
     */
    public void setM2Remark(String command) {
        MemoryPositionRemark local = queryRemark();
        if (local != null) {
            realm.beginTransaction();
            switch (side) {
                case 0: remark.setM2(command); break;
                case 1: remark.setM2_right(command); break;
                case 2: remark.setM2_left(command); break;
            }
            MemoryPositionRemark result = buildRemarkWithDefaults();
            realm.delete(MemoryPositionRemark.class);
            realm.copyToRealm(result);
            realm.commitTransaction(); // 提交事务
        } else {
            remark = new MemoryPositionRemark();
            realm.beginTransaction();
            switch (side) {
                case 0: remark.setM2(command); break;
                case 1: remark.setM2_right(command); break;
                case 2: remark.setM2_left(command); break;
            }
            MemoryPositionRemark result = buildRemarkWithDefaults();
            realm.delete(MemoryPositionRemark.class);
            realm.copyToRealm(result);
            realm.commitTransaction(); // 提交事务
        }
    }

    /**
     * Same as setM1Remark for the M3 label, with "M3" as the fallback for an empty string.
     */
    public void setM3Remark(String command) {
        MemoryPositionRemark local = queryRemark();
        if (local != null) {
            realm.beginTransaction();
            switch (side) {
                case 0: remark.setM3(command); break;
                case 1: remark.setM3_right(command); break;
                case 2: remark.setM3_left(command); break;
            }
            MemoryPositionRemark result = buildRemarkWithDefaults();
            realm.delete(MemoryPositionRemark.class);
            realm.copyToRealm(result);
            realm.commitTransaction(); // 提交事务
        } else {
            remark = new MemoryPositionRemark();
            realm.beginTransaction();
            switch (side) {
                case 0: remark.setM3(command); break;
                case 1: remark.setM3_right(command); break;
                case 2: remark.setM3_left(command); break;
            }
            MemoryPositionRemark result = buildRemarkWithDefaults();
            realm.delete(MemoryPositionRemark.class);
            realm.copyToRealm(result);
            realm.commitTransaction(); // 提交事务
        }
    }

    //==============================================================================================

    /**
     * @param newSide 0 双边床 1 右侧床 2 左侧床
     */
    public void setSide(int newSide) {
        // Read only by the remark methods and getSide; sending commands does not depend on it.
        this.side = newSide;
    }

    public int side = 0;

    //==============================================================================================
    // 床位控制命令代码

    public boolean vibrated = false;
    /**
     * Starts false, so sendCommand, startRepeatCommand and sendCommandAsync drop everything until
     * setCommandsEnabled(true); cancelTimer is not gated, so a running repeat can still be
     * stopped.
     */
    public boolean commandsEnabled = false;

    public void setCommandsEnabled(boolean enable) {
        commandsEnabled = enable;
    }

    /**
     * 单个指令
     */
    public void sendCommand(int command) {
        if (!commandsEnabled) {
            return;
        }
        try {
            // When not connected the command is dropped, not queued: the call only starts a
            // connection to the current bed's IP so a later press can go through. Null bed info
            // makes this throw into the catch.
            if (connection != null && connection.isConnected()) {
                connection.send(new ControlCommand(command));
            } else {
                connect(UserManager.getInstance().getBedInfo().ip_address);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重复指令，用于按住连续调整床位
     */
    public void startRepeatCommand(int command) {
        if (!commandsEnabled) {
            return;
        }
        try {
            // Cancelling first means a second direction replaces the first rather than running
            // alongside it.
            cancelTimer();
            if (connection != null && connection.isConnected()) {
                timer = new Timer();
                timerTask = new BedControlManager.TimerRepeatCommand(command);
                // The first send is immediate, then one every 300 ms on the Timer thread until
                // cancelTimer.
                timer.schedule(timerTask, 0, 300);
            } else {
                // As in sendCommand, no repeat starts while disconnected; only a connection
                // attempt is made.
                connect(UserManager.getInstance().getBedInfo().ip_address);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消执行重复命令任务
     */
    public void cancelTimer() {
        // Cancelling the task stops later runs; a run already in progress finishes.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        try {
            if (timer != null) {
                // The field stays non-null after cancel, but the cancelled Timer is never
                // scheduled again because startRepeatCommand makes a new one.
                timer.purge();
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendCommandWithInterval(int commandNormal) {
        try {
            // Runs on its own thread from sendCommandAsync, so the sleeps do not block the caller.
            // The command goes out at about 200 ms and again at about 1200 ms, and connection is
            // reread before each send because it may have been replaced or cleared meanwhile.
            Thread.sleep(200);
            DeviceConnection conn = connection;
            if  (conn != null && conn.isConnected()) {
                conn.send(new ControlCommand(commandNormal));
            }

            Thread.sleep(1000);
            conn = connection;
            if  (conn != null && conn.isConnected()) {
                conn.send(new ControlCommand(commandNormal));
            }
        } catch (InterruptedException e) {
            // An interrupt tears down the whole manager through disconnect, including callback and
            // context.
            disconnect();
            e.printStackTrace();
        }
    }

    public final void sendCommandAsync(int command) {
        if (!commandsEnabled) {
            return;
        }
        // Each call starts a new thread, so two quick releases give two overlapping pairs of
        // sends.
        new Thread(() -> sendCommandWithInterval(command)).start();
    }

    public class TimerRepeatCommand extends TimerTask {
        public TimerRepeatCommand(int command) {
            super();
            this.command = command;
        }

        public int command = 0;

        @Override
        public void run() {
            // The shared field is read once so the null check and the send see the same object. A
            // null connection cancels this task, and a zero command is never sent.
            DeviceConnection conn = connection;
            if (conn == null) {
                this.cancel();
                return;
            }
            if (command != 0) {
                conn.send(new ControlCommand(command));
            }
        }
    }

    //==================================================

    /**
     * 清历史缓存
     */
    public void clearCache() {
        CommonUtils.clearUserData(context);
    }

    //==================================================

    // 最近一次有效的传感器数据
    public String lastData;

    /**
     * At least one character is kept: "0020" becomes "20" and "000" becomes "0"; an empty string
     * comes back empty.
     */
    public final String stripLeadingZeros(String data) {
        while (data.length() > 1 && data.charAt(0) == '0') {
            data = data.substring(1);
        }
        return data;
    }

    public void closeRealm() {
        // After this, realm and both stores built on it must not be used.
        realm.close();
    }

    /**
     * Copies the cached remark into a new unmanaged object, replacing each null or empty label
     * with its default; an empty M2_left becomes "M2". Requires remark to be non-null.
     */
    public final MemoryPositionRemark buildRemarkWithDefaults() {
        MemoryPositionRemark base = new MemoryPositionRemark();
        base.setM1(StringUtils.isEmpty(remark.getM1()) ? "M1" : remark.getM1());
        base.setM2(StringUtils.isEmpty(remark.getM2()) ? "M2" : remark.getM2());
        base.setM3(StringUtils.isEmpty(remark.getM3()) ? "M3" : remark.getM3());
        base.setM1_left(StringUtils.isEmpty(remark.getM1_left()) ? "M1" : remark.getM1_left());
        base.setM2_left(StringUtils.isEmpty(remark.getM2_left()) ? "M2" : remark.getM2_left());
        base.setM3_left(StringUtils.isEmpty(remark.getM3_left()) ? "M3" : remark.getM3_left());
        base.setM1_right(StringUtils.isEmpty(remark.getM1_right()) ? "M1" : remark.getM1_right());
        base.setM2_right(StringUtils.isEmpty(remark.getM2_right()) ? "M2" : remark.getM2_right());
        base.setM3_right(StringUtils.isEmpty(remark.getM3_right()) ? "M3" : remark.getM3_right());
        return base;
    }

    //==================================================

    /**
     * 断开连接
     */
    public void disconnect() {
        try {
            // The timer is dropped along with its task so the next startRepeatCommand builds both
            // anew.
            cancelTimer();
            timer = null;
            // The socket is closed only when it is connected and a listener is registered; either
            // way the fields below are cleared so the next connect starts fresh.
            if (connection != null && connection.isConnected()) {
                if (connectionListener != null) {
                    connection.unregisterListener(connectionListener);
                    connectionListener = null;
                    connection.disconnect();
                }
            }
            connection = null;
            currentIp = "";
            connecting = false;
            // Clearing callback and context ends this instance's usable life; the catch clears
            // them too, so a failure during teardown still releases them.
            callback = null;
            context = null;
        } catch (Exception e) {
            e.printStackTrace();
            callback = null;
            context = null;
        }
    }

    //==================================================

    /**
     * 处理绑定信息
     * @param objectMap 绑定床位数据
     */
    public final void handleBindResponse(Map<String, Object> objectMap) {
        // The dialog is dismissed before any status check, so every outcome, errors included,
        // closes it.
        callback.dismissDialog();
        try {
            switch ((int) objectMap.get("status")) {
                case 0:
                    // responseString holds JSON whose bed_select and bed_info entries are
                    // themselves JSON text, read with getString and then parsed by Gson.
                    JSONObject jsonObject = new JSONObject((String) objectMap.get("responseString"));

                    Gson gson = new Gson();
                    AppSelectBed2 appSelectBed = gson.fromJson(jsonObject.getString("bed_select"), AppSelectBed2.class);

                    // 床位选择信息替换
                    bedSelectDao.save(appSelectBed);
                    // 存完DB后去改 sp 中的值
                    if (!StringUtils.isEmpty(appSelectBed.getDeviceId())) {
                        // The device id and bound flag are written only when the selection carries
                        // a non-empty id; the rest of the branch runs regardless.
                        SpUtils.put(context, "deviceid2", appSelectBed.getDeviceId());
                        SpUtils.put(context, "is_bind_bed2", true);
                    }

                    AppBedInfo2 appBedInfo = new Gson().fromJson(jsonObject.getString("bed_info"), AppBedInfo2.class);

                    // 床垫信息替换
                    bedInfoDao.save(appBedInfo);
                    // 存完DB后去改 sp 中的值
                    SpUtils.put(context, "hardversion2", appBedInfo.getHardwareVersion());
                    SpUtils.put(context, "softversion2", appBedInfo.getSoftwareVersion());
                    SpUtils.put(context, "deviceip2", appBedInfo.getIpAddress());

                    // bed_type must be an object. Payloads with a time key supply time and speed;
                    // others must supply lift_time and up_speed, e.g.
                    // {"lift_time":30,"up_speed":5} stores time2 30 and speed2 5. A missing key
                    // throws JSONException into the catch below.
                    JSONObject bedTypeObj = jsonObject.getJSONObject("bed_type");
                    SpUtils.put(context, "bedtype2", bedTypeObj.getString("bed_type"));
                    if (bedTypeObj.has("time")) {
                        SpUtils.put(context, "time2", bedTypeObj.getInt("time"));
                        SpUtils.put(context, "speed2", bedTypeObj.getInt("speed"));
                    } else {
                        SpUtils.put(context, "time2", bedTypeObj.getInt("lift_time"));
                        SpUtils.put(context, "speed2", bedTypeObj.getInt("up_speed"));
                    }

                    // Returns so the freshly bound IP is used; the other statuses keep the IP
                    // already in preferences.
                    connect(appBedInfo.getIpAddress());
                    return;
                case 1:
                    callback.hintMsg((String) objectMap.get("responseString"));
                    break;
                case 10017:
                    callback.hintMsg("当前未选择床位");
                    break;
                default:
                    // Unknown statuses reconnect to the saved IP, passing an empty saved value on
                    // as it is.
                    connect((String) SpUtils.get(context, "deviceip2", ""));
                    break;
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; a missing status, a wrong cast or a Gson parse
            // error propagates to onMessageEvent's catch.
            connect((String) SpUtils.get(context, "deviceip2", ""));
            callback.hintMsg("连接异常，请尝试重新打开该页面");
        }
    }

    public Gson gson;

    /**
     * Address of the last started connection; onError resets it to "" so the same address can be
     * tried again.
     */
    public String currentIp = "";
    /**
     * True from the start of connect until the first connected, error or read callback.
     */
    public boolean connecting = false;

    /**
     * 连接WiFi控制板
     */
    public void connect(String ip) {
        // A live connection to the same address, or one still being set up, is kept. Any other
        // earlier connection is closed before the new one opens.
        if (connection != null && connection.isConnected()) {
            if (currentIp.equals(ip)) return;
            else if (connecting) return;
            else cancelTimer();
        }

        // Set before the socket exists, so later calls compare against this address.
        currentIp = ip;

        if (this.gson == null) this.gson = new Gson();

        connecting = true;
        // Any previous connection, connected or not, is closed and its listener removed before the
        // new one is opened.
        releaseConnection();
        connectInfo = new ConnectInfo(ip, 20000);
        connection = TcpClientFactory.open(connectInfo);
        // The reader protocol is applied by copying the connection's current options, adding the
        // protocol and writing them back below.
        TcpClient.Builder builder = new TcpClient.Builder(connection.getOptions());
        builder.setReaderProtocol(new FrameLengthCalculator() {
            @Override
            public int getBodyLength(byte[] bytes, ByteOrder byteOrder) {
                // ff ends as the index of the last byte equal to 125, or -1 if none. Positions 0
                // to 4 pick a fixed body length from the table below; otherwise, when bytes[1] is
                // 1, CommonUtils.parseSleepIndex gives the length, and anything else gives an
                // empty body. Example: a single 125 at index 1 gives 23.
                int ff = -1;
                for (int i = 0; i < bytes.length; i++) {
                    if (bytes[i] == 125) {
                        ff = i;
                    }
                }

                if (ff == 0) {
                    return 22;
                } else if (ff == 1) {
                    return 23;
                } else if (ff == 2) {
                    return 0;
                } else if (ff == 3) {
                    return 1;
                } else if (ff == 4) {
                    return 2;
                } else if (bytes[1] == 1) {
                    return CommonUtils.parseSleepIndex(bytes);
                }

                return 0;
            }

            @Override
            public int getHeaderLength() {
                // The 5-byte header is why the handling below reads m1Byte[1], [2] and [4], and
                // why the marker search takes 10 hex characters before FFAA.
                return 5;
            }
        });

        connection.setOptions(builder.build());

        // A new listener is built per connect, so accumulated and lastM2 start empty for each
        // connection.
        connectionListener = new ConnectionListener() {

            // Hex text of every header and body read on this connection, kept until a frame or
            // separator consumes it.
            private String accumulated = "";
            // Hex of the previous body; a read whose body matches it is not processed.
            private String lastM2 = "";

            @Override
            public void onConnected(ConnectInfo info, String action) {
                super.onConnected(info, action);
                currentIp = ip;
                connecting = false;
            }

            @Override
            public void onError(ConnectInfo info, String action, Exception e) {
                super.onError(info, action, e);
                e.printStackTrace();
                currentIp = "";
                connecting = false;
            }

            @Override
            public void onReadResponse(ConnectInfo info, String action, ReceivedData data) {
                super.onReadResponse(info, action, data);
                // Any read shows the link is up, so connecting is cleared here too.
                connecting = false;
                if (connection == null) {
                    Logger.warn("连接出问题了");
                    return;
                }
                byte[] m1Byte = data.getHeader();
                byte[] m2Byte = data.getBody();
                String m = PayloadCodec.toHexString(m1Byte);
                String m2 = PayloadCodec.toHexString(m2Byte);
                // Appending comes before the duplicate check, so a repeated body still grows the
                // buffer even though it is not processed now.
                accumulated += m;
                accumulated += m2;
                if (lastM2.equals(m2)) {
                    return;
                } else {
                    lastM2 = m2;

                    Logger.debug("m1:" + m + "  m2:" + m2);

                    if (UserManager.getInstance().getBedInfo() != null) {
                        String version = UserManager.getInstance().getBedInfo().software_version;

                        if (!TextUtils.isEmpty(version)) {
                            if (version.startsWith("W1")) {
                                // Characters 7 to 12 of a W1 version are compared as text with
                                // "211213"; with six digits on each side this orders like numbers,
                                // so "300000" passes and "100000" does not.
                                if (version.substring(7, 13).compareTo("211213") >= 0){

                                    // When both markers are anywhere in the buffer, this branch
                                    // handles the read and returns, so the header-based handling
                                    // below is skipped.
                                    if (accumulated.contains("FFAA") && accumulated.contains("AAFF")) {
                                        try {
                                            int start = accumulated.indexOf("FFAA");
                                            int end = accumulated.indexOf("AAFF");

                                            // An end marker before the start marker belongs to a
                                            // broken frame, so the buffer is dropped through it.
                                            if (start > end) {
                                                accumulated = accumulated.substring(end + 4);
                                            } else if (start - 10 < 0) {
                                                accumulated = accumulated.substring(end + 4);
                                            } else if (end - start > 40) {
                                                accumulated = accumulated.substring(start + 4);
                                            } else {
                                                // headerBytes is the 5-byte header just before FFAA,
                                                // and dataInfo runs from FFAA through AAFF
                                                // inclusive.
                                                byte[] headerBytes = PayloadCodec.hexToBytes(accumulated.substring(start - 10, start));

                                                String dataInfo = accumulated.substring(start, end + 4);
                                                if (headerBytes != null) {
                                                    // Example: dataInfo "FFAA030100001234CCAAFF" has
                                                    // "01" at characters 6 and 7, so sensor_num is hex
                                                    // "03" = 3 and basic is characters 12 up to length
                                                    // minus 6, "1234".
                                                    if (headerBytes[1] == 1 && headerBytes[2] == 2 && "01".equals(dataInfo.substring(6, 8))) {
                                                        RealTimeData realTimeData = new RealTimeData();
                                                        realTimeData.setSensor_num(Integer.parseInt(dataInfo.substring(4, 6), 16));
                                                        realTimeData.setBasic(dataInfo.substring(12, dataInfo.length() - 6));
                                                        EventBus.getDefault().post(realTimeData);
                                                    }
                                                }

                                                // The used frame is removed so the next read starts
                                                // after its end marker. A parse failure also drops
                                                // the buffer through the end marker and still returns.
                                                accumulated = accumulated.substring(end + 4);
                                            }
                                        } catch (Exception e) {
                                            accumulated = accumulated.substring(accumulated.indexOf("AAFF") + 4);
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    // In the header, byte 1 chooses the layout and byte 2 the kind: 1 for an ack,
                    // 3 for a frame, 2 for sensor text.
                    if (m1Byte[1] == 1) {
                        if (m1Byte[2] == 1) {
                            // In this layout the body alone is the ack; the other layout first
                            // puts header byte 4 in front.
                            sendAck(m2Byte);
                        } else if (m1Byte[2] == 3) {
                            parseFrame(data.getBody());
                        } else if (m1Byte[2] == 2) {

                            if (UserManager.getInstance().getBedInfo() != null) {
                                String version = UserManager.getInstance().getBedInfo().software_version;

                                if (!TextUtils.isEmpty(version)) {
                                    if (version.startsWith("W1")) {
                                        if (version.substring(7, 13).compareTo("211213") >= 0){
                                            // The same real-time check as above, but on this body
                                            // alone; a match returns without touching the buffer.
                                            if ("01".equals(m2.substring(6, 8))) {
                                                try {
                                                    RealTimeData realTimeData = new RealTimeData();
                                                    realTimeData.setSensor_num(Integer.parseInt(m2.substring(4, 6), 16));
                                                    realTimeData.setBasic(m2.substring(12, m2.length() - 6));
                                                    EventBus.getDefault().post(realTimeData);
                                                } catch (Exception e) {

                                                }
                                                return;
                                            }
                                        }
                                    }
                                }
                            }

                            // The buffer is cut at each "00010"; each complete piece of at least 7
                            // characters whose first nonzero digit is 2 goes to handleTypedData5,
                            // and the last piece stays buffered for the next read. Example:
                            // "00200ABCD00010002" handles "00200ABCD" as "ABCD" and keeps "002".
                            String[] substring = accumulated.split("00010");
                            if (substring.length > 1) {
                                for (int i = 0; i < substring.length - 1; i++) {
                                    String data2 = stripLeadingZeros(substring[i]);
                                    if (substring[i].length() < 7) {

                                    } else if (data2.charAt(0) == '2') {
                                        handleTypedData5(substring[i]);
                                    }
                                }
                            }
                            accumulated = substring[substring.length-1];
                        }
                    } else if (m1Byte[1] == 0) {
                        // In this layout header byte 4 belongs to the payload, so it is put back
                        // in front of the body before the ack or frame handling.
                        byte[] mergedCommand = CommonUtils.concatBytes(new byte[]{m1Byte[4]}, m2Byte);
                        if (m1Byte[2] == 1) {
                            sendAck(mergedCommand);
                        } else if (m1Byte[2] == 3) {
                            parseFrame(mergedCommand);
                        } else if (m1Byte[2] == 2) {

                            if (UserManager.getInstance().getBedInfo() != null) {
                                String version = UserManager.getInstance().getBedInfo().software_version;

                                if (!TextUtils.isEmpty(version)) {
                                    if (version.startsWith("W1")) {
                                        if (version.substring(7, 13).compareTo("211213") >= 0){
                                            if ("01".equals(m2.substring(6, 8))) {
                                                try {
                                                    RealTimeData realTimeData = new RealTimeData();
                                                    realTimeData.setSensor_num(Integer.parseInt(m2.substring(4, 6), 16));
                                                    realTimeData.setBasic(m2.substring(12, m2.length() - 6));
                                                    EventBus.getDefault().post(realTimeData);
                                                } catch (Exception e) {

                                                }
                                                return;
                                            }
                                        }
                                    }
                                }
                            }

                            // Same splitting as the other layout but on "00000", with pieces
                            // shorter than 5 skipped and a 3-character prefix removed by
                            // handleTypedData3.
                            String[] substring = accumulated.split("00000");
                            if (substring.length > 1) {
                                for (int i = 0; i < substring.length - 1; i++) {
                                    String data2 = stripLeadingZeros(substring[i]);
                                    if (substring[i].length() < 5) {

                                    } else if (data2.charAt(0) == '2') {
                                        handleTypedData3(substring[i]);
                                    }
                                }
                            }
                            accumulated = substring[substring.length-1];
                        }
                    } else {
                        Logger.warn("异常数据");
                    }

                }
            }

            @Override
            public void onWriteResponse(ConnectInfo info, String action, ResponseInfo data) {
                super.onWriteResponse(info, action, data);
            }

            @Override
            public void onClientEvent(ConnectInfo info, ClientEvent event) {
                super.onClientEvent(info, event);
            }
        };

        // Registering before connect lets the first callbacks reach this listener.
        connection.registerListener(connectionListener);
        connection.connect();
    }

    /**
     * Leaves currentIp and connecting untouched; connect sets them itself.
     */
    private void releaseConnection() {
        if (connection != null) {
            if (connectionListener != null) {
                connection.unregisterListener(connectionListener);
                connectionListener = null;
            }
            connection.disconnect();
            connection = null;
        }
    }

    /**
     * 去掉前3位后解码，保存并分发
     */
    public final void handleTypedData3(String mergedCommand) {
        // Strings of 3 characters or fewer are ignored. The event is posted even when saveLastData
        // keeps nothing.
        if (mergedCommand.length() > 3) {
            mergedCommand = mergedCommand.substring(3);

            mergedCommand = PayloadCodec.decode(mergedCommand);

            saveLastData(mergedCommand);
            EventBus2.post(new EventMessage<>(18, mergedCommand));
        }
    }

    /**
     * 去掉前5位后解码，保存并分发
     */
    public final void handleTypedData5(String mergedCommand) {
        // Strings of 5 characters or fewer are ignored; longer ones go through the same decode,
        // save and post as in handleTypedData3.
        if (mergedCommand.length() > 5) {
            mergedCommand = mergedCommand.substring(5);

            mergedCommand = PayloadCodec.decode(mergedCommand);

            saveLastData(mergedCommand);

            EventBus2.post(new EventMessage<>(18, mergedCommand));
        }
    }

    public int getSide() {
        return side;
    }

    public MemoryPositionRemark queryRemark() {
        // findFirst gives null when no row exists, and remark is overwritten either way, so the
        // label setters read it only after this call.
        remark = realm.where(MemoryPositionRemark.class).findFirst();
        return remark;
    }

    public void saveLastData(String data) {
        try {
            // Only JSON with sensor_num counts, and lb equal to 1 discards it. It becomes lastData
            // when hr or br is above zero or bm is nonzero, the bm 4 test storing just like the
            // nonzero one. Each key has its own try, so a non-numeric hr does not stop br or bm
            // being checked. Example: {"sensor_num":1,"hr":0,"br":12} is stored; with br 0 and no
            // bm it is not.
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("sensor_num")) {
                try {
                    if (jsonObject.has("lb")) {
                        if (1 == jsonObject.getInt("lb")) {
                            return;
                        }
                    }

                    try {
                        if (jsonObject.has("hr")) {
                            if (jsonObject.getInt("hr") > 0) {
                                lastData = data;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        if (jsonObject.has("br")) {
                            if (jsonObject.getInt("br") > 0) {
                                lastData = data;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        if (jsonObject.has("bm")) {
                            int bm = jsonObject.getInt("bm");
                            if (4 == bm) {
                                lastData = data;
                            }
                            else if (0 != bm) {
                                lastData = data;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param byteArray data[2] == 3
     */
    public final void parseFrame(byte[] byteArray) {
        // An empty array returns before any index is read.
        if (byteArray.length == 0) {
            return;
        }

        String result = PayloadCodec.toHexString(byteArray);
        if (18 == byteArray.length) {
            byte one = byteArray[13];

            byte two = byteArray[14];
            int third = PayloadCodec.toInt(byteArray[15]);
            int four = PayloadCodec.toInt(byteArray[16]);

        } else if (15 == byteArray.length) {

            byte zero = byteArray[12];
            byte one = byteArray[13];
        }

    }

    public final boolean checkNoBed() {
        // A device id under either preference counts as a bound bed; only when both are empty is
        // event 134 posted.
        if (StringUtils.isEmpty((String) SpUtils.get(context, "deviceid2", "")) && StringUtils.isEmpty((String) SpUtils.get(context, "love_deviceid", ""))) {
            EventBus.getDefault().post(new MessageEvent(134, 0));
            return true;
        }
        return false;
    }

    /**
     * 绑定结果返回后连接控制板
     */
    public void onBindResult(BindBedResult bedBindInfo) {
        try {
            String bedType = bedBindInfo.bed_type;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Missing Wi-Fi only shows a toast; the connection is attempted anyway.
        if (!CommonUtils.isWifiConnected(context)) {
            ToastUtils2.show(context, "info", 0, context.getResources().getString(R.string.keepwificon));
        }
        connect(bedBindInfo.ip_address);
    }

    public void sendAck(byte[] substring) {
        if (substring.length == 0) {
            return;
        }
        if(connection != null) {
            // Only an ack whose first byte is 0xab feeds the heartbeat; an empty array or a null
            // connection does nothing.
            if (substring[0] == (byte)0xab) {
                connection.getHeartbeat().feed();
            }
        }
    }

    /**
     * 只振动一次
     */
    public final void vibrateOnce() {
        // Nothing in this class sets vibrated back to false, so touch feedback fires once per
        // manager, while the onKey methods vibrate on every press.
        if ((Boolean) SpUtils.get(context, "is_key_vibrate", false) && !vibrated) {
            vibrated = true;
            VibrateUtils.vibrate(context);
        }
    }
}
