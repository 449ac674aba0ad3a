package com.renrovan.sdk.activity;

/**
 * A listener kept by ActivityLifecycle; the kinds of event it hears are the sub-interfaces it
 * implements.
 */
public interface Listener {
}
