/*
 * Lists the entries from the response's user_apply, user_care and device_care lists, in that
 * order, and lets the user cancel a care after confirming. On every resume, and on event codes 52
 * or 403, it asks its presenter for this data using the signed-in user's phone.
 * onRequestUserCareSuccess merges the three lists into MyLove2Bean rows and swaps them into the
 * adapter. Tapping a row opens LoverInfoActivity with type 0. The cancel button shows a
 * confirmation popup, and on confirm it sends a CareReplyBean with reply 2. onRefreshCare posts
 * 403 instead of reloading directly, so this fragment and LoveMyFragment both reload.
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
import com.cyrolix.smartbed.bean.CareReply;
import com.cyrolix.smartbed.bean.CareReplyBean;
import com.cyrolix.smartbed.bean.CloudLoveBean;
import com.cyrolix.smartbed.bean.CloudLoveMyBean;
import com.cyrolix.smartbed.bean.DeviceCare;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoveMyBean;
import com.cyrolix.smartbed.bean.MyCloudLoveBean;
import com.cyrolix.smartbed.bean.MyLove2Bean;
import com.cyrolix.smartbed.bean.UserApply;
import com.cyrolix.smartbed.bean.UserCare;
import com.cyrolix.smartbed.bed.LoverInfoActivity;
import com.cyrolix.smartbed.bed.adapter.BaseAdapter;
import com.cyrolix.smartbed.bed.adapter.MyLove2Adapter;
import com.cyrolix.smartbed.dialog.ConfirmPopup;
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

public class MyLoveFragment extends BaseMvpFragment<LoveContract.Presenter> implements LoveContract.LoveView {

    @Override
    public void handleEvent(EventMessage eventMessage) {

        switch (eventMessage.getCode()) {

            // Code 52 is posted by LoveMyFragment after a cancel succeeds. Code 403 follows an
            // agree, a reject or onRefreshCare. Both codes reload this list.
            case 52:
            case 403:
                presenter.requestUserCare(UserManager.getInstance().getUserInfo().phone);
                break;

        }


    }

    @Override
    public LoveContract.Presenter createPresenter() {
        return new LovePresenter(this);
    }


    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Assigned in initRecyclerView. That method uses requireContext, which throws if the fragment
     * is not attached, whereas LoveMyFragment uses getContext.
     */
    public MyLove2Adapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_love;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view, Bundle arguments) {
        initRecyclerView(view, arguments);

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    public void initRecyclerView(View view, Bundle arguments) {

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new MyLove2Adapter(requireContext());
        recyclerView.setAdapter(adapter);
        adapter.setItems(new ArrayList<>());
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {

                // The confirm callback below reads this list and this position later, at the
                // moment the user confirms.
                List<MyLove2Bean> data = adapter.getItems();
                switch (view.getId()) {
                    case R.id.ll_parent:
                        Bundle bundle = new Bundle();
                        // Type 0 marks this list as the origin, while LoveMyFragment passes 1.
                        bundle.putInt("type", 0);
                        bundle.putString("bean", JsonUtils.toJson(data.get(position)));
                        openActivityWithBundle(LoverInfoActivity.class, bundle);
                        break;
                    case R.id.tv_cancel:
                        // The popup cannot be cancelled and ignores touches outside it, so it only
                        // goes away through its buttons.
                        new PopupDialog.PopupBuilder(getContext())
                                .setCancelable(false)
                                .setTouchOutside(false)
                                .setBackgroundColor(-0xE3D39C)
                                .setPopup(new ConfirmPopup(getContext(),
                                        getResources().getString(R.string.tran_cancel_care_ask),
                                        getResources().getString(R.string.confirm),
                                        getResources().getString(R.string.cancel),
                                        new ConfirmPopup.ConfirmCallback() {
                                            @Override
                                            public void onClick(View clickView) {

                                                // Only the confirm view sends the cancel request.
                                                // Any other clicked view sends nothing.
                                                if (clickView.getId() == R.id.tv_confirm) {
                                                    CareReplyBean careReplyBean = new CareReplyBean();
                                                    careReplyBean.setApply_account(UserManager.getInstance().getUserInfo().phone);
                                                    careReplyBean.setReply_account(data.get(position).apply_user_account);
                                                    // Reply code 2 is used here. LoveMyFragment uses 1
                                                    // for agree and -1 for reject.
                                                    careReplyBean.setReply(2);
                                                    presenter.cancelApply(careReplyBean);
                                                }
                                            }
                                        }))
                                .show();

                        break;
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // Only defers to the base class.
        super.initData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, matching the reload triggered by events 52 and
        // 403.
        presenter.requestUserCare(UserManager.getInstance().getUserInfo().phone);
    }

    @Override
    public void onRequestUserCareSuccess(MyCloudLoveBean loveMySuccess) {
        // Only the log call is guarded here. An exception from toString is printed, and processing
        // continues.
        try {
            Logger.d("requestUserCareSuccess" + loveMySuccess.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Codes 401 and 402 are the same two counter codes that LoveMyFragment posts, so the most
        // recent response from either fragment sets them.
        EventBus2.post(new EventMessage<>(401, loveMySuccess.user_track_num));
        EventBus2.post(new EventMessage<>(402, loveMySuccess.track_user_num));

        List<UserApply> user_apply = null;
        List<UserCare> user_care = null;
        List<DeviceCare> device_care = null;
        // A list field that is null stays null here, and its section below is then skipped.
        try {
            user_apply = loveMySuccess.user_apply;
            user_care = loveMySuccess.user_care;
            device_care = loveMySuccess.device_care;

        } catch (Exception e) {
            e.printStackTrace();
        }
        List<MyLove2Bean> list = new ArrayList<>();
        // Logs whether each of the three lists has at least one entry.
        Logger.i("++ nums 1 =" + (user_apply != null && user_apply.size() > 0));
        Logger.i("++ nums 2 =" + (user_care != null && user_care.size() > 0));
        Logger.i("++ nums 3 =" + (device_care != null && device_care.size() > 0));

        // Each of the three sections has its own try block. A failure in one section keeps the
        // rows already added and still processes the later sections.
        try {
            // Rows from user_apply copy only the apply fields.
            if (user_apply != null && user_apply.size() > 0) {
                for (UserApply user : user_apply) {
                    Logger.i("++ UserApply=" + user.toString());
                    MyLove2Bean bean = new MyLove2Bean();
                    bean.type = user.type;
                    bean.user_photo = user.user_photo;
                    bean.apply_account = user.apply_account;
                    bean.apply_user_account = user.apply_user_account;
                    Logger.i("++ UserApply bean=" + bean.toString());

                    list.add(bean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (user_care != null && user_care.size() > 0) {
                // Rows from user_care copy the tracking and bed fields, including device_id and
                // user_track_account.
                for (UserCare user : user_care) {

                    MyLove2Bean bean = new MyLove2Bean();
                    bean.type = user.type;
                    bean.track_id = user.track_id;
                    bean.describe = user.describe;
                    bean.user_photo = user.user_photo;
                    bean.device_id = user.device_id;
                    bean.track_index = user.track_index;
                    bean.tracked_user_id = user.tracked_user_id;
                    bean.track_index_flag = user.track_index_flag;
                    bean.bed_type_name = user.bed_type_name;
                    bean.user_track_account = user.user_track_account;

                    list.add(bean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (device_care != null && device_care.size() > 0) {
                for (DeviceCare user : device_care) {
                    MyLove2Bean bean = new MyLove2Bean();
                    bean.type = user.type;
                    // device_care_id is stored in track_id, so the meaning of a row's track_id
                    // depends on which list the row came from.
                    bean.track_id = user.device_care_id;
                    bean.bed_mode = user.bed_mode;
                    bean.describe = user.describe;
                    // Every device row gets the fixed photo name "glass_guy" instead of a photo
                    // copied from the entry.
                    bean.user_photo = "glass_guy";
                    bean.device_id = user.device_id;
                    bean.bed_side = user.bed_side;
                    bean.track_index_flag = user.track_index_flag;
                    bean.bed_type_name = user.bed_type_name;

                    // host_index is filled only for device rows.
                    bean.host_index = user.host_index;

                    list.add(bean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Any exception while handing the list to the adapter is only printed.
            adapter.setItems(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRefreshCare() {
        // Posting 403 lets handleEvent do the reload here, and LoveMyFragment reloads too.
        EventBus2.post(new EventMessage<>(403, ""));
    }

    @Override
    public void onReplySuccess(CareReply reply) {

    }

    @Override
    public void onAgreeSuccess(CareReply reply, LoveMyBean bean) {

    }

    @Override
    public void onRejectSuccess() {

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

    }

    @Override
    public void onLoadFail() {

    }

    @Override
    public void onBleSearch(ArrayList<BleSearchBean> bleSearchBeans) {

    }

    @Override
    public void onRequestCareMySuccess(CloudLoveMyBean loveMySuccess) {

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
