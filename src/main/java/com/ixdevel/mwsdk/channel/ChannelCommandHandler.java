package com.ixdevel.mwsdk.channel;

import com.ixdevel.mwsdk.ISpecialListener;
import com.ixdevel.mwsdk.utils.LogUtil;

/**
 * Runs a command of the channel's own. MuMu, this build's only channel, handles none, so every
 * command answers an empty result.
 */
public class ChannelCommandHandler {

    private static final ChannelCommandHandler instance = new ChannelCommandHandler();

    public static ChannelCommandHandler getInstance() {
        return instance;
    }

    public void executeCommand(String command, ISpecialListener listener) {
        LogUtil.d("ChannelCommandHandler", "executeCommand", command);
        if (listener != null) {
            listener.onResult("");
        }
    }
}
