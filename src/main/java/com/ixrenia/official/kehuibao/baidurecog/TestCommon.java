/*
 * Base activity for the speech recognition screens: a subclass passes a raw text resource id and
 * optionally a layout, and onCreate wires everything in a fixed order. It inflates the layout,
 * binds the views and loads the intro text in initView, then builds a Handler that sends every
 * message into handleMsg and registers it with MyLogger, and last asks for any runtime permissions
 * not yet granted. In handleMsg, messages with what 501 replace the cache view's text, and all
 * others are appended to the log, which is wiped once the message counter passes 100.
 */
package com.ixrenia.official.kehuibao.baidurecog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.aip.asrwakeup3.core.inputstream.InFileStream;
import com.baidu.aip.asrwakeup3.core.util.MyLogger;
import com.ixrenia.official.kehuibao.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public abstract class TestCommon extends AppCompatActivity {


    protected EditText txtResult; // 识别结果
    protected TextView txtLog; // 日志框
    protected Button btn; // 开始按钮
    protected Button setting; // setting按钮
    protected Button setLanguageBtn;
    protected LinearLayout backLl;
    protected TextView savefinishTv;
    protected TextView cacheTv;

    /**
     * Raw resource id whose text is shown at the top of the log in initView.
     */
    private final int textId; // 日志框放入说明
    /**
     * Layout inflated in onCreate; the one-argument constructor supplies act_mybaiduonlinerecog.
     */
    protected final int layout;

    private ScrollView scrollView;

    protected Handler handler;

    /**
     * Counts messages handled by handleMsg since the log was last cleared; reset to 0 once it
     * passes 100.
     */
    protected int textViewLines = 0;

    // ============ 初始化 ============

    public TestCommon(int textId, int layout) {
        this.textId = textId;
        this.layout = layout;
    }

    public TestCommon(int textId) {
        this(textId, R.layout.act_mybaiduonlinerecog);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InFileStream.setContext(this);
        setContentView(layout);
        // Must follow setContentView, since initView looks up views by id in this layout and
        // writes to the log.
        initView();

        // Created after initView so that handleMsg finds txtLog and cacheTv already bound; the
        // no-argument Handler uses the looper of the calling thread, here the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMsg(msg);
            }
        };
        // From here on, MyLogger output is routed through this handler into handleMsg.
        MyLogger.setHandler(handler);
        initPermission();

    }

    // ============ 初始化 结束

    protected void handleMsg(Message msg) {

        if (txtLog != null && msg.obj != null) {

            // Every message with a non-null obj counts, 501 results included. Example: the 101st
            // message raises the counter to 101, so the log is cleared and the counter reset to 0
            // before that message is shown.
            textViewLines++;
            if (textViewLines > 100) {
                textViewLines = 0;
                txtLog.setText("");
            }

            // 501：识别结果消息
            if (msg.what == 501) {
                // setText replaces the cache view's content, so it shows only the latest 501 text.
                cacheTv.setText("识别结果：" + msg.obj.toString());
            } else {
                txtLog.append(msg.obj.toString() + "\n");
            }

        }
    }

    protected void initView() {

        txtResult = (EditText) findViewById(R.id.et_testresult);
        txtLog = (TextView) findViewById(R.id.tv_testlog);
        btn = (Button) findViewById(R.id.btn_teststart);
        setting = (Button) findViewById(R.id.btn_testsetting);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        setLanguageBtn = (Button) findViewById(R.id.btn_testsetlanguage);
        backLl = (LinearLayout) findViewById(R.id.ll_back_baidurecog);
        savefinishTv = (TextView) findViewById(R.id.tv_baidurecog_finishandsave);
        cacheTv = (TextView) findViewById(R.id.cache_text);
        // The whole resource is read into one buffer sized by available() and decoded with the
        // platform default charset, then shown as the log's starting text; an IOException is only
        // printed and initView carries on.
        try (InputStream in = getResources().openRawResource(textId)) {
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            String text = new String(buffer);
            txtLog.setText(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
        txtLog.append("\n");
        // On every global layout pass the scroll view is moved to the bottom, posted so it runs
        // after layout, which keeps the newest log lines in view.
        final ViewTreeObserver observer = scrollView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);

                    }

                });
            }
        });

            // The back row only closes the activity.
            backLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

    }

    /**
     * android 6.0 以上需要动态申请权限
     */
    private void initPermission() {
        // Checked at startup; only the ones not yet granted are requested.
        String permissions[] = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.

            }
        }
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            // Nothing is requested when all are granted; request code 123 gets no special
            // handling, since onRequestPermissionsResult only calls super.
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }



    }

    /**
     * 处理权限申请的回调。
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 此处为android 6.0以上动态授权的回调，用户自行实现。
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Logs every thread-policy violation, and for leaked SQLite or closeable objects logs and then
     * kills the process.
     */
    private void setStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }




}
