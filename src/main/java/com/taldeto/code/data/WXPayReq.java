/*
 * Holds the fields of a WeChat Pay app payment request. Each setter returns this, so a request can
 * be built in one chained expression. Fields that are never set stay null, except packageValue,
 * which starts as "Sign=WXPay". No value is checked here.
 */
package com.taldeto.code.data;

@SuppressWarnings ({"all"})
public class WXPayReq {
    /**
     * 微信开放平台审核通过的应用APPID
     */
    private String appId;
    /**
     * 微信支付分配的商户号
     */
    private String partnerId;
    /**
     * 预支付订单
     */
    private String prepayId;
    /**
     * 随机串，防重发
     */
    private String nonceStr;
    /**
     * 时间戳，防重发
     */
    private String timeStamp;
    /**
     * 商家根据财付通文档填写的数据和签名
     */
    private String packageValue = "Sign=WXPay";
    /**
     * 商家根据微信开放平台文档对数据做的签名
     */
    private String sign;

    public String getAppId() {
        return appId;
    }

    // Returning this allows chaining such as new WXPayReq().setAppId(a).setPartnerId(p).
    public WXPayReq setAppId(String appId) {
        this.appId = appId;

        return this;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public WXPayReq setPartnerId(String partnerId) {
        this.partnerId = partnerId;

        return this;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public WXPayReq setPrepayId(String prepayId) {
        this.prepayId = prepayId;

        return this;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public WXPayReq setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;

        return this;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public WXPayReq setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;

        return this;
    }

    public String getPackageValue() {
        return packageValue;
    }

    // Replaces the default package value; passing null leaves the field null.
    public WXPayReq setPackageValue(String packageValue) {
        this.packageValue = packageValue;

        return this;
    }

    public String getSign() {
        return sign;
    }

    // Stored as given; no signature is computed here.
    public WXPayReq setSign(String sign) {
        this.sign = sign;

        return this;
    }
}
