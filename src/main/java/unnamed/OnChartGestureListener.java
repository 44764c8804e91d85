package unnamed;

import android.view.MotionEvent;

import com.github.mikephil.charting.listener.ChartTouchListener;

/**
 * Listener for callbacks when doing gestures on the chart.
 */
public interface OnChartGestureListener {

    /**
     * Callbacks when a touch-gesture has started on the chart
     */
    void onChartGestureStart(MotionEvent me1, ChartTouchListener.ChartGesture lastPerformedGesture);

    /**
     * Callbacks when a touch-gesture has ended on the chart
     */
    void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    /**
     * Callback that called when a long press gesture has been performed
     * on the chart.
     */
    void onChartLongPressed(MotionEvent me);

    /**
     * Callback that called when a double-tap has been performed
     * on the chart.
     */
    void onChartDoubleTapped(MotionEvent me);

    /**
     * Callback that called when the chart has been single-tapped.
     */
    void onChartSingleTapped(MotionEvent me);

    /**
     * Callback that is called when a fling gesture has been made on the chart.
     */
    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    /**
     * Callback that is called after scaling on the chart.
     */
    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    /**
     * Callback that is called after a translating event on the chart.
     */
    void onChartTranslate(MotionEvent me, float dX, float dY);
}
