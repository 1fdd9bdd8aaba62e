/*
 * Carries the outcome of a scan request: success flag, message, body, code and url, plus fields
 * for verification codes, brand, file path and a use type. Some fields are public and also have
 * accessors, so both routes read and write the same state. The class implements Serializable, so
 * every field must stay serializable for it to be written with Java serialization.
 */
package com.taldeto.code.data;

import java.io.Serializable;

public class ScanRequestResult implements Serializable {
    /**
     * Public field; writing it directly has the same effect as calling setSuccess.
     */
    public boolean success;
    public String msg;
    public String body;
    public String code;
    public boolean hasCode;//识别扫码数据是否有验证码
    private String imageCodeId;// 如果返回增需要请求验证码的imageCodeId值

    public String url;
    /**
     * Has no public field, so only isNeedGetImgCode and setNeedGetImgCode reach it.
     */
    private boolean needGetImgCode;
    public String brand;
    public String checkCode; // 出现验证码的分类
    private String filePath;

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    /**
     * Declared after its accessors; stays 0 until setUseType is called.
     */
    private int useType=0;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isHasCode() {
        return hasCode;
    }

    public void setHasCode(boolean hasCode) {
        this.hasCode = hasCode;
    }

    public String getImageCodeId() {
        return imageCodeId;
    }

    public void setImageCodeId(String imageCodeId) {
        this.imageCodeId = imageCodeId;
    }

    public boolean isNeedGetImgCode() {
        return needGetImgCode;
    }

    public void setNeedGetImgCode(boolean needGetImgCode) {
        this.needGetImgCode = needGetImgCode;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
