/*
 * A centred popup shows a three-column grid of extra function tiles, built from a saved preference
 * string of numeric ids. onCreate() reads and splits that string and turns each id into a
 * FunctionBean through createFunction(). It hands the list to the adapter and forwards tile clicks
 * to the outer listener. Tile clicks leave the popup open; only the close view dismisses it.
 */
package com.cyrolix.smartbed.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.CenterPopupView;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.FunctionBean;
import com.cyrolix.smartbed.dialog.adapter.MainMoreFunctionAdapter;
import com.cyrolix.smartbed.report.other.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.SpUtils;

public class MainMoreFunctionPopup extends CenterPopupView {
    /**
     * May be null; tile clicks are then ignored.
     */
    public MainMoreFunctionPopup.OnFunctionClickListener listener;
    public RecyclerView recyclerView;

    public MainMoreFunctionPopup(@NonNull Context context, MainMoreFunctionPopup.OnFunctionClickListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.popup_more_function;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.more_function_recy);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));

        // saved function ids, joined with "-"
        String default_array = (String) SpUtils.get(getContext(), "function_more_list", "");
        List<FunctionBean> function_list = new ArrayList<>();
        // For example "1-5-11" splits into ["1","5","11"] and gives three tiles in that order.
        // Every piece has to parse as an int. A non-numeric piece, including the single empty
        // piece that "" splits into, makes parseInt throw NumberFormatException and ends
        // onCreate() there.
        String[] array = default_array.split("-");
        for (int i = 0; i < array.length; i++) {
            // An id with no case in createFunction(), such as 4 or 14, adds a null entry to the
            // list.
            function_list.add(createFunction(Integer.parseInt(array[i])));
        }
        final MainMoreFunctionAdapter adapter = new MainMoreFunctionAdapter(getContext(), function_list);
        // The adapter's own click interface is bridged here to the popup's listener, and the
        // listener field is checked on each click.
        adapter.setListener(new MainMoreFunctionAdapter.FunctionClickListener() {
            @Override
            public void onItemClick(FunctionBean bean) {
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.popup_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * This maps an id to a bean with a title, an icon, the id itself and a description, all taken
     * from resources. The cases cover 1 to 3 and 5 to 13. Any other value, for example 4, leaves
     * bean as null, and null is returned.
     */
    public final FunctionBean createFunction(int flag) {
        FunctionBean bean = null;
        switch (flag) {
            case 1:
                 bean = new FunctionBean(getResources().getString(R.string.yk_sleep), R.mipmap.ic_function_more_yjzm, 1,getResources().getString(R.string.pop_sleep_content));
                break;
            case 2:
                 bean = new FunctionBean(getResources().getString(R.string.yk_relax), R.mipmap.ic_function_more_yjfs, 2,getResources().getString(R.string.tran_zg_fix));
                break;
            case 3:
                 bean = new FunctionBean(getResources().getString(R.string.anti_snore), R.mipmap.ic_function_more_hzgy, 3,getResources().getString(R.string.pop_content1));
                 break;
            case 5:
                 bean = new FunctionBean(getResources().getString(R.string.alarm_thrust), R.mipmap.ic_function_more_tlnz, 5,getResources().getString(R.string.pop_content2));
                 break;
            case 6:
                 bean = new FunctionBean(getResources().getString(R.string.love_cloud_care), R.mipmap.ic_function_more_yga, 6,getResources().getString(R.string.pop_content3));
                 break;
            case 7:
                 bean = new FunctionBean(getResources().getString(R.string.sdm_daily_diary), R.mipmap.ic_function_more_smrj, 7,getResources().getString(R.string.tran_record_dairy));
                 break;
            case 8:
                 bean = new FunctionBean(getResources().getString(R.string.yk_yoga), R.mipmap.ic_function_more_yj, 8,getResources().getString(R.string.tran_five_poses));
                 break;
            case 9:
                 bean = new FunctionBean(getResources().getString(R.string.bio_age), R.mipmap.ic_function_more_swnl, 9,getResources().getString(R.string.tran_flat_five_min));
                 break;
            case 10:
                 bean = new FunctionBean(getResources().getString(R.string.yk_after_drink), R.mipmap.ic_function_more_jhhh, 10,getResources().getString(R.string.pop_content4));
                 break;
            case 11:
                 bean = new FunctionBean(getResources().getString(R.string.realtime), R.mipmap.ic_function_more_sssj, 11,getResources().getString(R.string.tran_learn_about_real));
                 break;
            case 12:
                 bean = new FunctionBean(getResources().getString(R.string.pop_info), R.mipmap.ic_function_more_jxwk, 12,getResources().getString(R.string.tran_sel_seven_page));
                 break;
            case 13:
                 bean = new FunctionBean(getResources().getString(R.string.settings_long_name_1), R.mipmap.ic_function_more_xqbg, 13,getResources().getString(R.string.tran_show_noon_status));
                 break;
        }
        return bean;
    }


    public interface OnFunctionClickListener {
        void onItemClick(FunctionBean bean);
    }
}
