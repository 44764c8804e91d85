/*
 * Shows a sleep evaluation form: fatigue and recovery ratings, multi-select items in sections 1 to
 * 4, single-choice questions in sections 5 and 6, two yes/no radio groups, free text and a share
 * action. The presenter is created once in onCreate and reloads the stored report on every resume.
 * It drives this screen through the EvaluationView callbacks, which set texts, light level images
 * and grey question texts. Every click is passed on as an item index plus a section number.
 * Sharing starts from the toolbar menu with a storage-permission check; the permission result and
 * the share activity result both come back through this activity.
 */
package com.cyrolix.smartbed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.DialogHelper;
import unnamed.EvaluationPresenter;
import unnamed.EvaluationView;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_evaluation2)
public class EvaluationActivity extends BaseActivity implements EvaluationView, View.OnClickListener {

    @ViewInject(R.id.toolbar_date)
    public TextView toolbarDateText;

    @ViewInject(R.id.recover_text)
    public TextView recoverText;

    @ViewInject(R.id.fatique_text)
    public TextView fatiqueText;

    @ViewInject(R.id.et_evaluation_evaluation)
    public EditText evaluationEdit;

    public static final String pageName = EvaluationActivity.class.getSimpleName();

    @ViewInject(R.id.main_view)
    public LinearLayout mainView;

    /**
     * Holds the last TextView passed through setSelected or setUnSelected, and is overwritten on
     * each call.
     */
    public TextView selectedText;

    /**
     * The five images for each scale are lit in order from 1 up to the given level by
     * highlightFatiqueLevel and highlightRecoverLevel.
     */
    @ViewInject(R.id.fatique_level_1)
    public ImageView fatiqueLevel1;
    @ViewInject(R.id.fatique_level_2)
    public ImageView fatiqueLevel2;
    @ViewInject(R.id.fatique_level_3)
    public ImageView fatiqueLevel3;
    @ViewInject(R.id.fatique_level_4)
    public ImageView fatiqueLevel4;
    @ViewInject(R.id.fatique_level_5)
    public ImageView fatiqueLevel5;
    @ViewInject(R.id.recover_level_1)
    public ImageView recoverLevel1;
    @ViewInject(R.id.recover_level_2)
    public ImageView recoverLevel2;
    @ViewInject(R.id.recover_level_3)
    public ImageView recoverLevel3;
    @ViewInject(R.id.recover_level_4)
    public ImageView recoverLevel4;
    @ViewInject(R.id.recover_level_5)
    public ImageView recoverLevel5;

    // questions
    @ViewInject(R.id.tv_ev_one)
    public TextView oneText;
    @ViewInject(R.id.tv_ev_two)
    public TextView twoText;
    @ViewInject(R.id.tv_ev_three)
    public TextView threeText;
    @ViewInject(R.id.tv_ev_four)
    public TextView fourText;
    @ViewInject(R.id.tv_ev_five)
    public TextView fiveText;
    @ViewInject(R.id.tv_ev_six)
    public TextView sixText;
    @ViewInject(R.id.tv_ev_seven)
    public TextView sevenText;
    @ViewInject(R.id.tv_ev_eight)
    public TextView eightText;
    /**
     * fifteenText through nineteenText are the section 5 questions, clicked as indexes 0 to 4.
     * oneText through eightText are section 6, indexes 0 to 7. setQuestionTextColor depends on
     * this same mapping.
     */
    @ViewInject(R.id.tv_ev_fifteen)
    public TextView fifteenText;
    @ViewInject(R.id.tv_ev_sixteen)
    public TextView sixteenText;
    @ViewInject(R.id.tv_ev_seventeen)
    public TextView seventeenText;
    @ViewInject(R.id.tv_ev_eightteen)
    public TextView eighteenText;
    @ViewInject(R.id.tv_ev_nineteen)
    public TextView nineteenText;

    // radio buttons
    @ViewInject(R.id.fatique_radio)
    public RadioGroup fatiqueRadioGroup;

    /**
     * getUnansweredSection checks these two buttons one by one, so the fatigue group is treated as
     * having exactly these two options.
     */
    @ViewInject(R.id.fatique_radio_0)
    public RadioButton fatiqueRadio0;

    @ViewInject(R.id.fatique_radio_1)
    public RadioButton fatiqueRadio1;

    @ViewInject(R.id.recover_radio)
    public RadioGroup recoverRadioGroup;

    @ViewInject(R.id.recover_radio_0)
    public RadioButton recoverRadio0;

    @ViewInject(R.id.recover_radio_1)
    public RadioButton recoverRadio1;

    // has question part
    @ViewInject(R.id.ll_hasquestion)
    public LinearLayout questionLayout;

    /**
     * Unlike a presenter rebuilt on each resume, this one lives for the whole activity and keeps
     * selection state across pause and resume.
     */
    public EvaluationPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created before bindClickListeners, so a click can never reach a null presenter.
        presenter = new EvaluationPresenter(this, this);

        bindClickListeners();

    }
    public final void bindClickListeners() {

        findViewById(R.id.tv_evaluation_one).setOnClickListener(this);
        findViewById(R.id.tv_evaluation_two).setOnClickListener(this);
        findViewById(R.id.tv_evaluation_three).setOnClickListener(this);
        findViewById(R.id.tv_evaluation_four).setOnClickListener(this);
        findViewById(R.id.tv_evaluation_five).setOnClickListener(this);
        findViewById(R.id.tv_evaluation_six).setOnClickListener(this);

        findViewById(R.id.tv_ev_fifteen).setOnClickListener(this);
        findViewById(R.id.tv_ev_sixteen).setOnClickListener(this);
        findViewById(R.id.tv_ev_seventeen).setOnClickListener(this);
        findViewById(R.id.tv_ev_eightteen).setOnClickListener(this);
        findViewById(R.id.tv_ev_nineteen).setOnClickListener(this);

        findViewById(R.id.tv_ev_one).setOnClickListener(this);
        findViewById(R.id.tv_ev_two).setOnClickListener(this);
        findViewById(R.id.tv_ev_three).setOnClickListener(this);
        findViewById(R.id.tv_ev_four).setOnClickListener(this);
        findViewById(R.id.tv_ev_five).setOnClickListener(this);
        findViewById(R.id.tv_ev_six).setOnClickListener(this);
        findViewById(R.id.tv_ev_seven).setOnClickListener(this);
        findViewById(R.id.tv_ev_eight).setOnClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu,menu);
        // Of the shared toolbar menu, only the share item is visible on this screen.
        menu.findItem(R.id.ac_toolbar_share).setVisible(true);
        menu.findItem(R.id.ac_toolbar_reg).setVisible(false);
        menu.findItem(R.id.ac_toolbar_sbumit).setVisible(false);
        menu.findItem(R.id.ac_toolbar_more).setVisible(false);
        menu.findItem(R.id.ac_toolbar_calendar).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.ac_toolbar_share:
                // Sharing begins with the storage-permission check. The grant result returns
                // through onRequestPermissionsResult, and showMainView is the callback that
                // finally passes the form to the share board.
                presenter.checkStoragePermission();
                break;
        }
        // The result of super is returned for every item, including share.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showMainView() {
        // mainView is the whole form container, so the share board receives the complete
        // evaluation as it is currently shown.
        presenter.showShareBoard(mainView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the share screen, so the stored report
        // is loaded again each time.
        presenter.loadLocalReport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showInfoToast(String message) {
        ToastUtils2.show(this, "info", 0, message);
    }

    @Override
    public void showErrorToast(String message) {
        ToastUtils2.show(this, "error", 0, message);
    }

    @Override
    public void setRecoverText(String recoverText) {
        this.recoverText.setText(recoverText);
    }

    @Override
    public void setFatiqueText(String fatiqueText) {
        this.fatiqueText.setText(fatiqueText);
    }

    @Override
    public void setDateText(String text) {
        this.toolbarDateText.setText(text);
    }

    @Override
    public void setSelected(View v) {
        // The view is looked up again by its id, and the cast assumes it is a TextView; every view
        // passed in from onClick and the @Event methods is one of the text items.
        selectedText = (TextView) findViewById(v.getId());
        selectedText.setTextColor(getResources().getColor(R.color.tiffanyBlue));
    }

    @Override
    public void setUnSelected(View v) {
        selectedText = (TextView) findViewById(v.getId());
        selectedText.setTextColor(getResources().getColor(R.color.customgrey));
    }

    @Override
    public void highlightFatiqueLevel(int level) {
        // The missing break statements are what make this work: each case falls into the ones
        // below it, so level n lights images n down to 1. For example, level 3 lights images 3, 2
        // and 1. A level outside 1 to 5 lights nothing, and this method never dims an image that
        // is already lit.
        switch (level) {
            case 5:
                fatiqueLevel5.setBackground(getResources().getDrawable(R.mipmap.level_bright));
            case 4:
                fatiqueLevel4.setBackground(getResources().getDrawable(R.mipmap.level_bright));
            case 3:
                fatiqueLevel3.setBackground(getResources().getDrawable(R.mipmap.level_bright));
            case 2:
                fatiqueLevel2.setBackground(getResources().getDrawable(R.mipmap.level_bright));
            case 1:
                fatiqueLevel1.setBackground(getResources().getDrawable(R.mipmap.level_bright));
        }
    }

    @Override
    public void highlightRecoverLevel(int level) {
        // This works the same way as highlightFatiqueLevel: with no breaks, level 4 lights recover
        // images 4, 3, 2 and 1.
        switch (level) {
            case 5:
                recoverLevel5.setBackground(getResources().getDrawable(R.mipmap.level_bright));
            case 4:
                recoverLevel4.setBackground(getResources().getDrawable(R.mipmap.level_bright));
            case 3:
                recoverLevel3.setBackground(getResources().getDrawable(R.mipmap.level_bright));
            case 2:
                recoverLevel2.setBackground(getResources().getDrawable(R.mipmap.level_bright));
            case 1:
                recoverLevel1.setBackground(getResources().getDrawable(R.mipmap.level_bright));
        }
    }

    @Override
    public void setQuestionTextColor(int selectedIndex, int section) {

        if (5 == section) {
            switch (selectedIndex) {
                case 1:
                    sixteenText.setTextColor(getResources().getColor(R.color.customgrey));
                    break;
                case 2:
                    seventeenText.setTextColor(getResources().getColor(R.color.customgrey));
                    break;
                case 3:
                    eighteenText.setTextColor(getResources().getColor(R.color.customgrey));
                    break;
                case 4:
                    nineteenText.setTextColor(getResources().getColor(R.color.customgrey));
                    break;
                default:
                    fifteenText.setTextColor(getResources().getColor(R.color.customgrey));
            }
        } else if (6 == section) {
            switch (selectedIndex) {
                case 0:
                    oneText.setTextColor(getResources().getColor(R.color.customgrey));
                    break;
                case 1:
                    twoText.setTextColor(getResources().getColor(R.color.customgrey));
                    break;
                case 2:
                    threeText.setTextColor(getResources().getColor(R.color.customgrey));
                    break;
                case 3:
                    fourText.setTextColor(getResources().getColor(R.color.customgrey));
                    break;
                case 4:
                    fiveText.setTextColor(getResources().getColor(R.color.customgrey));
                    break;
                case 5:
                    sixText.setTextColor(getResources().getColor(R.color.customgrey));
                    break;
                case 6:
                    sevenText.setTextColor(getResources().getColor(R.color.customgrey));
                    break;
                case 7:
                    eightText.setTextColor(getResources().getColor(R.color.customgrey));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showQuestion() {
        questionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public String getFatiqueAnswer() {
        // A button must be checked first. With none checked, getCheckedRadioButtonId returns -1,
        // findViewById returns null and getText throws. getUnansweredSection returning 0 means
        // both groups are answered.
        return ((RadioButton) findViewById(fatiqueRadioGroup.getCheckedRadioButtonId())).getText().toString();
    }

    @Override
    public String getRecoverAnswer() {
        return ((RadioButton) findViewById(recoverRadioGroup.getCheckedRadioButtonId())).getText().toString();
    }

    @Override
    public String getEvaluationText() {
        return evaluationEdit.getText().toString();
    }

    /**
     * Trimming turns whitespace-only input into an empty string, while getEvaluationText keeps the
     * text exactly as typed.
     */
    @Override
    public String getTrimmedEvaluationText() {
        return evaluationEdit.getText().toString().trim();
    }

    @Override
    public int getUnansweredSection() {
        // Fatigue is checked first, so the result is 1 when it is unanswered even if recovery is
        // unanswered too. The result is 2 only when fatigue is answered and recovery is not, and 0
        // when both are answered.
        if (!fatiqueRadio0.isChecked() && !fatiqueRadio1.isChecked()) {
            return 1;
        }

        if (!recoverRadio0.isChecked() && !recoverRadio1.isChecked()) {
            return 2;
        }

        return 0;
    }

    @Override
    public void hideQuestion() {
        questionLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeData(MessageEvent message) {
        presenter.onMessage(message);
    }

    @Override
    public void showDialog(String title) {

        DialogHelper.showSuccessWithCallback(this, title, new DialogHelper.OnDialogButtonListener() {
            @Override
            public void onDialogAction(DialogHelper.CommonDialog dialog) {

                // The dialog is closed through the static dismissDialog rather than the instance
                // passed in, and the form is then finished.
                DialogHelper.CommonDialog.dismissDialog();
                finish();

            }
        });

    }

    @Override
    public void showReloginDialog() {
        DialogHelper.showInfoShortWithButton(EvaluationActivity.this,getResources().getString(R.string.dialog_relogin),
                getResources().getString(R.string.confirm), new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The presenter is told through finishPage before the login screen
                        // replaces the task.
                        presenter.finishPage();
                        gotoLoginPage();
                    }
                });
    }

    /**
     * Stores 2 under "smart", then opens LoginActivity. NEW_TASK together with CLEAR_TASK removes
     * this screen from the back stack.
     */
    public final void gotoLoginPage(){
        SpUtils.putInt(EvaluationActivity.this,"smart",2);
        Intent intent = new Intent(EvaluationActivity.this,LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The storage permission that Share asked for: once granted, the share goes on.
        presenter.onPermissionResult(requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on to UMShareAPI so a share started from this screen can complete
        // its callback after the share screen returns.
        UMShareAPI.get(EvaluationActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showTipToast(String message) {
        ToastUtils2.show(this, "info", 0, message);
    }

    @Override
    public void showAnomalyDialog(String message) {
        DialogHelper.showHealthTipsWithButton(this, getResources().getString(R.string.tran_anomaly_alerts), message,
                getResources().getString(R.string.dialog_feedback));
    }

    @Override
    public void onClick(View view) {
        // The tv_evaluation_one to six items toggle in section 1 with indexes 0 to 5. tv_ev_one to
        // eight select singly in section 6 with 0 to 7, and fifteen to nineteen in section 5 with
        // 0 to 4. These indexes must line up with the ones setQuestionTextColor uses to grey a
        // question.
        switch (view.getId()){
            case R.id.tv_evaluation_one:
                presenter.toggleItem(0,view,1);
                break;
            case R.id.tv_evaluation_two:
                presenter.toggleItem(1,view,1);
                break;
            case R.id.tv_evaluation_three:
                presenter.toggleItem(2,view,1);
                break;
            case R.id.tv_evaluation_four:
                presenter.toggleItem(3,view,1);
                break;
            case R.id.tv_evaluation_five:
                presenter.toggleItem(4,view,1);
                break;
            case R.id.tv_evaluation_six:
                presenter.toggleItem(5,view,1);
                break;

            case R.id.tv_ev_one:
                presenter.selectSingle(0,view,6);
                break;
            case R.id.tv_ev_two:
                presenter.selectSingle(1,view,6);
                break;
            case R.id.tv_ev_three:
                presenter.selectSingle(2,view,6);
                break;
            case R.id.tv_ev_four:
                presenter.selectSingle(3,view,6);
                break;
            case R.id.tv_ev_five:
                presenter.selectSingle(4,view,6);
                break;
            case R.id.tv_ev_six:
                presenter.selectSingle(5,view,6);
                break;
            case R.id.tv_ev_seven:
                presenter.selectSingle(6,view,6);
                break;
            case R.id.tv_ev_eight:
                presenter.selectSingle(7,view,6);
                break;

            case R.id.tv_ev_fifteen:
                presenter.selectSingle(0,view,5);
                break;
            case R.id.tv_ev_sixteen:
                presenter.selectSingle(1,view,5);
                break;
            case R.id.tv_ev_seventeen:
                presenter.selectSingle(2,view,5);
                break;
            case R.id.tv_ev_eightteen:
                presenter.selectSingle(3,view,5);
                break;
            case R.id.tv_ev_nineteen:
                presenter.selectSingle(4,view,5);
                break;
        }
    }

    /**
     * xUtils binds the remaining multi-select items by id. Seven to eleven are section 2 with
     * indexes 0 to 4, twelve to sixteen are section 3 with 0 to 4, and seventeen alone is section
     * 4 with index 0.
     */
    @Event(R.id.tv_evaluation_seven)
    private void seven(View view) {
        presenter.toggleItem(0,view,2);
    }

    @Event(R.id.tv_evaluation_eight)
    private void eight(View view) {
        presenter.toggleItem(1,view,2);
    }

    @Event(R.id.tv_evaluation_nine)
    private void nine(View view) {
        presenter.toggleItem(2,view,2);
    }

    @Event(R.id.tv_evaluation_ten)
    private void ten(View view) {
        presenter.toggleItem(3,view,2);
    }

    @Event(R.id.tv_evaluation_eleven)
    private void eleven(View view) {
        presenter.toggleItem(4,view,2);
    }

    @Event(R.id.tv_evaluation_twelve)
    private void twelve(View view) {
        presenter.toggleItem(0,view,3);
    }

    @Event(R.id.tv_evaluation_thirteen)
    private void thirteen(View view) {
        presenter.toggleItem(1,view,3);
    }

    @Event(R.id.tv_evaluation_fourteen)
    private void fourteen(View view) {
        presenter.toggleItem(2,view,3);
    }

    @Event(R.id.tv_evaluation_fifteen)
    private void fifteen(View view) {
        presenter.toggleItem(3,view,3);
    }

    @Event(R.id.tv_evaluation_sixteen)
    private void sixteen(View view) {
        presenter.toggleItem(4,view,3);
    }

    @Event(R.id.tv_evaluation_seventeen)
    private void seventeen(View view) {
        presenter.toggleItem(0,view,4);
    }

    @Event(R.id.submit)
    private void submit(View view) {
        // Submission is left entirely to the presenter, and this screen offers its answers through
        // the getters above.
        presenter.submitReport();
    }

    /**
     * Each warning icon opens a short info dialog: warn_prompt2 shows the fatigue tip and
     * warn_prompt the recovery tip.
     */
    @Event(R.id.warn_prompt2)
    private void warnPrompt2(View view) {
        DialogHelper.showInfoShort(EvaluationActivity.this,getResources().getString(R.string.tran_tired_tip));
    }

    @Event(R.id.warn_prompt)
    private void warnPrompt(View view) {
        DialogHelper.showInfoShort(EvaluationActivity.this,getResources().getString(R.string.tran_recover_tip));
    }

}
