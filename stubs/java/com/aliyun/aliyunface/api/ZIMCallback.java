// Stand-in for Aliyun face verification (ZIM, not served): the callback that gets the result of a face check.
package com.aliyun.aliyunface.api;

public interface ZIMCallback {
    /** Gets the result of {@link ZIMFacade#verify}; the return value tells whether the result was handled. */
    boolean response(ZIMResponse response);
}
