/*
 * Intro slide fragment that only inflates a layout resource chosen by its creator. The resource id
 * travels in the fragment's argument bundle, is read back in onCreate, and is inflated in
 * onCreateView.
 */
package com.cyrolix.smartbed.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class SampleSlide extends Fragment {
    public static final String ARG_LAYOUT_RES_ID = "layoutResId";

    public int layoutResId;

    /**
     * Passing the id as an argument rather than a field lets the framework restore it when it
     * recreates the fragment.
     */
    public static SampleSlide newInstance(int layoutResId) {
        SampleSlide sampleSlide = new SampleSlide();

        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        sampleSlide.setArguments(args);

        return sampleSlide;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without that argument, layoutResId keeps its default of 0.
        if (getArguments() != null && getArguments().containsKey(ARG_LAYOUT_RES_ID)) {
            layoutResId = getArguments().getInt(ARG_LAYOUT_RES_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The false flag leaves attaching the view to the container to the fragment manager.
        return inflater.inflate(layoutResId, container, false);
    }
}
