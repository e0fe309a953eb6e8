// Stand-in for the Douyin open SDK (not to be had): a request from Douyin.
package com.bytedance.sdk.open.aweme.common.model;

public class BaseReq {
}
