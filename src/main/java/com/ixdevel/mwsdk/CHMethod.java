/*
 * The calls that UserAdapter and IPay answer through isSupportMethod.
 */
package com.ixdevel.mwsdk;

public enum CHMethod {
    Login, Exit, Logout, SetRoleInfo
}
