/*
 * Declares the callback contract for a main screen. Every method returns nothing except getScore.
 * Arguments are Strings, ints, a boolean or an Intent, so an implementer gets each outcome as a
 * separate call rather than as one state object. Dialog, navigation, hint and indicator callbacks
 * all sit in one interface, so a class implementing it must supply every one, including the three
 * bed-control forwarders and their overloads.
 */
package com.cyrolix.smartbed.view;

import android.content.Intent;

public interface IMainView{
        public void showWarmDialog(String message);
        public void showSleepTipsDialog(String title, String content, String rightBtnStr);
        public void forwardLogin();
        public void forwardMainScan();
        public void replyTrack(String msg);
        public void replyTrackFor2(String msg);
        public void refuseTrack(String msg);
        public void forwardTest(int nothing);
        public void forwardTest2(int nothing);
        public void showSuccessDialog(String type);
        /**
         * needForce is passed as an int, not a boolean. The implementation decides which values
         * mean a forced update. The url and fileName arrive as separate Strings.
         */
        public void showUpdate(String url, String fileName, int needForce, String message);
        public void showTips(String title,String content);
        public void showTips2(String title,String content);
        public void questionTips(String type,String content);//提示还没回答问题是否现在去回答
        public void dissmissQuestionDialog();
        public void dissmissQuestionDialogforPuhs();
        public void showloadingDialog();
        public void dismissDialog();
        public void agreeAuthorize(String msg);
        public void refuseAuthorize(String msg);
        public void replyAuthorize(String msg);
        public void replyAuthorizeFor2(String msg);
        public void hintNoPermission();
        public void forwardRecommendation();

        public void showNewPoint(int newPoint);
        public void showError(String msg);
        public void hidePoint();
        /**
         * This is the only member here that returns a value. It pairs with setScore below, and
         * both carry the score as a String.
         */
        public String getScore();
        public void setScore(String score);
        public void share();
        /**
         * forwardBedCtrl is overloaded with and without a bedType int. forwardBedCtrl2 takes the
         * same int under a different name, so a caller chooses the variant by name and argument
         * count.
         */
        public void forwardBedCtrl();
        public void forwardBedCtrl(int bedType);
        public void forwardBedCtrl2(int bedType);
        public void showView(int viewType);
        public void showCtrl(boolean flag);
        public void showOpenGPS();
        /**
         * Receives a ready-built Intent, which is the only use of the Intent import. The caller
         * builds the Intent and the implementer only acts on it.
         */
        void forwardChat(Intent intent);
        public void hintReplySuccessfully();
        public void hintReplyUnsuccessfully(String error);
        public void showAnimation(String url);
        public void showAnimal(int animalNum);
        public void showTokenError();
        void showInfoToast(String info);
        void showGuidePage();
        void forwardAllBed();
        void showGoBind();
        void showHelp();
        void showErrorFist(String errorString);
        void hideHelpGuide();
        void forwardDefaultIntro();
    }
