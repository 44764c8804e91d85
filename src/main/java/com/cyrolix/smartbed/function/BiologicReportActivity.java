/*
 * Shows a biological-age report screen. initView reads a JSON string from the launching intent
 * into a CalculatingBiologicalAgeResponse, fills the text rows through showReport, picks a colour
 * name from the age band and passes it with the triangular index to the BezierView, then loads
 * three curves from the bezier.json asset and feeds them to the chart through fillChart. The
 * parsed response is kept in a field, and the click handler reads it again later to show each
 * indicator's explanation in a popup. Because of this, initView has to store response before any
 * panel can be tapped.
 */
package com.cyrolix.smartbed.function;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.ArticleBean;
import com.cyrolix.smartbed.bean.Bezier;
import com.cyrolix.smartbed.bean.CalculatingBiologicalAgeResponse;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.MDataEntity;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bean.YouLikesBean;
import com.cyrolix.smartbed.dialog.SingleConfirmHasTitlePopup;
import com.cyrolix.smartbed.widget.BezierView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import unnamed.SmartBedContract;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.NumberUtils;
import unnamed.PopupDialog;
import unnamed.SmartBedPresenter;
import unnamed.StatusBarUtils;

/**
 * 生物报告页
 */
public class BiologicReportActivity extends BaseMvpActivity<SmartBedContract.Presenter> implements SmartBedContract.View {

    /**
     * Passed to StatusBarUtils.setStatusBarView in initView, and the top bar is made transparent
     * in the same place.
     */
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.tv_bio_age)
    public TextView tv_bio_age;

    @BindView(R.id.tv_abnormal_status)
    public TextView tv_abnormal_status;

    @BindView(R.id.tv_value)
    public TextView tv_value;

    @BindView(R.id.tv_explain)
    public TextView tv_explain;

    @BindView(R.id.tv_mean_br_value)
    public TextView tv_mean_br_value;

    @BindView(R.id.tv_mean_br_explain)
    public TextView tv_mean_br_explain;

    @BindView(R.id.tv_mean_br_abnormal_status)
    public TextView tv_mean_br_abnormal_status;

    @BindView(R.id.tv_triangular_index)
    public TextView tv_triangular_index;

    @BindView(R.id.tv_zizhu_explain)
    public TextView tv_zizhu_explain;

    @BindView(R.id.tv_zizhu_value)
    public TextView tv_zizhu_value;

    @BindView(R.id.tv_zizhu_abnormal_status)
    public TextView tv_zizhu_abnormal_status;

    @BindView(R.id.tv_fujiaogan_abnormal_status)
    public TextView tv_fujiaogan_abnormal_status;

    @BindView(R.id.tv_fujiaogan_value)
    public TextView tv_fujiaogan_value;

    @BindView(R.id.tv_fujiaogan_explain)
    public TextView tv_fujiaogan_explain;

    @BindView(R.id.tv_zhangli_abnormal_status)
    public TextView tv_zhangli_abnormal_status;

    @BindView(R.id.tv_zhangli_value)
    public TextView tv_zhangli_value;

    @BindView(R.id.tv_zhangli_explain)
    public TextView tv_zhangli_explain;

    @BindView(R.id.tv_xinlv_abnormal_status)
    public TextView tv_xinlv_abnormal_status;

    @BindView(R.id.tv_xinlv_value)
    public TextView tv_xinlv_value;

    @BindView(R.id.tv_xinlv_explain)
    public TextView tv_xinlv_explain;

    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;

    /**
     * initView sets the chart's highlighted band and triangular index first, and fillChart then
     * gives it three point lists.
     */
    @BindView(R.id.myView)
    public BezierView chart;

    /**
     * Parsed from the intent in initView. showReport and the popups in onViewClicked read its
     * nested indicators, so every one of them (mean_hr, mean_br, SDNN, RMSSD, pNN_50,
     * long_interval) must be present.
     */
    public CalculatingBiologicalAgeResponse response;
    /**
     * Colour name chosen from response.bio_age. It stays empty when bio_age matches none of the
     * three labels, and that empty value is still passed to chart.setSelection.
     */
    public String chartColor = "";
    /**
     * Curve data parsed from the bezier.json asset. fillChart reads its three pairs of x and y
     * lists.
     */
    public Bezier bezier;
    /**
     * Multiplier applied to every y value in fillChart, so a raw 0.2 becomes about 14.
     */
    public int yScale = 70;
    /**
     * Multiplier for x values. At 1 the asset's x values pass through unchanged.
     */
    public int xScale = 1;

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        // Runs after the base setup and sets a dark bar colour with light icons, since darkFont is
        // false.
        StatusBarUtils.with(this).darkFont(false).barColor(R.color.color_1C2C64)
                .apply();
    }


    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onEventBusMessage(EventMessage message) {
        message.getCode();
    }

    @Override
    public void initView() {
        //接收intent数据
        Intent intent = getIntent();
        if (intent != null) {
            // The extra must be a JSON String. A Serializable of another type makes this cast
            // throw ClassCastException, and a missing extra gives null.
            String str = (String) intent.getSerializableExtra("obj");
            response = JsonUtils.fromJson(str, CalculatingBiologicalAgeResponse.class);
            Logger.d("data========", "" + JsonUtils.toJson(response));

        }
        // readAssetText returns an empty string when the asset cannot be read, and fromJson then
        // receives that empty string.
        String bezierStr = readAssetText(baseContext, "bezier.json");
        bezier = JsonUtils.fromJson(bezierStr, Bezier.class);
        Logger.d("bezierData=========", "" + JsonUtils.toJson(bezier.below30_x));

        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);

        tv_title.setText(getResources().getString(R.string.bio_title));
        // showReport runs before the colour choice and dereferences response and its nested
        // fields, so the intent extra must have parsed to a full object.
        showReport(response);
        // Maps the three bio_age labels (under 30, 30 to 40, over 40) to a colour name. Putting
        // the literal on the left of equals keeps a null bio_age from throwing here.
        if ("30岁以下".equals(response.bio_age)) {
            chartColor = "green";

        } else if ("30-40岁".equals(response.bio_age)) {
            chartColor = "purple";


        } else if ("40岁以上".equals(response.bio_age)) {
            chartColor = "red";

        }
        // For example, a bio_age of "30-40岁" selects "purple", which is sent together with
        // response.triangular_index.
        chart.setSelection(chartColor, response.triangular_index);
        fillChart(bezier);
    }

    /**
     * Turns each x/y list pair into MDataEntity points scaled by xScale and yScale and hands each
     * list to the chart. Each loop runs over the size of the x list and reads the y list at the
     * same index. A y list shorter than its x list therefore throws IndexOutOfBoundsException, and
     * any extra y values are ignored.
     */
    public final void fillChart(Bezier bezier) {
        List<Float> below30_x = bezier.below30_x;
        List<Float> below30_y = bezier.below30_y;

        // below30 points go to setRedEntityList, between3040 points to setGreenEntityList and up40
        // points to setPurpleEntityListEntityList.
        List<MDataEntity> vestigeList = new ArrayList<>();
        for (int k = 0; k < below30_x.size(); k++) {
            MDataEntity dataEntity = new MDataEntity();
            // With xScale 1 and yScale 70, a raw point (3.0, 0.5) becomes (3.0, 35.0).
            dataEntity.xRealValue = below30_x.get(k) * xScale;
            dataEntity.yRealValue = below30_y.get(k) * yScale;
            vestigeList.add(dataEntity);
        }
        chart.setRedEntityList(vestigeList);

        List<Float> z30_50_x = bezier.between3040_x;
        List<Float> z30_50_y = bezier.between3040_y;
        List<MDataEntity> vestigeList1 = new ArrayList<>();
        for (int k = 0; k < z30_50_x.size(); k++) {
            MDataEntity dataEntity = new MDataEntity();
            dataEntity.xRealValue = z30_50_x.get(k) * xScale;
            dataEntity.yRealValue = z30_50_y.get(k) * yScale;
            vestigeList1.add(dataEntity);
        }
        chart.setGreenEntityList(vestigeList1);

        List<Float> up40_x = bezier.up40_x;
        List<Float> up40_y = bezier.up40_y;
        List<MDataEntity> vestigeList2 = new ArrayList<>();
        for (int k = 0; k < up40_x.size(); k++) {
            MDataEntity dataEntity = new MDataEntity();
            dataEntity.xRealValue = up40_x.get(k) * xScale;
            dataEntity.yRealValue = up40_y.get(k) * yScale;
            vestigeList2.add(dataEntity);
        }
        chart.setPurpleEntityListEntityList(vestigeList2);
    }

    /**
     * 读取asset文件的文本内容，读取失败时返回空字符串
     */
    public String readAssetText(Context context, String fileName) {
        // readLine strips line terminators, so the lines are joined with no separator. For JSON
        // this is harmless because newlines there are only whitespace.
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        AssetManager assetManager = context.getAssets();
        try {
            // AssetManager.open throws IOException when no asset has this name, and control goes
            // to the catch below.
            fIn = assetManager.open(fileName);
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            String line = "";
            while ((line = input.readLine()) != null) {
                returnString.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Drops any text read before the failure, so the caller gets either the whole file or
            // an empty string.
            returnString.delete(0, returnString.length());
        }
        // trim removes leading and trailing whitespace, such as a trailing blank line in the
        // asset.
        return returnString.toString().trim();
    }

    @Override
    public void showBiologicalAgeError(String message) {

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_biologic_report;
    }

    @Override
    public SmartBedContract.Presenter createPresenter() {
        return new SmartBedPresenter(this);
    }

    /**
     * Back posts an EventMessage with code 9217 and an empty payload, then finishes. Each panel
     * opens a popup with a title from resources and one indicator's explain text: ll_one uses
     * SDNN, ll_two RMSSD, ll_three pNN_50 and ll_four long_interval.
     */
    @OnClick({R.id.iv_back,R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The message is posted before finish, so it goes out while this activity is still
                // alive.
                EventBus2.post(new EventMessage<>(9217, ""));
                finish();
                break;
            case R.id.ll_one:
                // Back presses and outside touches are disabled, so the popup closes only through
                // its confirm button. The confirm listener adds no action of its own.
                new PopupDialog.PopupBuilder(baseContext)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .barColor(0xff1C2C64)
                        .content(new SingleConfirmHasTitlePopup(baseContext
                                , getResources().getString(R.string.bio_auto_system_index)
                                , response.SDNN.explain
                                , getResources().getString(R.string.bio_got_it)
                                , ""
                                , new SingleConfirmHasTitlePopup.ConfirmListener() {
                            @Override
                            public void onClick2(View view) {

                            }
                        })).show();
                break;
            case R.id.ll_two:
                new PopupDialog.PopupBuilder(baseContext)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .barColor(0xff1C2C64)
                        .content(new SingleConfirmHasTitlePopup(baseContext
                                , getResources().getString(R.string.bio_paras_nervous)
                                , response.RMSSD.explain
                                , getResources().getString(R.string.bio_got_it)
                                , ""
                                , new SingleConfirmHasTitlePopup.ConfirmListener() {
                            @Override
                            public void onClick2(View view) {

                            }
                        })).show();
                break;
            case R.id.ll_three:
                new PopupDialog.PopupBuilder(baseContext)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .barColor(0xff1C2C64)
                        .content(new SingleConfirmHasTitlePopup(baseContext
                                , getResources().getString(R.string.bio_paras_nervous_tone)
                                , response.pNN_50.explain
                                , getResources().getString(R.string.bio_got_it)
                                , ""
                                , new SingleConfirmHasTitlePopup.ConfirmListener() {
                            @Override
                            public void onClick2(View view) {

                            }
                        })).show();
                break;
            case R.id.ll_four:
                new PopupDialog.PopupBuilder(baseContext)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .barColor(0xff1C2C64)
                        .content(new SingleConfirmHasTitlePopup(baseContext
                                , getResources().getString(R.string.bio_heart_intensity)
                                , response.long_interval.explain
                                , getResources().getString(R.string.bio_got_it)
                                , ""
                                , new SingleConfirmHasTitlePopup.ConfirmListener() {
                            @Override
                            public void onClick2(View view) {

                            }
                        })).show();
                break;

        }
    }

    /**
     * Fills every report row from the response. Each status badge is blue when its abnormal_status
     * text equals the body_feed1 string and orange otherwise. A null abnormal_status throws
     * NullPointerException at equals.
     */
    public void showReport(CalculatingBiologicalAgeResponse response) {
        //生物年龄
        tv_bio_age.setText(response.bio_age + "");
        //三角指数
        tv_triangular_index.setText(response.triangular_index + "");
        //平均心率
        tv_abnormal_status.setText(response.mean_hr.abnormal_status);
        tv_abnormal_status.setBackgroundResource(
                response.mean_hr.abnormal_status.equals(getResources().getString(R.string.body_feed1))
                        ? R.drawable.shape_blue_radius_4_4_4_4 : R.drawable.shape_orange_radius_4_4_4_4);
        // The value is cast to int, which truncates toward zero, so a mean_hr value of 72.9
        // displays as "72".
        tv_value.setText((int) response.mean_hr.value + "");
        tv_explain.setText(response.mean_hr.explain + "");
        //平均呼吸率
        tv_mean_br_abnormal_status.setText(response.mean_br.abnormal_status);
        tv_mean_br_abnormal_status.setBackgroundResource(
                response.mean_br.abnormal_status.equals(getResources().getString(R.string.body_feed1))
                        ? R.drawable.shape_blue_radius_4_4_4_4 : R.drawable.shape_orange_radius_4_4_4_4);
        // Mean breathing rate is truncated the same way, so 15.6 shows as "15".
        tv_mean_br_value.setText((int) response.mean_br.value + "");
        tv_mean_br_explain.setText(response.mean_br.explain + "");
        //自主神经指标
        tv_zizhu_abnormal_status.setText(response.SDNN.abnormal_status);
        tv_zizhu_abnormal_status.setBackgroundResource(
                response.SDNN.abnormal_status.equals(getResources().getString(R.string.body_feed1))
                        ? R.drawable.shape_blue_radius_4_4_4_4 : R.drawable.shape_orange_radius_4_4_4_4);
        tv_zizhu_value.setText((int) response.SDNN.value + "");
        //副交感神经指标
        tv_fujiaogan_abnormal_status.setText(response.RMSSD.abnormal_status);
        tv_fujiaogan_abnormal_status.setBackgroundResource(
                response.RMSSD.abnormal_status.equals(getResources().getString(R.string.body_feed1))
                        ? R.drawable.shape_blue_radius_4_4_4_4 : R.drawable.shape_orange_radius_4_4_4_4);
        tv_fujiaogan_value.setText((int) response.RMSSD.value + "");
        //张力指标
        tv_zhangli_abnormal_status.setText(response.pNN_50.abnormal_status);
        tv_zhangli_abnormal_status.setBackgroundResource(
                response.pNN_50.abnormal_status.equals(getResources().getString(R.string.body_feed1))
                        ? R.drawable.shape_blue_radius_4_4_4_4 : R.drawable.shape_orange_radius_4_4_4_4);
        // Unlike the other values, pNN_50 is not cast to int. It is turned into a String and
        // formatted by NumberUtils.format, so its fraction can survive.
        tv_zhangli_value.setText(NumberUtils.format(String.valueOf(response.pNN_50.value)) + "");

        //心率变异性指标
        tv_xinlv_abnormal_status.setText(response.long_interval.abnormal_status);
        tv_xinlv_abnormal_status.setBackgroundResource(
                response.long_interval.abnormal_status.equals(getResources().getString(R.string.body_feed1))
                        ? R.drawable.shape_blue_radius_4_4_4_4 : R.drawable.shape_orange_radius_4_4_4_4);
        // long_interval is truncated to an int like the other heart values.
        tv_xinlv_value.setText((int) response.long_interval.value + "");
    }

    @Override
    public void showUserInfo(UserInfoBean bean) {

    }

    @Override
    public void showCalculatedBiologicalAge(CalculatingBiologicalAgeResponse response) {

    }

    @Override
    public void onBedControlResult(int what, EmptyObj response) {

    }

    @Override
    public void showArticles(ArrayList<ArticleBean> articleBeans) {

    }

    @Override
    public void showBiologicalAge(ArrayList<CalculatingBiologicalAgeResponse> response) {

    }

    @Override
    public void showHelpSleepMusic(YouLikesBean likesBean) {

    }
}
