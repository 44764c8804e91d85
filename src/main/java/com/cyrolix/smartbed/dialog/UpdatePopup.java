/*
 * Shows a centered popup with three swipeable pages hosted in a ViewPager2, plus an image that
 * changes with the page and a text that closes the popup. onCreate builds the three fragments once
 * and serves them through a FragmentStateAdapter tied to the given activity. A page-change
 * callback then shows the image and hides the text on the first two pages, and does the reverse on
 * the third. The activity is needed because that adapter attaches its fragments to the activity's
 * fragment manager and lifecycle.
 */
package com.cyrolix.smartbed.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.lxj.xpopup.core.CenterPopupView;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.frontpage.fragment.UpdateIndexOne;
import com.cyrolix.smartbed.frontpage.fragment.UpdateIndexThree;
import com.cyrolix.smartbed.frontpage.fragment.UpdateIndexTwo;

import java.util.ArrayList;
import java.util.List;

public class UpdatePopup extends CenterPopupView {

    /**
     * This activity hosts the pager's fragments and must be non-null before onCreate, because the
     * adapter is built from it.
     */
    public FragmentActivity activity;

    public UpdatePopup(@NonNull Context context, FragmentActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_update;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ImageView imageView = findViewById(R.id.update_index);
        TextView textView = findViewById(R.id.update_i_see);
        // This text is the only control here wired to dismiss().
        textView.setOnClickListener(v -> dismiss());

        ViewPager2 viewPager2 = findViewById(R.id.update_pager);
        // The list is filled before the adapter is set, so getItemCount already returns 3 on the
        // first layout pass.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new UpdateIndexOne());
        fragments.add(new UpdateIndexTwo());
        fragments.add(new UpdateIndexThree());
        viewPager2.setAdapter(new FragmentStateAdapter(activity) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // This returns the fragment built in onCreate() for that position. Positions run from 0
                // to 2.
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // For example, selecting index 1 shows index_update_two and hides the text; index
                // 2, or any higher index, falls to the else branch, which hides the image and
                // shows the text.
                if (position == 0) {
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageResource(R.mipmap.index_update_one);
                    textView.setVisibility(View.GONE);
                } else if (position == 1) {
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageResource(R.mipmap.index_update_two);
                    textView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.GONE);
                    textView.setVisibility(VISIBLE);
                }
            }
        });
    }
}
