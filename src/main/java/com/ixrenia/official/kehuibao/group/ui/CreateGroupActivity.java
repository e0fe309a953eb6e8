/*
 * The form keeps its state in fields that the two activity results fill in. The place result sets
 * the address and coordinates. The picked image is copied to a cache file and uploaded through
 * QiNiuUtils, and the returned URL becomes logoStr. The next button checks the name, then the
 * logo, then the coordinates, shows a toast for the first one missing, and only then forwards the
 * values.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Rxjavaqiniu.QiNiuUtils;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * First step of creating a group. Without a "type" extra (callers pass "") the group type is chosen first in
 * CreateGrouptypeActivity (mode "1"), which comes back here with the chosen subtype as "type". With a type the
 * user gives the group's name, logo (picked, then uploaded to Qiniu) and place (ChoosePositionActivity "type" "1"),
 * and goes on to CreateGroupLabelActivity with "type", "name", "address", "latitude", "longtitude", "logo".
 */
public class CreateGroupActivity extends AppCompatActivity {
    /**
     * The request codes tell onActivityResult whether a result came from the image picker or from
     * the place picker.
     */
    private static final int REQUEST_LOGO = 2001;
    private static final int REQUEST_PLACE = 2002;

    private LoadingDialog loadingDialog;
    private LinearLayout backLl, logoLl, addressLl;
    private EditText nameEt;
    private ImageView logoIv;
    private TextView typeTv, addressTv;
    private Button nextBtn;
    private String typeStr, logoStr, addressStr, latitudeStr, longtitudeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeStr = getIntent().getStringExtra("type");
        // A missing or empty type hands off to type selection and finishes this instance. The
        // return keeps the layout and views from being set up.
        if (TextUtils.isEmpty(typeStr)) {
            Intent intent = new Intent(this, CreateGrouptypeActivity.class);
            intent.putExtra("type", "1");
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.act_creategroup);
        // Puts the status bar into light mode for this screen's window.
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_creategroup);
        typeTv = findViewById(R.id.tv_creategroup_type);
        nameEt = findViewById(R.id.et_creategroup_name);
        logoLl = findViewById(R.id.ll_creategroup_logo);
        logoIv = findViewById(R.id.iv_creategroup_logo);
        addressLl = findViewById(R.id.ll_creategroup_address);
        addressTv = findViewById(R.id.tv_creategroup_address);
        nextBtn = findViewById(R.id.btn_creategroup_next);
        // The type received from the extra is shown as is.
        typeTv.setText(typeStr);
    }

    private void initEventListener() {
        backLl.setOnClickListener(view -> finish());
        logoLl.setOnClickListener(view -> {
            // ACTION_PICK with an image type lets any gallery-style app return a content URI in
            // getData.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_LOGO);
        });
        addressLl.setOnClickListener(view -> {
            Intent intent = new Intent(this, ChoosePositionActivity.class);
            // This "type" extra of "1" is the mode ChoosePositionActivity is opened in; it is not
            // the group type.
            intent.putExtra("type", "1");
            startActivityForResult(intent, REQUEST_PLACE);
        });
        nextBtn.setOnClickListener(view -> {
            String name = nameEt.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                CommUtils.showToast("请输入群名称");
            } else if (TextUtils.isEmpty(logoStr)) {
                CommUtils.showToast("请上传群头像");
            } else if (TextUtils.isEmpty(latitudeStr) || TextUtils.isEmpty(longtitudeStr)) {
                CommUtils.showToast("请选择群位置");
            } else {
                Intent intent = new Intent(this, CreateGroupLabelActivity.class);
                intent.putExtra("type", typeStr);
                intent.putExtra("name", name);
                intent.putExtra("address", addressStr);
                intent.putExtra("latitude", latitudeStr);
                intent.putExtra("longtitude", longtitudeStr);
                intent.putExtra("logo", logoStr);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data leave the earlier values unchanged.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == REQUEST_PLACE) {
            // The place picker returns the short address and both coordinates as strings under
            // these keys.
            addressStr = data.getStringExtra("addresssimple");
            latitudeStr = data.getStringExtra("mLatitude");
            longtitudeStr = data.getStringExtra("mLongitude");
            addressTv.setText(addressStr);
        } else if (requestCode == REQUEST_LOGO && data.getData() != null) {
            uploadLogo(data.getData());
        }
    }

    /** Copies the picked picture into the cache and uploads it; its URL becomes the logo. */
    private void uploadLogo(Uri uri) {
        // A timestamp in the name gives each pick its own cache file, so a new pick does not
        // overwrite a file that may still be uploading.
        File file = new File(getCacheDir(), "grouplogo_" + System.currentTimeMillis() + ".jpg");
        // Both streams are closed by try-with-resources. Any failure while opening or copying
        // lands in the catch, shows a toast and skips the upload.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) {
            CommUtils.showToast("图片读取失败");
            return;
        }
        // The loading dialog is shown only after the copy succeeds, and each upload callback
        // dismisses it.
        loadingDialog.show();
        QiNiuUtils.putImageSingle(file.getPath(), new QiNiuUtils.QiNiuSingleCallback() {
            @Override
            public void onSuccess(String url) {
                // A later successful upload replaces the logo URL, so the logo shown last is the
                // one forwarded.
                logoStr = url;
                Glide.with(CreateGroupActivity.this).load(url).into(logoIv);
                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
            }

            @Override
            public void onError(String reason) {
                // After a failed upload, logoStr keeps any earlier successful URL.
                CommUtils.showToast("上传失败");
                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
            }

            @Override
            public void onProgress(double percent) {
            }
        });
    }
}
