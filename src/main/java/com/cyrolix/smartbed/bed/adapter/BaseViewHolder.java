package com.cyrolix.smartbed.bed.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

/**
 * Holder used by BaseAdapter. It caches child views by id, and its setters return this so calls
 * can be chained.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public final SparseArray<View> views;

    /**
     * The same view as itemView. BaseAdapter reads it to attach the row click listeners.
     */
    public final View rootView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        // The cache belongs to this holder and lives as long as the holder is reused.
        this.views = new SparseArray<>();
    }

    public View getRootView() {
        return this.rootView;
    }

    public BaseViewHolder setTypeface(Typeface typeface, int... viewIds) {

        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            // ORs in the subpixel flag so the paint flags already set are kept.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }

        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE, not INVISIBLE, so a hidden view takes no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public int getDataPosition() {
        RecyclerView.Adapter adapter = getRecyclerAdapter();
        // Subtracts the header rows so the result indexes the data list. For example, with 2
        // headers, adapter position 5 gives data position 3. For other adapters, the raw adapter
        // position is returned.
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
    public BaseViewHolder setLinkify(int viewId) {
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
    @SuppressLint("NewApi")
    public BaseViewHolder setAlpha(int viewId, float alpha) {

        // On Honeycomb and later the alpha property is set directly. On older versions a
        // zero-duration animation with fillAfter holds the alpha.
        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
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
     * @param colorBackground The color to be used.
     */
    public BaseViewHolder setBackgroundColor(int viewId, int colorBackground) {
        // The value goes straight to setBackgroundColor, so it must be a color value, not a
        // resource id.
        getView(viewId).setBackgroundColor(colorBackground);
        return this;
    }

    /**
     * Will set the view's background
     *
     * @param backgroundId The resource identifier of the drawable.
     */
    public BaseViewHolder setBackgroundResource(int viewId, int backgroundId) {
        getView(viewId).setBackgroundResource(backgroundId);
        return this;
    }

    /**
     * Will set the checked state of a CompoundButton.
     *
     * @param bln The checked state to to set.
     */
    public BaseViewHolder setChecked(int viewId, boolean bln) {
        ((Checkable) getView(viewId)).setChecked(bln);
        return this;
    }

    /**
     * Will set the image of an ImageView from a bitmap.
     *
     * @param resId The image bitmap.
     */
    public BaseViewHolder setImageBitmap(int viewId, Bitmap resId) {
        ((ImageView) getView(viewId)).setImageBitmap(resId);
        return this;
    }

    /**
     * Will set the image of an ImageView from a drawable.
     *
     * @param drawable The image drawable.
     */
    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
        return this;
    }

    /**
     * Will set an image to an imageView from a resource id.
     *
     * @param imageResourceId The image resource id.
     */
    public BaseViewHolder setImageResource(int viewId, int imageResourceId) {
        ((ImageView) getView(viewId)).setImageResource(imageResourceId);
        return this;
    }

    /**
     * Will set the max value to the progress bar of the view.
     *
     * @param max The max value of a ProgressBar.
     */
    public BaseViewHolder setMax(int viewId, int max) {
        ((ProgressBar) getView(viewId)).setMax(max);
        return this;
    }

    /**
     * Will set the listener of the view.
     *
     * @param listener The on click listener.
     */
    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View v = getView(viewId);
        if (v == null) {
            // A missing view returns null, not this, so a chained call after this one throws.
            return null;
        }
        v.setOnClickListener(listener);
        return this;
    }

    /**
     * Will set the on long click listener of the view.
     *
     * @param listener The on long click listener.
     */
    public BaseViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View v = getView(viewId);
        if (v == null) {
            // A missing view returns null, not this, so a chained call after this one throws.
            return null;
        }
        v.setOnLongClickListener(listener);
        return this;
    }

    /**
     * Will set the on touch listener of the view.
     *
     * @param listener The on touch listener.
     */
    public BaseViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View v = getView(viewId);
        if (v == null) {
            // A missing view returns null, not this, so a chained call after this one throws.
            return null;
        }
        v.setOnTouchListener(listener);
        return this;
    }

    /**
     * Will set the progress value to the progress bar of the view.
     *
     * @param progress The progress value of a ProgressBar.
     */
    public BaseViewHolder setProgress(int viewId, int progress) {
        ((ProgressBar) getView(viewId)).setProgress(progress);
        return this;
    }

    /**
     * Will set the maximum and progress values of a progress bar of the view.
     *
     * @param progress The progress value of a ProgressBar
     * @param max      The maximum value of a ProgressBar.
     */
    public BaseViewHolder setProgressWithMax(int viewId, int progress, int max) {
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
    public BaseViewHolder setRating(int viewId, float rating) {
        ((RatingBar) getView(viewId)).setRating(rating);
        return this;
    }

    /**
     * Will set the rate and the max value of a RatingBar of the view.
     *
     * @param rating the rating
     * @param max    the max value of a RatingBar.
     */
    public BaseViewHolder setRatingWithMax(int viewId, float rating, int max) {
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
    public BaseViewHolder setTagWithKey(int viewId, int key, Object tag) {
        getView(viewId).setTag(key, tag);
        return this;
    }

    /**
     * Will set the tag of the view.
     *
     * @param tag The tag to be set.
     */
    public BaseViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    /**
     * Will set the text of a TextView.
     *
     * @param value The text to be set.
     */
    public BaseViewHolder setText(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Will set the color of the text of a TextView.
     *
     * @param textColor The text color to be set
     */
    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }


    /**
     * Will set the listener for a child view (It must have an unique id within
     * the ItemView)
     */
    public void setChildClickListener(@IdRes int childId) {


        View view = getView(childId);

        if (view != null) {

            // Makes the child clickable so it receives clicks even if its layout did not enable
            // them.
            if (!view.isClickable()) {
                view.setClickable(true);
            }

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The adapter and its child listener are looked up at click time, not at
                    // setup, so a listener set later is still used. The position passed is the
                    // data position, not counting headers.
                    if (getAdapterOf(BaseViewHolder.this) != null &&
                            ((RecyclerArrayAdapter) getAdapterOf(BaseViewHolder.this)).getItemChildClickListener() != null) {

                        ((RecyclerArrayAdapter) getAdapterOf(BaseViewHolder.this)).getItemChildClickListener().onItemChildClick(view, BaseViewHolder.this.getDataPosition());
                    }
                }
            });
        }
    }

    /**
     * Static form of getRecyclerAdapter. Returns null when the holder has no owning RecyclerView.
     */
    public static RecyclerView.Adapter getAdapterOf(BaseViewHolder holder) {
        return holder.getRecyclerAdapter();
    }
}
