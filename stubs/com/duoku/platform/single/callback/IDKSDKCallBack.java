// Stand-in for Baidu's single-player SDK, which is not served.
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String resultJson);
}
