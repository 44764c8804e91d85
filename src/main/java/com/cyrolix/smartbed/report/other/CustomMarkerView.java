/*
 * Renders a highlight marker for a chart as a rounded bubble plus pointer triangle above a point
 * image, in a color chosen by chartType. refreshContent puts the optional xVals label and the
 * entry value into tvValue. draw(canvas, posX, posY) then places the bubble above the point, or
 * below it when space above runs out, and shifts it horizontally to keep it within the chart
 * before drawing the layout inside it. Both constructors inflate the same layout and load the same
 * point image.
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

public class CustomMarkerView extends MarkerView {
    public final TextView tvDate;
    public final TextView tvValue;

    public final Bitmap pointBitmap;
    public int bitmapWidth;
    public int bitmapHeight;

    /**
     * These four resources differ from the line-chart marker's set; only getColorByType reads
     * them.
     */
    public final int colorDeep = getResources().getColor(R.color.tv_deep);
    public final int colorShallow = getResources().getColor(R.color.tv_shallow);
    public final int colorClear = getResources().getColor(R.color.tv_clear);
    public final int colorLeft = getResources().getColor(R.color.tv_left);
    public final int verticalOffset = dpToPx(10);  //箭头与view的垂直偏移量
    public final int pointerWidth = dpToPx(15);  //箭头图标宽度
    public final float cornerInset = dpToPx(2);  //箭头内缩距离
    public final float cornerRadius = dpToPx(2);  //圆角半径

    /**
     * Read on every draw; stays 1 unless the two-argument constructor supplies another value.
     */
    public int chartType = 1;

    public CustomMarkerView(Context context) {
        super(context, R.layout.custom_markerview_auto);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvValue = (TextView) findViewById(R.id.tv_value);

        // The point image size is cached so draw can center it on the point and keep the bubble
        // clear of it.
        pointBitmap = loadBitmap(context, R.drawable.iv_marker_point);
        bitmapWidth = pointBitmap.getWidth();
        bitmapHeight = pointBitmap.getHeight();
    }

    public CustomMarkerView(Context context, int chartType) {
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
        // The measured size of the inflated layout, used as the bubble size.
        float maxWidth = getWidth();
        float maxHeight = getHeight();
        int saveId = canvas.save();
        // translate to the correct position and draw

        canvas.translate(posX, posY);
        // Centers the point image on (posX, posY), which the translate made the origin.
        canvas.drawBitmap(pointBitmap, -bitmapWidth / 2.0F, -bitmapHeight / 2.0F, null);

        Path path = new Path();

        // Same flip rule as the bubble height plus gap plus half the point image; a point closer
        // than that to the top gets its bubble below.
        if (posY < maxHeight + verticalOffset+bitmapHeight/2.0F) {
            //位置偏上，调整竖直偏移量
            canvas.translate(0, maxHeight + verticalOffset+bitmapHeight/2.0F);
            if (posX > parent.getWidth() - maxWidth / 2) {
                canvas.translate(-(maxWidth / 2 - (parent.getWidth() - posX)), 0);
                path.moveTo(maxWidth / 2 - (parent.getWidth() - posX) - cornerInset, -(verticalOffset + maxHeight + cornerInset));
                path.lineTo(pointerWidth / 2.0F, -(maxHeight - cornerRadius));
                path.lineTo(-pointerWidth / 2.0F, -(maxHeight - cornerRadius));
                path.moveTo(maxWidth / 2 - (parent.getWidth() - posX) - cornerInset, -(verticalOffset + maxHeight + cornerInset));
            } else if (posX > maxWidth / 2) {
                path.moveTo(0, -(verticalOffset + maxHeight));
                path.lineTo(pointerWidth / 2.0F, -(maxHeight - cornerRadius));
                path.lineTo(-pointerWidth / 2.0F, -(maxHeight - cornerRadius));
                path.lineTo(0, -(verticalOffset + maxHeight));
            } else {
                // Near the left edge the bubble is pushed right so its left side lands at x = 0;
                // for posX 40 and maxWidth 200 the shift is 60, and the tip moves 60 left, back
                // over the point.
                canvas.translate(maxWidth / 2 - posX, 0);
                path.moveTo(-(maxWidth / 2 - posX) - cornerInset, -(verticalOffset + maxHeight + cornerInset));
                path.lineTo(pointerWidth / 2.0F, -(maxHeight - cornerRadius));
                path.lineTo(-pointerWidth / 2.0F, -(maxHeight - cornerRadius));
                path.moveTo(-(maxWidth / 2 - posX) - cornerInset, -(verticalOffset + maxHeight + cornerInset));
            }

            RectF rect = new RectF(-maxWidth / 2, -maxHeight, maxWidth / 2, 0);
            // Pointer first, so the rounded rectangle paints over its base.
            canvas.drawPath(path, corePaint);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint);
            canvas.translate(-maxWidth / 2, -maxHeight);
        }else {
            // Room above: lifts the bubble so its bottom edge sits verticalOffset above the top of
            // the point image.
            canvas.translate(0, -maxHeight - verticalOffset-bitmapHeight/2.0F);
            // In this branch the left-edge test runs before the right-edge one, the reverse of the
            // flipped branch; the pointer now hangs below the rectangle at positive y.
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
        // Draws the inflated layout, with tvValue's text, inside the rectangle just painted.
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    @Override
    public MPPointF getOffset() {
        // Centers the marker above the point; integer division drops half a pixel for odd widths.
        return new MPPointF(-getWidth()/2, -getHeight());
    }

    public List<String> xVals = new ArrayList<>();

    /**
     * Keeps the given list as the label source; null is accepted and just omits the date line.
     */
    public void setxVals(List<String> xVals) {
        this.xVals = xVals;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry entry, Highlight highlight) {

        // An out-of-range index throws inside the try and is swallowed, leaving only the value
        // text.
        int position = (int) entry.getX();
        String date = "";
        if (xVals != null) {
            try {
                date = xVals.get(position)+"\n";
            } catch (Exception ignored) {
            }
        }
        if (entry instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) entry;
            // Candle entries show their high value with no decimals.
            tvValue.setText(date + Utils.formatNumber(ce.getHigh(), 0, false));
        } else {
            tvValue.setText(date + CommonUtils.floatToIntString(entry.getY()));
        }

        // Must follow the text change: the base call re-measures and lays out the view so draw
        // uses the new size.
        super.refreshContent(entry, highlight);
    }
}
