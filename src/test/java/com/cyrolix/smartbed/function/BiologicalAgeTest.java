package com.cyrolix.smartbed.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.BiologicalAgeBean;
import com.cyrolix.smartbed.bean.CalculatingBiologicalAgeResponse;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.standin.cloud.CloudServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class BiologicalAgeTest {
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        CloudServer.start();
        UserInfoBean user = new UserInfoBean();
        user.phone = PHONE;
        UserManager.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() {
        CloudServer.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply", done.getAsBoolean());
    }

    @Test
    public void aResultIsListedAndItsReportShown() throws InterruptedException {
        BiologicalAgeListActivity empty = Robolectric.buildActivity(BiologicalAgeListActivity.class).setup().get();
        await(() -> empty.ll_nodata.getVisibility() == View.VISIBLE);

        BiologicalAgeBean test = new BiologicalAgeBean();
        test.setUser_account(PHONE);
        test.setDevice_id("SB000001");
        test.setBirthday("1985-06-15");
        test.setRole_name("Soldier");
        empty.presenter.calculateBiologicalAge(test);

        BiologicalAgeListActivity list = Robolectric.buildActivity(BiologicalAgeListActivity.class).setup().get();
        await(() -> list.adapter.getItemCount() == 1);
        CalculatingBiologicalAgeResponse result = list.adapter.getItems().get(0);
        RecyclerView rows = list.recyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        View row = rows.getChildAt(0);
        row.findViewById(R.id.parent).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(BiologicReportActivity.class.getName(), open.getComponent().getClassName());

        BiologicReportActivity report = Robolectric.buildActivity(BiologicReportActivity.class, open).setup().get();
        assertEquals(result.bio_age, report.tv_bio_age.getText().toString());
        assertEquals(String.valueOf((int) result.mean_hr.value), report.tv_value.getText().toString());
        assertEquals(result.mean_hr.abnormal_status, report.tv_abnormal_status.getText().toString());
        assertEquals(String.valueOf((int) result.SDNN.value), report.tv_zizhu_value.getText().toString());
        assertEquals(String.valueOf((int) result.RMSSD.value), report.tv_fujiaogan_value.getText().toString());
    }
}
