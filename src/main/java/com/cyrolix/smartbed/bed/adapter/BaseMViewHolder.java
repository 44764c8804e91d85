package com.cyrolix.smartbed.bed.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

/**
 * ViewHolder for a model type M. It caches child views by id and offers setters that return this,
 * so calls can be chained.
 */
public abstract class BaseMViewHolder<M> extends RecyclerView.ViewHolder {

    public SparseArray<View> views;

    /**
     * Binds the item data to the views; does nothing by default.
     */
    public void bind(M item) {}

    public BaseMViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
        // Inflates with attachToRoot false because RecyclerView attaches the item view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        // Each holder gets its own cache of looked-up child views.
        if (views == null) {
            views = new SparseArray<>();
        }
    }

    public BaseMViewHolder(View itemView) {
        super(itemView);
        if (views == null) {
            views = new SparseArray<>();
        }
    }

    public BaseMViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }


    public BaseMViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseMViewHolder setTypeface(Typeface typeface, int... viewIds) {

        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            // ORs in the subpixel flag so the paint flags already set are kept.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }

        return this;
    }

    public BaseMViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE, not INVISIBLE, so a hidden view takes no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public int getDataPosition() {
        RecyclerView.Adapter adapter = getRecyclerAdapter();
        // Subtracts the header rows so the result indexes the data list. For example, with 2
        // headers, adapter position 5 gives data position 3. Without a RecyclerArrayAdapter owner,
        // the raw adapter position is returned.
        return adapter != null && adapter instanceof RecyclerArrayAdapter ?
                getAdapterPosition() - ((RecyclerArrayAdapter) adapter).getHeaderCount()
                : getAdapterPosition();
    }

    @SuppressWarnings("unchecked")
    public final <T extends RecyclerView.Adapter> T getRecyclerAdapter() {
        RecyclerView ownerRecyclerView = getOwnerRecyclerView();
        return ownerRecyclerView != null ? (T) ownerRecyclerView.getAdapter() : null;
    }

    /**
     * RecyclerView has no public accessor for a holder's owner, so its private field is read by
     * reflection. Returns null if the field cannot be found or read, or if the holder is not
     * attached.
     */
    public final RecyclerView getOwnerRecyclerView() {
        Field field;
        try {
            field = RecyclerView.ViewHolder.class.getDeclaredField("mOwnerRecyclerView");
            field.setAccessible(true);
            return (RecyclerView) field.get(this);
        } catch (NoSuchFieldException e) {
            // owner not reachable, fall through to null
        } catch (IllegalAccessException e) {
            // owner not reachable, fall through to null
        }
        return null;
    }

    /**
     * The first lookup of an id searches the item view and caches the result. The cast is
     * unchecked, so a wrong view type fails with ClassCastException at the caller. An id that is
     * not found is cached as null and searched again on the next call.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Will set the text of a TextView linkable followed by the @param viewId
     *
     * @param viewId The view id.
     */
    public BaseMViewHolder setLinkify(int viewId) {
        TextView view = getView(viewId);
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * Will set the alpha of a view to a range between transparent and
     * opaque.
     *
     * @param alpha 0-1
     */
    @SuppressLint({"NewApi", "ObsoleteSdkInt"})
    public BaseMViewHolder setAlpha(int viewId, float alpha) {

        // On API 11 and later the alpha property is set directly. On older versions a
        // zero-duration animation with fillAfter holds the alpha instead.
        if (Build.VERSION.SDK_INT >= 11) {
            getView(viewId).setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            getView(viewId).startAnimation(alphaAnimation);
        }
        return this;
    }


    /**
     * Will set the view's background color
     *
     * @param colorId The color to be used.
     */
    public BaseMViewHolder setBackgroundColor(int viewId, int colorId) {
        // The value goes straight to setBackgroundColor, so it must be a color value, not a color
        // resource id.
        getView(viewId).setBackgroundColor(colorId);
        return this;
    }

    /**
     * Will set the view's background
     *
     * @param backgroundId The resource identifier of the drawable.
     */
    public BaseMViewHolder setBackgroundResource(int viewId,
                                                 int backgroundId) {
        getView(viewId).setBackgroundResource(backgroundId);
        return this;
    }

    /**
     * Will set the checked state of a CompoundButton.
     *
     * @param bln The checked state to to set.
     */
    public BaseMViewHolder setChecked(int viewId, boolean bln) {
        ((Checkable) getView(viewId)).setChecked(bln);
        // The view must implement Checkable, or the cast throws.
        return this;
    }

    /**
     * Will set the image of an ImageView from a bitmap.
     *
     * @param bitmap The image bitmap.
     */
    public BaseMViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) getView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    /**
     * Will set the image of an ImageView from a drawable.
     *
     * @param drawable The image drawable.
     */
    public BaseMViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
        return this;
    }

    /**
     * Will set an image to an imageView from a resource id.
     *
     * @param imageResourceId The image resource id.
     */
    public BaseMViewHolder setImageResource(int viewId, int imageResourceId) {
        ((ImageView) getView(viewId)).setImageResource(imageResourceId);
        return this;
    }

    /**
     * Will set the max value to the progress bar of the view.
     *
     * @param max The max value of a ProgressBar.
     */
    public BaseMViewHolder setMax(int viewId, int max) {
        ((ProgressBar) getView(viewId)).setMax(max);
        return this;
    }

    /**
     * Will set the progress value to the progress bar of the view.
     *
     * @param progress The progress value of a ProgressBar.
     */
    public BaseMViewHolder setProgress(int viewId, int progress) {
        ((ProgressBar) getView(viewId)).setProgress(progress);
        return this;
    }

    /**
     * Will set the maximum and progress values of a progress bar of the view.
     *
     * @param progress The progress value of a ProgressBar
     * @param max      The maximum value of a ProgressBar.
     */
    public BaseMViewHolder setProgressWithMax(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // Max is set before progress so the new progress is not clamped against the old max.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * Will set the rate of a RatingBar of the view.
     *
     * @param rating the rating
     */
    public BaseMViewHolder setRating(int viewId, float rating) {
        ((RatingBar) getView(viewId)).setRating(rating);
        return this;
    }

    /**
     * Will set the rate and the max value of a RatingBar of the view.
     *
     * @param rating the rating
     * @param max    the max value of a RatingBar.
     */
    public BaseMViewHolder setRatingWithMax(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // Max is set before rating so the rating is not clamped against the old maximum.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * Will set the tag of the target view.
     *
     * @param key The key of the tag to be set.
     * @param tag The tag to be set.
     */
    public BaseMViewHolder setTagWithKey(int viewId, int key, Object tag) {
        getView(viewId).setTag(key, tag);
        return this;
    }

    /**
     * Will set the tag of the view.
     *
     * @param tag The tag to be set.
     */
    public BaseMViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

}
