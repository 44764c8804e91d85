/*
 * Is the one process-wide holder of the signed-in user's state. The token and the read report
 * dates are written to the saved settings through SPUtils, using the application context from App.
 * The user, the bed, the care state, the self flag and the report dates are kept only in fields.
 * The date getters fall back from one to the next: the report date defaults to the sleep date,
 * which defaults to yesterday. clear() resets the fields it lists and blanks the saved token, but
 * leaves the read dates.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.CareInfo;
import com.cyrolix.smartbed.bean.SleepMonthSp;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.util.SPUtils;

import org.joda.time.LocalDate;

/**
 * The signed-in user for this run of the app: token, user info, the bound bed and its care state,
 * and which person's reports are on screen. The token and the report dates already read are saved
 * (keys "alitoken", "read_dates"); the rest lives as long as the process.
 */
public class UserManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final UserManager INSTANCE = new UserManager();
    private static final String KEY_TOKEN = "alitoken";
    private static final String KEY_READ_DATES = "read_dates";

    private String token;
    private UserInfoBean user;
    private BedInfo bedInfo;
    private CareInfo careInfo;
    // false while a cared-for person's reports are shown
    private boolean self = true;
    private boolean cloudLoveForeground;
    private int applyCount;
    private String reportDate;
    private String sleepDate;
    private String siestaDate;
    private String lastRequestDate;
    private String requestDate;
    private SleepMonthSp sleepMonth;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * May be null if App has no instance yet; the settings methods check for this and skip the
     * saved value.
     */
    private static Context context() {
        return App.getInstance();
    }

    public void setToken(String token) {
        this.token = token;
        Context context = context();
        if (context != null) {
            // A null token is saved as an empty string; the field itself keeps null.
            SPUtils.put(context, KEY_TOKEN, token == null ? "" : token);
        }
    }

    /** The user, or null before one is loaded. */
    public UserInfoBean getUser() {
        return user;
    }

    /** The user, or an empty one (phone null) before one is loaded. */
    public UserInfoBean getUserInfo() {
        // The empty bean is new on each call and not stored, so changes made to it are lost.
        return user != null ? user : new UserInfoBean();
    }

    public UserInfoBean getCurrentUser() {
        return getUserInfo();
    }

    public void setUserInfo(UserInfoBean user) {
        this.user = user;
    }

    public void saveUser(UserInfoBean user) {
        setUserInfo(user);
    }

    public void saveUserInfo(UserInfoBean user) {
        setUserInfo(user);
    }

    public boolean isLogin() {
        // Signed in only with a non-null, non-empty phone number; a loaded user without a phone
        // counts as signed out.
        return user != null && user.phone != null && !user.phone.isEmpty();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /** The bound bed, or null. */
    public BedInfo getBedInfo() {
        return bedInfo;
    }

    public BedInfo getDevice() {
        return bedInfo;
    }

    public BedInfo getDeviceInfo() {
        return bedInfo;
    }

    public BedInfo getCurrentDevice() {
        return bedInfo;
    }

    public BedInfo getCurrentBed() {
        return bedInfo;
    }

    public BedInfo getBindDevice() {
        return bedInfo;
    }

    public BedInfo getBedDevice() {
        return bedInfo;
    }

    public void setBedInfo(BedInfo bedInfo) {
        this.bedInfo = bedInfo;
    }

    public void saveBedInfo(BedInfo bedInfo) {
        setBedInfo(bedInfo);
    }

    /** The care state of the user, never null. */
    public CareInfo getCareInfo() {
        // Created on first use and kept, so callers may change the returned object in place.
        if (careInfo == null) {
            careInfo = new CareInfo();
        }
        return careInfo;
    }

    /** The care counts of the home data (ManPageInfo.care_info), read by the care tile. */
    public void setCareInfo(CareInfo careInfo) {
        this.careInfo = careInfo;
    }

    /** Signs out: forgets the user, the bed, the care state and the token. */
    public void clear() {
        user = null;
        bedInfo = null;
        careInfo = null;
        // Back to showing the user's own data, so advice and anti-snore settings are allowed
        // again.
        self = true;
        applyCount = 0;
        reportDate = null;
        sleepDate = null;
        lastRequestDate = null;
        siestaDate = null;
        // Goes through setToken so the saved token is blanked too, not only the field.
        setToken("");
    }

    public void clearUser() {
        clear();
    }

    /** True while the user's own reports are shown, false for a cared-for person's. */
    public boolean isSelf() {
        return self;
    }

    public boolean isSelfMode() {
        return self;
    }

    /** Called with false before a cared-for person's reports open. */
    public void setNeedRefresh(boolean self) {
        this.self = self;
    }

    /** Called when the user's own reports open. */
    public void setReportOpened(boolean opened) {
        // Passing false changes nothing; only true switches back to the user's own data.
        if (opened) {
            self = true;
        }
    }

    public void setShowMonthReport(boolean show) {
        setReportOpened(show);
    }

    /** Advice goes with the user's own data only. */
    public boolean isAdviceEnabled() {
        return self;
    }

    /** Only the user's own bed can have its anti-snore level set. */
    public boolean canSetAntiSnore() {
        return self;
    }

    public void setCloudLoveForeground(boolean foreground) {
        this.cloudLoveForeground = foreground;
    }

    public void setApplyCount(int count) {
        this.applyCount = count;
    }

    public void setCareApplyNum(int count) {
        setApplyCount(count);
    }

    /** The number of care requests waiting for an answer. */
    public int getBadgeCount() {
        // Set through setApplyCount or setCareApplyNum, and reset to 0 by clear().
        return applyCount;
    }

    /** The day of the report on screen, yyyy-MM-dd; by default the latest sleep day. */
    public String getReportDate() {
        if (reportDate != null) {
            return reportDate;
        }
        // With no report date set, this follows the sleep date, and through it yesterday.
        return getSleepDateString();
    }

    public void setReportDate(String date) {
        this.reportDate = date;
    }

    public void saveReportDate(String date) {
        setReportDate(date);
    }

    /** The sleep day shown on the home page, yyyy-MM-dd (a night counts for the day it starts). */
    public String getSleepDateString() {
        // Without a set date, yesterday in the device's default time zone, formatted as
        // yyyy-MM-dd.
        return sleepDate != null ? sleepDate : LocalDate.now().minusDays(1).toString("yyyy-MM-dd");
    }

    public void setSleepDate(String date) {
        this.sleepDate = date;
    }

    public void saveSleepDate(String date) {
        setSleepDate(date);
    }

    /** The day of the nap report on screen, yyyy-MM-dd, or null. */
    public String getSiestaDate() {
        return siestaDate;
    }

    public void setSiestaDate(String date) {
        this.siestaDate = date;
    }

    /** The day of the report the sleep diary opens on (yyyy-MM-dd). */
    public String getDiaryExtra() {
        // Follows getReportDate, so it has the same fallbacks.
        return getReportDate();
    }

    public String getExtras() {
        return getDiaryExtra();
    }

    public String getId() {
        return getDiaryExtra();
    }

    public String getUserId() {
        return getDiaryExtra();
    }

    public String getLastRequestDate() {
        // Gives an empty string instead of null, so callers can compare or join it directly.
        return lastRequestDate == null ? "" : lastRequestDate;
    }

    public void setLastRequestDate(String date) {
        this.lastRequestDate = date;
    }

    public void saveRequestDate(String date) {
        this.requestDate = date;
    }

    public void saveSleepMonth(SleepMonthSp sleepMonth) {
        this.sleepMonth = sleepMonth;
    }

    /** The report days already read, joined with commas. */
    public String getReadDates() {
        Context context = context();
        // Read as a String with an empty default; with no context it is empty as well.
        return context == null ? "" : (String) SPUtils.get(context, KEY_READ_DATES, "");
    }

    public void addReadDate(String date) {
        String read = getReadDates();
        Context context = context();
        if (context != null) {
            // Appends with no check for repeats, so the same day added twice is stored twice; for
            // example "a" plus "b" gives "a,b", and an empty list gives just "b".
            SPUtils.put(context, KEY_READ_DATES, read.isEmpty() ? date : read + "," + date);
        }
    }
}
