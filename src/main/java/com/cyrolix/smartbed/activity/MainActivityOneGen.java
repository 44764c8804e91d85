/*
 * Drives the app's home screen: it shows the sleep-score balloon, a time-of-day background, an
 * unread-message badge and a share menu, and it opens the other screens from taps. Views are bound
 * through xUtils annotations, and taps arrive in @Event methods that record an analytics event in
 * smart mode and then either start an activity or hand the work to the HomePresenter created in
 * onCreate. The presenter calls back into the MainView methods here to update the score, badge,
 * help link and dialogs, and onResume asks it to reload through initHome. Push payloads reach
 * handleIntent from onResume or onNewIntent and are dispatched on their "aim" extra or parsed as
 * JSON for the presenter. The dialog and dialog2 fields each hold one open dialog that a newer one
 * replaces, and runAnimationMark limits the balloon animation to one run per creation of the
 * activity.
 */
package com.cyrolix.smartbed.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cpiz.android.bubbleview.BubbleLinearLayout;
import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.RelativePos;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.v2.BedCtrl2Activity;
import com.cyrolix.smartbed.activity.v2.My2Activity;
import com.cyrolix.smartbed.activity.v2.SleepDataDetail2Activity;
import com.cyrolix.smartbed.activity.v2.scan.CustomScanActivity;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.login.LoginActivityNew;
import com.cyrolix.smartbed.util.BadgeUtils;
import com.cyrolix.smartbed.util.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.ActivityNavigator2;
import unnamed.ClickUtil;
import unnamed.CommonUtils;
import unnamed.DialogHelper;
import unnamed.HomePresenter;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.MainView;
import com.google.zxing.integration.android.IntentIntegrator;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_main)
public class MainActivityOneGen extends BaseActivity implements MainView {

    @ViewInject(R.id.tv_main_greet)
    public TextView tv_main_greet;

    @ViewInject(R.id.iv_status)
    public ImageView iv_status;

    @ViewInject(R.id.tv_main_socre)
    public TextView tv_main_socre;

    @ViewInject(R.id.ll_main_container)
    public LinearLayout ll_main_container;

    @ViewInject(R.id.ll_main_help)
    public LinearLayout ll_main_help;

    @ViewInject(R.id.iv_main_ll_balloon)
    public LinearLayout iv_main_ll_balloon;

    @ViewInject(R.id.ll_move)
    public LinearLayout ll_move;

    @ViewInject(R.id.linear1)
    public LinearLayout linear1;

    @ViewInject(R.id.iv_main_bedCtrl)
    public ImageView iv_main_bedCtrl;

    @ViewInject(R.id.iv_main_evaluation)
    public ImageView iv_main_evaluation;

    @ViewInject(R.id.iv_main_my)
    public ImageView iv_main_my;

    @ViewInject(R.id.iv_main_balloon)
    public ImageView iv_main_balloon;

    @ViewInject(R.id.iv_main_mail)
    public ImageView iv_main_mail;

    @ViewInject(R.id.iv_main_share)
    public ImageView iv_main_share;

    /**
     * Shared by showResultDialog, showHrvDialog and showLocationDialog. Each of them dismisses and
     * nulls the previous dialog before building its own, so this field tracks at most one of those
     * dialogs at a time.
     */
    public Dialog dialog;
    /**
     * Holds the dialog built for a "question" push. It is kept apart from dialog, so a question
     * can stay open next to a feedback or location dialog, and only the question code and
     * dismissQuestionDialog touch it.
     */
    public Dialog dialog2;
    /**
     * Set to true in onCreate when the service agreement is shown. From then on, showBindBedDialog
     * and showUpdateDialog return without showing anything for the rest of this activity's life,
     * because no shown code sets it back to false.
     */
    public boolean showHelpDialog;

    /**
     * Share menu anchored to the share icon. It is built once by initBubble during onCreate and
     * reused by every later clickShare.
     */
    public BubblePopupWindow bubble;

    /**
     * Cleared by mainHandler whenever that handler processes a message.
     */
    public boolean msg = false;

    // 标示动画是否已经完成
    public boolean runAnimationMark = false;

    // 绘制气泡图
    public BadgeView badgeView = null;

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press is
     * always far more than 2000 ms after it and only shows the hint.
     */
    public long firstTime = 0L;

    @ViewInject(R.id.fl_main_all)
    public FrameLayout fl_main_all;

    /**
     * Three-step guide popup. It is created only when initHelpPop runs with true, and it stays
     * null otherwise; showHelpPop and showPop read it.
     */
    public PopupWindow popupWindow;

    /**
     * The three step panels and the two skip buttons live inside the guide popup. showPop and the
     * confirm buttons switch which panel and which skip button are visible.
     */
    public ConstraintLayout cl_step_1;

    public ConstraintLayout cl_step_2;

    public ConstraintLayout cl_step_3;

    public ImageView ivSkip1;

    public ImageView ivSkip2;

    /**
     * Created in onCreate before any tap or lifecycle callback can use it. The click handlers,
     * lifecycle methods and dialog buttons below all forward their data work to it.
     */
    public HomePresenter presenter;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * activity, which is the main thread here, so handleMessage runs on the UI thread.
     */
    public Handler mainHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivityOneGen.this.msg = false;
        }
    };

    /**
     * Builds the guide popup and wires its buttons without showing it; showPop displays it later.
     * When isShow is false nothing is built, and any exception while inflating or wiring is logged
     * and leaves the guide incomplete.
     */
    public final void initHelpPop(boolean isShow) {
        if (isShow) {
            try {
                View contentView = LayoutInflater.from(MainActivityOneGen.this).inflate(R.layout.popup_help, null);
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                // Gives the popup a background drawable, which PopupWindow needs on older platform
                // versions before outside touches can close it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setTouchable(true);
                popupWindow.setClippingEnabled(false);
                popupWindow.setOutsideTouchable(true);
                cl_step_1 = contentView.findViewById(R.id.cl_step_1);
                cl_step_2 = contentView.findViewById(R.id.cl_step_2);
                cl_step_3 = contentView.findViewById(R.id.cl_step_3);
                ConstraintLayout cl_pop = contentView.findViewById(R.id.cl_pop);
                ivSkip1 = contentView.findViewById(R.id.iv_skip_1);
                ivSkip2 = contentView.findViewById(R.id.iv_skip_2);
                Button btConfirm1 = contentView.findViewById(R.id.bt_confirm_1);
                Button btConfirm2 = contentView.findViewById(R.id.bt_confirm_2);
                Button btConfirm3 = contentView.findViewById(R.id.bt_confirm_3);

                // Pads the guide's bottom edge by the navigation bar height so its buttons are not
                // covered by that bar. If the height cannot be read, the padding is left unchanged
                // and the rest of the setup goes on.
                try {
                    int bottomMargin = CommonUtils.getNavigationBarHeight(this);
                    cl_pop.setPadding(0, 0, 0, bottomMargin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Either skip button ends the guide early by dismissing it. That runs the same
                // dismiss listener as finishing all three steps.
                ivSkip1.setOnClickListener((v) -> {
                    popupWindow.dismiss();
                });
                ivSkip2.setOnClickListener((v) -> {
                    popupWindow.dismiss();
                });
                // Confirm on step 1 moves to step 2 and swaps the first skip button for the second
                // one.
                btConfirm1.setOnClickListener((v) -> {
                    MainActivityOneGen.this.cl_step_1.setVisibility(View.INVISIBLE);
                    MainActivityOneGen.this.cl_step_2.setVisibility(View.VISIBLE);
                    MainActivityOneGen.this.cl_step_3.setVisibility(View.INVISIBLE);
                    ivSkip1.setVisibility(View.GONE);
                    ivSkip2.setVisibility(View.VISIBLE);
                });
                // Confirm on step 2 moves to step 3 and hides both skip buttons. Step 3 can then
                // only be left through its own confirm button or an outside touch.
                btConfirm2.setOnClickListener((v) -> {
                    MainActivityOneGen.this.cl_step_1.setVisibility(View.INVISIBLE);
                    MainActivityOneGen.this.cl_step_2.setVisibility(View.INVISIBLE);
                    MainActivityOneGen.this.cl_step_3.setVisibility(View.VISIBLE);
                    ivSkip1.setVisibility(View.GONE);
                    ivSkip2.setVisibility(View.GONE);
                });
                btConfirm3.setOnClickListener((v) -> {
                    popupWindow.dismiss();
                });

                // Every way out of the guide ends here. It stores false under home_help2, so later
                // onCreate calls no longer build the guide, and it then reloads the home data
                // through presenter.initHome.
                popupWindow.setOnDismissListener(() -> {
                    try {
                        SpUtils.put(this, "home_help2", false);
                        presenter.initHome();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 首页-分享
     */
    @Event(type = View.OnClickListener.class, value = R.id.iv_main_share)
    private void clickShare(View view) {
        // Returns at once while ClickUtil.isFastClick() reports true. Most of the click handlers
        // below open with the same check.
        if (ClickUtil.isFastClick()) {
            return;
        }
        try {
            // Analytics events are recorded through MobclickAgent only in smart mode, tagged with
            // the stored loginname2. A failure here is logged and does not stop the click's real
            // action.
            if (CommonUtils.isSmartMode(this)) {
                Map<String, String> map = new HashMap<>();
                map.put("user", String.valueOf(SpUtils.get(this, "loginname2", "")));
                MobclickAgent.onEvent(this, "Home_Share", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bubble.setPadding(30);
        try {
            // Shows the menu only when the window has focus. It points the bubble's arrow at the
            // share icon, then dims the activity window to 70% opacity; the dismiss listener set
            // in initBubble restores full opacity when the bubble closes.
            if (this.hasWindowFocus()) {
                RelativePos relativePos = new RelativePos(0, 2);
                bubble.showArrowTo(iv_main_share, relativePos, 0, 20);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页-睡眠报告
     */
    @Event(value = {2131298543, 2131297106, 2131296431})
    private void showSleepData(View view) {
        // Opens the sleep report. In smart mode it starts SleepDataDetail2Activity, otherwise
        // SleepDataDetailActivity, and either one receives pageIndex 0 in its extras.
        if (ClickUtil.isFastClick()) {
            return;
        }
        try {
            if (CommonUtils.isSmartMode(this)) {
                Map<String, String> map = new HashMap<>();
                map.put("user", String.valueOf(SpUtils.get(this, "loginname2", "")));
                MobclickAgent.onEvent(this, "Home_SleepReport", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, CommonUtils.isSmartMode(this) ? SleepDataDetail2Activity.class : SleepDataDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 首页-小睡模式
     */
    @Event(2131297050)
    private void siesta(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        try {
            if (CommonUtils.isSmartMode(this)) {
                Map<String, String> map = new HashMap<>();
                map.put("user", String.valueOf(SpUtils.get(this, "loginname2", "")));
                MobclickAgent.onEvent(this, "Home_Rest", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, SiestaActivity.class);
        startActivity(intent);
    }

    /**
     * 首页-睡眠评估
     */
    @Event(2131297041)
    private void socre1(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        try {
            if (CommonUtils.isSmartMode(this)) {
                Map<String, String> map = new HashMap<>();
                map.put("user", String.valueOf(SpUtils.get(this, "loginname2", "")));
                MobclickAgent.onEvent(this, "Home_SleepAssess", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, EvaluationActivity.class);
        startActivity(intent);
    }

    /**
     * 首页-床控
     */
    @Event(R.id.iv_main_bedCtrl)
    private void bedCtrl(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        try {
            if (CommonUtils.isSmartMode(this)) {
                Map<String, String> map = new HashMap<>();
                map.put("user", String.valueOf(SpUtils.get(this, "loginname2", "")));
                MobclickAgent.onEvent(this, "Home_Remote", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only logs the tap and calls presenter.checkBedType. Which bed-control screen, if any,
        // follows is decided inside that call.
        presenter.checkBedType();
    }

    /**
     * 首页-实时睡眠
     */
    @Event(R.id.iv_main_evaluation)
    private void evaluation(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        try {
            if (CommonUtils.isSmartMode(this)) {
                Map<String, String> map = new HashMap<>();
                map.put("user", String.valueOf(SpUtils.get(this, "loginname2", "")));
                MobclickAgent.onEvent(this, "Home_RealData", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only logs the tap and calls presenter.showBedMode. The realtime screen that may follow
        // is chosen there.
        presenter.showBedMode();
    }

    /**
     * 首页-帮助
     */
    @Event(R.id.ll_main_help)
    private void help(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // This tap only notifies presenter.onHelpDismissed. No view changes happen in this method.
        presenter.onHelpDismissed();
    }

    /**
     * 首页-我的
     */
    @Event(value = R.id.iv_main_my, type = View.OnClickListener.class)
    private void my(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        try {
            if (CommonUtils.isSmartMode(this)) {
                Map<String, String> map = new HashMap<>();
                map.put("user", String.valueOf(SpUtils.get(this, "loginname2", "")));
                MobclickAgent.onEvent(this, "Home_Personal", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a network connection the profile screen is not opened. A confirm dialog with the
        // no_net text is shown instead.
        if (!CommonUtils.isNetworkAvailable(this)) {
            showConfirmInfo(getResources().getString(R.string.no_net));
            return;
        }
        // The same smart-mode check picks the profile screen: My2Activity in smart mode,
        // MyActivity otherwise.
        startActivity(new Intent(this, CommonUtils.isSmartMode(this) ? My2Activity.class : MyActivity.class));
    }

    /**
     * 首页-消息
     */
    @Event(value = R.id.iv_main_mail, type = View.OnClickListener.class)
    private void message(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        try {
            if (CommonUtils.isSmartMode(this)) {
                Map<String, String> map = new HashMap<>();
                map.put("user", String.valueOf(SpUtils.get(this, "loginname2", "")));
                MobclickAgent.onEvent(this, "Home_Message", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, MessageActivity.class);
        startActivity(intent);
    }

    /**
     * 首页-客服
     */
    @Event(2131297043)
    private void goChat(View v) {
        // Unlike the other tap handlers, this one has no fast-click check, so every tap logs an
        // event and calls presenter.openChatPage.
        try {
            if (CommonUtils.isSmartMode(this)) {
                Map<String, String> map = new HashMap<>();
                map.put("user", String.valueOf(SpUtils.get(this, "loginname2", "")));
                MobclickAgent.onEvent(this, "Home_Service", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.openChatPage();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The presenter must exist before initHelpPop runs, because the guide's dismiss listener
        // calls presenter.initHome.
        presenter = new HomePresenter(this, this);
        // Arms startBalloonAnimation so the balloon moves once per creation of the activity.
        // onResume also reads this flag to decide whether to handle the launch intent.
        runAnimationMark = true;

        // 隐私政策
        Boolean isShow = (Boolean) SpUtils.get(this, "showprotocolnew", true);
        // showprotocolnew defaults to true, so a fresh install sees the agreement. Accepting
        // stores false so it is not shown again, and declining kills the process and exits.
        if (isShow) {
            showHelpDialog = true;
            DialogHelper.showServiceAgreement(this, () -> SpUtils.put(this, "showprotocolnew", false)
                    , () -> {
                        try {
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
        }

        initBubble();
        // The guide is built only in smart mode and only while home_help2 still holds true, which
        // is its default. Outside smart mode isShow is false and popupWindow stays null.
        isShow = CommonUtils.isSmartMode(this) ? (Boolean) SpUtils.get(this, "home_help2", true) : false;
        initHelpPop(isShow);
    }


    public final void initBubble() {
        try {
            View contentView = LayoutInflater.from(MainActivityOneGen.this).inflate(R.layout.bubble_main, null);
            BubbleLinearLayout bb_main_share = contentView.findViewById(R.id.popup_bubble);
            TextView tv_qrcode = contentView.findViewById(R.id.tv_qrcode);
            View v_qrcode = contentView.findViewById(R.id.v_qrcode);
            TextView tv_share = contentView.findViewById(R.id.tv_share);
            TextView tv_msg = contentView.findViewById(R.id.tv_msg);
            TextView tv_kefu = contentView.findViewById(R.id.tv_kefu);

            LinearLayout ll_share = contentView.findViewById(R.id.ll_share);
            LinearLayout ll_qrcode = contentView.findViewById(R.id.ll_qrcode);
            LinearLayout ll_msg = contentView.findViewById(R.id.ll_msg);
            LinearLayout ll_kefu = contentView.findViewById(R.id.ll_kefu);


            // Outside smart mode the scan row and its divider are hidden, so the menu offers only
            // share, messages and customer service.
            if (!CommonUtils.isSmartMode(this)) {
                ll_qrcode.setVisibility(View.GONE);
                v_qrcode.setVisibility(View.GONE);
            }

            // Touches inside the bubble do not close it, and touches outside it do.
            bubble = new BubblePopupWindow(contentView, bb_main_share);
            bubble.setCancelOnTouch(false);
            bubble.setCancelOnTouchOutside(true);

            // Each row logs its own event in smart mode, starts its action and then dismisses the
            // bubble. That dismissal also restores the window opacity through the listener set
            // below.
            ll_qrcode.setOnClickListener((v) -> {
                try {
                    if (CommonUtils.isSmartMode(this)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("user", String.valueOf(SpUtils.get(this, "loginname2", "")));
                        MobclickAgent.onEvent(this, "Home_Scan", map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The scan row does not start the scanner directly. It goes through
                // presenter.requestStoragePermission.
                presenter.requestStoragePermission();
                bubble.dismiss();
            });

            ll_share.setOnClickListener((v) -> {
                try {
                    if (CommonUtils.isSmartMode(this)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("user", String.valueOf(SpUtils.get(this, "loginname2", "")));
                        MobclickAgent.onEvent(this, "Home_Share", map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The share row goes through presenter.checkStorageAccess instead of building the
                // share itself.
                presenter.checkStorageAccess();
                bubble.dismiss();
            });

            ll_msg.setOnClickListener((v) -> {
                try {
                    if (CommonUtils.isSmartMode(this)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("user", String.valueOf(SpUtils.get(this, "loginname2", "")));
                        MobclickAgent.onEvent(this, "Home_Message", map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(this, MessageActivity.class);
                startActivity(intent);
                bubble.dismiss();
            });

            ll_kefu.setOnClickListener((v) -> {
                try {
                    if (CommonUtils.isSmartMode(this)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("user", String.valueOf(SpUtils.get(this, "loginname2", "")));
                        MobclickAgent.onEvent(this, "Home_Service", map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                presenter.openChatPage();
                bubble.dismiss();
            });

            // Undoes the 0.7 alpha set by clickShare whenever the bubble closes, whether a row or
            // an outside touch closed it.
            bubble.setOnDismissListener(() -> {
                try {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    MainActivityOneGen.this.getWindow().setAttributes(lp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showInfoThenLogin(String string) {
        // The login screen is opened only after the user confirms the dialog, through toLogin.
        DialogHelper.showInfoShortWithButton(this, string, getResources().getString(R.string.confirm), (() -> {
            toLogin();
        }));
    }

    @Override
    public void showConfirmInfo(String string) {
        DialogHelper.showInfoShortWithButton(this, string, getResources().getString(R.string.confirm), () -> {
        });
    }

    @Override
    public void showToast(String string) {
        CommonUtils.showToast(this, string);
    }

    @Override
    public void openBedCtrl(int bedSize) {
        // Starts BedCtrl2Activity with no extras.
        Intent intent = new Intent(this, BedCtrl2Activity.class);
        startActivity(intent);
    }

    @Override
    public void animateScore(String s) {
        // Parses the score text as an int before animating. A non-numeric string makes
        // Integer.parseInt throw NumberFormatException, which is not caught here.
        startBalloonAnimation(iv_main_balloon, Integer.parseInt(s), linear1, iv_main_ll_balloon, ll_move);
    }

    // 按分数把气球区域上移，动画结束后用底部边距固定位置
    public final void startBalloonAnimation(View view, int score, View target, View container, LinearLayout mover) {
        // Runs at most once per onCreate: the flag set there is cleared here, so later scores do
        // not start a second animation.
        if (!runAnimationMark) {
            return;
        }
        runAnimationMark = false;
        // Posting to the view defers the measuring until after the current layout pass, so the
        // heights read below are real sizes and not 0.
        mover.post(new Runnable() {
            @Override
            public void run() {
                int iv_height = container.getHeight();
                int ll_height = mover.getHeight();
                // Height ratio minus one, divided by three. For example, a container 600 px tall
                // and a mover 200 px tall give 600/200 − 1 = 2, then 2/3 ≈ 0.667.
                float abc = iv_height / (float) ll_height - 1;
                abc = abc / 3;
                // Offset as a fraction of the mover's own height, negative so the move goes up. It
                // is abc at score 0 and 3×abc at score 100. With abc 0.667 and score 50 it is
                // −(0.667/50×50 + 0.667) ≈ −1.333, or about 267 px for a 200 px mover. At score
                // 100 the shift equals container height minus mover height.
                float offset = -(abc / 50 * score + abc);
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, offset);

                translateAnimation.setDuration(2000);
                // fillAfter keeps the moved position on screen until onAnimationEnd replaces it
                // with real layout params.
                translateAnimation.setFillAfter(true);

                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clears the animation and keeps the final position through a bottom
                        // margin instead. For a 200 px mover and offset −1.333 the margin is
                        // (int)(200 × 1.333) = 266 px.
                        mover.clearAnimation();
                        try {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.gravity = Gravity.BOTTOM;
                            layoutParams.setMargins(0, 0, 0, (int) (-mover.getHeight() * offset));
                            mover.setLayoutParams(layoutParams);
                            // The target view, linear1 in animateScore, becomes visible only once
                            // the move has finished.
                            target.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mover.startAnimation(translateAnimation);
            }
        });
    }

    // 设置主界面背景
    @Override
    public void setTimeBackground(int now) {
        // Hours 6 to 17 use the day images. Hours 6 to 11 keep whatever greeting is already shown,
        // while 12 to 17 also set tran_fuel_you. Every other value, for example 3 or 20, uses the
        // night images and tran_no_mind.
        if (now >= 6 && now < 18) {
            if (now >= 6 && now < 12) {
                ll_main_container.setBackgroundResource(R.mipmap.bg_day2);
                iv_main_bedCtrl.setBackgroundResource(R.mipmap.day_bedctrl);
                iv_main_evaluation.setBackgroundResource(R.mipmap.day_evaluation);
                iv_main_my.setBackgroundResource(R.mipmap.day_my);
            } else if (now >= 12 && now < 18) {
                ll_main_container.setBackgroundResource(R.mipmap.bg_day2);
                iv_main_bedCtrl.setBackgroundResource(R.mipmap.day_bedctrl);
                iv_main_evaluation.setBackgroundResource(R.mipmap.day_evaluation);
                iv_main_my.setBackgroundResource(R.mipmap.day_my);
                tv_main_greet.setText(getResources().getString(R.string.tran_fuel_you));
            }
        } else {
            ll_main_container.setBackgroundResource(R.mipmap.bg_night2);
            iv_main_bedCtrl.setBackgroundResource(R.mipmap.night_bedctrl);
            iv_main_evaluation.setBackgroundResource(R.mipmap.night_evaluation);
            iv_main_my.setBackgroundResource(R.mipmap.night_my);
            tv_main_greet.setText(getResources().getString(R.string.tran_no_mind));
        }
    }

    // 显示未读消息数
    @Override
    public void setUnreadCount(int unreadMsgCount) {
        // The badge view is created on the first call and reused on later ones.
        if (badgeView == null) {
            badgeView = new BadgeView(this, iv_main_mail);
        }
        // A count of zero or less hides the badge.
        if (unreadMsgCount <= 0) {
            badgeView.hide();
        } else {
            String unreadMessageCount = "";
            // Counts above 99 are capped in the text: 150 shows "99+", while 42 shows "42".
            if (unreadMsgCount > 99) {
                unreadMessageCount = "99+";
            } else {
                unreadMessageCount = "" + unreadMsgCount;
            }
            badgeView.setBadgePosition(2);//设置显示的位置
            badgeView.setText(unreadMessageCount);
            badgeView.setTextSize(8);//单位sp
            // 此处可以调整红点距离右边的距离
            badgeView.setBadgeMargin(0, 0);
            badgeView.setTextColor(Color.WHITE);
            badgeView.show();
        }
    }

    @Override
    public void hideBadge() {
        // Hides the badge only if it exists and is currently shown; otherwise this does nothing.
        if (badgeView != null && badgeView.isShown()) {
            badgeView.hide();
        }
    }

    @Override
    public void launchIntent(Intent intent) {
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 把读取到的睡眠分数设置到页面
    @Override
    public void setScore(String data) {
        try {
            // A blank or whitespace-only score selects the icon_score_none image, and any other
            // text selects icon_score2. The text itself is set after the try block in either case.
            if (CommonUtils.equalsSafe("", data.trim())) {
                iv_main_balloon.setImageResource(R.mipmap.icon_score_none);
            } else {
                iv_main_balloon.setImageResource(R.mipmap.icon_score2);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_main_socre.setText(data);
    }

    @Override
    public String getScore() {
        // Returns the trimmed text, which is what setScore stored minus any surrounding
        // whitespace.
        return tv_main_socre.getText().toString().trim();
    }

    @Override
    public void setBedCtrlVisible(boolean visible) {
        if (visible) {
            iv_main_bedCtrl.setVisibility(View.VISIBLE);
        } else {
            iv_main_bedCtrl.setVisibility(View.GONE);
        }
    }

    @Override
    public void showResultDialog(String type, String endTime) {
        // Replaces any dialog already held in the shared dialog field.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.activity_hrvresults, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogNoBg);
        builder.setView(view);
        builder.setCancelable(false);
        builder.create();
        final EditText et_result_input = view.findViewById(R.id.et_result_input);
        final TextView tv_result_tips = view.findViewById(R.id.tv_result_tips);
        final TextView tv_result_comfirm = view.findViewById(R.id.tv_result_comfirm);
        final LinearLayout iv_result_cancel = view.findViewById(R.id.iv_result_cancel);
        String[] strings = endTime.split("-");
        // The tips text is type and endTime on separate lines, with a trailing newline.
        String et = type + "\n" + endTime + "\n";
        tv_result_tips.setText(et);
        dialog = builder.show();
        // The width is forced to MATCH_PARENT once show has created the dialog's window.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        iv_result_cancel.setOnClickListener((v) -> {
            dialog.dismiss();
            dialog = null;
        });
        // Confirm sends the trimmed input with a null place and the end time but leaves the dialog
        // open. dismissFeedbackDialog is what closes it.
        tv_result_comfirm.setOnClickListener((v) -> {
            String content = et_result_input.getText().toString().trim();
            presenter.submitFeedbackV2(content, null, endTime);
        });

    }

    @Override
    public void showBindBedDialog() {

        if (showHelpDialog) {
            return;
        }
        // The go-bind button closes its dialog first and then opens the bed list through
        // openAllBeds.
        DialogHelper.showGobindWithListener(this, (v) -> {
            DialogHelper.dismissGobindDialog();
            openAllBeds();
        });
    }

    @Override
    public void openAllBeds() {
        // The smart-mode flag picks the bed list screen: AllBedActivity2 in smart mode,
        // AllBedActivity otherwise.
        if (CommonUtils.isSmartMode(this)) {
            startActivity(new Intent(this, AllBedActivity2.class));
        } else {
            startActivity(new Intent(this, AllBedActivity.class));
        }
    }

    @Override
    public void showInfoToast(String string) {
        ToastUtils2.show(this, "info", 0, string);
    }

    @Override
    public void hintHelp(int i) {

    }

    @Override
    public void showReplySuccess() {
        ToastUtils2.show(this, "success", 0, getResources().getString(R.string.tran_reply_success));
    }

    @Override
    public void showHrvDialog(String recordTime, String place, String hint) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_hrv, null);
        final EditText et_hrv_feedback = view.findViewById(R.id.et_hrv_feedback);
        final TextView tv_hrv_tips = view.findViewById(R.id.tv_hrv_tips);
        final TextView tv_hrv_hint = view.findViewById(R.id.tv_hrv_hint);
        final TextView tv_hrv_commit = view.findViewById(R.id.tv_hrv_commit);
        final TextView tv_hrv_close = view.findViewById(R.id.tv_hrv_close);
        final TextView tv_hrv_date = view.findViewById(R.id.tv_hrv_date);
        tv_hrv_date.setText(recordTime);
        tv_hrv_hint.setText(hint);
        // Two full-width spaces indent the place text in the tips line.
        tv_hrv_tips.setText("　　" + place);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogNoBg);
        builder.setView(view);
        builder.setCancelable(false);
        builder.create();
        dialog = builder.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        tv_hrv_close.setOnClickListener((v) -> {
            // Close goes through dismissDialog, which dismisses the dialog and also nulls the
            // shared field.
            dismissDialog(v);
        });

        tv_hrv_commit.setOnClickListener((v) -> {
            String content = et_hrv_feedback.getText().toString().trim();
            // HRV feedback sends the trimmed text together with the place and the record time. The
            // dialog stays open after sending.
            presenter.submitFeedbackV2(content, place, recordTime);
        });
    }

    @Override
    public void showReplyDialog(String s, String s1) {
        DialogHelper.showSingle(this, s);
    }


    private void dismissDialog(View view) {
        dialog.dismiss();
        dialog = null;
    }

    @Override
    public void openRecommendation() {
        Intent intent = new Intent(this, RecommendationActivity.class);
        startActivity(intent);
    }

    @Override
    public void shareHome() {
        // Passes the page container, the whole home layout, to the share board.
        presenter.showShareBoard(ll_main_container);
    }


    @Override
    public void startScan() {
        // Scans QR codes only, with an empty prompt, no beep and CustomScanActivity as the capture
        // screen. The result comes back through onActivityResult.
        new IntentIntegrator(this).setDesiredBarcodeFormats(IntentIntegrator.QR_CODE).setPrompt("").setBeepEnabled(false).setCaptureActivity(CustomScanActivity.class).initiateScan();
    }

    @Override
    public void showBluetoothRequest() {
        ToastUtils2.show(this, "info", 0, getResources().getString(R.string.bind_request_bt_local));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the home data on every resume, not only on the first start.
        presenter.initHome();
        // The push receivers count unread messages in "mail_number"; the message screen resets it.
        setUnreadCount((Integer) SpUtils.get(this, "mail_number", 0));
        // The launch intent is handled here only while runAnimationMark is still true, before
        // startBalloonAnimation has cleared it. Intents delivered later go through onNewIntent.
        if (runAnimationMark) {
            handleIntent(getIntent());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any loading dialog, so it does not stay over the screen after the activity is
        // left.
        hideLoading();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * 处理消息
     */
    public final void handleIntent(Intent intent) {
        // Three kinds of source are handled. An "aim" extra selects a dialog or action directly.
        // Otherwise a JMessageExtra string, or failing that the intent's data string, is parsed as
        // JSON and handed to presenter.onNotification.
        if (intent.getStringExtra("aim") != null) {
            final String aim = intent.getStringExtra("aim");
            try {
                BadgeUtils.resetBadgeCount(getApplicationContext(), R.mipmap.ic_launcher);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Before dispatching on aim, this resets the count through BadgeUtils and stores 0
            // under point_number. A failed reset is logged and dispatch still goes on.
            SpUtils.put(this, "point_number", 0);
            JSONObject jsonObject = new JSONObject();
            // 关注/监测申请
            if ("monitorApply".equals(aim)) {
                // In smart mode the request is shown as a follow request; otherwise it is shown as
                // a monitor request. Both send sendTrackReply.
                if (CommonUtils.isSmartMode(this)) {
                    // In smart mode the request is shown as a follow request, otherwise as a
                    // monitor request. Both dialogs answer through presenter.sendTrackReply.
                    showFollowApplyDialog(intent.getStringExtra("loginName"));
                } else {
                    showMonitorApplyDialog(intent.getStringExtra("loginName"));
                }
            }
            // 关注/监测回复
            else if ("monitorApplyResult".equals(aim)) {
                // Builds the message as bio_user + the replying account + agree or refuse + a
                // fixed suffix. Any reply_text containing 同意 counts as agreement and everything
                // else as refusal.
                String dialogContent = getResources().getString(R.string.bio_user) + intent.getStringExtra("reply_account");
                if (intent.getStringExtra("reply_text").contains("同意")) {
                    dialogContent = dialogContent + "同意";
                } else {
                    dialogContent = dialogContent + "拒绝";
                }
                dialogContent = dialogContent + "了您的关注申请";

                // The title is 监测回复 by default and 关注回复 in smart mode.
                String title = "监测回复";
                if (CommonUtils.isSmartMode(this)) {
                    title = "关注回复";
                }

                showReplyDialog(dialogContent, title);

            }
            // 授权回复
            else if ("authorationApplyResult".equals(aim)) {
                // Same agree-or-refuse test as above, but with the authorisation suffix and a
                // fixed title.
                String dialogContent = getResources().getString(R.string.bio_user) + intent.getStringExtra("reply_account");
                if (intent.getStringExtra("reply_text").contains("同意")) {
                    dialogContent = dialogContent + "同意";
                } else {
                    dialogContent = dialogContent + "拒绝";
                }
                dialogContent = dialogContent + "了您的授权申请";
                showReplyDialog(dialogContent, "授权回复");
            }
            // 监测申请被拒绝
            else if ("monitorApplyFail".equals(aim)) {
                showMonitorApplyRejected(intent.getStringExtra("loginName"));
            }
            else if ("monitorApplySuccess".equals(aim)) {
                // The push's loginName is passed as both arguments of sendMonitorApprove.
                presenter.sendMonitorApprove(intent.getStringExtra("loginName"), intent.getStringExtra("loginName"));
            }
            // 授权申请
            else if ("authorationApply".equals(aim)) {
                if (!CommonUtils.isSmartMode(this)) {
                    // Outside smart mode the device id, password and share code from the push are
                    // stored on the presenter before the dialog opens. They are therefore already
                    // set when a dialog button calls replyApplyV2.
                    presenter.setDeviceId(intent.getStringExtra("deviceId"));
                    presenter.setDevicePw(intent.getStringExtra("devicepw"));
                    presenter.setShareVerCode(intent.getStringExtra("shareVerCode"));
                    showAuthApplyDialog(intent.getStringExtra("loginName"));
                } else {
                    showAuthGrantDialog(intent.getStringExtra("loginName"));
                }
            }
            // 授权申请被拒绝
            else if ("authorationApplyFail".equals(aim)) {
                showAuthApplyRejected(intent.getStringExtra("loginName"));
            }
            // 授权申请被同意
            else if ("authorationApplySuccess".equals(aim)) {
                showAuthApplyAgreed(intent.getStringExtra("loginName"));
            }
            else if ("question".equals(aim)) {
                String words = intent.getStringExtra("words");
                String date = intent.getStringExtra("date");
                // Replaces any question dialog that is still open before building the new one.
                if (dialog2 != null) {
                    dialog2.dismiss();
                    dialog2 = null;
                }
                View view = LayoutInflater.from(MainActivityOneGen.this).inflate(R.layout.activity_hrvresults2, null);
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityOneGen.this, R.style.dialogNoBg);
                builder.setView(view);
                builder.setCancelable(false);
                builder.create();
                final EditText et_result_input = view.findViewById(R.id.et_result_input);
                final TextView tv_result_tips = view.findViewById(R.id.tv_result_tips);
                tv_result_tips.setTextColor(Color.WHITE);
                final TextView tv_result_comfirm = view.findViewById(R.id.tv_result_comfirm);
                final TextView tv_go_im = view.findViewById(R.id.tv_go_im);
                tv_go_im.setVisibility(View.VISIBLE);
                final LinearLayout iv_result_cancel = view.findViewById(R.id.iv_result_cancel);
                String[] strings = date.split("-");
                String et = words;
                // The dialog shows only the words extra, in white text.
                tv_result_tips.setText(et);
                dialog2 = builder.show();
                WindowManager.LayoutParams lp = dialog2.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog2.getWindow().setAttributes(lp);
                iv_result_cancel.setOnClickListener((v) -> {
                    dialog2.dismiss();
                    dialog2 = null;
                });
                // Submit sends the trimmed answer with the push date and leaves the dialog open.
                // dismissQuestionDialog is what closes it.
                tv_result_comfirm.setOnClickListener((v) -> {
                    String s = et_result_input.getText().toString().trim();
                    presenter.submitFeedbackV1(s, date);
                });

                tv_go_im.setOnClickListener((v) -> {
                    // Opens the chat page first and closes the question dialog 800 ms later. The
                    // null check skips the close if the dialog was already dismissed in the
                    // meantime.
                    presenter.openChatPage();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (dialog2 == null) {
                                return;
                            }
                            dialog2.dismiss();
                            dialog2 = null;
                        }
                    }, 800);
                });
            }
            // 通知弹窗
            else if ("tips".equals(aim)) {
                // Tips pushes show their words in a message dialog with the dialog_system title.
                showMessageDialog(intent.getStringExtra("words"), getResources().getString(R.string.dialog_system));
            }
        } else if (intent.hasExtra("JMessageExtra")) {
            Logger.i("++++++++++++++++++push oppo");
            try {
                // Gson's fromJson returns null for an empty string, hence the null check before
                // the presenter is called. Parse errors are caught and only logged.
                JsonObject jsonObject = new Gson().fromJson(intent.getExtras().getString("JMessageExtra"), JsonObject.class);
                if (jsonObject != null) {
                    presenter.onNotification(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {// 华为
            Logger.i("++++++++++++++++++push huawei");
            try {
                // Without a data string nothing happens. With one, the parsed object is passed on
                // without the null check used in the branch above.
                String data = intent.getDataString();
                if (data != null) {
                    Logger.d("+++++++++++++++++++" + data);
                    JsonObject jsonObject = new Gson().fromJson(data, JsonObject.class);
                    presenter.onNotification(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void showMonitorApplyDialog(String loginName) {
        final String title = getResources().getString(R.string.bio_user) + loginName + "申请查看您的睡眠日志";
        DialogHelper.showInfoWithButtons(MainActivityOneGen.this, title, "监测申请", "同意", "拒绝", new DialogHelper.OnDialogButtonListener() {
            @Override
            public void onDialogAction(DialogHelper.CommonDialog dialog) {
                // Agree sends 1 and refuse sends 0, and each button closes the dialog afterwards.
                presenter.sendTrackReply(loginName, 1);
                DialogHelper.CommonDialog.dismissDialog();
            }
        }, new DialogHelper.OnDialogButtonListener() {
            @Override
            public void onDialogAction(DialogHelper.CommonDialog dialog) {
                presenter.sendTrackReply(loginName, 0);
                DialogHelper.CommonDialog.dismissDialog();
            }
        });

    }

    @Override
    public void showFollowApplyDialog(String loginName) {
        final String title = getResources().getString(R.string.bio_user) + loginName + "向您发起关注申请，您同意后，对方将能查看您的睡眠报告。";
        DialogHelper.showTitleDialog(this, title, "同意", "拒绝", getResources().getString(R.string.track_apply), new DialogHelper.OnCancelListener() {
            @Override
            public void onCancel() {
                // In this title dialog, cancel maps to refuse (0) and confirm maps to agree (1).
                presenter.sendTrackReply(loginName, 0);
            }
        }, new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.sendTrackReply(loginName, 1);
            }
        });

    }

    @Override
    public void showAuthGrantDialog(String loginName) {
        DialogHelper.showTitleDialog(this, loginName + "把智能床授权给您。同意授权，您将能使用App控制该床并生成睡眠报告。授权用户能查看您的睡眠报告。",
                "同意", "拒绝", "授权申请", new DialogHelper.OnCancelListener() {
            @Override
            public void onCancel() {
                // The pending action is set to the same value as the reply, and it is set before
                // replyApplyV2 is called.
                presenter.setPendingAction(0);
                presenter.replyApplyV2(loginName, 0);
            }
        }, new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.setPendingAction(1);
                presenter.replyApplyV2(loginName, 1);
            }
        });
    }


    // 提示监测申请被拒绝
    @Override
    public void showMonitorApplyRejected(String loginName) {
        // Only an error toast is shown; no presenter call follows.
        DialogHelper.showErrorToast(this, getResources().getString(R.string.bio_user) + loginName + "拒绝了您的监测申请");

    }

    // 提示授权申请被拒绝
    @Override
    public void showAuthApplyRejected(String loginName) {
        DialogHelper.showErrorToast(this, getResources().getString(R.string.bio_user) + loginName + "拒绝了您的授权申请");
    }

    @Override
    public void showAuthApplyAgreed(String loginName) {
        // The success dialog's button only closes it.
        DialogHelper.showSuccessWithCallback(this, getResources().getString(R.string.bio_user) + loginName + "同意了您的授权申请", new DialogHelper.OnDialogButtonListener() {
            @Override
            public void onDialogAction(DialogHelper.CommonDialog dialog) {
                DialogHelper.CommonDialog.dismissDialog();
            }
        });

    }

    @Override
    public void showSuccess(String string) {
        DialogHelper.showSuccessWithCallback(this, string, new DialogHelper.OnDialogButtonListener() {
            @Override
            public void onDialogAction(DialogHelper.CommonDialog dialog) {
                DialogHelper.CommonDialog.dismissDialog();
            }
        });
    }

    @Override
    public void showMessageDialog(String message, String title) {
        DialogHelper.showMessage(MainActivityOneGen.this, message, title);
    }

    @Override
    public void showInfo(String string) {
        try {
            DialogHelper.showInfoShort(this, string);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 提示打开定位
    @Override
    public void showLocationDialog() {
        try {
            final View view = LayoutInflater.from(this).inflate(R.layout.dialog_gobind, null);
            /*
             * 设置弹框文字和按钮以及点击事件
             */
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogNoBg);
            builder.setView(view);
            builder.setCancelable(false);
            builder.create();
            TextView t = (TextView) view.findViewById(R.id.tv_words);
            Button gobind_confirm = (Button) view.findViewById(R.id.gobind_confirm);
            Button gobind_cancel = (Button) view.findViewById(R.id.gobind_cancel);

            t.setText(getResources().getString(R.string.bind_gps_request));
            gobind_confirm.setText(getResources().getString(R.string.confirm));
            // Closes any dialog in the shared field before this one is shown.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            dialog = builder.show();
            WindowManager.LayoutParams lp;
            lp = dialog.getWindow().getAttributes();
            // The width comes from the dialog_width dimension here, not from the full screen width
            // used by the feedback dialogs.
            lp.width = getResources().getDimensionPixelOffset(R.dimen.dialog_width);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);

            gobind_cancel.setOnClickListener((v) -> {
                try {
                    dialog.dismiss();
                    dialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Confirm opens the system location settings and then dismisses. If starting the
            // settings screen throws, the dismiss is skipped and the dialog stays open.
            gobind_confirm.setOnClickListener((v) -> {
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                    dialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public void showRelogin() {
        // presenter.exitToLogin runs before openLoginScreen starts the login screen.
        DialogHelper.showInfoShortWithButton(this, getResources().getString(R.string.dialog_relogin), getResources().getString(R.string.confirm), () -> {
            presenter.exitToLogin();
            openLoginScreen();
        });
    }

    @Override
    public void dismissQuestionDialog() {
        // Dismisses and nulls the question dialog only if it is still showing.
        if (dialog2.isShowing()) {
            dialog2.dismiss();
            dialog2 = null;
        }
    }

    @Override
    public void openIntro() {
        Intent intent = new Intent(this, DefaultIntro.class);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        DialogHelper.showLoading(this, "");
    }

    @Override
    public void hideLoading() {
        // Loading is closed through dismissCurrentDialog, the same call onPause uses.
        DialogHelper.dismissCurrentDialog();
    }

    @Override
    public void dismissFeedbackDialog() {
        // Dismisses and nulls the feedback dialog only if it is still showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public final void openLoginScreen() {
        // Writes 2 under the smart key, then starts LoginActivity as the root of a new task, which
        // clears the existing one.
        SpUtils.put(this, "smart", 2);
        Intent intent1 = new Intent(this, LoginActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent1);

    }

    @Override
    public void openMqttBedCtrl() {
        try {
            Intent intent = new Intent(this, BedCtrlForMqttActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 退出登录后跳转
    @Override
    public void toLogin() {
        // Starts LoginActivityNew as the only activity of a fresh task and finishes this one.
        Intent intent = new Intent(this, LoginActivityNew.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void openRealtime(int deviceType) {
        // Only device type 3 opens the double-bed view; every other value, including 0 or −1,
        // opens the single-bed view.
        if (deviceType != 3) {
            Intent intent = new Intent(this, SingleBedRealtimeActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, DoubleBedRealtimeActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void setSleepStatus(int score) {
        // Scores 0 to 3 each select an image and a greeting. Any other value, such as −1 or 4,
        // falls back to home_circle and tran_fuel_you.
        switch (score) {
            case 0:
                iv_status.setImageResource(R.mipmap.baby);
                tv_main_greet.setText("Honey，您昨晚睡眠香甜，就\n像个baby");
                break;
            case 1:
                iv_status.setImageResource(R.mipmap.monkey);
                tv_main_greet.setText("Honey，昨晚的筋斗云，您\n是去九霄云外旅游了吗？");
                break;
            case 2:
                iv_status.setImageResource(R.mipmap.pig);
                tv_main_greet.setText("Honey，您昨天晚上的鼾声\n呃...有点享受啊");
                break;
            case 3:
                iv_status.setImageResource(R.mipmap.panda);
                tv_main_greet.setText("Honey，昨天没睡好吧？\n都变成熊猫眼啦");
                break;
            default:
                iv_status.setImageResource(R.mipmap.home_circle);
                tv_main_greet.setText(getResources().getString(R.string.tran_fuel_you));
        }
    }

    // 显示帮助页
    @Override
    public void showHelpPop() {
        try {
            // Waits 200 ms on the main looper before showPop, and only when the guide is not
            // already on screen. If the guide was never built, the exception from the null
            // popupWindow is caught and nothing is shown.
            if (!popupWindow.isShowing()) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> showPop(), 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideHelp() {
        // Only changes the help link's visibility; the guide popup is not touched.
        ll_main_help.setVisibility(View.GONE);
    }

    @Override
    public void showHelp() {
        ll_main_help.setVisibility(View.VISIBLE);
    }

    // 连续点击返回键--退出应用程序
    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the hint finishes the activity and exits the process.
        // For example, presses at t = 10 000 ms and t = 11 500 ms exit, while a second press at 12
        // 500 ms shows the hint again and stores 12 500.
        if ((System.currentTimeMillis() - this.firstTime) < 2000) {
            this.finish();
            System.exit(0);
        } else {
            Toast.makeText(this, getResources().getString(R.string.tran_exit_app), Toast.LENGTH_LONG).show();
            this.firstTime = System.currentTimeMillis();
        }

    }

    // 显示帮助引导第一步
    private void showPop() {
        // Resets to step 1 with the first skip button each time, so a reopened guide does not
        // resume at step 2 or 3.
        cl_step_1.setVisibility(View.VISIBLE);
        cl_step_2.setVisibility(View.INVISIBLE);
        cl_step_3.setVisibility(View.INVISIBLE);
        ivSkip1.setVisibility(View.VISIBLE);
        ivSkip2.setVisibility(View.GONE);
        // Shows the guide centered over fl_main_all.
        popupWindow.showAtLocation(fl_main_all, Gravity.CENTER, 0, 0);
    }


    @Override
    public void openRealtimeBySubType(int bedType) {
        // Types −1 and 0 open the single-bed view and types 1 and 2 the double-bed view. Any other
        // value, such as 5, opens nothing.
        if (bedType != -1 && bedType != 0) {
            if (bedType == 1 || bedType == 2) {
                Intent intent2 = new Intent(this, DoubleBedRealtimeActivity.class);
                startActivity(intent2);
            }
        } else {
            Intent intent = new Intent(this, SingleBedRealtimeActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI first, so its share callbacks receive their
        // results before the scan check below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 扫码结果
        if (requestCode == 49374) {
            // Only results with this request code are read as scan output from the SCAN_RESULT
            // extra. Any exception, such as one from a missing data intent, is logged and ends the
            // branch.
            try {
                try {
                    Logger.i("Navi--扫码--" + data.getStringExtra("SCAN_RESULT"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data.getStringExtra("SCAN_RESULT") != null) {
                    String result = data.getStringExtra("SCAN_RESULT");
                    // Device codes must start with KSWF04S or TEST_02 and be at most 20 characters
                    // long. For example, "KSWF04S12345" has 12 characters and goes to the BLE
                    // connection step, while a 25-character code with the same prefix falls
                    // through to the checks below.
                    if ((result.startsWith("KSWF04S") || result.startsWith("TEST_02")) && result.length() <= 20) {
                        ActivityNavigator2.openBleConnectStepTwo(this, result);
                    } else if (result.startsWith("http") || result.startsWith("https")) {
                        Uri uri = Uri.parse(result);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (JsonUtils.isJson(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only JSON whose qr_code is "authorization" and whose app_code equals
                            // the constant here is bound through presenter.bindDevice. Any other
                            // JSON, or a JSON error, falls through to the unrecognised-code toast
                            // below.
                            if (jsonObject.has("qr_code") && jsonObject.has("app_code")
                                    && CommonUtils.equalsSafe(jsonObject.getString("qr_code"), "authorization")
                                    && CommonUtils.equalsSafe(jsonObject.getString("app_code"), "APP_CODE_PLACEHOLDER")) {
                                presenter.bindDevice(jsonObject);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        CommonUtils.showToast(this, getResources().getString(R.string.newscan_dis_rec));
                    } else {
                        // Text matching none of the formats above only gets the unrecognised-code
                        // toast.
                        CommonUtils.showToast(this, getResources().getString(R.string.newscan_dis_rec));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the request code and the grant results to the presenter; super is not called
        // here.
        presenter.onPermissionsResult(requestCode, grantResults);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        // ThreadMode.MAIN makes EventBus deliver each event on the main thread, and the presenter
        // handles it there.
        presenter.onMessageEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's realm and the share API when the activity is destroyed.
        presenter.closeRealm();
        UMShareAPI.get(this).release();
    }


    @Override
    public void showUpdateDialog(String version, String info, int updateLevel, String code) {
        // Like showBindBedDialog, this shows nothing once the service agreement was shown in this
        // activity.
        if (showHelpDialog) {
            return;
        }
        String title;
        // Level 0 lets the user postpone, and the left button only closes the dialog. Any other
        // level makes that button exit the app by killing the process.
        if (updateLevel == 0) {
            title = "暂不";
        } else {
            title = "退出";
        }
        DialogHelper.showUpdate(MainActivityOneGen.this, version, info, title,
                (v) -> {
                    if (updateLevel == 0) {
                        DialogHelper.dismissUpdateDialog();
                    } else {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }
                , (v) -> {
                    // The update button passes code to presenter.showToast and then closes the
                    // dialog.
                    presenter.showToast(code);
                    DialogHelper.dismissUpdateDialog();
                });
    }

    @Override
    public void showAuthApplyDialog(String msg) {
        DialogHelper.showInfoWithButtons(this,
                getResources().getString(R.string.bio_user) + msg + "申请将一个床位授权与您",
                getResources().getString(R.string.auth_apply), "同意", "拒绝", new DialogHelper.OnDialogButtonListener() {
                    @Override
                    public void onDialogAction(DialogHelper.CommonDialog dialog) {
                        // As in showAuthGrantDialog, the pending action is set to the reply value
                        // before replyApplyV2 sends it, with 1 for agree and 0 for refuse.
                        presenter.setPendingAction(1);
                        presenter.replyApplyV2(msg, 1);
                        DialogHelper.CommonDialog.dismissDialog();
                    }
                }, new DialogHelper.OnDialogButtonListener() {
                    @Override
                    public void onDialogAction(DialogHelper.CommonDialog dialog) {
                        presenter.setPendingAction(0);
                        presenter.replyApplyV2(msg, 0);
                        DialogHelper.CommonDialog.dismissDialog();
                    }
                });

    }

}
