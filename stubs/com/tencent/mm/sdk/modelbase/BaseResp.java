/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk package (not served; the served SDK uses
 * other package names): the base of WeChat's answers to an app.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Empty in this stub, unlike WeChat's BaseResp, which carries errCode and errStr.
 */
public abstract class BaseResp {
}
