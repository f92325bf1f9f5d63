/*
 * A splash activity which, when the splash ends, starts the game activity whose class name is read
 * from the SDK params under Game_LAUNCHER_Activity. On quit it finishes itself and stops the
 * platform progress indicator.
 */
package com.ixdevel.mwsdk;

import android.content.Intent;

import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.utils.LogUtil;
import com.netease.yofun.external.BaseSplashActivity;

public class MuMuSplash extends BaseSplashActivity {

    @Override
    public void onSplashEnd() {
        LogUtil.d("MuMuSplash", "onSplashEnd");
        startGameActivity();
    }

    private void startGameActivity() {
        String Game_LAUNCHER_Activity = InternalConfig.getInstance().getSDKParams().getString("Game_LAUNCHER_Activity");
        LogUtil.d("MuMuSplash", "Game_LAUNCHER_Activity", Game_LAUNCHER_Activity);
        Class mainActivityClass;
        try {
            // A missing or unknown class name throws here (Class.forName(null) throws
            // NullPointerException); the exception is logged and no game activity starts.
            mainActivityClass = Class.forName(Game_LAUNCHER_Activity);
            Intent intent = new Intent(this, mainActivityClass);
            // NEW_TASK together with CLEAR_TOP brings up the game activity and clears any
            // activities above an existing instance of it in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            LogUtil.d("MuMuSplash", "startActivity", mainActivityClass);
        } catch (Exception e) {
            LogUtil.e(e, "MuMuSplash");
        }
    }

    @Override
    public void onQuit() {
        LogUtil.e("MuMuSplash", "onQuit");
        finish();
        CHPlatform.getInstance().stopProgress();
    }
}
