/*
 * An attached popup inflating function_sort_popup. Its start_sort button closes the popup and
 * opens MainEditFunctionActivity through the given SleepFragment, so the result comes back to that
 * fragment.
 */
package com.cyrolix.smartbed.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.frontpage.activity.MainEditFunctionActivity;
import com.cyrolix.smartbed.frontpage.fragment.SleepFragment;

public class FunctionSortPopup extends AttachPopupView {

   public Context mContext;
   public SleepFragment fragment;

   public FunctionSortPopup(@NonNull Context context,SleepFragment fragment) {
      super(context);
      mContext = context;
      this.fragment = fragment;
   }

   @Override
   public int getImplLayoutId() {
      return R.layout.function_sort_popup;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      findViewById(R.id.start_sort).setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            dismiss();
            // Starting through the fragment rather than the context routes the result to the
            // fragment's onActivityResult, which must match request code 123.
            fragment.startActivityForResult(new Intent(mContext, MainEditFunctionActivity.class),123);
         }
      });
   }
}
