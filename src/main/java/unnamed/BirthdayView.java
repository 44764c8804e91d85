/*
 * Callbacks for the birthday pickers. The presenter sets each picker's maximum and value, then
 * reads the three selections back when sending.
 */
package unnamed;

/**
 * The birthday screen: three pickers (year, month, day) and its dialogs.
 */
public interface BirthdayView {
    void setYearMaxValue(int year);

    void setYearValue(int year);

    void setMonthMaxValue(int months);

    void setMonthValue(int month);

    void setDayMaxValue(int days);

    void setDayValue(int day);

    int getSelectedYear();

    int getSelectedMonth();

    int getSelectedDay();

    void showToast(String msg);

    void showReloginDialog();

    void showSuccessDialog(String msg);
}
