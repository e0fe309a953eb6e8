// Stand-in for the Douyin open SDK (not to be had): the authorization answer (type 2).
package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {
    public static class Response extends BaseResp {
        public static final int TYPE = 2;
        public String grantedPermissions;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
