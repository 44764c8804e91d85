/*
 * Draws an arrow head as two lines stroked 1 dp wide and sized from the line configuration.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ArrowHeadDrawer implements Decorator {
    @Override
    public void drawArrowHead(Canvas canvas, LineConfig lineConfig, Anchor anchor, float x, float y, Paint paint) {
        // With size 20, halfSize is 10, so both strokes start at (x, y + 20) and end at (x ± 20,
        // y).
        float halfSize = lineConfig.getSize() / 2.0F;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dp2px(1.0F));
        // open "V" shape pointing up to (x, y)
        canvas.drawLine(x, y + halfSize * 2f, x + halfSize * 2f, y, paint);
        canvas.drawLine(x, y + halfSize * 2f, x - halfSize * 2f, y, paint);
    }
}
