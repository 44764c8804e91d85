/*
 * The constructor opens the default Realm and builds the user model for the current generation.
 * resume reads the stored birthday and sets every picker's range and value, and the change
 * handlers recompute those ranges as the user scrolls. updateBirthday sends the picked date,
 * handleMessage turns the server reply into a dialog or toast, onUpdateFinished saves the same
 * date, and destroy closes the Realm.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.biz.AppUserModel;
import com.cyrolix.smartbed.biz.v2.AppUser2Model;
import com.cyrolix.smartbed.entity.AppUser;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppUser2;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;

import java.util.Map;

import io.realm.Realm;

import org.joda.time.LocalDate;

/**
 * Presenter of the birthday screen. No date after today can be picked: in this year the months
 * stop at this month, and in this month the days stop at today. The birthday is sent as
 * yyyy-MM-dd and stored once the server has accepted it and the user has closed the dialog.
 */
public class BirthdayPresenter {
    public final Context context;
    public final BirthdayView view;
    public final Realm realm;
    /**
     * Fixed at construction. Only the matching model is built and the other stays null, so every
     * method branches on this flag.
     */
    public final boolean isNewGeneration;
    public AppUserModel appUserModel;
    public AppUser2Model appUser2Model;
    /**
     * Set by updateBirthday and saved by onUpdateFinished, so the value stored is the one sent; it
     * is null until the first send.
     */
    public String birthday;

    public BirthdayPresenter(Context context, BirthdayView view) {
        this.context = context;
        this.view = view;
        realm = Realm.getDefaultInstance();
        isNewGeneration = CommonUtils.checkSmart(context);
        if (isNewGeneration) {
            appUser2Model = new AppUser2Model(realm);
        } else {
            appUserModel = new AppUserModel(realm);
        }
    }

    /** Shows the stored birthday, or 1980-01-01 when there is none. */
    public void resume() {
        String stored = null;
        if (isNewGeneration) {
            AppUser2 user = appUser2Model.getAppUser2();
            stored = user == null ? null : user.getBirthday();
        } else {
            AppUser user = appUserModel.getAppUser();
            stored = user == null ? null : user.getBirthday();
        }
        LocalDate date;
        try {
            // A null birthday, one shorter than ten characters, or an unparsable one all throw
            // here and fall back to the default. substring keeps only the yyyy-MM-dd part.
            date = LocalDate.parse(stored.substring(0, 10));
        } catch (Exception e) {
            date = new LocalDate(1980, 1, 1);
        }
        view.setYearMaxValue(LocalDate.now().getYear());
        view.setYearValue(date.getYear());
        // The ranges follow the shown date: a stored year before this one allows all 12 months and
        // the full length of its month.
        view.setMonthMaxValue(maxMonth(date.getYear()));
        view.setMonthValue(date.getMonthOfYear());
        view.setDayMaxValue(maxDay(date.getYear(), date.getMonthOfYear()));
        view.setDayValue(date.getDayOfMonth());
    }

    public void onYearChanged(int year, int month, int day) {
        view.setMonthMaxValue(maxMonth(year));
        // The day limit uses the picker's month; the month and day arguments are not read.
        view.setDayMaxValue(maxDay(year, view.getSelectedMonth()));
    }

    public void onMonthChanged(int year, int month, int day) {
        view.setDayMaxValue(maxDay(year, month));
    }

    public final int maxMonth(int year) {
        LocalDate today = LocalDate.now();
        return year == today.getYear() ? today.getMonthOfYear() : 12;
    }

    public final int maxDay(int year, int month) {
        LocalDate today = LocalDate.now();
        if (year == today.getYear() && month == today.getMonthOfYear()) {
            return today.getDayOfMonth();
        }
        // Any other month gets its full length: month 2 gives 29 in a leap year and 28 otherwise,
        // and month 4 gives 30.
        return new LocalDate(year, month, 1).dayOfMonth().getMaximumValue();
    }

    public void updateBirthday() {
        // Zero-padded, so month 3 and day 7 become -03-07.
        birthday = String.format("%04d-%02d-%02d", view.getSelectedYear(), view.getSelectedMonth(), view.getSelectedDay());
        if (isNewGeneration) {
            AppUser2 user = appUser2Model.getAppUser2();
            // A stored user must exist, because it is used without a null check.
            user.setBirthday(birthday);
            AliFunction.updateUser(context, user);
        } else {
            AppUser user = appUserModel.getAppUser();
            user.setBirthday(birthday);
            SoftideRestClient.updateUserV2(context, user);
        }
    }

    /** Update results arrive as event 5 (first generation) or 121; 20002 means the token ran out. */
    public void handleMessage(MessageEvent event) {
        try {
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            // Only the new generation checks 20002 here. A missing status fails the unboxing and
            // lands in the catch.
            if (isNewGeneration && 20002 == (Integer) map.get("status")) {
                view.showReloginDialog();
                return;
            }
            if (event.getEventType() == 5 || event.getEventType() == 121) {
                // Status 0 is success; anything else shows responseString, or "null" when it is
                // missing.
                if ((Integer) map.get("status") == 0) {
                    view.showSuccessDialog(context.getResources().getString(R.string.update_success));
                } else {
                    view.showToast(String.valueOf(map.get("responseString")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stores the sent birthday. */
    public void onUpdateFinished() {
        if (isNewGeneration) {
            AppUser2 user = appUser2Model.getAppUser2();
            user.setBirthday(birthday);
            appUser2Model.saveAppUser2(user);
        } else {
            AppUser user = appUserModel.getAppUser();
            user.setBirthday(birthday);
            appUserModel.saveAppUser(user);
        }
    }

    public void clearSession() {
        CommonUtils.cleanMessage(context);
    }

    public void destroy() {
        // Closes the Realm the constructor opened. The user models rest on it, so no other method
        // may run after this.
        realm.close();
    }
}
