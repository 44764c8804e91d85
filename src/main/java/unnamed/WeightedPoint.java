package unnamed;

/**
 * Plane point with a fixed weight. Both coordinates and the weight are set once at construction.
 */
public final class WeightedPoint extends PlanePoint {
    public final float weight;

    public WeightedPoint(float x, float y, float weight) {
        super(x, y);
        this.weight = weight;
    }

    /**
     * 判断是否在附近
     *
     * @param tolerance 容差
     * @param y         y
     * @param x         x
     * @return bool
     */
    public boolean isNear(float tolerance, float y, float x) {
        // Both axis tests include the boundary. Note the argument order is y before x. With weight
        // 2 and tolerance 4, the weight difference is 2, which is ≤ weight, so the point counts as
        // near.
        if (Math.abs(y - getY()) <= tolerance && Math.abs(x - getX()) <= tolerance) {
            float weightDiff = Math.abs(tolerance - this.weight);
            return weightDiff <= 1.0f || weightDiff <= this.weight;
        }
        return false;
    }

    /**
     * @param y2            y2
     * @param x2            x2
     * @param newWeight     new weight
     * @return WeightedPoint
     */
    public WeightedPoint midpoint(float y2, float x2, float newWeight) {
        // Averages coordinates and weights. For example, (0,0,w=1) with x2=4, y2=2, newWeight=3
        // gives (2,1,w=2). The arguments come y first.
        float newX = (getX() + x2) / 2.0f;
        float newY = (getY() + y2) / 2.0f;
        float newWeight2 = (this.weight + newWeight) / 2.0f;
        return new WeightedPoint(newX, newY, newWeight2);
    }
}
