/*
 * Centered loading indicator with an optional text and an optional image that can spin. Its state
 * lives in text, imageResId and showAnimation, which the constructor and the update methods change
 * before calling refreshContent. refreshContent does nothing until onCreate has found the views.
 * After that it posts a runnable that animates the size change and applies the text, image and
 * animation. onDismiss empties and hides the title view but leaves the text field unchanged.
 */
package com.cyrolix.smartbed.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.lxj.xpopup.core.CenterPopupView;
import com.cyrolix.smartbed.R;

import unnamed.ShapeUtils;

public class CustomLoadingPopupView extends CenterPopupView {
    public CharSequence text;
    /**
     * -1 means no image: refreshContent then hides loadView.
     */
    public int imageResId = -1;
    public boolean showAnimation = false;
    public ImageView loadView;
    public TextView titleView;

    public CustomLoadingPopupView(@NonNull Context context, String text, int imageResId, boolean showAnimation) {
        super(context);
        this.text = text;
        this.imageResId = imageResId;
        this.showAnimation = showAnimation;
        // XPopup hook that attaches the layout from getImplLayoutId, called here at construction
        // time.
        addInnerContent();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_custom_loading_center;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.tv_title);
        loadView = findViewById(R.id.loadview);

        // 设置阴影
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from Lollipop on, hence the version check.
            getPopupImplView().setElevation(10f);
        }
        //  设置默认的背景，这样就不用在resouce中创建背景shape了
        if (bindLayoutId == 0) {
            getPopupImplView().setBackground(ShapeUtils.createBackground(Color.parseColor("#E6172446"), popupInfo.borderRadius));
        }

        // The first refresh after the views exist applies any values set through the update
        // methods before onCreate.
        refreshContent();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Dismissal before onCreate has found the views would otherwise dereference null.
        if (titleView == null) return;
        titleView.setText("");
        titleView.setVisibility(GONE);
    }

    /**
     * Replaces all three state values and returns this for chaining. For example,
     * updateLoading(null, -1, false) hides both text and image and stops the animation.
     */
    public CustomLoadingPopupView updateLoading(CharSequence text, int imageResId, boolean showAnimation) {
        this.text = text;
        this.imageResId = imageResId;
        this.showAnimation = showAnimation;
        refreshContent();
        return this;
    }

    public CustomLoadingPopupView updateText(CharSequence text) {
        this.text = text;
        refreshContent();
        return this;
    }

    public void refreshContent() {
        // Before onCreate() has run only the fields change, and onCreate() later applies them through this
        // method.
        if (titleView == null) return;
        // post queues the work on the view's UI thread, so the view changes run there even when an
        // update method is called from elsewhere.
        post(new Runnable() {
            @Override
            public void run() {

                //开启延迟动画，这样宽高变化的时候就会有过度动画
                TransitionManager.beginDelayedTransition(centerPopupContainer, new TransitionSet().setDuration(getAnimationDuration()).addTransition(new Fade()).addTransition(new ChangeBounds()));
                //如果text为null或者为空，则隐藏text
                if (text == null || text.length() == 0) {
                    titleView.setVisibility(GONE);
                } else {
                    titleView.setVisibility(VISIBLE);
                    titleView.setText(text);
                }

                if (showAnimation) {
                    // Any running animation is cleared, then the anim resource is loaded and
                    // started again on every refresh with showAnimation set.
                    loadView.clearAnimation();
                    //执行动画
                    Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.load_animation);
                    loadView.startAnimation(hyperspaceJumpAnimation);
                } else {
                    loadView.clearAnimation();
                }

                // Visibility is keyed only to the -1 sentinel; any other value is passed to
                // setImageResource.
                if (imageResId == -1) {
                    loadView.setVisibility(GONE);
                } else {
                    loadView.setVisibility(VISIBLE);
                    //设置图片
                    loadView.setImageResource(imageResId);
                }

            }
        });
    }
}
