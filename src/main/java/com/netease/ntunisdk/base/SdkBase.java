package com.netease.ntunisdk.base;

/**
 * The SDK object a game hands to Notice.checkNotice.
 */
public class SdkBase {
}
