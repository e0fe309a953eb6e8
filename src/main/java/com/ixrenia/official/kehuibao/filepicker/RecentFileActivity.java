/*
 * Shows the recent-files list fragment in the body container, with a phone-memory row that opens
 * the full folder browser.
 */
package com.ixrenia.official.kehuibao.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.filepicker.fragments.RecentMediaListFragment;

public class RecentFileActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recentfile);

        /*
          近期文件
         */
        RecentMediaListFragment recentMediaListFragment = RecentMediaListFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.body, recentMediaListFragment);
        transaction.commit();

        findViewById(R.id.ll_phonememory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without a path extra and not for result, so AllFileActivity gets a null
                // start path and its chosen file is not delivered back here.
                startActivity(new Intent(RecentFileActivity.this,AllFileActivity.class));
            }
        });

    }



}
