/*
 * Callback that receives the QihooUserInfo once it has been obtained.
 */
package com.qh360.utils;

public interface QihooUserInfoListener {
    public void onGotUserInfo(QihooUserInfo userInfo);
}
