/*
 * Fragment from the platform android.app package, not AndroidX, that only inflates the temp layout
 * into its container.
 */
package com.brivavan.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivavan.R;

public class AutoExpoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.temp,container,false);
        return view;
    }
}
