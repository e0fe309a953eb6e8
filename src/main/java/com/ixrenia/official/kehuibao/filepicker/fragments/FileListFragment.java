/*
 * A fragment that lists one folder in a RecyclerView, reading the folder only once, when its view
 * is created. The folder path comes from the "path" argument set by newInstance. The children are
 * copied into a list, sorted with folders before files, and handed to FileAdapter. Each row shows
 * an icon and a name, and a tap posts the File on the FileExplorerEvents bus. Reacting to the tap,
 * by opening a folder or picking a file, is left to whoever is registered on that bus.
 */
package com.ixrenia.official.kehuibao.filepicker.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.filepicker.eventbus.FileExplorerEvents;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The contents of one folder ("path"; external storage when none is given), folders first, then
 * files, each by name. A tap posts the file or folder as FileExplorerEvents.OnClickFile.
 */
public class FileListFragment extends Fragment {
    private static final String ARG_PATH = "path";

    /**
     * The path is passed in the arguments bundle so that it survives the fragment being recreated.
     * A null path means external storage.
     */
    public static FileListFragment newInstance(String path) {
        FileListFragment fragment = new FileListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PATH, path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_filelist, container, false);
        // Missing arguments are treated like a null path.
        String path = getArguments() == null ? null : getArguments().getString(ARG_PATH);
        File dir = path == null ? Environment.getExternalStorageDirectory() : new File(path);
        ((TextView) view.findViewById(R.id.tv_filelist_path)).setText(dir.getAbsolutePath());

        List<File> files = new ArrayList<>();
        // listFiles returns null when the path is not a readable folder, and that case ends up as
        // an empty list.
        File[] children = dir.listFiles();
        if (children != null) {
            files.addAll(Arrays.asList(children));
        }
        // Example order: folders "Docs" and "music" come first, then files "a.txt" and "B.jpg",
        // each group by name without regard to case.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        // The empty hint is shown for an empty folder and also for a folder that could not be
        // read.
        view.findViewById(R.id.tv_filelist_empty).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);

        RecyclerView recyclerView = view.findViewById(R.id.rv_filelist);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new FileAdapter(files));
        return view;
    }

    private static class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {
        private final List<File> files;

        FileAdapter(List<File> files) {
            this.files = files;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_file_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final File file = files.get(position);
            // Folders get the folder icon; every other entry gets the same file icon.
            holder.icon.setImageResource(file.isDirectory() ? R.drawable.ic_folder : R.drawable.ic_theme_description);
            holder.name.setText(file.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The File is captured per bind, so a recycled row always posts the entry it
                    // currently shows.
                    FileExplorerEvents.getBus().post(new FileExplorerEvents.OnClickFile(file));
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                name = itemView.findViewById(R.id.name);
            }
        }
    }
}
