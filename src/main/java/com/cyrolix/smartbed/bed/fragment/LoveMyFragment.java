/*
 * Shows the people who have applied to care for the signed-in user, followed by those who already
 * care for them, and lets the user agree to or reject each applicant. On every resume, and
 * whenever event code 403 arrives, it asks its presenter for this data using the user's phone.
 * onRequestCareMySuccess then flattens the applicants and the carers into LoveMyBean rows and
 * replaces the adapter's contents. Tapping a row opens LoverInfoActivity with type 1 and the row
 * as JSON. The agree and reject buttons send a CareReplyBean whose reply is 1 or -1. A successful
 * agree or reject posts 403, so this list reloads, and so does MyLoveFragment's list, which also
 * handles 403.
 */
package com.cyrolix.smartbed.bed.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpFragment;
import com.cyrolix.smartbed.bean.ApplyUser;
import com.cyrolix.smartbed.bean.CareApplyBean;
import com.cyrolix.smartbed.bean.CareReply;
import com.cyrolix.smartbed.bean.CareReplyBean;
import com.cyrolix.smartbed.bean.CareUser;
import com.cyrolix.smartbed.bean.CloudLoveBean;
import com.cyrolix.smartbed.bean.CloudLoveMyBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoveMyBean;
import com.cyrolix.smartbed.bean.MyCloudLoveBean;
import com.cyrolix.smartbed.bed.LoverInfoActivity;
import com.cyrolix.smartbed.bed.adapter.BaseAdapter;
import com.cyrolix.smartbed.bed.adapter.LoveMyAdapter;
import com.cyrolix.smartbed.dialog.LoveTaBottomPopup;
import com.cyrolix.smartbed.entity.BleSearchBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.LoveContract;
import unnamed.LovePresenter;
import unnamed.PopupDialog;
import unnamed.UserManager;

public class LoveMyFragment extends BaseMvpFragment<LoveContract.Presenter> implements LoveContract.LoveView {

    /**
     * Receives bus events because useEventBus returns true. Only code 403 is acted on: it
     * re-requests the list for the logged-in user's phone. Every other code falls through and is
     * ignored.
     */
    @Override
    public void handleEvent(EventMessage eventMessage) {

        switch (eventMessage.getCode()) {

            case 403:
                presenter.requestCareMy(UserManager.getInstance().getUserInfo().phone);
                break;

        }


    }

    /**
     * Each fragment instance builds its own presenter, which reports results back to this fragment
     * through the LoveView callbacks below.
     */
    @Override
    public LoveContract.Presenter createPresenter() {
        return new LovePresenter(this);
    }


    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Assigned in initRecyclerView. It must be set before onRequestCareMySuccess calls setItems on
     * it.
     */
    public LoveMyAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_love_my;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view, Bundle arguments) {

        initRecyclerView(view, arguments);


    }

    @Override
    public boolean useEventBus() {
        return true;
    }


    /**
     * Needs the recyclerView binding to be in place already. The adapter starts with an empty
     * list, so nothing shows until the first response replaces it.
     */
    public void initRecyclerView(View view, Bundle arguments) {

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LoveMyAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setItems(new ArrayList<>());
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // position indexes the adapter's current list. That list is built in
                // onRequestCareMySuccess with applicants first and carers after them.
                List<LoveMyBean> data = adapter.getItems();
                // Shared by the agree and reject branches. The apply account is always the
                // signed-in user's phone, and the reply account is the tapped applicant's account.
                CareReplyBean careReplyBean = new CareReplyBean();
                switch (view.getId()) {
                    // The row body opens the detail screen. Type 1 marks this list as the origin,
                    // while MyLoveFragment passes 0.
                    case R.id.ll_parent:
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putString("bean", JsonUtils.toJson(data.get(position)));
                        openActivityWithBundle(LoverInfoActivity.class, bundle);
                        break;

                    case R.id.tv_agree:
                        Logger.d("devon++" + "agreeApplyCareMy  tv_agree");
                        careReplyBean.setApply_account(UserManager.getInstance().getUserInfo().phone);
                        careReplyBean.setReply_account(data.get(position).apply_user_account);
                        careReplyBean.setReply(1);
                        // The row is passed along so that onAgreeSuccess can show the applicant's
                        // photo and account in its follow-up popup.
                        presenter.agreeApply(careReplyBean, data.get(position));

                        break;
                    case R.id.tv_reject:
                        Logger.d("devon++" + "agreeApplyCareMy  tv_reject");
                        careReplyBean.setApply_account(UserManager.getInstance().getUserInfo().phone);
                        careReplyBean.setReply_account(data.get(position).apply_user_account);
                        careReplyBean.setReply(-1);
                        // Reject sends only the reply. Its result comes back through
                        // onRejectSuccess.
                        presenter.rejectApply(careReplyBean);
                        break;


                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        // The list is reloaded on every resume, so it is fresh again after the user returns from
        // LoverInfoActivity.
        super.onResume();
        presenter.requestCareMy(UserManager.getInstance().getUserInfo().phone);

    }

    @Override
    public void onRequestCareMySuccess(CloudLoveMyBean loveMySuccess) {
        Logger.i("+++" + "requestCareMySuccess" + loveMySuccess.toString());

        // The two counters are broadcast as codes 401 and 402 before the rows are built.
        // MyLoveFragment posts the same two codes, so whichever response arrives last sets them.
        EventBus2.post(new EventMessage<>(401, loveMySuccess.user_track_num));
        EventBus2.post(new EventMessage<>(402, loveMySuccess.track_user_num));

        // Row order is applicants first, then carers. A null or empty source list adds no rows.
        List<LoveMyBean> list = new ArrayList<>();

        List<ApplyUser> apply_user;
        List<CareUser> care_user;
        apply_user = loveMySuccess.apply_user;
        care_user = loveMySuccess.care_user;

        try {
            if (apply_user != null && apply_user.size() > 0) {
                for (ApplyUser user : apply_user) {
                    LoveMyBean bean = new LoveMyBean();
                    bean.type = user.type;
                    bean.user_photo = user.user_photo;
                    bean.apply_account = user.apply_account;
                    bean.apply_user_account = user.apply_user_account;
                    list.add(bean);
                }
            }
            // The stored apply count comes from the applicant list. For example, 3 applicants give
            // 3, an empty list gives 0, and a null field gives -1.
            if (apply_user != null) {

                UserManager.getInstance().setApplyCount(apply_user.size());
            } else {
                UserManager.getInstance().setApplyCount(-1);
            }

        } catch (Exception e) {
            // An exception while copying applicants is only printed. Rows added before it stay in
            // the list, and the carers are still appended afterwards.
            e.printStackTrace();
        }
        // Carer rows fill the tracking fields rather than the apply fields. LoveMyAdapter receives
        // both kinds of row in one list.
        if (care_user != null && care_user.size() > 0) {
            for (CareUser user : care_user) {
                LoveMyBean bean = new LoveMyBean();
                bean.type = user.type;
                bean.user_photo = user.user_photo;
                bean.track_id = user.track_id;
                bean.tracked_user_id = user.tracked_user_id;
                bean.tracked_index = user.tracked_index;
                bean.describe = user.describe;

                bean.care_flag = user.care_flag;
                bean.track_user_account = user.track_user_account;
                bean.track_index_flag = user.track_index_flag;

                list.add(bean);
            }
        }
        // The whole list is replaced rather than merged, so rows that are no longer in the
        // response disappear.
        adapter.setItems(list);


    }


    @Override
    public void hideLoading() {

    }

    @Override
    public void onReplySuccess(CareReply reply) {

    }

    @Override
    public void onAgreeSuccess(CareReply success, LoveMyBean bean) {
        // The bottom popup offering to care for the applicant in return appears only when
        // care_flag equals 1. The 403 post below runs either way.
        if (success.care_flag == 1) {
            new PopupDialog.PopupBuilder(getContext())
                    .setCancelable(true)
                    .setTouchOutside(true)
                    .setBackgroundColor(-0xE8DBBA)
                    .setPopup(new LoveTaBottomPopup(getContext(), bean.user_photo, bean.apply_user_account, new LoveTaBottomPopup.OnLoveTaSelectListener() {
                        @Override
                        public void onSelected(LoveTaBottomPopup popup, View clickView) {
                            // Only a tap on tv_love_Ta sends a request. It goes in the reverse
                            // direction: the apply account is the user's own phone and the reply
                            // account is the applicant's.
                            if (clickView.getId() == R.id.tv_love_Ta) {
                                CareApplyBean applyBean = new CareApplyBean();
                                applyBean.setApply_account(UserManager.getInstance().getUserInfo().phone);
                                applyBean.setReply_account(bean.apply_user_account);
                                presenter.loveTa(applyBean);
                            }
                        }
                    }))
                    .show();
        }
        // Posting 403 makes handleEvent reload this list and also reloads MyLoveFragment's list.
        EventBus2.post(new EventMessage<>(403, ""));
    }

    @Override
    public void onRejectSuccess() {
        EventBus2.post(new EventMessage<>(403, ""));
    }

    @Override
    public void onCloudLoveList(ArrayList<CloudLoveBean> cloudLoveBeans) {

    }

    @Override
    public void onNoData() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onCancelSuccess(EmptyObj obj) {
        // Posts code 52, which MyLoveFragment handles by reloading its list.
        EventBus2.post(new EventMessage<>(52, ""));
    }

    @Override
    public void onLoadFail() {

    }

    @Override
    public void onBleSearch(ArrayList<BleSearchBean> bleSearchBeans) {

    }

    @Override
    public void onRequestUserCareSuccess(MyCloudLoveBean loveMySuccess) {

    }

    @Override
    public void onRefreshCare() {

    }

    /**
     * The empty id set binds no views, so this switch has no cases.
     */
    @OnClick({})
    public void onViewClicked(View view) {
        switch (view.getId()) {

        }
    }
}
