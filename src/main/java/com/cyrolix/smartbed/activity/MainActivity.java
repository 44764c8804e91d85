/*
 * Hosts four tab fragments in a pager that cannot be swiped, keeps the bottom bar's selected item
 * in step with the pager, and drives BedPresenter. On create it builds the tabs, asks for the bed
 * type list and reads the launch intent. On every resume it asks for the home data, whose reply is
 * stored as the current bed and posted to the tabs as event 9. Later intents, scan results and bus
 * events 7 and 51 arrive through onNewIntent, onActivityResult and onEventBusMessage.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.AppVersion;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.SelectAndBindBedSideBean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepDiaryDay;
import com.cyrolix.smartbed.bean.SleepDiaryMonth;
import com.cyrolix.smartbed.bean.UserFocusBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bed.InputWifiInfoActivity;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.cyrolix.smartbed.frontpage.adapter.MainAdapter;
import com.cyrolix.smartbed.mine.ChatWebActivity;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.widget.NViewPager;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.wheelpicker.bean.BedType;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AppConstants;
import unnamed.BedBindContract;
import unnamed.BedPresenter;
import unnamed.DialogHelper;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.SpUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;

/**
 * Main screen of the second-generation app: the sleep, report, remote and mine tabs in a pager
 * that only the bottom bar turns. It loads the home data (the bed and care info that the tabs show)
 * and hands push payloads to the presenter. Views are bound by MainActivity_ViewBinding.
 */
public class MainActivity extends BaseMvpActivity<BedBindContract.Presenter> implements BedBindContract.View2 {
    /**
     * These indexes are pager positions. They match the order of TAB_FRAGMENTS and of the bar ids
     * in selectTab, so all three must change together.
     */
    public static final int TAB_SLEEP = 0;
    public static final int TAB_REPORT = 1;
    public static final int TAB_REMOTE = 2;
    public static final int TAB_MINE = 3;
    /** The tab pages in bottom-bar order, made by the fragment manager's factory. */
    public static final String[] TAB_FRAGMENTS = {
            "com.cyrolix.smartbed.frontpage.fragment.SleepFragment",
            "com.cyrolix.smartbed.frontpage.fragment.ReportFragment",
            "com.cyrolix.smartbed.frontpage.fragment.RemoteFragment",
            "com.cyrolix.smartbed.frontpage.fragment.MineFragment"};

    public View mFakeStatusBar;
    public LinearLayout tabBar;
    public NViewPager vpMain;
    public LinearLayout ll_remote;

    /**
     * Filled in initView in TAB_FRAGMENTS order, so a page's index in this list is its tab number.
     */
    public List<Fragment> fragments;
    /**
     * Set only by selectTab; it holds the tab chosen last.
     */
    public int currentTab = TAB_SLEEP;

    @Override
    public BedBindContract.Presenter createPresenter() {
        return new BedPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    public void initView() {
        fragments = new ArrayList<>();
        FragmentFactory factory = getSupportFragmentManager().getFragmentFactory();
        for (String name : TAB_FRAGMENTS) {
            // The factory creates each page by class name through its no-argument constructor, so
            // a name that no longer exists throws when the screen is built.
            fragments.add(factory.instantiate(getClassLoader(), name));
        }
        vpMain.setNoScroll(true);
        vpMain.setAdapter(new MainAdapter(getSupportFragmentManager(), fragments));
        // All four pages stay alive, so each keeps receiving bus events while another is shown.
        vpMain.setOffscreenPageLimit(fragments.size() - 1);
        vpMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Marks the sleep item on the bar at start; the pager is already on page 0, so only the
        // bar changes.
        selectTab(TAB_SLEEP);
        // the bed types that the bed screens (BedInfoDetailActivity, SelectThickNessActivity) list
        presenter.requestAllBedType();
        // Push data that started the screen is read once here; later pushes arrive through
        // onNewIntent.
        handleIntent(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // after the pager's layout, so that the tabs are on the bus when event 9 comes
        vpMain.post(this::refreshHomeData);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so getIntent() keeps returning the launch intent and only this
        // new intent is handled.
        handleIntent(intent);
    }

    /**
     * The sleep tab's scanner (QrcodeScanActivity through IntentIntegrator) answers here, as the
     * other generation's main screen and the bed screen take it: a bed's code goes on to its Wi-Fi
     * over BLE, a link opens in the browser, anything else is not recognised.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult gives null for request codes that are not the integrator's, and
        // getContents is null when the scan was cancelled. Both cases end at the next check with
        // nothing done.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        String content = result == null ? null : result.getContents();
        if (content == null) {
            return;
        }
        // Only short bed codes pass. "TEST12" (6 characters) goes to the Wi-Fi step, while a
        // 21-character code starting with "KSWF" fails the length test, is not a link, and gets
        // the not-recognised toast.
        if ((content.startsWith("KSWF") || content.startsWith("TEST")) && content.length() <= 20) {
            AppConstants.pendingText = content;
            // The scanned code is left for the next screen in AppConstants.pendingText, and
            // connectedDevice is cleared so that no device from an earlier set-up carries over.
            AppConstants.connectedDevice = null;
            ActivityNavigator.launch(this, InputWifiInfoActivity.class, "blutooth");
        } else if (content.startsWith("http")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            ToastUtils.showText(this, getString(R.string.newscan_dis_rec));
        }
    }

    public final void refreshHomeData() {
        UserInfoBean user = UserManager.getInstance().getUserInfo();
        // Nothing is requested before sign-in or for an account without a phone, since the request
        // is made by phone.
        if (user != null && user.phone != null) {
            presenter.refreshHomeData(user.phone);
        }
    }

    /**
     * Push payloads: the receivers' "aim" extras and the vendor channels' JSON ("JMessageExtra" or
     * the data string) go to the presenter in the channels' form, {"n_extras": {"type", "message"}}.
     * Care and authorization requests and replies show their dialog naming the applicant, as on the
     * other generation's main screen; a request's answer goes back to the cloud.
     */
    public final void handleIntent(Intent intent) {
        JsonObject push = null;
        String aim = intent.getStringExtra("aim");
        String loginName = intent.getStringExtra("loginName");
        if ("monitorApply".equals(aim)) {
            // The buttons answer in order: the first sends reply 0 and the second sends reply 1,
            // both as a care request (track true). The authorization branch below does the same
            // with track false.
            DialogHelper.showTitleDialog(this, getString(R.string.bio_user) + loginName + "向您发起关注申请，您同意后，对方将能查看您的睡眠报告。",
                    "同意", "拒绝", getString(R.string.track_apply), () -> reply(true, loginName, 0), () -> reply(true, loginName, 1));
        } else if ("authorationApply".equals(aim)) {
            DialogHelper.showTitleDialog(this, loginName + "把智能床授权给您。同意授权，您将能使用App控制该床并生成睡眠报告。授权用户能查看您的睡眠报告。",
                    "同意", "拒绝", "授权申请", () -> reply(false, loginName, 0), () -> reply(false, loginName, 1));
        } else if ("monitorApplyResult".equals(aim) || "authorationApplyResult".equals(aim)) {
            // A missing reply_text becomes the string "null", which lacks the first button's label
            // word, so it shows as refused.
            String answer = String.valueOf(intent.getStringExtra("reply_text")).contains("同意") ? "同意" : "拒绝";
            DialogHelper.showSingle(this, getString(R.string.bio_user) + loginName + answer
                    + ("monitorApplyResult".equals(aim) ? "了您的关注申请" : "了您的授权申请"));
        } else if (aim != null) {
            // Each remaining aim maps to a push type and to the extra that carries its text.
            // "question" is 1 and "tips" is 2, both reading "words"; "httpUrl" is 4 reading
            // "httpMessage"; "goldDialog" is 5 reading "value". Any other aim gives 0 and, like a
            // missing text, no push.
            int type = "question".equals(aim) ? 1 : "tips".equals(aim) ? 2 : "httpUrl".equals(aim) ? 4 : "goldDialog".equals(aim) ? 5 : 0;
            String message = type == 4 ? intent.getStringExtra("httpMessage") : type == 5 ? intent.getStringExtra("value") : intent.getStringExtra("words");
            if (type != 0 && message != null) {
                JsonObject extras = new JsonObject();
                extras.addProperty("type", type);
                extras.addProperty("message", message);
                push = new JsonObject();
                push.add("n_extras", extras);
            }
        } else {
            // With no aim, the JSON comes from "JMessageExtra" when that extra exists, and
            // otherwise from the intent's data string.
            String json = intent.hasExtra("JMessageExtra") ? intent.getStringExtra("JMessageExtra") : intent.getDataString();
            try {
                // Text that is not a JSON object makes Gson throw. The catch logs it and push
                // stays null, so nothing reaches the presenter.
                push = json == null ? null : new Gson().fromJson(json, JsonObject.class);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        if (push != null) {
            presenter.handlePushMessage(this, push);
        }
    }

    /** The answer to a care (track) or authorization request, as the signed-in account. */
    private void reply(boolean track, String applicant, int reply) {
        // The signed-in account's phone is the one replying; applicant is the loginName taken from
        // the push.
        String me = UserManager.getInstance().getUserInfo().phone;
        if (track) {
            AliFunction.replyTrack(this, applicant, me, reply);
        } else {
            AliFunction.replyAuthorization(this, applicant, me, reply);
        }
    }

    public void selectTab(int tab) {
        currentTab = tab;
        // setCurrentItem fires onPageSelected, which calls selectTab again with the same tab; this
        // check makes that second call only refresh the bar.
        if (vpMain.getCurrentItem() != tab) {
            vpMain.setCurrentItem(tab, false);
        }
        // Ids are in tab order, so exactly one bar item is selected: the one at the tab's index.
        int[] ids = {R.id.ll_shuiba, R.id.ll_report, R.id.ll_remote, R.id.ll_mine};
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setSelected(i == tab);
        }
    }

    public void onViewClicked(View view) {
        // Bar items map to tab indexes in the same order; clicks from any other view leave the tab
        // unchanged.
        switch (view.getId()) {
            case R.id.ll_shuiba:
                selectTab(TAB_SLEEP);
                break;
            case R.id.ll_report:
                selectTab(TAB_REPORT);
                break;
            case R.id.ll_remote:
                selectTab(TAB_REMOTE);
                break;
            case R.id.ll_mine:
                selectTab(TAB_MINE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventBusMessage(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
            // 7: a bed was bound or chosen; the home data changes with it.
            case 7:
                refreshHomeData();
                break;
            // 51: the score ring on the sleep tab was tapped; its day report is on the report tab.
            case 51:
                selectTab(TAB_REPORT);
                break;
            default:
                break;
        }
    }

    /**
     * The tabs read the bed and care info from event 9; the bed is kept for what they open, as at
     * login. A user with no bed gets a bed_info with an empty device_id, which is no bed (null).
     */
    @Override
    public void onHomeDataSuccess(ManPageInfo data) {
        // The bed is stored before the post, so tabs that read UserManager while handling event 9
        // already see the new bed.
        UserManager.getInstance().setBedInfo(data.bed_info == null || TextUtils.isEmpty(data.bed_info.device_id) ? null : data.bed_info);
        EventBus2.post(new EventMessage<>(9, data));
    }

    @Override
    public void showError(String message, int code) {
        // The code is not used; every failed request only shows its message as an error toast.
        ToastUtils.showError(this, message);
    }

    @Override
    public void openCustomerService() {
        startActivity(new Intent(this, ChatWebActivity.class));
    }

    /**
     * The View2 callbacks from here on are empty except onAllBedTypeSuccess; this screen does not
     * use those replies.
     */
    @Override
    public void onQrCodeAuthorizationSuccess(EmptyObj data, String message) {
    }

    @Override
    public void onModifyBedInfoSuccess(SelectAndBindBedSideBean data) {
    }

    @Override
    public void onUserInfoSuccess(UserInfoBean data) {
    }

    @Override
    public void onUnselectBedSideSuccess(EmptyObj data) {
    }

    @Override
    public void onFocusListSuccess(ArrayList<UserFocusBean> data) {
    }

    @Override
    public void onSleepDaySuccess(SleepDayV7 data) {
    }

    @Override
    public void onModifySleepDiarySuccess(EmptyObj data) {
    }

    @Override
    public void onSelectBedSideInfoSuccess(SelectAndBindBedSideBean data) {
    }

    @Override
    public void onSleepDiaryMonthSuccess(SleepDiaryMonth data) {
    }

    @Override
    public void onSleepDiaryDaySuccess(SleepDiaryDay data) {
    }

    @Override
    public void onSelectAndBindBedSideSuccess(SelectAndBindBedSideBean data) {
    }

    @Override
    public void onSelectAndBindBedSideFail(String message) {
    }

    @Override
    public void onUserFocusSuccess(ArrayList<UserFocusBean> data) {
    }

    @Override
    public void onBedInfoSuccess(BedInfo data) {
    }

    @Override
    public void onAllBedTypeSuccess(ArrayList<BedType> data) {
        // The list is saved as one JSON string under "str_bed_type_list", replacing any earlier
        // list, so the bed screens can read it later.
        SpUtils.put(this, "str_bed_type_list", new Gson().toJson(data));
    }

    @Override
    public void onAllBedSuccess(ArrayList<BleSearchBean> data) {
    }

    @Override
    public void onModifyBedPadThickSuccess(EmptyObj data) {
    }

    @Override
    public void onVersionSuccess(AppVersion data) {
    }

    @Override
    public void onRefreshTokenSuccess(LoginRespons data) {
    }

    @Override
    public void onCareApplySuccess(EmptyObj data) {
    }

    @Override
    public void onFeedbackSuccess(EmptyObj data) {
    }
}
