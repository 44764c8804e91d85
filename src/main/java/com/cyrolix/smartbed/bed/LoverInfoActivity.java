/*
 * Shows the profile of one person or bed in a care relationship, and lets the user rename it,
 * remove it or ask for care. restoreState reads the intent's "type" and a JSON "bean" into
 * myLove2Bean (type 0) or loveMyBean (other types), and initView fills the views from the bean
 * that was loaded. Taps go through onViewClicked, which opens popups and passes requests to the
 * LoverInfoPresenter. The presenter reports back through the IView callbacks such as
 * onRemarkUpdated, onCareApplied and onCareCancelled.
 */
package com.cyrolix.smartbed.bed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.CancelCareBean;
import com.cyrolix.smartbed.bean.CareApplyBean;
import com.cyrolix.smartbed.bean.CareReply;
import com.cyrolix.smartbed.bean.CloudLoveBean;
import com.cyrolix.smartbed.bean.CloudLoveMyBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoveMyBean;
import com.cyrolix.smartbed.bean.MyCloudLoveBean;
import com.cyrolix.smartbed.bean.MyLove2Bean;
import com.cyrolix.smartbed.dialog.ConfirmHasTitlePopup;
import com.cyrolix.smartbed.dialog.SetMarkBottomPopup;
import com.cyrolix.smartbed.entity.BleSearchBean;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.JsonUtils;
import unnamed.UserManager;
import unnamed.LoverContract;
import unnamed.EventMessage;
import unnamed.ImageLoader;
import unnamed.PopupDialog;
import unnamed.UrlUtils;
import org.apache.commons.lang3.StringUtils;
import unnamed.StatusBarUtils;
import unnamed.LoverInfoPresenter;

public class LoverInfoActivity extends BaseMvpActivity<LoverContract.Presenter> implements LoverContract.IView {
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.img_big_head)
    public ImageView img_big_head;
    @BindView(R.id.img_small_head)
    public ImageView img_small_head;
    @BindView(R.id.tv_delete_care)
    public TextView tv_delete_care;
    @BindView(R.id.ll_love_TA)
    public LinearLayout ll_love_TA;
    @BindView(R.id.tvNick)
    public TextView tvNick;
    @BindView(R.id.tvBedInfo)
    public TextView tvBedInfo;
    @BindView(R.id.tvCareId)
    public TextView tvCareId;

    /**
     * Holds the avatar URL last loaded into img_big_head; initView resets it and fills it again
     * each time it runs.
     */
    public String photoUrl = "";
    /**
     * Holds the drawable id for the small badge icon, chosen in initView; it is 0 before then.
     */
    public int smallHeadResId = 0;

    public int type;//0-我关注的人 1-关注我的人
    /**
     * Set by restoreState only when type is 0, and null otherwise.
     */
    public MyLove2Bean myLove2Bean;
    /**
     * Set by restoreState only when type is not 0.
     */
    public LoveMyBean loveMyBean;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // The Serializable extra is unboxed to int, so a missing "type" extra throws
            // NullPointerException here.
            type = (int) intent.getSerializableExtra("type");
            if (type == 0) {
                // The bean arrives as a JSON string and is parsed by JsonUtils into the class that
                // matches type.
                myLove2Bean = JsonUtils.fromJson((String) intent.getSerializableExtra("bean"), MyLove2Bean.class);
            } else {
                loveMyBean = JsonUtils.fromJson((String) intent.getSerializableExtra("bean"), LoveMyBean.class);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lover_info;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    //状态栏颜色
    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this).darkFont(false).statusBarColor(R.color.color_1C2C64).init();
    }

    @Override
    public void onEventBusMessage(EventMessage eventMessage) {
        eventMessage.getCode();
    }

    @Override
    public LoverContract.Presenter createPresenter() {
        return new LoverInfoPresenter(this);
    }

    @SuppressLint("SetTextI18n")
    @SuppressWarnings("all")
    @Override
    public void initView() {
        StatusBarUtils.setTitleBar(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.tran_person_info));
        //昵称
        if (type == 0) {
            // For people (bean type 1) the nickname comes from track_index and for beds from
            // host_index; for the other list it always comes from tracked_index.
            if (myLove2Bean.type==1){
                tvNick.setText(myLove2Bean.track_index);
            }else {
                tvNick.setText(myLove2Bean.host_index);
            }
        } else {
            tvNick.setText(loveMyBean.tracked_index);
        }
        // Each section below has its own try/catch, so an exception in one section is logged and
        // the later sections still run.
        try {
            //我关注的人 显示取消关注
            tv_delete_care.setText(type == 0 ? getResources().getString(R.string.tran_cancel_care) : getResources().getString(R.string.tran_not_cared_me));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The loveMyBean null check means this line sets GONE instead of throwing when no bean was
        // parsed.
        try {
            //type为1且care_flag为1 可以关注
            ll_love_TA.setVisibility(type == 1 && loveMyBean != null && loveMyBean.care_flag == 1 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        photoUrl = "";
        //大头像
        if (type == 0) {
            photoUrl = myLove2Bean.user_photo;
            // The current time in milliseconds is passed to UrlUtils.appendTimestamp, so each
            // initView builds a different URL string.
            ImageLoader.loadUrl(baseContext, UrlUtils.appendTimestamp(photoUrl, String.valueOf(System.currentTimeMillis())), img_big_head, R.mipmap.icon_head_glass_guy);
        } else {
            photoUrl = loveMyBean.user_photo;
            ImageLoader.loadUrl(baseContext, UrlUtils.appendTimestamp(photoUrl, String.valueOf(System.currentTimeMillis())), img_big_head, R.mipmap.icon_head_glass_guy);
        }
        smallHeadResId = 0;
        //小头像
        if (type == 0) {
            if (myLove2Bean.type == 1) {//人
                smallHeadResId = R.mipmap.icon_care_info_user;
            } else {//床垫
                // bed_mode 3 selects the double-bed icon, and any other mode gets the single-bed
                // icon.
                smallHeadResId = myLove2Bean.bed_mode == 3 ? R.mipmap.icon_bed_double_new : R.mipmap.icon_bed_single_new;
            }
        } else {
            smallHeadResId = R.mipmap.icon_care_info_user;
        }
        ImageLoader.loadResource(baseContext, smallHeadResId, img_small_head, R.mipmap.icon_head_glass_guy);
        // Bed details appear only for type-0 entries whose bean type is 2. The text joins
        // bed_type_name with the side label from getBedSideText, and this block catches only a
        // missing string resource.
        try {
            //床垫信息
            if (type == 0&&myLove2Bean.type==2) {
                tvBedInfo.setVisibility(View.VISIBLE);
                tvBedInfo.setText(String.format(baseContext.getResources().getString(R.string.format_love_bed_info), myLove2Bean.bed_type_name, getBedSideText(myLove2Bean)));
            } else {
                tvBedInfo.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        try {
            String loveId = "";
            if (type == 0) {
                if (myLove2Bean.type==1){//人
                    String user_track_account = myLove2Bean.user_track_account;
                    if (StringUtils.isEmpty(user_track_account)) {
                        // An empty account returns from initView early, so tvCareId keeps its
                        // layout text. This is the last step, so nothing else is skipped.
                        return;
                    }
                    // Keeps the last four characters. For example, "13800001234" (length 11) gives
                    // substring(7) = "1234". An account of four characters or fewer is shown
                    // whole.
                    user_track_account = user_track_account.substring(user_track_account.length() > 4 ? user_track_account.length() - 4 : 0);
                    tvCareId.setText(String.format(getResources().getString(R.string.format_love_info_user), user_track_account));
                }else {
                    // Beds show the last nine characters of device_id. For example, a 12-character
                    // id keeps everything from index 3 on, and shorter ids are shown whole.
                    tvCareId.setText(myLove2Bean.device_id.substring(myLove2Bean.device_id.length() > 9 ? myLove2Bean.device_id.length() - 9 : 0));
                }
            } else {
                loveId = loveMyBean.track_user_account;
                if (StringUtils.isEmpty(loveId)) {
                    return;
                }
                loveId = loveId.substring(loveId.length() > 4 ? loveId.length() - 4 : 0);
                tvCareId.setText(String.format(getResources().getString(R.string.format_love_info_user), loveId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps bed_side to a label: 1 gives the left-side string and 2 the bid_self_enjoy string. Any
     * other value, including 0 or an unknown code, falls to the right-side string.
     */
    public final String getBedSideText(MyLove2Bean bedInfo2Bean) {
        switch (bedInfo2Bean.bed_side) {

            case 1:
                return getResources().getString(R.string.bed_left);
            case 2:
                return getResources().getString(R.string.bid_self_enjoy);
            default:
                return getResources().getString(R.string.bed_right);
        }
    }


    /**
     * One handler serves the back icon, the remark row, the delete row and the care-request row,
     * and chooses the action by view id.
     */
    @OnClick({R.id.iv_back, R.id.ll_set_mark, R.id.ll_delete, R.id.ll_love_TA})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://页面返回
                finish();
                break;
            case R.id.ll_set_mark://设置备注
                // Prefills the remark popup. It stays empty unless the bean's track_index_flag is
                // 1, and an exception here only logs, so the popup still opens.
                String mark = "";
                try {
                    if (type == 0) {
                        if (myLove2Bean.track_index_flag == 1) {
                            if (!TextUtils.isEmpty(myLove2Bean.track_index)) {
                                mark = myLove2Bean.track_index;
                            } else if (!TextUtils.isEmpty(myLove2Bean.host_index)) {
                                mark = myLove2Bean.host_index;
                            }
                        }
                    } else {
                        if (loveMyBean.track_index_flag == 1) {
                            if (!TextUtils.isEmpty(myLove2Bean.track_index)) {
                                mark = myLove2Bean.track_index;
                            } else if (!TextUtils.isEmpty(myLove2Bean.host_index)) {
                                mark = myLove2Bean.host_index;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new PopupDialog.PopupBuilder(baseContext).dismissOnBackPressed(false).dismissOnTouchOutside(false).backgroundColor(Color.parseColor("#1C2C64")).autoOpenSoftInput(true)
                        .asCustom(new SetMarkBottomPopup(baseContext, mark, new SetMarkBottomPopup.MarkConfirmListener() {
                            @Override
                            public void onMarkConfirmed(SetMarkBottomPopup popup, String mark) {
                                HashMap<String, Object> params = new HashMap<>();
                                if (type == 0) {
                                    params.put("id", myLove2Bean.track_id);
                                    params.put("remarks", mark);
                                    params.put("is_follow", myLove2Bean.type);
                                    // Sends track_id, the new text and the bean's type to the
                                    // presenter; onRemarkUpdated later shows the saved text in
                                    // tvNick.
                                    presenter.setRemark(myLove2Bean.track_id,mark,myLove2Bean.type);
                                } else {
                                    params.put("id", loveMyBean.track_id);
                                    params.put("remarks", mark);
                                    params.put("is_follow", 0);
                                    // Entries from the other list always pass 0 as the third
                                    // setRemark argument.
                                    presenter.setRemark(loveMyBean.track_id,mark,0);
                                }
                            }
                        })).show();
                break;
            case R.id.ll_delete://取消关注 删除关注
                // Type 0 stops caring for someone, and other types remove someone who cares for
                // the user. Both paths build a CancelCareBean with the user's phone as the
                // account.
                if (type == 0) {
                    new PopupDialog.PopupBuilder(baseContext).dismissOnBackPressed(true).dismissOnTouchOutside(true).backgroundColor(Color.parseColor("#172446"))
                            .asCustom(new ConfirmHasTitlePopup(baseContext,
                                    getResources().getString(R.string.dialog_warm_tip),
                                    getResources().getString(R.string.tran_cancel_care_result),
                                    getResources().getString(R.string.confirm),
                                    getResources().getString(R.string.cancel), new ConfirmHasTitlePopup.TitleCallback() {
                                @Override
                                public void onClick(View view) {
                                    switch (view.getId()) {
                                        // Only the confirm button acts; any other id, such as
                                        // cancel, leaves the switch without sending a request.
                                        case R.id.tv_confirm:
                                            CancelCareBean cancelCareBean = new CancelCareBean();
                                            cancelCareBean.setUser_account(UserManager.getInstance().getUser().phone);
                                            try {
                                                // Beds (any bean type other than 1) send -1 as the
                                                // tracked user id, and the device_id set next
                                                // identifies them.
                                                cancelCareBean.setTracked_user_id(myLove2Bean.type == 1 ? myLove2Bean.tracked_user_id : -1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                cancelCareBean.setDevice_id(myLove2Bean.device_id);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            cancelCareBean.setType(myLove2Bean.type);
                                            presenter.cancelCare(cancelCareBean);
                                            break;
                                    }
                                }
                            }))
                            .show();

                } else {
                    // Unlike the type 0 dialog, this popup is also anchored to the clicked view
                    // with atView.
                    new PopupDialog.PopupBuilder(baseContext).dismissOnBackPressed(true).atView(view).dismissOnTouchOutside(true).backgroundColor(Color.parseColor("#172446"))
                            .asCustom(new ConfirmHasTitlePopup(baseContext,
                                    getResources().getString(R.string.dialog_warm_tip),
                                    getResources().getString(R.string.tran_not_cared_ask),
                                    getResources().getString(R.string.confirm),
                                    getResources().getString(R.string.cancel), new ConfirmHasTitlePopup.TitleCallback() {
                                @Override
                                public void onClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.tv_confirm:
                                            CancelCareBean cancelCareBean = new CancelCareBean();
                                            cancelCareBean.setUser_account(UserManager.getInstance().getUser().phone);
                                            try {
                                                cancelCareBean.setTracked_user_id(loveMyBean.tracked_user_id);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // This direction sends an empty device id, with
                                                // tracked_user_id taken from loveMyBean.
                                                cancelCareBean.setDevice_id("");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            cancelCareBean.setType(loveMyBean.type);
                                            presenter.cancelCare(cancelCareBean);
                                            break;
                                    }
                                }
                            }))
                            .show();

                }
                break;
            case R.id.ll_love_TA:
                // initView shows this row only when type is 1 and loveMyBean has care_flag 1. The
                // user's phone is the applying account and the bean's track_user_account is the
                // account asked to reply.
                CareApplyBean careApplyBean=new CareApplyBean();
                careApplyBean.setApply_account(UserManager.getInstance().getUser().phone);
                careApplyBean.setReply_account(loveMyBean.track_user_account);
                presenter.applyCare(careApplyBean);
                break;
        }
    }

    @Override
    public void onRemarkUpdated(String trackIndex) {//更新备注
        try {
            // Shows the saved remark as the new nickname; an exception here is only logged.
            tvNick.setText(trackIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCareApplied(EmptyObj s) {
        // Hiding the row after a successful apply stops the same request from being sent again
        // from this screen.
        ll_love_TA.setVisibility(View.GONE);
    }

    @Override
    public void onCareCancelled() {//返回
        // Once the care link is removed, the screen closes.
        finish();
    }

    /**
     * This callback and the IView callbacks below it have empty bodies, so those presenter results
     * change nothing on this screen.
     */
    @Override
    public void onCareRefused() {
    }

    @Override
    public void showMyCloudLove(MyCloudLoveBean myCloudLoveBean) {
    }

    @Override
    public void showCloudLoveMy(CloudLoveMyBean myCloudLoveBean) {
    }

    @Override
    public void showCloudLoveList(ArrayList<CloudLoveBean> augimonPlusBean) {

    }

    @Override
    public void onCareAgreed() {
    }

    @Override
    public void onCareDeleted() {
    }

    @Override
    public void showBleSearchResults(ArrayList<BleSearchBean> bleSearchBeanArrayList) {
    }

    @Override
    public void onCareIgnored() {

    }

    @Override
    public void onCareReply(CareReply reply) {

    }

    @Override
    public void onCareReplyForLover(CareReply reply, LoveMyBean myBean) {

    }


}
