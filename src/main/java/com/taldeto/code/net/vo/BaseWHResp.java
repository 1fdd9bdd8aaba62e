package com.taldeto.code.net.vo;

import java.io.Serializable;

/**
 * Envelope of the cloud-warehouse backend: code 200 is success, 333 asks for a new login; data is
 * the payload, for list calls a map holding "rows" and "total".
 */
public class BaseWHResp<T> implements Serializable {
    private int code;
    private String msg;
    private T data;

    /**
     * code defaults to 0, which is neither the success code 200 nor 333.
     */
    public BaseWHResp() {
    }

    public BaseWHResp(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseWHResp(code=" + code + ", msg=" + msg + ", data=" + data + ")";
    }
}
