/*
 * Inflates the ask_fragment layout. If arguments are present, it reads the SubMenuModel stored
 * under the "sub_menu_data" key into a field.
 */
package com.brivavan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brivavan.R;
import com.brivavan.model.SubMenuModel;

public class AskFragment extends Fragment
{
    private SubMenuModel subMenuModel;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState)
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            subMenuModel = (SubMenuModel) bundle.getSerializable("sub_menu_data");
        }
        final View rootView = inflater.inflate(R.layout.ask_fragment, container, false);

        return rootView;
    }
}
