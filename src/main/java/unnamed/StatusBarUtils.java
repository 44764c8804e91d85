/*
 * Collects status and navigation bar settings on a builder made by with(activity), then applies
 * them to the activity's window all at once in init() or apply(). Nothing reaches the window
 * before init(), and calling it again reapplies the current settings. Many setter names lead to
 * the same few fields, so any one of them can be used. The static helpers work on their own: they
 * size a fake status bar view, or pad a title bar down by the status bar's height.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * The status and navigation bars of a screen: colours, light or dark icons, and the views that
 * stand in for the bar's height at the top of a layout. Built with with(activity), set by init().
 */
public class StatusBarUtils {
    private final Activity activity;
    /**
     * When true, init asks for dark status bar icons.
     */
    private boolean darkFont;
    /**
     * A colour resource id; 0 leaves the status bar transparent.
     */
    private int statusBarColorRes;
    /**
     * A colour resource id; 0 leaves the navigation bar colour as it was.
     */
    private int navigationBarColorRes;
    /**
     * When false, the layout is drawn under the status bar; when true, the root content view keeps
     * clear of it.
     */
    private boolean fitsSystemWindows;
    private boolean keyboardEnable;
    /**
     * Told when the keyboard opens or closes; watched only if this is set before init.
     */
    private KeyboardListener keyboardListener;

    private StatusBarUtils(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtils with(Activity activity) {
        return new StatusBarUtils(activity);
    }

    /**
     * Every other dark font setter name leads here.
     */
    public StatusBarUtils statusBarDarkFont(boolean dark) {
        this.darkFont = dark;
        return this;
    }

    public StatusBarUtils darkFont(boolean dark) {
        return statusBarDarkFont(dark);
    }

    public StatusBarUtils setDarkFont(boolean dark) {
        return statusBarDarkFont(dark);
    }

    public StatusBarUtils darkStatusBarText(boolean dark) {
        return statusBarDarkFont(dark);
    }

    public StatusBarUtils setLightMode(boolean light) {
        return statusBarDarkFont(light);
    }

    public StatusBarUtils setDarkMode(boolean dark) {
        return statusBarDarkFont(dark);
    }

    /**
     * Takes a resource id, not a colour value; init resolves it with ContextCompat.getColor.
     */
    public StatusBarUtils statusBarColor(int colorRes) {
        this.statusBarColorRes = colorRes;
        return this;
    }

    public StatusBarUtils setStatusBarColor(int colorRes) {
        return statusBarColor(colorRes);
    }

    public StatusBarUtils barColor(int colorRes) {
        return statusBarColor(colorRes);
    }

    public StatusBarUtils setBarColor(int colorRes) {
        return statusBarColor(colorRes);
    }

    public StatusBarUtils setColorRes(int colorRes) {
        return statusBarColor(colorRes);
    }

    public StatusBarUtils setColor(int colorRes) {
        return statusBarColor(colorRes);
    }

    public StatusBarUtils navigationBarColor(int colorRes) {
        this.navigationBarColorRes = colorRes;
        return this;
    }

    /**
     * Applied in init, both to the system UI flags and to the first child of the content view.
     */
    public StatusBarUtils fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    public StatusBarUtils setFitsSystemWindows(boolean fits) {
        return fitsSystemWindows(fits);
    }

    public StatusBarUtils fitWindow(boolean fits) {
        return fitsSystemWindows(fits);
    }

    /**
     * When true, init makes the window resize when the keyboard shows.
     */
    public StatusBarUtils keyboardEnable(boolean enable) {
        this.keyboardEnable = enable;
        return this;
    }

    public StatusBarUtils setKeyboardEnabled(boolean enable) {
        return keyboardEnable(enable);
    }

    public StatusBarUtils setOnKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
        return this;
    }

    public StatusBarUtils setKeyboardListener(KeyboardListener listener) {
        return setOnKeyboardListener(listener);
    }

    /** Applies the settings to the window. */
    public void init() {
        Window window = activity.getWindow();
        // Translucent status would override the colour set below, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The window must draw the system bar backgrounds itself for setStatusBarColor to take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_STABLE keeps the content's insets the same while the bars show or hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!fitsSystemWindows) {
            // The layout goes under the bar; a fake status bar view keeps its place.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (darkFont) {
            // LIGHT_STATUS_BAR gives dark icons, readable on a light bar.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        // An unset colour (0) gives a transparent bar, so a fake status bar view or the layout
        // shows through.
        window.setStatusBarColor(statusBarColorRes != 0 ? ContextCompat.getColor(activity, statusBarColorRes) : Color.TRANSPARENT);
        if (navigationBarColorRes != 0) {
            window.setNavigationBarColor(ContextCompat.getColor(activity, navigationBarColorRes));
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view may have no child yet if init runs before setContentView, and then this
        // step is skipped.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (keyboardListener != null) {
            // Each init call with a listener set adds one more layout observer; this class never
            // removes one.
            watchKeyboard(window.getDecorView(), keyboardListener);
        }
    }

    /** The keyboard counts as open while it hides more than a quarter of the window. */
    private static void watchKeyboard(final View decor, final KeyboardListener listener) {
        // Runs after every layout pass, so it compares the state with the last one seen.
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            // The last state reported; it starts closed, so the first report is an opening.
            private boolean open;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                // Example: a root 2000 px high with the visible frame ending at 1200 gives a
                // covered height of 800; a negative result is clamped to 0.
                int height = Math.max(0, decor.getRootView().getHeight() - visible.bottom);
                // With a 2000 px root the limit is 500, so 800 counts as open and the listener
                // gets 800; when it closes it gets 0.
                boolean nowOpen = height > decor.getRootView().getHeight() / 4;
                if (nowOpen != open) {
                    open = nowOpen;
                    listener.onKeyboardChange(nowOpen, nowOpen ? height : 0);
                }
            }
        });
    }

    /**
     * Another name for init().
     */
    public void apply() {
        init();
    }

    /** Gives the view standing in for the status bar the bar's height. */
    public static void setStatusBarView(Activity activity, View fakeStatusBar) {
        if (fakeStatusBar == null) {
            return;
        }
        ViewGroup.LayoutParams lp = fakeStatusBar.getLayoutParams();
        if (lp != null) {
            // Sets the height rather than adding to it, so calling this again does not grow the
            // view.
            lp.height = ScreenUtils.getStatusBarHeight(activity);
            fakeStatusBar.setLayoutParams(lp);
        }
    }

    public static void setFakeStatusBar(Activity activity, View fakeStatusBar) {
        setStatusBarView(activity, fakeStatusBar);
    }

    /**
     * requireActivity throws if the fragment is not attached, so call it once the fragment has its
     * activity.
     */
    public static void setFakeStatusBar(Fragment fragment, View fakeStatusBar) {
        setStatusBarView(fragment.requireActivity(), fakeStatusBar);
    }

    public static void applyFakeStatusBar(Activity activity, View fakeStatusBar) {
        setStatusBarView(activity, fakeStatusBar);
    }

    public static void setupFakeStatusBar(Activity activity, View fakeStatusBar) {
        setStatusBarView(activity, fakeStatusBar);
    }

    public static void setStatusBarHeight(Activity activity, View fakeStatusBar) {
        setStatusBarView(activity, fakeStatusBar);
    }

    public static void setFakeStatusBarHeight(Activity activity, View fakeStatusBar) {
        setStatusBarView(activity, fakeStatusBar);
    }

    /** Moves a title bar down by the status bar's height, with top padding. */
    public static void setTitleBar(Activity activity, View titleBar) {
        if (titleBar != null) {
            // Replaces the top padding and keeps the other three, so repeated calls give the same
            // result and any top padding from the layout is lost.
            titleBar.setPadding(titleBar.getPaddingLeft(), ScreenUtils.getStatusBarHeight(activity),
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    public static void setFakeStatusBarPadding(Activity activity, View view) {
        setTitleBar(activity, view);
    }

    public static void setPadding(Fragment fragment, View view) {
        setTitleBar(fragment.requireActivity(), view);
    }
}
