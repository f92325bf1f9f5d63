/*
 * Pay outcome for the game listener. cpOrder is filled only through its setter, since neither
 * factory sets it, and createFaileResult leaves success false.
 */
package com.ixdevel.mwsdk;

public class PayResult {
    public boolean success;
    public int code;
    public String msg;
    private String cpOrder;

    public static PayResult createSuccessResult() {
        PayResult result = new PayResult();
        result.success = true;
        return result;
    }

    public static PayResult createFaileResult(int code, String msg) {
        PayResult result = new PayResult();
        result.code = code;
        result.msg = msg;
        return result;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }
}
