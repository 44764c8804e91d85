/*
 * Draws a chart highlight marker as a colored rounded bubble with a pointer triangle. The bubble
 * sits above the highlighted point, flips below it when too close to the top, and slides sideways
 * to stay inside the chart. The chart first calls refreshContent, which fills tvValue from the
 * xVals label and the entry value and, for line entries, recolors the text background by the
 * rounded value. Then draw(canvas, posX, posY) paints the point image, the bubble and pointer in
 * the chartType color, and finally the inflated layout. Sizes and colors are resolved once, at
 * construction.
 */
package com.cyrolix.smartbed.report.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.cyrolix.smartbed.R;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.highlight.Highlight;
import unnamed.CommonUtils;

public class CustomMPLineChartMarkerView extends MarkerView {
    public final TextView tvDate;
    public final TextView tvValue;

    public final Bitmap pointBitmap;
    public int bitmapWidth;
    public int bitmapHeight;

    /**
     * Field initializers run after the MarkerView constructor returns, so getResources() and
     * dpToPx already work here; getColorByType picks from these colors by chartType, and
     * refreshContent picks by entry value.
     */
    public final int colorDeep = getResources().getColor(R.color.duration2_deep);
    public final int colorShallow = getResources().getColor(R.color.duration2_length);
    public final int colorClear = getResources().getColor(R.color.tv_month_hrv_pnn50);
    public final int colorLeft = getResources().getColor(R.color.tv_month_hrv_lhf);
    public final int verticalOffset = dpToPx(10);  //箭头与view的垂直偏移量
    public final int pointerWidth = dpToPx(15);  //箭头图标宽度
    public final float cornerInset = dpToPx(2);  //箭头内缩距离
    public final float cornerRadius = dpToPx(2);  //圆角半径

    public int chartType = 1;

    public CustomMPLineChartMarkerView(Context context) {
        super(context, R.layout.custom_markerview_auto);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvValue = (TextView) findViewById(R.id.tv_value);

        pointBitmap = loadBitmap(context, R.drawable.iv_marker_point);
        bitmapWidth = pointBitmap.getWidth();
        bitmapHeight = pointBitmap.getHeight();
    }

    public CustomMPLineChartMarkerView(Context context, int chartType) {
        super(context, R.layout.custom_markerview_auto);
        this.chartType = chartType;
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvValue = (TextView) findViewById(R.id.tv_value);

        pointBitmap = loadBitmap(context, R.drawable.iv_marker_point);
        if (pointBitmap != null) {
            bitmapWidth = pointBitmap.getWidth();
            bitmapHeight = pointBitmap.getHeight();
        }
    }

    /**
     * On API levels above 21 the drawable is rendered into a new ARGB_8888 bitmap at its intrinsic
     * size, so drawables that are not bitmaps can be used; older levels decode the resource with
     * BitmapFactory.
     */
    public static Bitmap loadBitmap(Context context, int drawableId) {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT > 21) {
            Drawable drawable = context.getDrawable(drawableId);
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        }
        return bitmap;
    }

    /**
     * Gives the fill for both bubble and pointer; default shares case 1, so any value other than
     * 2, 3 or 4 draws in colorDeep.
     */
    private int getColorByType(){
        switch (chartType) {
            case 3:
                return colorClear;
            case 2:
                return colorShallow;
            case 1:
            default:
                return colorDeep;
            case 4:
                return colorLeft;
        }
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // Without a chart view there are no bounds to clamp against, so drawing falls back to
        // MarkerView, which positions the view with getOffset.
        ViewGroup parent = getChartView();
        if (parent == null) {
            super.draw(canvas, posX, posY);
            return;
        }

        Paint bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(getColorByType());

        Paint corePaint = new Paint();
        corePaint.setStyle(Paint.Style.FILL);
        corePaint.setAntiAlias(true);
        corePaint.setColor(getColorByType());
        float maxWidth = getWidth();
        float maxHeight = getHeight();
        // The canvas is translated step by step below; restoreToCount at the end undoes all of it,
        // so later chart drawing is unaffected.
        int saveId = canvas.save();
        // translate to the correct position and draw

        canvas.translate(posX, posY);
        canvas.drawBitmap(pointBitmap, -bitmapWidth / 2.0F, -bitmapHeight / 2.0F, null);

        Path path = new Path();

        // Flip test: the bubble goes below the point when there is no room above it for the
        // bubble, the gap and half the point image. With maxHeight 60, verticalOffset 30 and
        // bitmapHeight 24 the threshold is 102, so posY 80 draws below and posY 150 draws above.
        if (posY < maxHeight + verticalOffset+bitmapHeight/2.0F) {
            //调整竖直偏移量
            canvas.translate(0, maxHeight + verticalOffset+bitmapHeight/2.0F);
            // Near the right edge the bubble is pulled left until its right side meets the chart
            // edge, and the pointer tip moves right by the same amount so it still aims at the
            // point. With chart width 1080, maxWidth 200 and posX 1050 the shift is 100 - 30 = 70
            // pixels.
            if (posX > parent.getWidth() - maxWidth / 2) {
                canvas.translate(-(maxWidth / 2 - (parent.getWidth() - posX)), 0);
                path.moveTo(maxWidth / 2 - (parent.getWidth() - posX) - cornerInset, -(verticalOffset + maxHeight + cornerInset));
                path.lineTo(pointerWidth / 2.0F, -(maxHeight - cornerRadius));
                path.lineTo(-pointerWidth / 2.0F, -(maxHeight - cornerRadius));
                path.moveTo(maxWidth / 2 - (parent.getWidth() - posX) - cornerInset, -(verticalOffset + maxHeight + cornerInset));
            } else if (posX > maxWidth / 2) {
                // The origin is now maxHeight + verticalOffset + bitmapHeight/2 below the point,
                // so the tip lands on the point image's bottom edge. The base lies cornerRadius
                // inside the bubble's top edge, so the rounded rect hides the join.
                path.moveTo(0, -(verticalOffset + maxHeight));
                path.lineTo(pointerWidth / 2.0F, -(maxHeight - cornerRadius));
                path.lineTo(-pointerWidth / 2.0F, -(maxHeight - cornerRadius));
                path.lineTo(0, -(verticalOffset + maxHeight));
            } else {
                canvas.translate(maxWidth / 2 - posX, 0);
                path.moveTo(-(maxWidth / 2 - posX) - cornerInset, -(verticalOffset + maxHeight + cornerInset));
                path.lineTo(pointerWidth / 2.0F, -(maxHeight - cornerRadius));
                path.lineTo(-pointerWidth / 2.0F, -(maxHeight - cornerRadius));
                path.moveTo(-(maxWidth / 2 - posX) - cornerInset, -(verticalOffset + maxHeight + cornerInset));
            }

            RectF rect = new RectF(-maxWidth / 2, -maxHeight, maxWidth / 2, 0);
            canvas.drawPath(path, corePaint);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint);
            // Moves the origin to the bubble's top-left corner, where draw(canvas) lays out the
            // view's own content.
            canvas.translate(-maxWidth / 2, -maxHeight);
        }else {
            canvas.translate(0, -maxHeight - verticalOffset-bitmapHeight/2.0F);
            if (posX < maxWidth / 2) {
                canvas.translate(maxWidth / 2 - posX, 0);
                path.moveTo(-(maxWidth / 2 - posX) + cornerInset, verticalOffset + maxHeight + cornerInset);
                path.lineTo(pointerWidth / 2.0F, maxHeight - cornerRadius);
                path.lineTo(-pointerWidth / 2.0F, maxHeight - cornerRadius);
                path.moveTo(-(maxWidth / 2 - posX) + cornerInset, verticalOffset + maxHeight + cornerInset);
            } else if (posX > parent.getWidth() - maxWidth / 2) {
                canvas.translate(-(maxWidth / 2 - (parent.getWidth() - posX)), 0);
                path.moveTo(maxWidth / 2 - (parent.getWidth() - posX) + cornerInset, verticalOffset + maxHeight + cornerInset);
                path.lineTo(pointerWidth / 2.0F, maxHeight - cornerRadius);
                path.lineTo(-pointerWidth / 2.0F, maxHeight - cornerRadius);
                path.moveTo(maxWidth / 2 - (parent.getWidth() - posX) + cornerInset, verticalOffset + maxHeight + cornerInset);
            } else {
                path.moveTo(0, verticalOffset + maxHeight);
                path.lineTo(pointerWidth / 2.0F, maxHeight - cornerRadius);
                path.lineTo(-pointerWidth / 2.0F, maxHeight - cornerRadius);
                path.moveTo(0, verticalOffset + maxHeight);
            }

            RectF rect = new RectF(-maxWidth / 2, 0, maxWidth / 2, maxHeight);
            canvas.drawPath(path, corePaint);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint);
            canvas.translate(-maxWidth / 2, 0);
        }
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    /**
     * Converts dp to pixels for the current display and truncates, so 10 dp at density 2.625 gives
     * 26.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    @Override
    public MPPointF getOffset() {
        return new MPPointF(-getWidth()/2, -getHeight());
    }

    public List<String> xVals = new ArrayList<>();

    public void setxVals(List<String> xVals) {
        this.xVals = xVals;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry entry, Highlight highlight) {

        // The truncated x value indexes xVals; an index outside the list throws, the exception is
        // swallowed, and the text then has no date line.
        int position = (int) entry.getX();
        String date = "";
        if (xVals != null) {
            try {
                date = xVals.get(position)+"\n";
            } catch (Exception ignored) {
            }
        }
        int type = 0;
        if (entry instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) entry;
            tvValue.setText(date + Utils.formatNumber(ce.getHigh(), 0, false));
        } else {
            tvValue.setText(date + CommonUtils.floatToIntString(entry.getY()));
            // Rounds half up for non-negative values, so y = 2.6 gives type 3 and the colorClear
            // background. Candle entries keep type 0, and values outside 1 to 3 keep the
            // background left by the previous entry.
            type = (int) (entry.getY() + 0.5);
        }
        switch (type) {
            case 3:
                tvValue.setBackgroundColor(colorClear);
                break;
            case 2:
                tvValue.setBackgroundColor(colorShallow);
                break;
            case 1:
                tvValue.setBackgroundColor(colorDeep);
                break;
        }

        // The base call measures and lays out the view after the text change, so getWidth and
        // getHeight in draw match the new content.
        super.refreshContent(entry, highlight);
    }
}
