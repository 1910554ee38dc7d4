/*
 * Reads the Alipay payment result map: call parse() before getResultStatus(), which otherwise
 * returns null, as it also does when the map is null or lacks the key.
 */
package com.jaldaza.huiyou.ui.cart;

import java.util.Map;

/**
 * The map PayTask.payV2 returns. parse() reads the status code out of it, e.g. "9000" for a
 * paid order.
 */
public class AlipayResult {
    private Map<String, String> rawResult;
    private String resultStatus;

    public AlipayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
