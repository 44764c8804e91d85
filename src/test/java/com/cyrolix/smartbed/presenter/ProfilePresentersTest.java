package com.cyrolix.smartbed.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.cyrolix.smartbed.biz.v2.AppUser2Model;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppUser2;
import com.cyrolix.smartbed.view.IWeightView;
import com.cyrolix.standin.cloud.CloudServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import unnamed.BirthdayPresenter;
import unnamed.BirthdayView;

@RunWith(RobolectricTestRunner.class)
public class ProfilePresentersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        CloudServer.stop();
    }

    /** The weight screen's part: it shows 72 and passes the bus's results on, as WeightActivity does. */
    public static class WeightScreen implements IWeightView {
        WeightPresenter presenter;
        final List<String> shown = new ArrayList<>();

        public void setWeight(int weight) {
            shown.add("weight " + weight);
        }

        public int getWeight() {
            return 72;
        }

        public void showSuccessDialog() {
            shown.add("success");
        }

        public void showErrorToast(String errorMsg) {
            shown.add("error");
        }

        public void showTokenError() {
            shown.add("relogin");
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void disposeUpdateWeight(MessageEvent event) {
            presenter.disposeUpdateWeight(event);
        }
    }

    @Test
    public void gatewayAcceptsTheWeightAndTheScreenStoresItOnConfirm() {
        CloudServer.start();
        AppUser2 user = new AppUser2();
        user.setId(100);
        user.setPhone("13800000001");
        user.setWeight(70);
        user.setBirthday("1985-06-15");
        Realm realm = Realm.getDefaultInstance();
        new AppUser2Model(realm).saveAppUser2(user);
        WeightScreen screen = new WeightScreen();
        screen.presenter = new WeightPresenter(context, screen);
        EventBus.getDefault().register(screen);
        screen.presenter.onResume();
        screen.presenter.updateWeight();
        long end = System.currentTimeMillis() + 10_000;
        while (!screen.shown.contains("success")) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        EventBus.getDefault().unregister(screen);
        assertEquals(72, CloudServer.state().account("13800000001").get("weight").getAsInt());
        assertEquals(70, new AppUser2Model(realm).getAppUser2().getWeight());
        screen.presenter.saveWeight();
        assertEquals(72, new AppUser2Model(realm).getAppUser2().getWeight());
        assertEquals("weight 70", screen.shown.get(0));
    }

    @Test
    public void birthdayPickersStopAtToday() {
        int[] max = new int[2];
        BirthdayView view = new BirthdayView() {
            public void setYearMaxValue(int year) { }
            public void setYearValue(int year) { }
            public void setMonthMaxValue(int months) { max[0] = months; }
            public void setMonthValue(int month) { }
            public void setDayMaxValue(int days) { max[1] = days; }
            public void setDayValue(int day) { }
            public int getSelectedYear() { return 0; }
            public int getSelectedMonth() { return 2; }
            public int getSelectedDay() { return 1; }
            public void showToast(String msg) { }
            public void showReloginDialog() { }
            public void showSuccessDialog(String msg) { }
        };
        BirthdayPresenter presenter = new BirthdayPresenter(context, view);
        LocalDate today = LocalDate.now();
        presenter.onYearChanged(today.getYear(), 1, 1);
        assertEquals(today.getMonthOfYear(), max[0]);
        presenter.onMonthChanged(today.getYear(), today.getMonthOfYear(), 1);
        assertEquals(today.getDayOfMonth(), max[1]);
        // an earlier year has all its months, and February of a leap year 29 days
        presenter.onYearChanged(2000, 2, 1);
        assertEquals(12, max[0]);
        assertEquals(29, max[1]);
        presenter.onMonthChanged(2001, 2, 1);
        assertEquals(28, max[1]);
    }
}
