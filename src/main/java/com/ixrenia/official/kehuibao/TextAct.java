/*
 * Activity that only shows the frag_mediachoose layout, with no behaviour of its own.
 */
package com.ixrenia.official.kehuibao;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class TextAct extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_mediachoose);
    }
}
