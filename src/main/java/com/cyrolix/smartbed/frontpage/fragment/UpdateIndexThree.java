/*
 * Fragment that shows the fixed fragment_update_index_three layout and holds no state;
 * onCreateView inflates it with attachToRoot false, because the fragment manager attaches the
 * returned view to container itself.
 */
package com.cyrolix.smartbed.frontpage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyrolix.smartbed.R;

public class UpdateIndexThree extends Fragment {

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_index_three,container,false);
    }
}
