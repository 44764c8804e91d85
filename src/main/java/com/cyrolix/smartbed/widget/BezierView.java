/*
 * Draws a chart of three polylines (red, green and purple data lists) over a fixed vertical scale,
 * with a baseline, three vertical dashed markers and a white dot marking a selected x position. On
 * every frame, onDraw runs drawYAxis first, which measures the content area and rebuilds yLabels,
 * and then drawCurves, which maps each MDataEntity to pixel coordinates using those labels and
 * draws the segments. The index of the segment holding the selected x is worked out inside the red
 * pass for all three lists. setSelection must be called before the first draw, because drawCurves
 * calls equals on selectedLine.
 */
package com.cyrolix.smartbed.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.MDataEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

public class BezierView extends View {

    public Paint linePaint;
    public Paint circlePaint;
    public Paint textPaint;
    public Paint dashPaint;
    /**
     * Stroke width used for every curve; it replaces the width of 4 that initPaints gives
     * linePaint.
     */
    public final int defaultStrokeWidth = 8;

    /**
     * Only measured, never drawn: its text height sets how far the plot area sits below the top
     * padding.
     */
    public final String normalLabel = getResources().getString(R.string.serta_normal);
    public final String abnormalLabel = "异常";
    public final String pinkColor = "#FFB6B6";
    public final String grayColor = "#797979";

    public final int textSize = 24;

    public final int circleRadius = 13;


    /**
     * Recomputed from the view size and padding in drawYAxis on every frame, then read by drawGrid
     * and drawCurves.
     */
    public int contentWidth, contentHeight;
    public List<MDataEntity> redEntities;
    public List<MDataEntity> greenEntities;
    public List<MDataEntity> purpleEntities;
    public List<CurvePoint> redPoints;
    public List<CurvePoint> greenPoints;
    public List<CurvePoint> purplePoints;
    //Y轴上的刻度值集合
    public List<String> yLabels;
    /**
     * Selected position in data units, compared directly with each entity's xRealValue rather than
     * with pixels.
     */
    public double selectedX;
    /**
     * With these defaults and ySpace 1, drawYAxis builds 13 labels, "12" down to "0".
     */
    public int yMax = 12, yMin = 0;
    public int ySpace = 1;
    public String selectedLine = null;
    /**
     * Left index of the segment that contains selectedX; the value is kept from earlier frames and
     * only overwritten when the red pass finds a match or a fallback.
     */
    public int redIndex = 0;
    public int greenIndex = 0;
    public int purpleIndex = 0;
    /**
     * Left index of the segment each dashed marker is drawn at; never reset, so a marker keeps its
     * previous position if no segment contains its x.
     */
    public int line1Index, line2Index, line3Index;
    public int xOffset = 0;

    //坐标轴的三条虚线
    public final float line1X = 7.67f;
    /**
     * Data x values, searched for in the red list to place the three dashed markers; the drawn
     * labels show them rounded to one decimal.
     */
    public final float line2X = 8.94f;
    public final float line3X = 10.47f;


    /**
     * 初始化画笔
     */
    public final void initPaints() {
        // Must run in every constructor: drawing reads these paints and yLabels without null
        // checks.
        linePaint = new Paint();

        linePaint.setColor(Color.parseColor(pinkColor));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(4);
        linePaint.setTextSize(5);

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor(grayColor));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        circlePaint = new Paint();
        circlePaint.setColor(Color.parseColor("#FFFFFF"));
        circlePaint.setAntiAlias(true);

        dashPaint = new Paint();
        dashPaint.setColor(Color.parseColor(pinkColor));
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(4);
        dashPaint.setTextSize(20);

        yLabels = new ArrayList<>();
    }

    /**
     * Stores the selection only; no redraw is requested, so it takes effect on the next
     * invalidate.
     */
    public void setSelection(String line, double x) {
        selectedLine = line;
        selectedX = x;
    }

    public final void drawCurves(Canvas canvas) {
        /** 画红色曲线 **/
        if (redEntities != null && redEntities.size() != 0) {
            // Horizontal pixels per data unit: the width, minus two label heights, is spread over
            // 20.71 units, so a 640 px width with 20 px labels gives 600 / 20.71 ≈ 29 px per unit.
            float xUnitTemp = (contentWidth - textHeight(yLabels.get(0), textPaint) * 2) / 20.71f;
            Logger.d("l=============", "" + xUnitTemp);
            // One vertical step per label: the height, minus the normalLabel height and two label
            // heights, divided by the label count (13 by default).
            float yUnitTemp = (float) ((contentHeight - textHeight(normalLabel, textPaint) -
                    textHeight(yLabels.get(0), textPaint) * 2) / yLabels.size());

            // The plot spans one step fewer than there are labels; with yUnitTemp 40 and 13 labels
            // that is 480 px, and yunit is 480 / 12 = 40 px per data unit.
            float lineChartLength = (yLabels.size() - 1) * yUnitTemp;
            float yunit = lineChartLength / (yMax - yMin);
            redPoints = new ArrayList<>();
            for (int j = 0; j < redEntities.size(); j++) {
                MDataEntity entity;
                entity = redEntities.get(j);
                // An x of 2.29 maps to the left edge (padding plus two label widths plus xOffset),
                // and each further unit adds xUnitTemp.
                float xt = ((float) entity.xRealValue - 2.29f) * xUnitTemp + getPaddingLeft()
                        + textWidth(yLabels.get(0), textPaint) * 2;
                xt += xOffset;
                // The baseline sits lineChartLength below the top offset; a yRealValue of 3 with
                // yunit 40 is drawn 120 px above it.
                float yt = textHeight(normalLabel, textPaint) * 2 + getPaddingTop()
                        + lineChartLength - textHeight(yLabels.get(0), textPaint) / 4.0f - entity.yRealValue * yunit;
                CurvePoint curvePoint = new CurvePoint();
                curvePoint.setX(xt);
                curvePoint.setY(yt);
                curvePoint.setValue(redEntities.get(j).yRealValue);
                redPoints.add(curvePoint);
                //矫正三条虚线位置
                if (j < redEntities.size() - 1) {
                    // When the marker x lies inside several ranges, for example exactly on a
                    // shared endpoint, the last matching j wins.
                    if (line1X >= redEntities.get(j).xRealValue && line1X <= redEntities.get(j + 1).xRealValue) {
                        line1Index = j;
                        Logger.d("XLine1Position========", "" + line1Index);
                    }
                    if (line2X >= redEntities.get(j).xRealValue && line2X <= redEntities.get(j + 1).xRealValue) {
                        line2Index = j;
                        Logger.d("XLine2Position========", "" + line2Index);
                    }
                    if (line3X >= redEntities.get(j).xRealValue && line3X <= redEntities.get(j + 1).xRealValue) {
                        line3Index = j;
                        Logger.d("XLine3Position========", "" + line3Index);
                    }
                    //矫正三个点显示位置
                    if (selectedX >= redEntities.get(j).xRealValue && selectedX <= redEntities.get(j + 1).xRealValue) {
                        redIndex = j;
                    } else {
                        if (selectedX < 2.29) {
                            redIndex = 0;
                        }
                        if (selectedX > 21.38) {
                            redIndex = redEntities.size() - 2;
                        } else if (selectedX > redEntities.get(j + 1).xRealValue) {
                            redIndex = redEntities.size() - 2;
                        }
                    }
                    // Same rule for the green and purple indices, driven by the red loop's j.
                    if (selectedX >= greenEntities.get(j).xRealValue && selectedX <= greenEntities.get(j + 1).xRealValue) {
                        greenIndex = j;
                    } else {
                        if (selectedX < 2.29) {
                            greenIndex = 0;
                        }
                        if (selectedX > 21.38) {
                            greenIndex = greenEntities.size() - 2;
                        } else if (selectedX > greenEntities.get(j + 1).xRealValue) {
                            greenIndex = greenEntities.size() - 2;
                        }
                    }
                    if (selectedX >= purpleEntities.get(j).xRealValue && selectedX <= purpleEntities.get(j + 1).xRealValue) {
                        purpleIndex = j;
                    } else {
                        if (selectedX < 2.29) {
                            purpleIndex = 0;
                        }
                        if (selectedX > 21.38) {
                            purpleIndex = purpleEntities.size() - 2;
                        } else if (selectedX > purpleEntities.get(j + 1).xRealValue) {
                            purpleIndex = purpleEntities.size() - 2;
                        }
                    }
                }
            }
            //绘制曲线
            linePaint.setStrokeWidth(defaultStrokeWidth);
            // linePaint is shared by all three curves, so its colour and width are set again
            // before each pass.
            linePaint.setColor(Color.parseColor("#9FEDFC"));
            for (int i = 0; i < redPoints.size() - 1; i++) {
                CurvePoint pointA = redPoints.get(i);
                CurvePoint pointB = redPoints.get(i + 1);
                // A value of 0 counts as empty: a segment is drawn only when both its endpoints
                // are nonzero, which leaves gaps in the line.
                if (pointA.getValue().floatValue() != 0 && pointB.getValue().floatValue() != 0) { //空值不绘制
                    canvas.drawLine(pointA.getX(), pointA.getY(), pointB.getX(), pointB.getY(), linePaint); //起点值不为0时 绘制
                }
                // The marker is drawn at the left point of the matching segment, not at the exact
                // marker x; it runs from 20 px above the first step down to step 12, which with 13
                // labels is the baseline.
                if (i == line1Index) {
                    dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                    dashPaint.setColor(Color.parseColor(pinkColor));
                    canvas.drawLine(pointA.getX(),
                            textHeight(normalLabel, textPaint) * 2 + getPaddingTop()
                                    + 1 * yUnitTemp - textHeight(yLabels.get(0), textPaint) / 4.0f - 20,
                            pointA.getX(),
                            textHeight(normalLabel, textPaint) * 2 + getPaddingTop()
                                    + 12 * yUnitTemp - textHeight(yLabels.get(0), textPaint) / 4.0f, dashPaint);
                    // The label sits at a fixed y of 60 px, shifted 30 px left of the line,
                    // whatever the padding.
                    canvas.drawText("7.7", pointA.getX() - 30, 60, dashPaint);
                }
                if (i == line2Index) {
                    dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                    dashPaint.setColor(Color.parseColor("#C3C6FF"));
                    canvas.drawLine(pointA.getX(),
                            textHeight(normalLabel, textPaint) * 2 + getPaddingTop()
                                    + 1 * yUnitTemp - textHeight(yLabels.get(0), textPaint) / 4.0f - 20,
                            pointA.getX(),
                            textHeight(normalLabel, textPaint) * 2 + getPaddingTop()
                                    + 12 * yUnitTemp - textHeight(yLabels.get(0), textPaint) / 4.0f, dashPaint);
                    canvas.drawText("8.9", pointA.getX() - 30, 60, dashPaint);
                }
                if (i == line3Index) {
                    dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                    dashPaint.setColor(Color.parseColor("#9FEDFC"));
                    canvas.drawLine(pointA.getX(),
                            textHeight(normalLabel, textPaint) * 2 + getPaddingTop()
                                    + 1 * yUnitTemp - textHeight(yLabels.get(0), textPaint) / 4.0f - 20,
                            pointA.getX(),
                            textHeight(normalLabel, textPaint) * 2 + getPaddingTop()
                                    + 12 * yUnitTemp - textHeight(yLabels.get(0), textPaint) / 4.0f, dashPaint);
                    canvas.drawText("10.5", pointA.getX() - 30, 60, dashPaint);
                }
            }
        }


        /*************************************************************/
        /** 画绿色曲线****/
        if (greenEntities != null && greenEntities.size() != 0) {
            // Repeats the red pass's geometry so green points share the same axes; no marker or
            // selection work is done here.
            float xUnitTemp = (contentWidth - textHeight(yLabels.get(0), textPaint) * 2) / 20.71f;
            Logger.d("l=============", "" + xUnitTemp);
            float yUnitTemp = (float) ((contentHeight - textHeight(normalLabel, textPaint) -
                    textHeight(yLabels.get(0), textPaint) * 2) / yLabels.size());
            float lineChartLength = yUnitTemp * (yLabels.size() - 1);
            float yunit = lineChartLength / (yMax - yMin);
            greenPoints = new ArrayList<>();
            for (int j = 0; j < greenEntities.size(); j++) {
                MDataEntity entity;
                entity = greenEntities.get(j);
                float xt = ((float) entity.xRealValue - 2.29f) * xUnitTemp + getPaddingLeft()
                        + textWidth(yLabels.get(0), textPaint) * 2;
                xt += xOffset;
                float yt = textHeight(normalLabel, textPaint) * 2 + getPaddingTop()
                        + lineChartLength - textHeight(yLabels.get(0), textPaint) / 4.0f - entity.yRealValue * yunit;
                CurvePoint curvePoint = new CurvePoint();
                curvePoint.setX(xt);
                curvePoint.setY(yt);
                curvePoint.setValue(greenEntities.get(j).yRealValue);
                greenPoints.add(curvePoint);
            }
            //绘制曲线
            linePaint.setStrokeWidth(defaultStrokeWidth);
            linePaint.setColor(Color.parseColor("#C3C6FF"));
            for (int i = 0; i < greenPoints.size() - 1; i++) {
                CurvePoint pointA = greenPoints.get(i);
                CurvePoint pointB = greenPoints.get(i + 1);
                if (pointA.getValue().floatValue() != 0 && pointB.getValue().floatValue() != 0) { //空值不绘制
                    canvas.drawLine(pointA.getX(), pointA.getY(), pointB.getX(), pointB.getY(), linePaint); //起点值不为0时 绘制
                }
            }
        }

        /*************************************************************/
        /** 画紫色曲线****/
        if (purpleEntities != null && purpleEntities.size() != 0) {
            // Same mapping again for purple; its points are used only for drawing and for the
            // selection dot.
            float xUnitTemp = (contentWidth - textHeight(yLabels.get(0), textPaint) * 2) / 20.71f;
            Logger.d("l=============", "" + xUnitTemp);
            float yUnitTemp = (float) ((contentHeight - textHeight(normalLabel, textPaint) -
                    textHeight(yLabels.get(0), textPaint) * 2) / yLabels.size());
            float lineChartLength = yUnitTemp * (yLabels.size() - 1);
            float yunit = lineChartLength / (yMax - yMin);
            purplePoints = new ArrayList<>();
            for (int j = 0; j < purpleEntities.size(); j++) {
                MDataEntity entity;
                entity = purpleEntities.get(j);
                float xt = ((float) entity.xRealValue - 2.29f) * xUnitTemp + getPaddingLeft()
                        + textWidth(yLabels.get(0), textPaint) * 2;
                xt += xOffset;
                float yt = textHeight(normalLabel, textPaint) * 2 + getPaddingTop()
                        + lineChartLength - textHeight(yLabels.get(0), textPaint) / 4.0f - entity.yRealValue * yunit;
                CurvePoint curvePoint = new CurvePoint();
                curvePoint.setX(xt);
                curvePoint.setY(yt);
                curvePoint.setValue(purpleEntities.get(j).yRealValue);
                purplePoints.add(curvePoint);
            }
            //绘制曲线
            linePaint.setStrokeWidth(defaultStrokeWidth);
            linePaint.setColor(Color.parseColor(pinkColor));
            for (int i = 0; i < purplePoints.size() - 1; i++) {
                CurvePoint pointA = purplePoints.get(i);
                CurvePoint pointB = purplePoints.get(i + 1);
                if (pointA.getValue().floatValue() != 0 && pointB.getValue().floatValue() != 0) { //空值不绘制
                    canvas.drawLine(pointA.getX(), pointA.getY(), pointB.getX(), pointB.getY(), linePaint); //起点值不为0时 绘制
                }
            }
        }


        // Drawn after all curves so the dot lies on top; each branch reads a point list and an
        // index filled above, so that list must be non-empty this frame.
        if (selectedLine.equals("red")) {
            canvas.drawCircle(purplePoints.get(purpleIndex).getX(), purplePoints.get(purpleIndex).getY(), circleRadius, circlePaint);
        } else if (selectedLine.equals("green")) {
            canvas.drawCircle(redPoints.get(redIndex).getX(), redPoints.get(redIndex).getY(), circleRadius, circlePaint);
        } else if (selectedLine.equals("purple")) {
            canvas.drawCircle(greenPoints.get(greenIndex).getX(), greenPoints.get(greenIndex).getY(), circleRadius, circlePaint);
        }


    }

    /**
     * 计算Y轴刻度并绘制水平线
     *
     * @param canvas
     */
    public final void drawYAxis(Canvas canvas) {
        //内容区域宽高度
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Padding is removed here; the curve formulas add paddingLeft and paddingTop back when
        // placing points.
        contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        //Y轴刻度值集合
        int yUnitCount = (int) ((getY_max() - getY_min()) / ySpace);
        // Cleared so labels do not pile up across frames. With yMax 12, yMin 0 and ySpace 1,
        // twelve units give labels "12" through "0"; ySpace must be nonzero, or the integer
        // division throws.
        yLabels.clear();
        for (int i = 0; i <= yUnitCount; i++) {
            yLabels.add((getY_max() - i * ySpace) + "");
        }
        //画水平线
        drawGrid(canvas);
    }

    /**
     * 在第12个刻度处画水平线
     *
     * @param canvas
     */
    public final void drawGrid(Canvas canvas) {


        // Same step formula as drawCurves, so the grid line and the curve baseline line up.
        float yUnitTemp = (float) ((contentHeight - textHeight(normalLabel, textPaint) -
                textHeight(yLabels.get(0), textPaint) * 2) / yLabels.size());

        Logger.d("高度===========", yUnitTemp + "");
        for (int i = 0; i < yLabels.size(); i++) {
            // Only index 12 is drawn, which with the default labels is "0", the baseline; with
            // fewer than 13 labels no line appears.
            if (i == 12) {
                // textPaint is borrowed for the line, so the dash effect is cleared and a 2 px
                // stroke is set first.
                textPaint.setPathEffect(null);
                textPaint.setStrokeWidth(2);
                canvas.drawLine(0, textHeight(normalLabel, textPaint) * 2 + getPaddingTop() +
                        i * yUnitTemp - textHeight(yLabels.get(0), textPaint) / 4.0f, (getWidth() - getPaddingRight()), textHeight(normalLabel, textPaint) * 2 + getPaddingTop() +
                        i * yUnitTemp - textHeight(yLabels.get(0), textPaint) / 4.0f, textPaint);
            }
        }

    }


    /**
     * Text bounds are relative to the baseline; adding rect.bottom adds the part below the
     * baseline to the full height, which gives extra room.
     */
    public int textHeight(String content, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(content, 0, content.length(), rect);
        return rect.height() + rect.bottom;
    }

    /**
     * width plus left gives the offset of the text's right edge from its drawing origin.
     */
    public int textWidth(String content, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(content, 0, content.length(), rect);
        return rect.width() + rect.left;
    }

    /**
     * Pixel position of one data entity plus its raw y value, which the drawing loops check for
     * zero.
     */
    public static class CurvePoint {
        public Float x;
        public Float y;
        public Float value;

        public Float getX() {
            return x;
        }

        public Float getY() {
            return y;
        }

        public Float getValue() {
            return value;
        }

        public void setX(Float x) {
            this.x = x;
        }

        public void setY(Float y) {
            this.y = y;
        }

        public void setValue(Float value) {
            this.value = value;
        }
    }


    public BezierView(Context context) {
        // This constructor and the three-argument one set up paints only; no styled attribute
        // affects drawing.
        super(context);
        initPaints();
    }

    public BezierView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BezierView);

        String str = a.getString(0);

        if (TextUtils.isEmpty(str)) {

        }

        initPaints();
    }

    public BezierView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Order matters: drawYAxis fills contentWidth, contentHeight and yLabels, which drawCurves
        // reads.
        super.onDraw(canvas);
        //绘制Y轴刻度轴
        drawYAxis(canvas);
        //绘制三段折线图
        drawCurves(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A wrap_content dimension gets a default of 480 px wide or 600 px tall; exact sizes keep
        // the measurement from super.onMeasure.
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(480, 600);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(480, height);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, 600);
        }
    }

    /**
     * Does not trigger a redraw; set the red and green lists before the purple one, whose setter
     * invalidates.
     */
    public void setGreenEntityList(List<MDataEntity> greenEntities) {
        this.greenEntities = greenEntities;
    }


    public void setPurpleEntityListEntityList(List<MDataEntity> entityListEntityList) {
        this.purpleEntities = entityListEntityList;
        // The only data setter that requests a redraw, so it should be called last.
        invalidate();
    }

    public void setRedEntityList(List<MDataEntity> redEntityList) {
        this.redEntities = redEntityList;
    }

    public int getY_Space() {
        return ySpace;
    }

    public int getY_max() {
        return yMax;
    }

    public int getY_min() {
        return yMin;
    }

    /**
     * yMax must stay above yMin: an equal pair makes yunit divide by zero, and a lower yMax leaves
     * yLabels empty.
     */
    public void setY_max(int y_max) {
        this.yMax = y_max;
    }

    public void setY_min(int y_min) {
        this.yMin = y_min;
    }

    /**
     * Sets the step between labels; zero causes an ArithmeticException in drawYAxis.
     */
    public void setY_Space(int y_Space) {
        this.ySpace = y_Space;
    }
}
