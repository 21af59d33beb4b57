/*
 * Callback that receives a single result string.
 */
package com.ralsatec.global.listener;

/**
 * One-string result, e.g. "success" / "fail" of an order report.
 */
public interface IResultListener {
    void onRet(String result);
}
