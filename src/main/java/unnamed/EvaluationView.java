/*
 * Contract of the evaluation screen: toasts and dialogs, the two question sections with their
 * highlighted levels and option colours, and getters from which the answers and free text are read
 * back.
 */
package unnamed;

import android.view.View;

/**
 * The night's self-evaluation screen (fatigue and recovery questions, a free text) as
 * EvaluationPresenter drives it.
 */
public interface EvaluationView {
    void showMainView();

    void showQuestion();

    void hideQuestion();

    void showInfoToast(String message);

    void showErrorToast(String message);

    void showTipToast(String message);

    void showDialog(String title);

    void showAnomalyDialog(String message);

    void showReloginDialog();

    void setDateText(String text);

    void setFatiqueText(String fatiqueText);

    void setRecoverText(String recoverText);

    /**
     * Both take the option view to mark.
     */
    void setSelected(View v);

    void setUnSelected(View v);

    void highlightFatiqueLevel(int level);

    void highlightRecoverLevel(int level);

    /** Greys the option at selectedIndex of the section (the indices the screen's clicks send). */
    void setQuestionTextColor(int selectedIndex, int section);

    String getFatiqueAnswer();

    String getRecoverAnswer();

    String getEvaluationText();

    /**
     * The text of getEvaluationText with the surrounding whitespace removed.
     */
    String getTrimmedEvaluationText();

    /** The first section left without an answer, or 0 when all are answered. */
    int getUnansweredSection();
}
