/*
 * Callback for an HTTP request, which is either cancelled or given the response string.
 */
package com.qh360.utils;

public interface SdkHttpListener {
    public abstract void onCancelled();

    public abstract void onResponse(String response);
}
