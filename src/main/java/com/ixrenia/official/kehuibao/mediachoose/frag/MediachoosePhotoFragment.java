/*
 * Inflates the photo-choosing layout and looks up its RecyclerView; no layout manager or adapter
 * is attached in this code.
 */
package com.ixrenia.official.kehuibao.mediachoose.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;

public class MediachoosePhotoFragment extends Fragment {

   private RecyclerView mediachoosephotoRecyclerView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view  = inflater.inflate(R.layout.frag_mediachoosephoto,container,false);

        mediachoosephotoRecyclerView = view.findViewById(R.id.recyclerview_mediachoosephoto);


       return view;
    }
}
