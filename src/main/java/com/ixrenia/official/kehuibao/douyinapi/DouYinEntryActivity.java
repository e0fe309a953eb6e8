/*
 * Receives the callback intent from the Douyin open SDK and reacts to its result, showing a
 * loading layout meanwhile. onCreate builds the API object and hands it the launching intent with
 * this activity as handler, so the SDK then calls onResp or onErrorIntent. Authorization and share
 * responses end by finishing the activity, while other response types leave it open.
 */
package com.ixrenia.official.kehuibao.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    DouYinOpenApi douYinOpenApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        CommLogger.d("oncreate DouyinEntryActivity");

        douYinOpenApi = DouYinOpenApiFactory.create(this);
        // Parses the intent that started this activity and routes the outcome back to this class's
        // handler methods.
        douYinOpenApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 授权回调
        if (baseResp.getType() == 2) {
            // The cast relies on the type check above, which treats type 2 as an authorization
            // response.
            Authorization.Response authResp = (Authorization.Response) baseResp;
            if (baseResp.isSuccess()) {
                CommLogger.d("授权成功，获得权限：" + authResp.grantedPermissions+
                        "\n state"+authResp.state);
            } else {
                CommUtils.showToast("授权失败");
            }
            this.finish();
        // 分享回调
        } else if(baseResp.getType() == 4){
            Share.Response shareResp = (Share.Response) baseResp;

            CommLogger.d( "分享失败,errorCode: " + shareResp.errorCode + "subcode" + shareResp.subErrorCode + " Error Msg : " + shareResp.errorMsg);
            // errorCode 0 is success and -2 is handled as a user cancel; any other code shows the
            // failure toast. Every branch finishes the activity.
            if (shareResp.errorCode == 0) {
                CommUtils.showToast("分享成功");
                this.finish();
            } else if (shareResp.errorCode == -2) {
                this.finish();
                CommUtils.showToast("分享取消");
            } else  {
                CommUtils.showToast("分享失败");
                this.finish();
            }
        }
    }

    @Override
    public void onErrorIntent(Intent intent) {
        CommLogger.d( "Intent出错");
        // Finishing here keeps the loading screen from staying up when the intent cannot be
        // handled.
        this.finish();
    }
}
