// Stand-in for BGABadgeView's BGABadgeImageView: an image view that can draw a red badge with a
// short text at its top-right corner.
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BGABadgeImageView extends AppCompatImageView {
    private String badgeText;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badge = new RectF();

    public BGABadgeImageView(Context context) {
        this(context, null);
    }

    /**
     * This stub always draws a red badge with white 10sp text at the top-right corner and reads no
     * badge attributes from the layout, while the library takes badge colours, text size and
     * placement from its badge_ attributes.
     */
    public BGABadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void showTextBadge(String text) {
        badgeText = text;
        invalidate();
    }

    public void hiddenBadge() {
        badgeText = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeText == null) {
            return;
        }
        float height = textPaint.getTextSize() * 1.4f;
        float width = Math.max(height, textPaint.measureText(badgeText) + height / 2);
        badge.set(getWidth() - width, 0, getWidth(), height);
        canvas.drawRoundRect(badge, height / 2, height / 2, badgePaint);
        canvas.drawText(badgeText, badge.centerX(), badge.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
