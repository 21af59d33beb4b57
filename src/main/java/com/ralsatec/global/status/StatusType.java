/*
 * Names the SDK states that StatusManager tracks.
 */
package com.ralsatec.global.status;

/**
 * States of the SDK that are in progress.
 */
public enum StatusType {
    URL_INIT,
    PRE_TOKEN,
    START_LOGIN,
    PAGE_PROTOCOL
}
