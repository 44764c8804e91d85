/*
 * Connects the fragment's annotated fields to views in the inflated layout and wires its click
 * handler, then undoes both on unbind. The constructor looks up each required view by id and
 * fails, naming the field or method, if the view is missing or of the wrong type. The two record
 * buttons both forward to onViewClicked through debouncing listeners. unbind clears the target
 * reference first, so a second call throws, then nulls every field and detaches both listeners.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.widget.CustomLineChart;

public class DailyHeartFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the bindings as already cleared.
     */
    public DailyHeartFragment target;

    /**
     * Both button views are kept so that unbind can remove their click listeners.
     */
    public View goRecordView;
    public View goRecord1View;

    @UiThread
    public DailyHeartFragment_ViewBinding(DailyHeartFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, quoting the description string,
        // when the id is absent from source or the view is not of the given class.
        target.tvHeartRefer = Utils.findRequiredViewAsType(source, R.id.tvHeartRefer, "field 'tvHeartRefer'", TextView.class);
        target.tvAvgHeart = Utils.findRequiredViewAsType(source, R.id.tvAvgHeart, "field 'tvAvgHeart'", TextView.class);
        target.ivAvgHeartStatus = Utils.findRequiredViewAsType(source, R.id.ivAvgHeartStatus, "field 'ivAvgHeartStatus'", ImageView.class);
        target.tvHeartStatus = Utils.findRequiredViewAsType(source, R.id.tvHeartStatus, "field 'tvHeartStatus'", TextView.class);
        target.tvAvgHeartErrorReason = Utils.findRequiredViewAsType(source, R.id.tvAvgHeartErrorReason, "field 'tvAvgHeartErrorReason'", TextView.class);
        target.tvAvgHeartErrorAdvice = Utils.findRequiredViewAsType(source, R.id.tvAvgHeartErrorAdvice, "field 'tvAvgHeartErrorAdvice'", TextView.class);
        target.lcHeart = Utils.findRequiredViewAsType(source, R.id.lcHeart, "field 'lcHeart'", CustomLineChart.class);
        target.llError0 = Utils.findRequiredViewAsType(source, R.id.llError0, "field 'llError0'", LinearLayout.class);
        target.tvArrhythmia = Utils.findRequiredViewAsType(source, R.id.tvArrhythmia, "field 'tvArrhythmia'", TextView.class);
        target.ivArrhythmiaStatus = Utils.findRequiredViewAsType(source, R.id.ivArrhythmiaStatus, "field 'ivArrhythmiaStatus'", ImageView.class);
        target.tvArrhythmiaStatus = Utils.findRequiredViewAsType(source, R.id.tvArrhythmiaStatus, "field 'tvArrhythmiaStatus'", TextView.class);
        target.llError1 = Utils.findRequiredViewAsType(source, R.id.llError1, "field 'llError1'", LinearLayout.class);
        target.tvArrhythmiaReason = Utils.findRequiredViewAsType(source, R.id.tvArrhythmiaReason, "field 'tvArrhythmiaReason'", TextView.class);
        target.tvArrhythmiaAdvice = Utils.findRequiredViewAsType(source, R.id.tvArrhythmiaAdvice, "field 'tvArrhythmiaAdvice'", TextView.class);
        target.ivExample = Utils.findRequiredViewAsType(source, R.id.ivExample, "field 'ivExample'", ImageView.class);
        target.llReport = Utils.findRequiredViewAsType(source, R.id.llReport, "field 'llReport'", LinearLayout.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
        target.relaxNews = Utils.findRequiredViewAsType(source, R.id.relaxNews, "field 'relaxNews'", RecyclerView.class);

        goRecordView = Utils.findRequiredView(source, R.id.tvGoRecord, "method 'onViewClicked'");
        // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled
        // it, so a fast double tap on either button triggers one navigation.
        goRecordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        goRecord1View = Utils.findRequiredView(source, R.id.tvGoRecord1, "method 'onViewClicked'");
        goRecord1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyHeartFragment target = this.target;
        // Checking and clearing target before touching the fields means a repeated unbind fails
        // immediately instead of nulling an already-released fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeartRefer = null;
        target.tvAvgHeart = null;
        target.ivAvgHeartStatus = null;
        target.tvHeartStatus = null;
        target.tvAvgHeartErrorReason = null;
        target.tvAvgHeartErrorAdvice = null;
        target.lcHeart = null;
        target.llError0 = null;
        target.tvArrhythmia = null;
        target.ivArrhythmiaStatus = null;
        target.tvArrhythmiaStatus = null;
        target.llError1 = null;
        target.tvArrhythmiaReason = null;
        target.tvArrhythmiaAdvice = null;
        target.ivExample = null;
        target.llReport = null;
        target.tvNoData = null;
        target.relaxNews = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the fragment after unbinding.
        goRecordView.setOnClickListener(null);
        goRecordView = null;
        goRecord1View.setOnClickListener(null);
        goRecord1View = null;
    }
}
