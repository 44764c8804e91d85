/*
 * Builds popups from one PopupInfo, which each PopupBuilder fills through chainable setters.
 * Nothing appears until a popup view is passed to asCustom (or one of its aliases) and show() is
 * called on the view it returns. The setters write straight into PopupInfo, so the last call for a
 * setting wins, whichever alias was used. Every alias delegates to one primary setter, so a change
 * to how a setting is stored belongs in that primary method alone.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

/**
 * Entry point of the popups: a PopupBuilder gathers the settings and hands them to the popup view
 * given to asCustom (or one of its other names), which show() then puts on screen.
 */
public final class PopupDialog {

    /**
     * The private constructor prevents instances; only the nested builder is used.
     */
    private PopupDialog() {
    }

    /** The screens call several settings under more than one name; each name sets the same value. */
    public static class PopupBuilder {
        /**
         * There is one PopupInfo per builder. asCustom hands this very object to the view, so
         * later setter calls on the same builder still change a popup already built from it. Two
         * popups built from one builder share their settings.
         */
        private final PopupInfo popupInfo = new PopupInfo();

        public PopupBuilder(Context context) {
        }

        // back key dismisses
        public PopupBuilder dismissOnBackPressed(boolean dismiss) {
            popupInfo.dismissOnBackPressed = dismiss;
            return this;
        }

        public PopupBuilder setDismissOnBackPressed(boolean dismiss) {
            return dismissOnBackPressed(dismiss);
        }

        /**
         * setCancelable covers the back key only; touches outside the popup are set through
         * dismissOnTouchOutside.
         */
        public PopupBuilder setCancelable(boolean dismiss) {
            return dismissOnBackPressed(dismiss);
        }

        // a touch outside the popup dismisses
        public PopupBuilder dismissOnTouchOutside(boolean dismiss) {
            popupInfo.dismissOnTouchOutside = dismiss;
            return this;
        }

        public PopupBuilder setDismissOnTouchOutside(boolean dismiss) {
            return dismissOnTouchOutside(dismiss);
        }

        public PopupBuilder setTouchOutside(boolean dismiss) {
            return dismissOnTouchOutside(dismiss);
        }

        public PopupBuilder setCancelableOutside(boolean dismiss) {
            return dismissOnTouchOutside(dismiss);
        }

        public PopupBuilder setCanceledOnTouchOutside(boolean dismiss) {
            return dismissOnTouchOutside(dismiss);
        }

        public PopupBuilder setOutsideTouchable(boolean dismiss) {
            return dismissOnTouchOutside(dismiss);
        }

        // shadow behind the popup
        public PopupBuilder hasShadowBg(boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        public PopupBuilder hasShadowBackground(boolean hasShadowBg) {
            return hasShadowBg(hasShadowBg);
        }

        public PopupBuilder setHasShadow(boolean hasShadowBg) {
            return hasShadowBg(hasShadowBg);
        }

        public PopupBuilder setDimEnabled(boolean hasShadowBg) {
            return hasShadowBg(hasShadowBg);
        }

        /**
         * setFlag takes a boolean and only toggles the shadow background.
         */
        public PopupBuilder setFlag(boolean hasShadowBg) {
            return hasShadowBg(hasShadowBg);
        }

        // colour of that shadow
        public PopupBuilder shadowBgColor(int color) {
            popupInfo.shadowBgColor = color;
            return this;
        }

        /**
         * setBackgroundColor and backgroundColor colour the shadow behind the popup, not the
         * popup's own background.
         */
        public PopupBuilder setBackgroundColor(int color) {
            return shadowBgColor(color);
        }

        public PopupBuilder backgroundColor(int color) {
            return shadowBgColor(color);
        }

        public PopupBuilder setMaskColor(int color) {
            return shadowBgColor(color);
        }

        // navigation bar while shown
        public PopupBuilder navigationBarColor(int color) {
            popupInfo.navigationBarColor = color;
            return this;
        }

        public PopupBuilder setNavigationBarColor(int color) {
            return navigationBarColor(color);
        }

        public PopupBuilder barColor(int color) {
            return navigationBarColor(color);
        }

        public PopupBuilder setBarColor(int color) {
            return navigationBarColor(color);
        }

        public PopupBuilder isLightNavigationBar(boolean light) {
            popupInfo.isLightNavigationBar = light;
            return this;
        }

        public PopupBuilder setFullScreen(boolean fullScreen) {
            popupInfo.isFullScreen = fullScreen;
            return this;
        }

        public PopupBuilder autoOpenSoftInput(boolean open) {
            popupInfo.autoOpenSoftInput = open;
            return this;
        }

        // the popup's views are built afresh on its next show
        public PopupBuilder destroyOnDismiss(boolean destroy) {
            popupInfo.isDestroyOnDismiss = destroy;
            return this;
        }

        public PopupBuilder isDestroyOnDismiss(boolean destroy) {
            return destroyOnDismiss(destroy);
        }

        public PopupBuilder setDestroyOnDismiss(boolean destroy) {
            return destroyOnDismiss(destroy);
        }

        // the view an attached popup sits beside
        public PopupBuilder atView(View view) {
            popupInfo.atView = view;
            return this;
        }

        public PopupBuilder attachView(View view) {
            return atView(view);
        }

        /**
         * Only Top exists; without this call the field keeps the default value PopupInfo was
         * created with.
         */
        public PopupBuilder setPosition(PopupPosition position) {
            popupInfo.popupPosition = position;
            return this;
        }

        /**
         * Offsets are stored exactly as given, with no unit conversion here.
         */
        public PopupBuilder offsetX(int offsetX) {
            popupInfo.offsetX = offsetX;
            return this;
        }

        /**
         * setOffset sets only the horizontal offset; only offsetY sets the vertical one.
         */
        public PopupBuilder setOffset(int offsetX) {
            return offsetX(offsetX);
        }

        public PopupBuilder offsetY(int offsetY) {
            popupInfo.offsetY = offsetY;
            return this;
        }

        public PopupBuilder popupAnimation(PopupAnimation animation) {
            popupInfo.popupAnimation = animation;
            return this;
        }

        public PopupBuilder setAnimation(PopupAnimation animation) {
            return popupAnimation(animation);
        }

        /**
         * false picks NoAnimation; true stores null, which clears any animation set earlier, for
         * example by setAnimation(NoAnimation).
         */
        public PopupBuilder setAnimated(boolean animated) {
            return popupAnimation(animated ? null : PopupAnimation.NoAnimation);
        }

        /**
         * Only one callback is held; a second call replaces the first.
         */
        public PopupBuilder setPopupCallback(PopupCallback callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        /** Gives the settings to the popup; show() on the result puts it on screen. */
        public BasePopupView asCustom(BasePopupView popupView) {
            // Replaces whatever PopupInfo the view held before, so settings on the view's earlier
            // PopupInfo no longer apply.
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public BasePopupView attachPopup(BasePopupView popupView) {
            return asCustom(popupView);
        }

        public BasePopupView setPopup(BasePopupView popupView) {
            return asCustom(popupView);
        }

        public BasePopupView setCustomView(BasePopupView popupView) {
            return asCustom(popupView);
        }

        public BasePopupView setContentView(BasePopupView popupView) {
            return asCustom(popupView);
        }

        public BasePopupView content(BasePopupView popupView) {
            return asCustom(popupView);
        }

        public BasePopupView setContent(BasePopupView popupView) {
            return asCustom(popupView);
        }
    }
}
