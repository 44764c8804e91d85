/*
 * Only abstract methods, so every screen that implements this must supply all eight, even those it
 * never uses.
 */
package unnamed;

/**
 * What every MVP screen offers its presenter.
 */
public interface BaseView {
    void showLoadingView(String message);

    void complete();

    void showMessage(String message);

    void refreshData();

    void refreshUI();

    void requestPermission();

    void requestHalloween();

    void reload();
}
