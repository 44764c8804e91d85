// Stand-in for XPopup's BasePopupView: a popup that shows its getImplLayoutId() layout in a
// full-screen Dialog over a shadow, calls onCreate() once, onShow()/onDismiss() and the
// PopupCallback, and dismisses on back or on a touch outside as its PopupInfo says.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import unnamed.PopupAnimation;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    /** A layout id given instead of getImplLayoutId(); 0 when the popup's own layout is used. */
    public int bindLayoutId = 0;
    private View implView;
    private Dialog dialog;
    private boolean created;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** The view group the popup's layout goes into. */
    protected ViewGroup getPopupContainer() {
        return this;
    }

    /** Inflates the popup's layout into its container, once (none for a layout id of 0). */
    public void addInnerContent() {
        if (implView != null) {
            return;
        }
        int layout = bindLayoutId != 0 ? bindLayoutId : getImplLayoutId();
        if (layout == 0) {
            // a popup that builds its views in code
            return;
        }
        ViewGroup container = getPopupContainer();
        implView = LayoutInflater.from(getContext()).inflate(layout, container, false);
        container.addView(implView);
    }

    public View getPopupImplView() {
        return implView;
    }

    /**
     * No content animation is ever run here. XPopup animates the popup and fades its shadow over
     * this duration.
     */
    public int getAnimationDuration() {
        return popupInfo.popupAnimation == PopupAnimation.NoAnimation ? 0 : 300;
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        addInnerContent();
        if (!created) {
            created = true;
            onCreate();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated(this);
            }
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow(this);
        }
        setBackgroundColor(popupInfo.hasShadowBg ? popupInfo.shadowBgColor : Color.TRANSPARENT);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(false);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                boolean handled = popupInfo.xPopupCallback != null
                        && popupInfo.xPopupCallback.onBackPressed(this);
                if (!handled && popupInfo.dismissOnBackPressed) {
                    dismiss();
                }
            }
            return true;
        });
        setUpWindow(dialog.getWindow());
        dialog.show();
        // This is called right after the dialog appears. XPopup calls onShow and the callback's
        // onShow only once its show animation has ended.
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        if (popupInfo.autoOpenSoftInput) {
            openSoftInput();
        }
        return this;
    }

    private void setUpWindow(Window window) {
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (popupInfo.popupAnimation == PopupAnimation.NoAnimation) {
            window.setWindowAnimations(0);
        }
        if (popupInfo.isFullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (popupInfo.navigationBarColor != 0) {
            window.setNavigationBarColor(popupInfo.navigationBarColor);
        }
        if (popupInfo.isLightNavigationBar) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    private void openSoftInput() {
        EditText editText = findEditText(this);
        if (editText != null) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The popup closes at once. XPopup runs its dismiss animation first and calls onDismiss and
     * the callback only after it ends.
     */
    public void dismiss() {
        if (!isShow()) {
            return;
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeDismiss(this);
        }
        dialog.dismiss();
        dialog = null;
        onDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
        if (popupInfo.isDestroyOnDismiss) {
            // built afresh on the next show
            getPopupContainer().removeAllViews();
            implView = null;
            created = false;
        }
    }

    /** Dismisses after delay ms, then runs after (may be null). */
    public void delayDismissWith(long delay, Runnable after) {
        handler.postDelayed(() -> {
            dismiss();
            if (after != null) {
                after.run();
            }
        }, delay);
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isOutsideContent(event)) {
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onClickOutside(this);
            }
            if (popupInfo.dismissOnTouchOutside) {
                dismiss();
            }
        }
        return true;
    }

    private boolean isOutsideContent(MotionEvent event) {
        Rect rect = new Rect();
        getPopupContainer().getGlobalVisibleRect(rect);
        int[] origin = new int[2];
        getLocationOnScreen(origin);
        return !rect.contains((int) event.getX() + origin[0], (int) event.getY() + origin[1]);
    }
}
