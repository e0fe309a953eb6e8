// Stand-in for the Douyin open SDK (not to be had): the callback intent's extras name the answer
// (its type: 2 authorization, 4 share; the error code and message; the share's sub code; the
// authorization's granted permissions and state). An intent without a type is an error intent.
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

public interface DouYinOpenApi {
    String EXTRA_TYPE = "douyin.resp.type";
    String EXTRA_ERROR_CODE = "douyin.resp.error_code";
    String EXTRA_ERROR_MSG = "douyin.resp.error_msg";
    String EXTRA_SUB_ERROR_CODE = "douyin.resp.sub_error_code";
    String EXTRA_GRANTED_PERMISSIONS = "douyin.resp.granted_permissions";
    String EXTRA_STATE = "douyin.resp.state";

    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
