/*
 * Declares a list screen contract fed with org.json data. Lists arrive as a JSONArray with a
 * viewType, and single entries arrive as a JSONObject for the menu or the detail. The remaining
 * methods are loading, toast, dialog and navigation callbacks.
 */
package com.cyrolix.smartbed.view;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IMyAttentionView{
        /**
         * viewType travels with the array, so one refresh method serves every list layout the
         * implementer supports.
         */
        public void refreshRecyclerView(JSONArray array, int viewType);//刷新发现列表
        public void showMenu(JSONObject datas);// 弹出个人菜單
        public void seeDetail(JSONObject datas);// 看个人详情
        public void forwardAuthorize();
        public void showLoadingDialog();
        public void dismissLoadingDialog();
        public void showSuccessToast(String message);
        public void showErrorToast(String message);
        public void isShowDeleteBtn(boolean isShowDeleteBtn);
        /**
         * forwardDay receives a boolean flag, so the caller settles isInformed before navigating.
         */
        public void forwardDay(boolean isInformed);
        public void showInfoToast(String message);
        public void showTokenError();
        public void showInfoDialog(String msg);
        /**
         * Overloads showMenu with an int type. Callers choose between the one- and two-argument
         * forms.
         */
        public void showMenu(JSONObject data, int type);
        public void showMenuPopupWindow();
    }
