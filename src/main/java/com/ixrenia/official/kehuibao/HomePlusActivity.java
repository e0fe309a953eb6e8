/*
 * Shows a small menu screen with a back row and two entries, one that opens group creation and one
 * that opens channel creation. onCreate sets the layout and status bar style, looks up the three
 * rows and then attaches their click listeners, in that order, because the listeners need the
 * views found first.
 */
package com.ixrenia.official.kehuibao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.official.kehuibao.group.ui.CreateGroupActivity;
import com.ixrenia.official.kehuibao.pindao.CreateChannelActivity;

public class HomePlusActivity extends AppCompatActivity {
    private LinearLayout backLl, createGroupLl, createChannelLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_homeplus);

        // Applies light status bar styling to this window before the views are wired.
        StatusBarUtilOld.getStatusBarLightMode(this.getWindow());
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = this.findViewById(R.id.ll_back_homeplus);
        createGroupLl = this.findViewById(R.id.ll_homeplus_creategroup);
        createChannelLl = this.findViewById(R.id.ll_homeplus_createchannel);

    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomePlusActivity.this.finish();
            }
        });
        createGroupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomePlusActivity.this, CreateGroupActivity.class);
                // The "type" extra is always sent as an empty string from this screen.
                intent.putExtra("type", "");
                HomePlusActivity.this.startActivity(intent);

            }
        });

        createChannelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomePlusActivity.this, CreateChannelActivity.class);
                HomePlusActivity.this.startActivity(intent);
            }
        });
    }
}
