package com.ralsatec.global.httplibrary;

/**
 * Return type of HttpUtils.request. The request runs on the thread pool and reports through its
 * callback, so no handle is ever given out.
 */
public class RequestHandle {
}
