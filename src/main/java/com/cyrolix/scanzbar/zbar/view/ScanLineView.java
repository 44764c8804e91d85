/*
 * Animates a scan line: each onDraw moves a bitmap strip 10 px down inside the bounds and asks for
 * that area to be redrawn 10 ms later, so the loop keeps running on its own. onMeasure resets
 * bounds to the full measured size, and setBounds can replace them until the next measure.
 */
package com.cyrolix.scanzbar.zbar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cyrolix.smartbed.R;

@SuppressWarnings("all")
public class ScanLineView extends View {

    private Context context;
    private Rect bounds;
    private Paint paint;
    private int linePosition;
    /**
     * Wrap limit, fixed from the first drawn frame's bounds.
     */
    private int lineBottom;
    private boolean firstFrame = true;
    private static final int SCAN_STEP = 10;
    private static final long SCAN_INTERVAL_MS = 10L;
    private static int horizontalMargin;
    private static int lineHeight;
    private static final String TAG = "ScanLineView";

    private void drawScanLine(Canvas canvas, Rect frame) {
        if (firstFrame) {
            firstFrame = false;
            linePosition = frame.top;
            lineBottom = frame.bottom;
        }
        linePosition += SCAN_STEP;
        // With top 0 and bottom 100 the strip is drawn at 10, 20 … 90, then 100 reaches the limit
        // and it restarts at 0.
        if (linePosition >= lineBottom) {
            linePosition = frame.top;
        }
        Rect lineRect = new Rect();
        lineRect.left = frame.left + horizontalMargin;
        lineRect.right = frame.right - horizontalMargin;
        lineRect.top = linePosition;
        lineRect.bottom = linePosition + lineHeight;
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.scan_line);
        // A null source rect scales the whole bitmap into lineRect, which is inset by
        // horizontalMargin on each side and is lineHeight tall.
        canvas.drawBitmap(decodeResource, null,lineRect, paint);
    }

    private void init(Context context) {
        this.context = context;
        horizontalMargin = dpToPx(context, 20);
        lineHeight = dpToPx(context, 2);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        getMeasuredWidth();
    }

    public int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: at density 2.75, 2 dp gives 5.5 + 0.5 and
        // becomes 6.
        return (int) (dp * scale + 0.5f);
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Until bounds exist, nothing is drawn and no further redraw is scheduled.
        if (bounds == null) return;
        drawScanLine(canvas, bounds);
        postInvalidateDelayed(SCAN_INTERVAL_MS, bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        bounds = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public ScanLineView(Context context) {
        super(context);
        init(context);
    }

    public ScanLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScanLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
