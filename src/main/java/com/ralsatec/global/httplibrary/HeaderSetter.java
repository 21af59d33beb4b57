/*
 * Lets a caller receive request headers one by one.
 */
package com.ralsatec.global.httplibrary;

/**
 * Receives the request headers that HttpUtils copies from its static map.
 */
public interface HeaderSetter {

    void addHeader(String key, String value);
}
