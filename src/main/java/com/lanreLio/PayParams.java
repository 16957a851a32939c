/*
 * Carries one pay request and its answer: the game sets type, id and price, and agents fill in
 * code, description, result and reason.
 */
package com.lanreLio;

public class PayParams {
    private int mPayType;
    private int mPayId;
    private int mPayPrice;
    private String mPayCode;
    private String mPayDesc;
    /**
     * Results the tests expect: 0 paid, 2 not paid, -2 no matching or uninitialized agent, -3
     * unknown fee item, and -4 refused by the pay record, with a reason.
     */
    private int mPayResult;
    private String mReason;
    private String mSdkResultCode;
    private BasePayAgent mPayAgent;

    public int getPayType() { return mPayType; }
    public void setPayType(int payType) { mPayType = payType; }

    public int getPayId() { return mPayId; }
    public void setPayId(int payId) { mPayId = payId; }

    public int getPayPrice() { return mPayPrice; }
    public void setPayPrice(int payPrice) { mPayPrice = payPrice; }

    public String getPayCode() { return mPayCode; }
    public void setPayCode(String payCode) { mPayCode = payCode; }

    public String getPayDesc() { return mPayDesc; }
    public void setPayDesc(String payDesc) { mPayDesc = payDesc; }

    public int getPayResult() { return mPayResult; }
    public void setPayResult(int payResult) { mPayResult = payResult; }

    public String getReason() { return mReason; }
    public void setReason(String reason) { mReason = reason; }

    public void setSdkResultCode(String sdkResultCode) { mSdkResultCode = sdkResultCode; }

    public void setPayAgent(BasePayAgent payAgent) { mPayAgent = payAgent; }
}
