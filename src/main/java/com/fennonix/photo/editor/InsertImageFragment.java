/*
 * Plain fragment whose view is only the inflated fragment_insert_image layout; onCreateView looks
 * up no views and attaches no listeners.
 */
package com.fennonix.photo.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fennonix.photo.editor.listeners.InsertImageListener;

public class InsertImageFragment extends Fragment{

    public void setListener(InsertImageListener insertImageListener) {
        return;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_insert_image,container,false);
        return view;
    }
}
