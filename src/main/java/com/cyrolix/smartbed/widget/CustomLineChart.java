/*
 * A line chart that keeps its gestures from a scrolling parent, with the same logic as the bar
 * chart variant. Dispatch blocks parent interception on every event, and onTouchEvent measures
 * each move against the down point to decide whether the chart's own handling runs.
 */
package com.cyrolix.smartbed.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;

public class CustomLineChart extends LineChart {

    public PointF downPoint = new PointF();

    public float downX;
    public float downY;
    public static final int SCROLL_THRESHOLD = 20;

    public CustomLineChart(Context context) {
        super(context);
    }

    public CustomLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //禁止父布局拦截触摸事件
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float mMoveX = Math.abs(event.getX() - downX);
                float mMoveY = Math.abs(event.getY() - downY);
                // A mostly vertical drag beyond 20 px returns false without running the chart's
                // handler, e.g. dx 4 and dy 25.
                if (mMoveY>mMoveX && mMoveY>SCROLL_THRESHOLD){
                    return false;
                }
                // A mostly horizontal drag beyond 20 px returns true, so the move counts as
                // consumed while the chart's own handler is skipped.
                if (mMoveX>mMoveY && mMoveX>SCROLL_THRESHOLD){
                    return true;
                }
                // Small moves within the threshold reach this check; getScaleX is the view's own
                // scale, not the chart zoom.
                if (getScaleX() > 1f) {
                    if (Math.abs(event.getX() - downPoint.x) > 5) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
        }

        return super.onTouchEvent(event);
    }

}
