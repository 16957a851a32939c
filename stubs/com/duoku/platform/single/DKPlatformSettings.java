// Stand-in for Baidu's single-player SDK, which is not served.
package com.duoku.platform.single;

public class DKPlatformSettings {
    public enum SdkMode { SDK_BASIC, SDK_PAY }
}
