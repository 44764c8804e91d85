package unnamed;

import android.view.View;

/**
 * The sleep evaluation screen as EvaluationPresenter drives it: the night's date and levels, the
 * answer chips, the question panel and the dialogs and toasts.
 */
public interface EvaluationView {
    void showMainView();

    void showInfoToast(String message);

    void showErrorToast(String message);

    void setRecoverText(String recoverText);

    void setFatiqueText(String fatiqueText);

    void setDateText(String text);

    void setSelected(View v);

    void setUnSelected(View v);

    void highlightFatiqueLevel(int level);

    void highlightRecoverLevel(int level);

    void setQuestionTextColor(int selectedIndex, int section);

    void showQuestion();

    String getFatiqueAnswer();

    String getRecoverAnswer();

    String getEvaluationText();

    String getTrimmedEvaluationText();

    int getUnansweredSection();

    void hideQuestion();

    void showDialog(String title);

    void showReloginDialog();

    void showTipToast(String message);

    void showAnomalyDialog(String message);
}
