/*
 * A pooled animation job that moves a view's anchor in a straight line from an origin point to a
 * target point. obtain takes an instance from a shared pool of four (replenish percentage 0.5) and
 * fills all its fields. recycle or recycleSelf returns it to the pool, so it must not be used
 * after that.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;

@SuppressLint("NewApi")
public class ViewMoveAnimator
        extends PortAnimationJob
{
    public static InstancePool<ViewMoveAnimator> POOL;
    static {
        // The prototype and instantiate() both hold null references, so a pooled instance is
        // usable only after obtain fills it.
        POOL =InstancePool.create(4, new ViewMoveAnimator(null, 0, 0, null, null, 0, 0, 0));
        POOL.setReplenishPercentage(0.5f);
    }

    public ViewMoveAnimator(Anchor mDrawable, float sx, float sy, PointTransformer mMatrix, View view, float csx, float csy, long i) {
        super(mDrawable, sx, sy, mMatrix, view, csx, csy, i);
    }

    public static ViewMoveAnimator obtain(Anchor mDrawable, float sx, float sy, PointTransformer mMatrix, View view, float csx, float csy, long i)
    {
        ViewMoveAnimator mMoveAnimator = POOL.get();
        mMoveAnimator.anchor = mDrawable;
        mMoveAnimator.xValue = sx;
        mMoveAnimator.yValue = sy;
        mMoveAnimator.transformer = mMatrix;
        mMoveAnimator.view = view;
        mMoveAnimator.xOrigin = csx;
        mMoveAnimator.yOrigin = csy;
        mMoveAnimator.animator.setDuration(i);
        return mMoveAnimator;
    }

    @Override
    public InstancePool.Poolable instantiate() {
        return new ViewMoveAnimator(null, 0, 0, null, null, 0, 0, 0);
    }

    public static void recycle(ViewMoveAnimator moveAnimator)
    {
        POOL.recycle(moveAnimator);
    }

    @Override
    public void recycleSelf()
    {
        recycle(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        // Linear interpolation by the inherited phase: origin 10, target 30 and phase 0.5 give 20.
        // The point is converted to pixels by the transformer, then handed to the anchor together
        // with the view.
        points[0] = (xOrigin + (xValue - xOrigin) * phase);
        points[1] = (yOrigin + (yValue - yOrigin) * phase);
        transformer.valuesToPixels(points);
        anchor.center(points, view);
    }
}
