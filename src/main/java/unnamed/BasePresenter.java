package unnamed;

/**
 * What every MVP screen asks of its presenter.
 */
public interface BasePresenter {
    /** The screen is gone: drop it and stop pending work. */
    void detach();
}
