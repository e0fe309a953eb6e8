/*
 * Uploads one local image per call to Qiniu cloud storage on a new background thread. Each
 * successful upload's key is added to one static list shared by every call. A what=1 message
 * carrying that list is posted to the caller's Handler when the list size equals picSize. Nothing
 * in this class empties the list, so its size counts every successful upload since the class was
 * loaded or since a caller last cleared it.
 */
package com.ixrenia.official.kehuibao.Utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/*
* 七牛上传图片
* getUpimg():
*   参数
*        String imagePath（图片路径） , int picSize（图片张数：根据张数知道是否完成上传）, Handler mHandler, String token（七牛云上传token）
*/
public class QiNiuUtils {
    /**
     * Shared across all calls and threads; its size is the completion counter compared against
     * picSize.
     */
    public static ArrayList<String> resultImagePath = new ArrayList();

    public static void getUpimg(final String imagePath, final int picSize, final Handler mHandler , final String token) {
        new Thread() {
            private UploadManager uploadManager;
            private SimpleDateFormat sdf;
            public void run() {
                uploadManager = new UploadManager();
                sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                // The key is "icon_" plus the full image path plus a timestamp to the second. Two
                // uploads of the same path within the same second produce the same key.
                String key = "icon_" + imagePath + sdf.format(new Date());
                uploadManager.put(imagePath, key, token, new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // The key is added only when info reports success. With picSize 3, the what=1
                        // message carrying all keys goes out on the third successful completion.
                        if (!info.isOK()) {
                            return;
                        }
                        resultImagePath.add(key);
                        // Equality, not >=, so the message is posted exactly once, when the count
                        // reaches picSize. Further completions after that post nothing.
                        if (picSize == resultImagePath.size()) {
                            Bundle data = new Bundle();
                            data.putStringArrayList("resultImagePath", resultImagePath);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.setData(data);
                            // The message is handled on the Handler's own looper thread, not the
                            // upload thread.
                            mHandler.sendMessage(msg);
                        }
                    }
                }, null);
            }
        }.start();
    }
}
