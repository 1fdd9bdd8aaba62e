package com.taldeto.code.net.vo;

import java.io.Serializable;

/**
 * Envelope of every answer from the app's own backend: result tells success, obj carries the
 * payload, errorCode/errorMsg say what went wrong (errorCode "0001" is a local request error).
 */
public class BaseResponse<T> implements Serializable {
    private boolean result;
    private T obj;
    private String errorCode;
    private String errorMsg;

    /**
     * An empty envelope reads as failure, because result defaults to false.
     */
    public BaseResponse() {
    }

    public BaseResponse(boolean result) {
        // obj and the error fields stay null.
        this.result = result;
    }

    public BaseResponse(String errorCode, String errorMsg) {
        // An error envelope always has result false and a null obj.
        this.result = false;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "BaseResponse(result=" + result + ", obj=" + obj + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg + ")";
    }
}
