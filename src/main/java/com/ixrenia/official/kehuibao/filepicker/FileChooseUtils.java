/*
 * Shows a bottom-anchored file-choice dialog over the given activity, using a plain Dialog. Only
 * the phone-memory row is wired, and it opens AllFileActivity. Each call to showChooseFileDialog
 * builds a new dialog and replaces the stored reference.
 */
package com.ixrenia.official.kehuibao.filepicker;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.official.kehuibao.R;

public class FileChooseUtils {
    private Dialog fileChooseDialog;
    private AppCompatActivity mActivity;
    public FileChooseUtils(AppCompatActivity fragmentActivity){
        this.mActivity=fragmentActivity;
    }

    public void showChooseFileDialog(){
        fileChooseDialog=new Dialog(mActivity);
        fileChooseDialog.setContentView(R.layout.dialog_choosefile);
        WindowManager.LayoutParams wlp = fileChooseDialog.getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.width=ViewGroup.LayoutParams.MATCH_PARENT;
        fileChooseDialog.getWindow().setAttributes(wlp);
        // A null background removes the window's default dialog background.
        fileChooseDialog.getWindow().setBackgroundDrawable(null);
        fileChooseDialog.getWindow().findViewById(R.id.ll_choosefiledialog_phonememory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without a path extra and not for result, so no chosen path comes back
                // here.
                mActivity.startActivity(new Intent(mActivity,AllFileActivity.class));
            }
        });
        fileChooseDialog.show();

    }
}
