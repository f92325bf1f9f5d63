/*
 * Takes the string answer to a command, as ChannelCommandHandler gives it.
 */
package com.ixdevel.mwsdk;

public interface ISpecialListener {

    void onResult(String data);
}
