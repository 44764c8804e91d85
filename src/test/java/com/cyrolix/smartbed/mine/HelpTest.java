package com.cyrolix.smartbed.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpOpensTheQuestionsPageAndTheServiceChat() {
        UserInfoBean user = new UserInfoBean();
        user.phone = "13800000001";
        UserManager.getInstance().setUserInfo(user);
        HelpFankuiActivity help = Robolectric.buildActivity(HelpFankuiActivity.class).setup().get();
        assertEquals(help.getString(R.string.help), help.tv_title.getText().toString());

        help.rlCommonPro.performClick();
        Intent questions = shadowOf(help).getNextStartedActivity();
        assertEquals(CommonProActivity.class.getName(), questions.getComponent().getClassName());
        CommonProActivity page = Robolectric.buildActivity(CommonProActivity.class, questions).setup().get();
        // the release build reads the release server's page
        assertEquals(page.getString(R.string.url_common_release), shadowOf(page.wv).getLastLoadedUrl());
        assertEquals(page.getString(R.string.normal_question), page.tv_title.getText().toString());

        help.rlKefu.performClick();
        Intent chat = shadowOf(help).getNextStartedActivity();
        assertEquals(ChatWebActivity.class.getName(), chat.getComponent().getClassName());
        ChatWebActivity chatScreen = Robolectric.buildActivity(ChatWebActivity.class, chat).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(chatScreen.onlineFragment.getWebView()).getLastLoadedUrl().contains("visitorId=13800000001"));
    }
}
