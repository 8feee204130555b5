/*
 * Declares a single no-argument pay() contract.
 */
package com.selrilor.android.ysepay.core;

public interface IPay {
    public void pay();
}
