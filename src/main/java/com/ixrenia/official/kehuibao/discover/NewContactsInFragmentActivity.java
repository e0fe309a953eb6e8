/*
 * Screen that hosts NewContactsFragment in its container under a title bar whose back row finishes
 * the activity. The fragment is created only on a fresh start; after a recreation the copy that
 * the fragment manager restored is looked up instead, so the container never ends up holding two
 * instances.
 */
package com.ixrenia.official.kehuibao.discover;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;

//新的朋友子页面
public class NewContactsInFragmentActivity extends AppCompatActivity {

    private LinearLayout backLl;

    private LoadingDialog loadingDialog;
    /**
     * Kept so the hosted fragment stays reachable, whether it was newly added or restored.
     */
    private NewContactsFragment newContactsFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_newcontactsinfragment);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        backLl = findViewById(R.id.ll_back_newcontactsinfragact);
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewContactsInFragmentActivity.this.finish();
            }
        });

        // A null bundle means a first launch; with a saved bundle the fragment manager has already
        // put the earlier fragment back.
        if (savedInstanceState == null) {
            newContactsFragment = new NewContactsFragment();
            // commitAllowingStateLoss lets the add go through even if the activity's state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_newcontactsinfrag, newContactsFragment).commitAllowingStateLoss();
        } else {
            newContactsFragment = (NewContactsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_newcontactsinfrag);
        }

    }
}
