/*
 * Ranks camera preview sizes and places the chosen one. getScore gives each candidate a number
 * that is highest when the preview fills the target with little scaling, and scalePreview returns
 * the rectangle the scaled preview covers, centred on the target.
 */
package unnamed;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.PreviewScalingStrategy;

/**
 * 选择最接近能到的分辨率
 */
public class PreviewSizeScorer extends PreviewScalingStrategy {
    public static final String TAG = "w60";

    /**
     * 计算Score
     *
     * @param aspectTolerance 预览尺寸
     * @param ratioTarget     目标尺寸
     * @return Float
     */
    @Override
    public float getScore(Size aspectTolerance, Size ratioTarget) {
        // A zero or negative preview dimension scores 0, which also avoids dividing by that width.
        if (aspectTolerance.width <= 0 || aspectTolerance.height <= 0) {
            return 0.0f;
        }
        Size scaled = aspectTolerance.scaleCrop(ratioTarget);
        float scaleRatio = (scaled.width * 1.0f) / aspectTolerance.width;
        // Upscaling is penalised: a ratio of 2 becomes 0.5^1.1 ≈ 0.47.
        if (scaleRatio > 1.0f) {
            scaleRatio = (float) Math.pow(1.0f / scaleRatio, 1.1d);
        }
        float widthFactor = (scaled.width * 1.0f) / ratioTarget.width;
        float heightFactor = (scaled.height * 1.0f) / ratioTarget.height;
        // The score divides by the square of the summed overshoot. For 1920x1080 against 1920x1080
        // the sum is 2, giving 1 × 1/4 = 0.25. For 960x540 it is 0.47 × 0.25 ≈ 0.12.
        return scaleRatio * (1.0f / (widthFactor + heightFactor) / (widthFactor + heightFactor));
    }

    /**
     * 计算居中裁剪后的预览区域
     *
     * @param previewSize 预览尺寸
     * @param desiredSize 目标尺寸
     * @return Rect
     */
    @Override
    public Rect scalePreview(Size previewSize, Size desiredSize) {
        Size scaled = previewSize.scaleCrop(desiredSize);

        new StringBuilder("Preview: ").append(previewSize)
                .append("; Scaled: ").append(scaled)
                .append("; Want: ").append(desiredSize);
        // dx and dy are half the overshoot. A scaled 1920x1200 for a 1920x1080 target gives dy =
        // 60 and Rect(0, -60, 1920, 1140).
        int dx = (scaled.width - desiredSize.width) / 2;
        int dy = (scaled.height - desiredSize.height) / 2;

        return new Rect(-dx, -dy, scaled.width - dx, scaled.height - dy);
    }
}
