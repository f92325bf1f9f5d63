/*
 * Hands payment requests to MuMuSdk.sdkPay and reports every method as supported; the Activity
 * passed to the constructor is not kept.
 */
package com.ixdevel.mwsdk;

import android.app.Activity;

import com.ixdevel.mwsdk.internal.IPay;

/**
 * 支付功能代理类
 * <p>
 * 此类负责调用sdk的支付接口, 并且需要处理当前SDK是否支持支付接口, 默认返回为true, 不应该擅自修改.
 * <p>
 */
public class MuMuPay implements IPay {

    /**
     * 支付功能代理类的构造方法
     */
    public MuMuPay(Activity context) {
    }

    @Override
    public void pay(PayParams data) {
        // The result comes back later through the HubAction registered in MuMuSdk, not from this
        // call.
        MuMuSdk.getInstance().sdkPay(data);
    }

    @Override
    public boolean isSupportMethod(CHMethod methodName) {
        //此处进行是否支持的判定，默认情况下为true
        return true;
    }

}
