/*
 * Lets the user reorder which functions appear on the front page and stores the choice as
 * dash-joined function type numbers under two SpUtils keys. initView sets up a two-column grid
 * with drag support and a ChannelAdapter. loadSortLists then parses the stored strings into
 * FunctionBean lists for the adapter and remembers the raw sort string. When the user leaves,
 * confirmExitIfChanged rebuilds the sort string from the adapter and compares it with the
 * remembered value, offering to save if they differ. saveSortOrder writes both lists back only
 * when the sort list holds seven entries, then sets RESULT_OK and closes.
 */
package com.cyrolix.smartbed.frontpage.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseActivity;
import com.cyrolix.smartbed.bean.FunctionBean;
import com.cyrolix.smartbed.dialog.AttentionPopup;
import com.cyrolix.smartbed.dialog.ConfirmPopup;
import com.cyrolix.smartbed.frontpage.adapter.ChannelAdapter;
import com.cyrolix.smartbed.frontpage.other.ItemDragHelperCallback;

import java.util.ArrayList;
import java.util.List;

import unnamed.PopupDialog;
import unnamed.SpUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class MainEditFunctionActivity extends MyBaseActivity {
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.channel_recy)
    public RecyclerView mRecyclerView;

    /**
     * Holds both the front-page list and the more list. It is created in initView and must exist
     * before any list-building method runs.
     */
    public ChannelAdapter channelAdapter;
    /**
     * The stored sort string exactly as read, which confirmExitIfChanged compares against a
     * rebuilt one to detect unsaved changes.
     */
    public String originalSortList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_edit_function;
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(MainEditFunctionActivity.this)
                .darkFont(false)
                .statusBarColor(R.color.color_1C2C64)
                .init();
    }

    /**
     * Maps a function type number to a bean holding a title, an icon, the same type number and a
     * description string. Type 14 gets an empty description, and 4 or any other unlisted number
     * returns null.
     */
    public final FunctionBean createFunctionBean(int type) {
        FunctionBean bean = null;
        switch (type) {
            case 1:
                bean = new FunctionBean(getResources().getString(R.string.yk_sleep),
                        R.mipmap.ic_function_yjzm,
                        1,
                        getResources().getString(R.string.pop_sleep_content));
                break;
            case 2:
                bean = new FunctionBean(getResources().getString(R.string.yk_relax),
                        R.mipmap.ic_function_yjfs,
                        2,
                        getResources().getString(R.string.tran_zg_fix));
                break;
            case 3:
                bean = new FunctionBean(getResources().getString(R.string.anti_snore),
                        R.mipmap.ic_function_hsgy,
                        3,
                        getResources().getString(R.string.pop_content1));
                break;
            case 5:
                bean = new FunctionBean(getResources().getString(R.string.alarm_thrust),
                        R.mipmap.ic_function_tlnz,
                        5,
                        getResources().getString(R.string.pop_content2));
                break;
            case 6:
                bean = new FunctionBean(getResources().getString(R.string.love_cloud_care),
                        R.mipmap.ic_function_yga,
                        6,
                        getResources().getString(R.string.pop_content3));
                break;
            case 7:
                bean = new FunctionBean(getResources().getString(R.string.sdm_daily_diary),
                        R.mipmap.ic_function_smrj,
                        7,
                        getResources().getString(R.string.tran_record_dairy));
                break;
            case 8:
                bean = new FunctionBean(getResources().getString(R.string.yk_yoga),
                        R.mipmap.ic_function_yj,
                        8,
                        getResources().getString(R.string.tran_five_poses));
                break;
            case 9:
                bean = new FunctionBean(getResources().getString(R.string.bio_age),
                        R.mipmap.ic_function_swnl,
                        9,
                        getResources().getString(R.string.tran_flat_five_min));
                break;
            case 10:
                bean = new FunctionBean(getResources().getString(R.string.yk_after_drink),
                        R.mipmap.ic_function_jhhh,
                        10,
                        getResources().getString(R.string.pop_content4));
                break;
            case 11:
                bean = new FunctionBean(getResources().getString(R.string.realtime),
                        R.mipmap.ic_function_sssj,
                        11,
                        getResources().getString(R.string.tran_learn_about_real));
                break;
            case 12:
                bean = new FunctionBean(getResources().getString(R.string.pop_info),
                        R.mipmap.ic_function_jxwk,
                        12,
                        getResources().getString(R.string.tran_sel_seven_page));
                break;
            case 13:
                bean = new FunctionBean(getResources().getString(R.string.settings_long_name_1),
                        R.mipmap.ic_function_xqbg,
                        13,
                        getResources().getString(R.string.tran_show_noon_status));
                break;
            case 14:// "more" entry
                bean = new FunctionBean(getResources().getString(R.string.popup_more_fun),
                        R.mipmap.ic_function_more,
                        14, "");
                break;
        }
        return bean;
    }

    /**
     * Joins the more list's types with '-' and leaves no trailing separator. For example, types 5,
     * 6 and 9 give "5-6-9", and an empty list gives an empty string.
     */
    public final String buildMoreListString() {
        List<FunctionBean> moreList = channelAdapter.getMoreList();
        String list = "";
        for (int i = 0; i < moreList.size(); i++) {
            FunctionBean bean = moreList.get(i);
            list = i == moreList.size() - 1
                    ? list + bean.getFunctionType()
                    : list + bean.getFunctionType() + "-";
        }
        return list;
    }

    /**
     * Every sort entry is followed by '-' and the closing 14 ends the string, so types 1, 2 and 3
     * give "1-2-3-14". This matches the stored format, where loadSortLists drops 14 before filling
     * the adapter.
     */
    public final String buildSortListString() {
        List<FunctionBean> sortList = channelAdapter.getSortList();
        String result = "";
        for (int i = 0; i < sortList.size(); i++) {
            result += sortList.get(i).getFunctionType() + "-";
        }
        // the "more" entry always closes the sort list
        result += "14";
        return result;
    }

    public final void loadSortLists() {
        List<FunctionBean> sortList = new ArrayList<>();
        List<FunctionBean> moreList = new ArrayList<>();

        // Each stored value is expected to be integers joined by '-'. Integer.parseInt throws
        // NumberFormatException on any other token, and an empty stored string splits into a
        // single empty token, so it throws as well.
        String sortIds = (String) SpUtils.get(this, "function_sort_list", "");
        originalSortList = sortIds;
        String[] sortItems = sortIds.split("-");
        for (int i = 0; i < sortItems.length; i++) {
            int functionType = Integer.parseInt(sortItems[i]);
            // Type 14 is left out of the sortable entries here and added back by
            // buildSortListString, so a stored "1-2-14" yields beans for 1 and 2 only.
            if (functionType != 14) {
                sortList.add(createFunctionBean(functionType));
            }
        }

        String moreIds = (String) SpUtils.get(this, "function_more_list", "");
        String[] moreItems = moreIds.split("-");
        for (int i = 0; i < moreItems.length; i++) {
            int functionType = Integer.parseInt(moreItems[i]);
            // Unlike the sort list, the more list is not filtered, so every stored type becomes a
            // bean.
            moreList.add(createFunctionBean(functionType));
        }

        channelAdapter.setData(sortList, moreList);
    }

    /**
     * Returns true when a confirm dialog was shown, which tells callers not to close the screen
     * themselves; false means nothing changed. The check is plain string equality, so a reorder
     * that ends in the loaded order counts as unchanged. An untouched list matches only if the
     * stored string ends in "-14".
     */
    public final boolean confirmExitIfChanged() {
        String currentSort = buildSortListString();
        if (!currentSort.equals(originalSortList)) {
            new PopupDialog.PopupBuilder(baseContext)
                    .dismissOnTouchOutside(true)
                    .asCustom(new ConfirmPopup(baseContext,
                            getResources().getString(R.string.sort_save_ask),
                            getResources().getString(R.string.save),
                            getResources().getString(R.string.cancel),
                            view -> {
                                // Cancel leaves without saving. Save goes through saveSortOrder,
                                // which may show its failure popup instead and keep the screen
                                // open.
                                switch (view.getId()) {
                                    case R.id.tv_cancel:
                                        finish();
                                        break;
                                    case R.id.tv_confirm:
                                        saveSortOrder();
                                        break;
                                }
                            }))
                    .show();
            return true;
        }
        return false;
    }

    public final void saveSortOrder() {
        // exactly seven functions must stay on the front page
        if (channelAdapter.getSortList().size() != 7) {
            // A wrong count shows an attention popup and returns without writing anything.
            new PopupDialog.PopupBuilder(baseContext)
                    .dismissOnTouchOutside(true)
                    .asCustom(new AttentionPopup(baseContext,
                            false,
                            "",
                            getResources().getString(R.string.sort_save_fail),
                            getResources().getString(R.string.confirm)))
                    .show();
            return;
        }
        // Both keys are written before setResult and finish, so the saved order is in SpUtils by
        // the time the screen closes.
        String sortList = buildSortListString();
        ToastUtils.show(this, getResources().getString(R.string.sort_save_succ));
        SpUtils.put(this, "function_sort_list", sortList);
        SpUtils.put(this, "function_more_list", buildMoreListString());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarView(MainEditFunctionActivity.this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(0xFF293C80);
        tv_title.setText(getResources().getString(R.string.item_fun_sort));
        // The grid has two columns. The span lookup below gives view types 1 and 3 one column each
        // and every other type the full row, so two type-1 items can share a row while any other
        // type fills a row alone.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(manager);
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        // The touch helper is attached to the grid and also handed to ChannelAdapter, so drag
        // handling and the adapter share one instance.
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecyclerView);
        channelAdapter = new ChannelAdapter(this, helper);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = channelAdapter.getItemViewType(position);
                return (type != 1
                        && type != 3)
                        ? 2
                        : 1;
            }
        });
        mRecyclerView.setAdapter(channelAdapter);
        // Runs after the adapter is built, because loadSortLists calls channelAdapter.setData.
        loadSortLists();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // When a confirm dialog was shown, super is skipped and false is returned, so the back
            // key alone does not close the screen and the dialog's buttons decide.
            if (!confirmExitIfChanged()) {
                return super.onKeyDown(keyCode, event);
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick({R.id.tv_confirm, R.id.iv_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Saving from the confirm button goes through the same seven-entry check as the
                // dialog's Save.
                saveSortOrder();
                break;
            case R.id.iv_back:
                // An unchanged order closes directly; otherwise the dialog handles closing.
                if (!confirmExitIfChanged()) {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
