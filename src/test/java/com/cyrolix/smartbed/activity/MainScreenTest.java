package com.cyrolix.smartbed.activity;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.frontpage.fragment.SleepFragment;
import com.cyrolix.smartbed.login.PassWordLoginActivity;
import com.cyrolix.smartbed.login.Screens;
import com.cyrolix.standin.cloud.CloudServer;
import com.cyrolix.standin.cloud.CloudState;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cyrolix.smartbed.login.Screens.await;
import static com.cyrolix.smartbed.login.Screens.click;
import static com.cyrolix.smartbed.login.Screens.nextStarted;
import static com.cyrolix.smartbed.login.Screens.open;
import static com.cyrolix.smartbed.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The main screen that a login opens: its four tabs, last night's score and the home tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    @Test
    public void loginOpensTheTabsWithLastNightsScoreAndTheTiles() throws Exception {
        PassWordLoginActivity login = open(PassWordLoginActivity.class);
        type(login, R.id.etLoginName, PHONE);
        type(login, R.id.et_password, "abc12345");
        click(login, R.id.iv_check);
        click(login, R.id.tv_login);
        MainActivity main = open(MainActivity.class, nextStarted(login));
        assertEquals(4, main.fragments.size());
        SleepFragment sleep = (SleepFragment) main.fragments.get(MainActivity.TAB_SLEEP);
        Method day = CloudState.class.getDeclaredMethod("sleepDayV7", String.class, String.class);
        day.setAccessible(true);
        String grade = ((JsonObject) day.invoke(CloudServer.state(), PHONE, CloudState.date(-1))).get("sleep_grade").getAsString();
        await(() -> grade.equals(sleep.tvGrade.getText().toString()));
        assertEquals(grade, sleep.tvGrade.getText().toString());
        assertTrue(sleep.functionRecy.getAdapter().getItemCount() > 0);
    }
}
