// Stand-in for the Douyin open SDK (not to be had): Douyin is not installed on this host, so nothing
// is sent to it; a callback intent handed to the app is read from its extras (see DouYinOpenApi).
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {
    /**
     * The activity is ignored in this stub; the library's factory keeps it for the API to open the
     * installed Douyin app.
     */
    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    handler.onErrorIntent(intent);
                    return false;
                }
                int type = intent.getIntExtra(EXTRA_TYPE, 0);
                BaseResp resp;
                if (type == Authorization.Response.TYPE) {
                    Authorization.Response r = new Authorization.Response();
                    r.grantedPermissions = intent.getStringExtra(EXTRA_GRANTED_PERMISSIONS);
                    r.state = intent.getStringExtra(EXTRA_STATE);
                    resp = r;
                } else if (type == Share.Response.TYPE) {
                    Share.Response r = new Share.Response();
                    r.subErrorCode = intent.getIntExtra(EXTRA_SUB_ERROR_CODE, 0);
                    resp = r;
                } else {
                    handler.onReq(new BaseReq());
                    return true;
                }
                resp.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
                resp.errorMsg = intent.getStringExtra(EXTRA_ERROR_MSG);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
