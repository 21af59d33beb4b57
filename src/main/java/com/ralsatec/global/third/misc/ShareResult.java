package com.ralsatec.global.third.misc;

/**
 * Outcome of a successful share, handed to OnShareListener.onShareSucceed.
 */
public class ShareResult {
}
