/*
 * Binds the fragment's view fields to views found by id in a layout, and releases them again. The
 * constructor assigns each field from source, cast to the field's type. findRequiredViewAsType
 * fails when an id is missing, and its description string names the field for that error. unbind
 * drops the target and nulls each field set in the constructor. Its null check on target makes a
 * second call throw IllegalStateException.
 */
package com.cyrolix.smartbed.report.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.widget.Hrv1TrendView;

public class Fragment2New_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are set; it becomes null after unbind.
   */
  public Fragment2New target;

  /**
   * Annotated to run on the UI thread, because it reads views from the layout and writes them into
   * the fragment.
   */
  @UiThread
  public Fragment2New_ViewBinding(Fragment2New target, View source) {
    this.target = target;

    target.ivChartDesc0 = Utils.findRequiredViewAsType(source, R.id.ivChartDesc0, "field 'ivChartDesc0'", ImageView.class);
    target.tvTip0 = Utils.findRequiredViewAsType(source, R.id.tvTip0, "field 'tvTip0'", TextView.class);
    target.ivChartDesc1 = Utils.findRequiredViewAsType(source, R.id.ivChartDesc1, "field 'ivChartDesc1'", ImageView.class);
    target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.tvTip1, "field 'tvTip1'", TextView.class);
    target.ivChartDesc2 = Utils.findRequiredViewAsType(source, R.id.ivChartDesc2, "field 'ivChartDesc2'", ImageView.class);
    target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tvTip2, "field 'tvTip2'", TextView.class);
    target.ivChartDesc3 = Utils.findRequiredViewAsType(source, R.id.ivChartDesc3, "field 'ivChartDesc3'", ImageView.class);
    target.tvTip3 = Utils.findRequiredViewAsType(source, R.id.tvTip3, "field 'tvTip3'", TextView.class);
    target.chart0 = Utils.findRequiredViewAsType(source, R.id.chart0, "field 'chart0'", Hrv1TrendView.class);
    target.chart1 = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart1'", Hrv1TrendView.class);
    target.chart2 = Utils.findRequiredViewAsType(source, R.id.chart2, "field 'chart2'", Hrv1TrendView.class);
    target.chart3 = Utils.findRequiredViewAsType(source, R.id.chart3, "field 'chart3'", Hrv1TrendView.class);
    target.img_no_report2 = Utils.findRequiredViewAsType(source, R.id.img_no_report2, "field 'img_no_report2'", ImageView.class);
    target.img_no_report1 = Utils.findRequiredViewAsType(source, R.id.img_no_report1, "field 'img_no_report1'", ImageView.class);
    target.img_no_report3 = Utils.findRequiredViewAsType(source, R.id.img_no_report3, "field 'img_no_report3'", ImageView.class);
    target.img_no_report0 = Utils.findRequiredViewAsType(source, R.id.img_no_report0, "field 'img_no_report0'", ImageView.class);
    // The id tv_no_report has no digit while its field is tvReport; the description string names
    // the field, not the id.
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tv_no_report, "field 'tvReport'", TextView.class);
    target.tvReport1 = Utils.findRequiredViewAsType(source, R.id.tv_no_report1, "field 'tvReport1'", TextView.class);
    target.tvReport2 = Utils.findRequiredViewAsType(source, R.id.tv_no_report2, "field 'tvReport2'", TextView.class);
    target.tvReport3 = Utils.findRequiredViewAsType(source, R.id.tv_no_report3, "field 'tvReport3'", TextView.class);
    target.ivExample = Utils.findRequiredViewAsType(source, R.id.ivExample, "field 'ivExample'", ImageView.class);
    target.llReport = Utils.findRequiredViewAsType(source, R.id.llReport, "field 'llReport'", LinearLayout.class);
    target.relaxNews = Utils.findRequiredViewAsType(source, R.id.relaxNews, "field 'relaxNews'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment2New target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind hits the check above.
    this.target = null;

    // Drops the fragment's references to the views; the fields nulled here must match those
    // assigned in the constructor.
    target.ivChartDesc0 = null;
    target.tvTip0 = null;
    target.ivChartDesc1 = null;
    target.tvTip1 = null;
    target.ivChartDesc2 = null;
    target.tvTip2 = null;
    target.ivChartDesc3 = null;
    target.tvTip3 = null;
    target.chart0 = null;
    target.chart1 = null;
    target.chart2 = null;
    target.chart3 = null;
    target.img_no_report2 = null;
    target.img_no_report1 = null;
    target.img_no_report3 = null;
    target.img_no_report0 = null;
    target.tvReport = null;
    target.tvReport1 = null;
    target.tvReport2 = null;
    target.tvReport3 = null;
    target.ivExample = null;
    target.llReport = null;
    target.relaxNews = null;
  }
}
