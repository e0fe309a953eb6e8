/*
 * Shows four tiles that open activity search, the user's activities, the activities the user
 * created, and publishing a new activity. Each tile opens the login screen instead when the stored
 * token is null or empty. onCreateView binds the tiles and initEventListener attaches their
 * handlers. Whenever the fragment becomes visible to the user, it stores "4" under the
 * homepagenumber preference.
 */
package com.ixrenia.official.kehuibao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

public class JoinActFragment extends Fragment {
    private RelativeLayout searchActRl, myActRl, myCreatedActRl, createActRl;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_homejoinact, container, false);

        loadingDialog = LoadingDialog.getInstance(getContext());

        searchActRl = view.findViewById(R.id.rl_homejoinactfrag_step1);
        myActRl = view.findViewById(R.id.rl_homejoinactfrag_step2);
        createActRl = view.findViewById(R.id.rl_homejoinactfrag_step3);
        myCreatedActRl = view.findViewById(R.id.rl_homejoinactfrag_step4);
        initEventListener();
        return view;
    }

    /**
     * Saves the preference only when called with true, that is when the fragment becomes visible;
     * hiding it changes nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            CommUtils.savePreference("homepagenumber", "4");
        }
    }

    /**
     * Each of the four handlers makes the same check: a null or empty token opens LoginActivity
     * and nothing else.
     */
    private void initEventListener() {
        searchActRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == CommUtils.getPreference("token") || CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), SearchAllActActivity.class);
                    startActivity(intent);
                }
            }
        });
        // MyActActivity serves two tiles and is told which list to show by the type extra: "2"
        // here, "1" for the created-activities tile.
        myActRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == CommUtils.getPreference("token") || CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), MyActActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
            }
        });
        myCreatedActRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == CommUtils.getPreference("token") || CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), MyActActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
            }
        });
        // Publishing opens PublishActActivity with no extras, and only for a logged-in user.
        createActRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == CommUtils.getPreference("token") || CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), PublishActActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
