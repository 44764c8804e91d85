// Stand-in for MagicIndicator's LinePagerIndicator: a rounded line under the selected title that
// slides with the pager; as wide as the title text in MODE_WRAP_CONTENT, else as the title, or
// lineWidth when one is set.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_WRAP_CONTENT = 1;

    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;
    private int[] colors = {0xFFFFFFFF};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<RectF> titleBounds = new ArrayList<>();
    private List<RectF> contentBounds = new ArrayList<>();
    private final RectF line = new RectF();
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public void onTitlesPlaced(List<RectF> titleBounds, List<RectF> contentBounds) {
        this.titleBounds = titleBounds;
        this.contentBounds = contentBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    private float[] span(int index) {
        RectF bounds = (mode == MODE_WRAP_CONTENT ? contentBounds : titleBounds).get(index);
        // A set lineWidth wins in every mode here, while MagicIndicator uses lineWidth only in
        // MODE_EXACTLY and otherwise follows the title or text bounds.
        if (lineWidth > 0) {
            return new float[]{bounds.centerX() - lineWidth / 2, bounds.centerX() + lineWidth / 2};
        }
        return new float[]{bounds.left, bounds.right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleBounds.isEmpty() || position < 0 || position >= titleBounds.size()) {
            return;
        }
        float[] from = span(position);
        float[] to = position + 1 < titleBounds.size() ? span(position + 1) : from;
        float left = from[0] + (to[0] - from[0]) * positionOffset;
        float right = from[1] + (to[1] - from[1]) * positionOffset;
        float bottom = getHeight() - yOffset;
        line.set(left, bottom - lineHeight, right, bottom);
        // Picks one colour per page, capped at the last, while MagicIndicator cycles the colours
        // by position and blends the current and next colour by positionOffset.
        paint.setColor(colors[Math.min(position, colors.length - 1)]);
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
