// Stand-in for AppIntro: an activity that pages through the slides added to it; the bottom bar has
// an optional skip (to the last slide), page dots, and next, which on the last slide is the done
// button that calls onDonePressed. Built in code over whatever content the subclass set.
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private boolean showSkip = true;
    private CharSequence doneText = "\u2713";
    private ViewPager pager;
    private TextView skipButton;
    private TextView dots;
    private TextView nextButton;

    public void addSlide(Fragment slide) {
        slides.add(slide);
        if (pager != null && pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    public void showSkipButton(boolean show) {
        showSkip = show;
        if (skipButton != null) {
            skipButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setDoneText(CharSequence text) {
        doneText = text;
        if (pager != null) {
            updateBar();
        }
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        FrameLayout layer = new FrameLayout(this);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the bar is refreshed here. AppIntro also calls onSlideChanged with the old
                // and new slide.
                updateBar();
            }
        });
        layer.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        skipButton = button("\u00BB");
        skipButton.setVisibility(showSkip ? View.VISIBLE : View.INVISIBLE);
        // Skip only jumps to the last slide. AppIntro's skip button instead calls onSkipPressed
        // with the current slide.
        skipButton.setOnClickListener(v -> pager.setCurrentItem(slides.size() - 1));
        dots = button("");
        dots.setGravity(Gravity.CENTER);
        nextButton = button("\u203A");
        nextButton.setOnClickListener(v -> {
            int current = pager.getCurrentItem();
            if (current >= slides.size() - 1) {
                onDonePressed(slides.isEmpty() ? null : slides.get(current));
            } else {
                pager.setCurrentItem(current + 1);
            }
        });
        bar.addView(skipButton);
        bar.addView(dots, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(nextButton);
        layer.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        addContentView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateBar();
    }

    private TextView button(CharSequence text) {
        TextView button = new TextView(this);
        button.setText(text);
        // dark, to read on the slides' light ground
        button.setTextColor(Color.DKGRAY);
        button.setTextSize(18);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private void updateBar() {
        int current = pager.getCurrentItem();
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < slides.size(); i++) {
            marks.append(i == current ? '\u25CF' : '\u25CB');
        }
        dots.setText(marks);
        nextButton.setText(current >= slides.size() - 1 ? doneText : "\u203A");
    }
}
