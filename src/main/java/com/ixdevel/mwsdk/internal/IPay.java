/*
 * A channel's payment: takes an order and answers which CHMethod it supports.
 */
package com.ixdevel.mwsdk.internal;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.PayParams;

public interface IPay {

    void pay(PayParams data);

    boolean isSupportMethod(CHMethod methodName);
}
