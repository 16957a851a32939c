// Stand-in for Baidu's single-player SDK, which is not served.
package com.duoku.platform.single.item;

public class GamePropsInfo {
    private final String mPropsId;
    private final String mPrice;

    /**
     * The title and userData are not kept.
     */
    public GamePropsInfo(String propsId, String price, String title, String userData) {
        mPropsId = propsId;
        mPrice = price;
    }

    public String getPropsId() {
        return mPropsId;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setThirdPay(String thirdPay) {
    }
}
