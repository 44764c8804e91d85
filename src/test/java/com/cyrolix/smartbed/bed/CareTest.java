package com.cyrolix.smartbed.bed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.StandIns;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bed.fragment.LoveMyFragment;
import com.cyrolix.smartbed.bed.fragment.MyLoveFragment;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BedStandIn;
import unnamed.SpUtils;
import unnamed.UserManager;

/** Care: following people, their reports, and the remote of a cared-for bed, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CareTest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    @After
    public void tearDown() {
        BedStandIn.reset();
        StandIns.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static final String A = "13800000001";
    private static final String B = "13800000002";

    private static void signIn(String phone) {
        UserInfoBean user = new UserInfoBean();
        user.phone = phone;
        UserManager.getInstance().setUserInfo(user);
    }

    /** The signed-in user asks to care for phone, from the search result page. */
    private static void requestCare(String phone) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchLoveResultActivity.class).putExtra("phone", phone);
        SearchLoveResultActivity result = Robolectric.buildActivity(SearchLoveResultActivity.class, intent).setup().get();
        result.findViewById(R.id.tv_request_care).performClick();
        await(result::isFinishing);
        assertEquals(result.getString(R.string.dialog_request_send), ShadowToast.getTextOfLatestToast());
    }

    /** The care lists of the signed-in user, on the tab given (0 whom I care for, 1 who cares for me). */
    private static ActivityController<CloudFriendsActivity> friends(String tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudFriendsActivity.class).putExtra("obj", tab);
        return Robolectric.buildActivity(CloudFriendsActivity.class, intent).setup();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(CloudFriendsActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void careRequestIsAgreedToThenCancelled() throws Exception {
        signIn(A);
        requestCare(B);

        signIn(B);
        ActivityController<CloudFriendsActivity> controller = friends("1");
        CloudFriendsActivity friends = controller.get();
        LoveMyFragment loveMy = page(friends, LoveMyFragment.class);
        await(() -> loveMy.adapter.getItems().size() == 1);
        assertEquals(A, loveMy.adapter.getItems().get(0).apply_user_account);
        row(loveMy.recyclerView, 0, R.id.tv_agree).performClick();
        await(() -> loveMy.adapter.getItems().size() == 1 && loveMy.adapter.getItems().get(0).type == 4);
        assertEquals(friends.getString(R.string.format_love_my, "1"), friends.tv_love_my.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // the one who cares is opened from the list and no longer let care
        row(loveMy.recyclerView, 0, R.id.ll_parent).performClick();
        Intent info = shadowOf(friends).getNextStartedActivity();
        LoverInfoActivity lover = Robolectric.buildActivity(LoverInfoActivity.class, info).setup().get();
        lover.findViewById(R.id.ll_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(lover::isFinishing);
        controller.pause().resume();
        await(() -> loveMy.adapter.getItems().isEmpty());
        assertEquals(friends.getString(R.string.format_love_my, "0"), friends.tv_love_my.getText().toString());
    }

    @Test
    public void refusedCareRequestDisappears() throws Exception {
        signIn(A);
        requestCare(B);
        ActivityController<CloudFriendsActivity> asker = friends("0");
        MyLoveFragment myLove = page(asker.get(), MyLoveFragment.class);
        await(() -> myLove.adapter.getItems().size() == 1);
        asker.pause().stop().destroy();

        signIn(B);
        LoveMyFragment loveMy = page(friends("1").get(), LoveMyFragment.class);
        await(() -> loveMy.adapter.getItems().size() == 1);
        row(loveMy.recyclerView, 0, R.id.tv_reject).performClick();
        await(() -> loveMy.adapter.getItems().isEmpty());

        signIn(A);
        MyLoveFragment again = page(friends("0").get(), MyLoveFragment.class);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.adapter.getItems().isEmpty());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void remoteSendsKeysToTheCaredForBed() throws Exception {
        BedStandIn.Bed bed = BedStandIn.addBed("KSWF04S0009", "AA:BB:CC:DD:EE:09", "SB000009", "3").joinLan();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoveBedRemoteActivity.class)
                .putExtra("bed_type_id", 0).putExtra("ip_address", bed.ip).putExtra("care_device_id", bed.deviceId);
        ActivityController<LoveBedRemoteActivity> controller = Robolectric.buildActivity(LoveBedRemoteActivity.class, intent).setup();
        LoveBedRemoteActivity activity = controller.get();
        await(() -> activity.remotePresenter.manager.connection != null && activity.remotePresenter.manager.connection.isConnected());
        assertEquals(bed.deviceId, SpUtils.get(activity, "love_deviceid", ""));

        View flat = activity.findViewById(R.id.v_flat);
        touch(flat, MotionEvent.ACTION_DOWN);
        touch(flat, MotionEvent.ACTION_UP);
        await(() -> BedStandIn.commands(bed.deviceId).contains("tcp 02 08000000"));

        controller.pause().stop().destroy();
        assertEquals("", SpUtils.get(activity, "love_deviceid", ""));
    }
}
