/*
 * Lets the user choose or type a care nickname for a bound bed, either for the whole bed or for
 * each side of a two-sided bed, and saves it through the presenter. restoreState reads the bed
 * JSON and the mode from the intent. onViewReady then picks the single or side layout and hooks
 * the text field. Preset clicks, side-tab clicks and typing all write into leftNick or rightNick,
 * and their indices, according to side. Save sends the remark for the first care record; each
 * reply in showMessage bumps replyCount, sends the second record's remark when there are two, and
 * leaves for AddFriendsActivity once all replies are in.
 */
package com.cyrolix.smartbed.bed;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.CareReply;
import com.cyrolix.smartbed.bean.CloudLoveBean;
import com.cyrolix.smartbed.bean.CloudLoveMyBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoveMyBean;
import com.cyrolix.smartbed.bean.MyCloudLoveBean;
import com.cyrolix.smartbed.entity.BleSearchBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityNavigator;
import org.greenrobot.eventbus.EventBus;
import unnamed.CloudLoveContract;
import unnamed.CloudLovePresenter;
import unnamed.EventMessage;
import unnamed.DebugLogger;
import unnamed.JsonUtils;
import unnamed.ScreenUtils;
import unnamed.StatusBarUtils;

public class CloudLoveForSetBedNickActivity extends BaseMvpActivity<CloudLoveContract.Presenter>
        implements CloudLoveContract.View {

    /**
     * 双床的设置方式  0 两侧一起设置  非0 左右床分别设置
     */
    public int mode = 0;
    /**
     * 当前双床模式,哪一个床体的设置  0 左床 ；1右床
     */
    public int side = 0;

    /**
     * Parsed from the "obj" intent extra in restoreState and stays null if that parse fails. Its
     * bed_mode chooses the layout and gates the side tabs.
     */
    public BleSearchBean bedInfo;   //设置过的床的信息
    /**
     * 左床 设置的昵称
     */
    public String leftNick = "";
    /**
     * 右床 设置的昵称
     */
    public String rightNick = "";
    /**
     * Position 0–5 of the preset last picked for the left side, or -1 once the user types.
     * selectNick sets it and the text watcher resets it.
     */
    public int leftNickIndex = -1;
    /**
     * Same for the right side; written only while side is 1.
     */
    public int rightNickIndex = -1;
    /**
     * 已回复数量
     */
    public int replyCount = 0;
    /**
     * 绑定的床的关怀ID
     */
    public JSONArray careIds = new JSONArray();
    public ArrayList<String> nickList = new ArrayList<>();

    /**
     * 顶部状态栏
     */
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    /**
     * 标题
     */
    @BindView(R.id.tv_title)
    public TextView tv_title;
    /**
     * 返回按钮
     */
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    /**
     * 顶部关闭按钮
     */
    @BindView(R.id.img_close)
    public ImageView img_close;
    /**
     * 当前的床选择类型，双床还是单床
     */
    @BindView(R.id.ivSide)
    public ImageView ivSide;

    /**
     * Visible only in separate-side mode (mode non-zero); resetToSingleBed hides it together with
     * llDouble2.
     */
    @BindView(R.id.llSingle)
    public LinearLayout llSingle;
    /**
     * Visible only when a two-sided bed is set with mode 0.
     */
    @BindView(R.id.llDouble2)
    public LinearLayout llDouble2;

    @BindView(R.id.llLeft)
    public LinearLayout llLeft;
    @BindView(R.id.llRight)
    public LinearLayout llRight;
    /**
     * Tap target that switches editing to the left side, acted on only for separate-side two-sided
     * beds.
     */
    @BindView(R.id.llLeft2)
    public View llLeft2;
    @BindView(R.id.llRight2)
    public View llRight2;

    /**
     * switchSide draws the active side's label at 24sp and the other at 15sp.
     */
    @BindView(R.id.tvLeft)
    public TextView tvLeft;
    @BindView(R.id.ivLeft)
    public ImageView ivLeft;
    @BindView(R.id.tvRight)
    public TextView tvRight;
    @BindView(R.id.ivRight)
    public ImageView ivRight;
    /////////////////////////////////////  关怀昵称
    @BindView(R.id.tvNick0)
    public TextView tvNick0;
    /**
     * tvNick0 to tvNick5 are the six presets; a view's position is the index passed to selectNick
     * and updateNickSelection.
     */
    @BindView(R.id.tvNick1)
    public TextView tvNick1;
    @BindView(R.id.tvNick2)
    public TextView tvNick2;
    @BindView(R.id.tvNick3)
    public TextView tvNick3;
    @BindView(R.id.tvNick4)
    public TextView tvNick4;
    @BindView(R.id.tvNick5)
    public TextView tvNick5;
    /**
     * Shared by both sides; the text watcher stores its text into whichever side is current.
     */
    @BindView(R.id.etNick)
    public EditText etNick;
    /**
     * Marker used for single beds and mode 0; ivChooseLeft or ivChooseRight replace it in
     * separate-side mode.
     */
    @BindView(R.id.ivChoose)
    public ImageView ivChoose;
    @BindView(R.id.ivChooseLeft)
    public ImageView ivChooseLeft;
    @BindView(R.id.ivChooseRight)
    public ImageView ivChooseRight;

    /**
     * The save path calls updateRemark on this presenter, and its replies come back through the
     * View callbacks below, chiefly showMessage.
     */
    @Override
    public CloudLoveContract.Presenter createPresenter() {
        return new CloudLovePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloiud_love_for_set_bed_nick;
    }

    /**
     * Expects "obj" as a JSON string of a BleSearchBean and "mode" as an Integer. A parse failure
     * is only logged and leaves bedInfo or careIds at their previous values. The mode cast sits
     * outside the try, so the extra must be present.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            try {

                bedInfo = JsonUtils.fromJson((String) intent.getSerializableExtra("obj"), BleSearchBean.class);
                DebugLogger.log("BindBedResult=====--" + JsonUtils.toJson(bedInfo));
                // String.valueOf lets device_care_id be any object whose string form is a JSON
                // array. Later steps read "id" and "bed_side" from each element.
                careIds = new JSONArray(String.valueOf(bedInfo.device_care_id));


            } catch (Exception e) {
                e.printStackTrace();
            }
            mode = (Integer) intent.getSerializableExtra("mode");
        }
    }

    /**
     * Offsets the fake status bar by the real status bar height and shows the close icon in place
     * of back, so the top bar exits only through navigateToAddFriends.
     */
    @Override
    public void initView() {
        mFakeStatusBar = findViewById(R.id.fake_status_bar);
        ((LinearLayout.LayoutParams) mFakeStatusBar.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(this);

        iv_back.setVisibility(View.GONE);
        img_close.setVisibility(View.VISIBLE);

        tv_title.setText(getResources().getString(R.string.nick_add_care));
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        try {
            // Any bed_mode other than 3 takes the single layout, which pins side to 0 so every
            // edit lands in leftNick.
            if (bedInfo.bed_mode != 3) {      //单床模式
                resetToSingleBed();
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ivChoose.getLayoutParams());
                ivChooseLeft.setVisibility(View.INVISIBLE);
                ivChooseRight.setVisibility(View.INVISIBLE);
                ivChoose.setVisibility(View.VISIBLE);
            } else {
                // Two-sided bed: the layout follows the mode read from the intent.
                updateSideLayout(mode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        etNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            /**
             * EditText的内容变了 ，则  list 未选中
             */
            @Override
            public void afterTextChanged(Editable s) {
                // Typing detaches the field from the presets. The text becomes the current side's
                // nick, its index drops to -1, and all highlights clear.
                if (side == 0) {
                    leftNick = s.toString();
                    leftNickIndex = -1;
                } else {
                    rightNick = s.toString();
                    rightNickIndex = -1;
                }
                notifyNickSelection(-1);
            }
        });
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this).statusBarDarkFont(false).statusBarColor(R.color.color_232A6F).navigationBarColor(R.color.color_232D5A).init();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Code 50 closes this screen without opening AddFriendsActivity.
     */
    @Override
    public void onEventBusMessage(EventMessage userMessage) {
        try {
            if (userMessage.getCode() == 50) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.img_close, R.id.llLeft2, R.id.llRight2,
            R.id.tvNick0, R.id.tvNick1, R.id.tvNick2, R.id.tvNick3, R.id.tvNick4, R.id.tvNick5,
            R.id.tvSave,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.img_close: {
                navigateToAddFriends();
                break;
            }


            case R.id.llLeft2: {      //双床切换到左床设置
                // Side tabs do nothing for single beds or for mode 0, where both sides share one
                // nick.
                if (bedInfo.bed_mode == 3 && mode != 0) {
                    switchSide(0);
                }
                break;
            }
            case R.id.llRight2: {    //双床切换到右床设置
                if (bedInfo.bed_mode == 3 && mode != 0) {
                    switchSide(1);
                }
                break;
            }


            case R.id.tvNick0: {
                selectNick(0, tvNick0);
                break;
            }
            case R.id.tvNick1: {
                selectNick(1, tvNick1);
                break;
            }
            case R.id.tvNick2: {
                selectNick(2, tvNick2);
                break;
            }
            case R.id.tvNick3: {
                selectNick(3, tvNick3);
                break;
            }
            case R.id.tvNick4: {
                selectNick(4, tvNick4);
                break;
            }
            case R.id.tvNick5: {
                selectNick(5, tvNick5);
                break;
            }

            // Only the first record is sent here. The second is sent from showMessage after the
            // first reply, so the two updates run one after the other.
            case R.id.tvSave: {
                JSONObject tmpObj = new JSONObject();
                try {
                    // When there are two records and the first has bed_side 0, the pair is
                    // swapped, so the other record is sent with leftNick. For example, [{id 5,
                    // bed_side 0}, {id 6, bed_side 1}] becomes [id 6, id 5]. An empty careIds
                    // throws here; tmpObj stays empty, the getInt below throws, and nothing is
                    // sent.
                    tmpObj = careIds.getJSONObject(0);
                    if (careIds.length() == 2) {
                        if (tmpObj.getInt("bed_side") == 0) {
                            JSONArray array = new JSONArray();   //交换好的角标
                            array.put(careIds.get(1));
                            array.put(careIds.get(0));
                            careIds = array;
                            tmpObj = careIds.getJSONObject(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                /////这里设置给昵称的顺序， 均不需要区分left 还是right 直接赋值 位置
                try {
                    Map<String, Object> leftMap = new HashMap<>();
                    leftMap.put("id", tmpObj.getInt("id"));
                    leftMap.put("remarks", leftNick);
                    leftMap.put("is_follow", 2);
                    // The call's reply arrives in showMessage, which counts it.
                    presenter.updateRemark(tmpObj.getInt("id"), leftNick, 2);
                    new StringBuilder().append("左边床名: ").append(leftNick)
                            .append("  左床ID：").append(tmpObj.getInt("id"))
                            .append("| 右边床名：").append(rightNick).append("  右床ID：")
                            .append(careIds.getJSONObject(1).get("id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
        }

    }

    /**
     * Back opens AddFriendsActivity and finishes instead of returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        navigateToAddFriends();
    }

    @Override
    public void onBack() {
        navigateToAddFriends();
    }

    /**
     * Contract callbacks this screen does not act on are left empty.
     */
    @Override
    public void showBleDevices(ArrayList<BleSearchBean> list) {

    }

    @Override
    public void onCloudLoveListLoaded(ArrayList<CloudLoveBean> list) {

    }

    @Override
    public void showCloudLoveMy(CloudLoveMyBean data) {

    }

    @Override
    public void onCareReplyLoaded(CareReply data, LoveMyBean my) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onEmptyResult(EmptyObj data) {

    }

    @Override
    public void onCareReplySuccess(CareReply data) {

    }

    @Override
    public void showMyCloudLove(MyCloudLoveBean data) {

    }

    /**
     * Counts updateRemark replies. With one record, the first reply equals careIds.length() and
     * the screen leaves. With two, reply 1 leaves the count at 1 and sends rightNick for
     * careIds[1], and reply 2 reaches 2 and leaves.
     */
    @Override
    public void showMessage(String msg) {
        replyCount++;
        /** 等待所有的床回复结果，才跳转页面*/
        if (replyCount == 2) {
            navigateToAddFriends();
        } else if (replyCount == careIds.length()) {
            navigateToAddFriends();
        }


        if (careIds.length() == 2) {       //双床
            if (replyCount < 2) {     //左边床保存完成后，再保存右边床的昵称
                try {
                    JSONObject rightObj = careIds.getJSONObject(1);
                    Map<String, Object> rightMap = new HashMap<>();
                    rightMap.put("id", rightObj.getInt("id"));
                    rightMap.put("remarks", rightNick);
                    rightMap.put("is_follow", 2);
                    presenter.updateRemark(rightObj.getInt("id"), rightNick, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        // Posted on every reply, so a two-record save posts it twice.
        EventBus.getDefault().post("love_somebody_success");

    }

    @Override
    public void hideLoading3() {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFailed() {

    }

    /**
     * Makes side 0 or 1 the one being edited. It swaps the side icon and label sizes, moves the
     * marker, and loads that side's stored nick into etNick.
     */
    public final void switchSide(int sides) {
        ivSide.setImageResource(sides == 0 ? R.mipmap.icon_cloud_care_side_left : R.mipmap.icon_cloud_care_side_right);
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, sides == 0 ? 24 : 15);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, sides == 0 ? 15 : 24);
        ivLeft.setVisibility(sides == 0 ? View.VISIBLE : View.INVISIBLE);
        ivRight.setVisibility(sides == 0 ? View.INVISIBLE : View.VISIBLE);
        side = sides;
        etNick.setText(side == 0 ? leftNick : rightNick);

        /// 双床的选择按钮显示
        ivChoose.setVisibility(View.INVISIBLE);
        ivChooseLeft.setVisibility(sides == 0 ? View.VISIBLE : View.INVISIBLE);
        ivChooseRight.setVisibility(sides == 0 ? View.INVISIBLE : View.VISIBLE);
        notifyNickSelection(sides == 0 ? leftNickIndex : rightNickIndex);

    }


    /**
     * Called from onViewReady with the intent mode. Mode 0 shows the joint layout and the single
     * marker. Any other mode shows the per-side layout with the marker on the current side, which
     * starts at 0.
     */
    public final void updateSideLayout(int modes) {
        ivSide.setImageResource(modes == 0 ? R.mipmap.icon_cloud_care_side_all : R.mipmap.icon_cloud_care_side_left);
        llSingle.setVisibility(modes == 0 ? View.INVISIBLE : View.VISIBLE);
        llDouble2.setVisibility(modes == 0 ? View.VISIBLE : View.INVISIBLE);

        /**  判断双床时，当前editText选择哪一个修改 */
        if (modes == 0) {
            ivChooseLeft.setVisibility(View.INVISIBLE);
            ivChooseRight.setVisibility(View.INVISIBLE);
            ivChoose.setVisibility(View.VISIBLE);
        } else {
            ivChoose.setVisibility(View.INVISIBLE);
            ivChooseLeft.setVisibility(side == 0 ? View.VISIBLE : View.INVISIBLE);
            ivChooseRight.setVisibility(side == 0 ? View.INVISIBLE : View.VISIBLE);
        }

    }

    /**
     * Hides both side layouts and forces side to 0, so all edits go to leftNick, which save sends
     * with careIds[0].
     */
    public final void resetToSingleBed() {
        side = 0;
        llDouble2.setVisibility(View.INVISIBLE);
        llSingle.setVisibility(View.INVISIBLE);
        ivSide.setImageResource(R.mipmap.icon_cloud_care_side_single);
    }

    /**
     * runOnUiThread runs the update at once when already on the main thread and posts it
     * otherwise.
     */
    public final void notifyNickSelection(int index) {
        runOnUiThread(() -> updateNickSelection(index));
    }

    /**
     * Selects exactly the preset at index 0–5 and clears the other five; -1 or any other value
     * clears all six.
     */
    private void updateNickSelection(int index) {
        try {
            switch (index) {
                case 0: {
                    tvNick0.setSelected(true);
                    tvNick1.setSelected(false);
                    tvNick2.setSelected(false);
                    tvNick3.setSelected(false);
                    tvNick4.setSelected(false);
                    tvNick5.setSelected(false);
                    break;
                }
                case 1: {
                    tvNick0.setSelected(false);
                    tvNick1.setSelected(true);
                    tvNick2.setSelected(false);
                    tvNick3.setSelected(false);
                    tvNick4.setSelected(false);
                    tvNick5.setSelected(false);
                    break;
                }
                case 2: {
                    tvNick0.setSelected(false);
                    tvNick1.setSelected(false);
                    tvNick2.setSelected(true);
                    tvNick3.setSelected(false);
                    tvNick4.setSelected(false);
                    tvNick5.setSelected(false);
                    break;
                }
                case 3: {
                    tvNick0.setSelected(false);
                    tvNick1.setSelected(false);
                    tvNick2.setSelected(false);
                    tvNick3.setSelected(true);
                    tvNick4.setSelected(false);
                    tvNick5.setSelected(false);
                    break;
                }
                case 4: {
                    tvNick0.setSelected(false);
                    tvNick1.setSelected(false);
                    tvNick2.setSelected(false);
                    tvNick3.setSelected(false);
                    tvNick4.setSelected(true);
                    tvNick5.setSelected(false);
                    break;
                }
                case 5: {
                    tvNick0.setSelected(false);
                    tvNick1.setSelected(false);
                    tvNick2.setSelected(false);
                    tvNick3.setSelected(false);
                    tvNick4.setSelected(false);
                    tvNick5.setSelected(true);
                    break;
                }
                default: {
                    tvNick0.setSelected(false);
                    tvNick1.setSelected(false);
                    tvNick2.setSelected(false);
                    tvNick3.setSelected(false);
                    tvNick4.setSelected(false);
                    tvNick5.setSelected(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选中 设置 昵称
     */
    public final void selectNick(int index, TextView tv) {
        try {
            etNick.setText(tv.getText().toString());
            if (side == 0) {
                leftNickIndex = index;
                leftNick = tv.getText().toString();
            } else {
                rightNickIndex = index;
                rightNick = tv.getText().toString();
            }
            notifyNickSelection(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared exit for close, back and the final save reply: opens AddFriendsActivity, then
     * finishes this activity.
     */
    public final void navigateToAddFriends() {
        ActivityNavigator.navigate(CloudLoveForSetBedNickActivity.this, AddFriendsActivity.class);
        finish();
    }

}
