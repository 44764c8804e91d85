/*
 * Tests the customer-service chat screen. Its onlineFragment's WebView loads the service page, and
 * its chrome client answers the page's file requests through a PictureSelectDialog. openChat signs
 * a user in through UserManager before building the screen, and the loaded URL is checked to carry
 * that user's phone. choosePicture plays the page's file request, and the tests follow each way
 * the ValueCallback gets answered: cancel, back, or a camera result. The recreate tests check that
 * only one chat page exists after a configuration change and that dialogs held by the old page's
 * child fragment manager do not come back.
 */
package com.cyrolix.smartbed.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Button;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.chat.PictureSelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.UserManager;
import unnamed.WebApiBridge;

@RunWith(RobolectricTestRunner.class)
public class ChatWebTest {

    private ChatWebActivity openChat() {
        UserInfoBean user = new UserInfoBean();
        user.phone = "13800000001";
        // The user is set before the screen is built, so the page URL can be made from its phone.
        UserManager.getInstance().setUserInfo(user);
        ChatWebActivity activity = Robolectric.buildActivity(ChatWebActivity.class).setup().get();
        // Idling runs the posted work, so the page has loaded its URL and the fragment is in place
        // before tests look.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The page asks for a picture: the chat offers its choice dialog. */
    private static PictureSelectDialog choosePicture(ChatWebActivity activity, ValueCallback<Uri[]> callback) {
        // FileChooserParams is abstract, so an anonymous instance plays a single-file request for
        // images. Only the mode and accept types carry values; createIntent returns null.
        activity.onlineFragment.chromeClient.onShowFileChooser(activity.onlineFragment.getWebView(), callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public android.content.Intent createIntent() { return null; }
        });
        // Showing a DialogFragment commits a transaction, so the looper must run before
        // findFragmentByTag can see the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up in onlineFragment's child fragment manager, so the result is
        // null if the dialog was shown anywhere else.
        return (PictureSelectDialog) activity.onlineFragment.getChildFragmentManager().findFragmentByTag("PictureSelectDialog");
    }

    @Test
    public void chatOpensTheServicePageForTheSignedInUser() {
        ChatWebActivity activity = openChat();
        assertEquals(activity.getString(R.string.manual_customer), activity.tv_title.getText().toString());
        String url = shadowOf(activity.onlineFragment.getWebView()).getLastLoadedUrl();
        // The URL is the assertion message, so a failure prints what was actually loaded.
        assertTrue(url, url.contains("visitorId=13800000001&tel=13800000001"));
        // The bridge must be registered under the exact name the page calls it by, or the page's
        // calls find nothing.
        assertTrue(shadowOf(activity.onlineFragment.getWebView()).getJavascriptInterface("tinetWebviewApi") instanceof WebApiBridge);
    }

    @Test
    public void cancelledPictureChoiceAnswersThePageEmpty() {
        ChatWebActivity activity = openChat();
        // The slot starts non-null, so a null afterwards proves the callback ran and was given
        // null rather than never being called.
        Uri[][] answer = {{Uri.EMPTY}};
        ValueCallback<Uri[]> callback = value -> answer[0] = value;
        PictureSelectDialog dialog = choosePicture(activity, callback);
        assertEquals(2, dialog.type);
        ViewGroup buttons = (ViewGroup) dialog.getView();
        // The cancel button is found by position, the third child, so reordering the dialog's
        // layout breaks this lookup.
        Button cancel = (Button) buttons.getChildAt(2);
        cancel.performClick();
        assertNull(answer[0]);
    }

    /** Back on the choice dialog cancels it, as its cancel button does: the page is answered empty. */
    @Test
    public void pictureChoiceLeftWithBackAnswersThePageEmpty() {
        ChatWebActivity activity = openChat();
        Uri[][] answer = {{Uri.EMPTY}};
        PictureSelectDialog dialog = choosePicture(activity, value -> answer[0] = value);
        // Back is pressed on the dialog window itself, not on the activity, which is the path a
        // user's back key takes while the dialog has focus.
        dialog.getDialog().onBackPressed();
        // Idling lets the cancel and dismiss callbacks run before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer[0]);
    }

    @Test
    public void aRecreatedChatShowsOnePage() {
        UserInfoBean user = new UserInfoBean();
        user.phone = "13800000001";
        UserManager.getInstance().setUserInfo(user);
        // The controller is kept because recreate and the later get both go through it.
        ActivityController<ChatWebActivity> chat = Robolectric.buildActivity(ChatWebActivity.class).setup();
        // the phone turns (or its language changes): the screen is made anew and gets its page back
        chat.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ChatWebActivity activity = chat.get();
        // Exactly one fragment means the restored page was reused and no second page was added on
        // top of it.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.onlineFragment.isAdded());
    }

    /** The phone turns while the choice dialog shows: the page that asked is gone, and so is the dialog. */
    @Test
    public void aRecreatedChatDropsThePictureChoiceOfTheOldPage() {
        ActivityController<ChatWebActivity> chat = Robolectric.buildActivity(ChatWebActivity.class).setup();
        choosePicture(chat.get(), value -> { });
        chat.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, chat.get() is the new activity, so this looks in the new page's child
        // fragments.
        assertNull(chat.get().onlineFragment.getChildFragmentManager().findFragmentByTag("PictureSelectDialog"));
    }

    /** The phone turns while the chat explains the camera permission: that dialog goes with its page. */
    @Test
    public void aRecreatedChatDropsThePermissionDialogOfTheOldPage() {
        ActivityController<ChatWebActivity> chat = Robolectric.buildActivity(ChatWebActivity.class).setup();
        PictureSelectDialog dialog = choosePicture(chat.get(), value -> { });
        ((ViewGroup) dialog.getView()).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a camera grant, the second button first opens the permission dialog, in the same
        // child fragment manager.
        assertNotNull(chat.get().onlineFragment.getChildFragmentManager().findFragmentByTag("PermissionManagerDialog"));
        chat.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(chat.get().onlineFragment.getChildFragmentManager().findFragmentByTag("PermissionManagerDialog"));
    }

    @Test
    public void aRecordedVideoIsSentFromWhereTheCameraSavedIt() {
        ChatWebActivity activity = openChat();
        // With the camera already granted, the record button goes straight to the camera, with no
        // permission dialog.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Here the slot starts null, so answer[0][0] throws if the callback never ran.
        Uri[][] answer = {null};
        ValueCallback<Uri[]> callback = value -> answer[0] = value;
        PictureSelectDialog dialog = choosePicture(activity, callback);
        Button record = (Button) ((ViewGroup) dialog.getView()).getChildAt(1);
        assertEquals(activity.getString(R.string.chat_record_video), record.getText().toString());
        record.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivityForResult records the camera intent. Its EXTRA_OUTPUT holds the
        // Uri where the video is to be saved.
        android.content.Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri saved = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // the camera saves the video where it was told and answers with no data
        shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The data intent is null, so the page can only get the video from the EXTRA_OUTPUT Uri
        // that the screen kept.
        assertEquals(saved, answer[0][0]);
    }
}
