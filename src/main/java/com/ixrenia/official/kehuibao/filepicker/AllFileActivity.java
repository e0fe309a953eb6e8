/*
 * Lets the user browse folders and pick one file, then returns its path to the caller. Each
 * directory is shown by a FileListFragment placed in the body container. Taps arrive as
 * OnClickFile events on the shared event bus, which this activity listens to only between onResume
 * and onPause. Tapping a folder pushes a new fragment onto the back stack, while tapping an
 * existing file sets the result and finishes.
 */
package com.ixrenia.official.kehuibao.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.filepicker.content.RecentMediaStorage;
import com.ixrenia.official.kehuibao.filepicker.eventbus.FileExplorerEvents;
import com.ixrenia.official.kehuibao.filepicker.fragments.FileListFragment;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;

/**
 * 全部文件选择页
 */
public class AllFileActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_allfile);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        // The starting folder is not put on the back stack, so Back from it leaves the activity. A
        // caller that sets no "path" extra passes null here.
        doOpenDirectory(getIntent().getStringExtra("path"),false);

findViewById(R.id.ll_back_allfile).setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        finish();
    }
});
    }

    @Override
    protected void onResume() {
        super.onResume();
        FileExplorerEvents.getBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FileExplorerEvents.getBus().unregister(this);
    }



    private void doOpenDirectory(String path, boolean addToBackStack) {
        FileListFragment fileListFragment = FileListFragment.newInstance(path);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.body, fileListFragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Subscribe
    public void onClickFile(FileExplorerEvents.OnClickFile event) {
        File mFile = event.mFile;
        try {
            mFile = mFile.getAbsoluteFile();
            mFile = mFile.getCanonicalFile();
            // If canonicalization yields an empty path, the root is used instead. An IOException
            // leaves the absolute form in place.
            if (TextUtils.isEmpty(mFile.toString())) {
                mFile = new File("/");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mFile.isDirectory()) {
            doOpenDirectory(mFile.toString(), true);
        } else {
            if (mFile.exists() && !TextUtils.isEmpty(mFile.getPath())) {
                Intent intent = new Intent();
                intent.putExtra("filepath",mFile.getPath());
                // The result must be set before finish so that the caller receives the "filepath"
                // extra. The path is then also saved to recent files in the background.
                AllFileActivity.this.setResult( Activity.RESULT_OK,intent);
                AllFileActivity.this.finish();
                new RecentMediaStorage(AllFileActivity.this).saveUrlAsync(mFile.getPath());
            }
        }

    }

}
