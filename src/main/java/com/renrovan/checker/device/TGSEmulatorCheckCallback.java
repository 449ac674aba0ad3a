/*
 * Single-method callback that delivers an emulator check's outcome as an integer code.
 */
package com.renrovan.checker.device;

public interface TGSEmulatorCheckCallback {
    void onCheckResult(int result);
}
