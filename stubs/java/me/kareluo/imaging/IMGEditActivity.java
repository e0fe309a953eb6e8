// Stand-in for the image editor library's editor screen (not to be had): no editing is done; the
// picture ("IMAGE_URI", a file Uri) is saved unchanged to "IMAGE_SAVE_PATH" when one is given, and
// the saved picture's path comes back in "imagepath" with RESULT_OK.
package me.kareluo.imaging;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IMGEditActivity extends Activity {
    public static final String EXTRA_IMAGE_URI = "IMAGE_URI";
    public static final String EXTRA_IMAGE_SAVE_PATH = "IMAGE_SAVE_PATH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getParcelableExtra(EXTRA_IMAGE_URI);
        if (uri == null || uri.getPath() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String source = uri.getPath();
        String target = getIntent().getStringExtra(EXTRA_IMAGE_SAVE_PATH);
        if (target == null || target.equals(source)) {
            target = source;
        } else {
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(new File(target))) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("imagepath", target).putExtra(EXTRA_IMAGE_SAVE_PATH, target));
        finish();
    }
}
