/*
 * Copies the resultStatus, result and memo entries of the payment answer map into final fields
 * read through getters. toString joins all three for logging.
 */
package com.taldeto.code.data;

import java.util.Map;

/**
 * Alipay's answer to a payment, read from the map PayTask.payV2 returns: "9000" in resultStatus
 * means paid.
 */
public final class PayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves every field null instead of throwing, and any absent key yields null
        // too.
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
        memo = rawResult == null ? null : rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
