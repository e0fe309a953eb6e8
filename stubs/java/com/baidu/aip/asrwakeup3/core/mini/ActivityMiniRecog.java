// Stand-in for the Baidu speech recognition demo "core" module (com.baidu.aip.asrwakeup3.core; a speech engine, not to be had):
// the demo's smallest recognition screen.
package com.baidu.aip.asrwakeup3.core.mini;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.RecogResult;
import com.baidu.aip.asrwakeup3.core.recog.listener.StatusRecogListener;

import java.util.HashMap;
import java.util.Map;

/** A start/stop button and the recognized text below it. */
public class ActivityMiniRecog extends Activity {
    protected TextView txtResult;
    protected Button btn;
    private MyRecognizer recognizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        btn = new Button(this);
        btn.setText("开始");
        txtResult = new TextView(this);
        root.addView(btn);
        root.addView(txtResult);
        setContentView(root);
        recognizer = new MyRecognizer(this, new StatusRecogListener() {
            @Override
            public void onAsrFinalResult(String[] results, RecogResult recogResult) {
                super.onAsrFinalResult(results, recogResult);
                txtResult.append(results[0] + "\n");
            }

            @Override
            public void onAsrFinishError(int errorCode, int subErrorCode, String errorMessage, RecogResult recogResult) {
                super.onAsrFinishError(errorCode, subErrorCode, errorMessage, recogResult);
                txtResult.append("识别错误 " + errorCode + "：" + errorMessage + "\n");
            }

            @Override
            public void onAsrExit() {
                super.onAsrExit();
                btn.setText("开始");
            }
        });
        btn.setOnClickListener(v -> {
            if ("开始".contentEquals(btn.getText())) {
                Map<String, Object> params = new HashMap<>();
                params.put("pid", 1537);
                btn.setText("停止");
                recognizer.start(params);
            } else {
                recognizer.stop();
            }
        });
    }

    @Override
    protected void onDestroy() {
        recognizer.release();
        super.onDestroy();
    }
}
