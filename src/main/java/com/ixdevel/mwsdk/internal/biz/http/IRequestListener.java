/*
 * HttpClient's reply: parsed JSON to success, code and message to failed.
 */
package com.ixdevel.mwsdk.internal.biz.http;

public interface IRequestListener {

    void success(Object jsonObj);

    void failed(int code, String message);
}
