// Stand-in for the Douyin open SDK (not to be had): the share answer (type 4).
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {
    public static class Response extends BaseResp {
        public static final int TYPE = 4;
        public int subErrorCode;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
