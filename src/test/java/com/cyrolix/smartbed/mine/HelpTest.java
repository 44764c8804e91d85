/*
 * Checks the help screen's two rows and the feedback popup. The first test follows each row's
 * started intent into the screen it opens. It checks the release page address for common questions
 * and the phone in the chat page's address. The second test shows FeedBackPopup through
 * PopupDialog on a bare AppCompatActivity and records every callback as "view id:text". The order
 * of the recorded entries shows which button fired and with what text.
 */
package com.cyrolix.smartbed.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.dialog.FeedBackPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.PopupDialog;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpOpensTheQuestionsPageAndTheServiceChat() {
        // The chat page address is built from this phone, which the last assertion looks for.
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

    @Test
    public void feedbackIsSentOnlyWithTextAndCancelSaysSo() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> sent = new ArrayList<>();
        // Each callback call is recorded, in order, as the view's id and the text.
        FeedBackPopup popup = new FeedBackPopup(host, "How did you sleep?", (view, text) -> sent.add(view.getId() + ":" + text));
        new PopupDialog.PopupBuilder(host).asCustom(popup).show();
        shadowOf(Looper.getMainLooper()).idle();

        // With the box empty, confirm calls nothing and asks for feedback with a toast.
        popup.confirmView.performClick();
        assertTrue(sent.isEmpty());
        assertEquals(host.getString(R.string.tran_enter_feedback), ShadowToast.getTextOfLatestToast());

        popup.feedbackEdit.setText("woke at 3");
        popup.confirmView.performClick();
        // Both buttons pass the typed text; cancel reports its own view id rather than being
        // ignored.
        popup.cancelView.performClick();
        assertEquals(R.id.tv_confirm + ":woke at 3", sent.get(0));
        assertEquals(R.id.tv_cancel + ":woke at 3", sent.get(1));
    }
}
