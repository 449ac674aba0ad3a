/*
 * Bound service that runs the emulator check in its own process and returns the result to binder
 * clients.
 */
package com.renrovan.checker.device;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

public class EmulatorCheckService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return mStub;
    }

    IEmulatorCheckAidlInterface.Stub mStub =
            new IEmulatorCheckAidlInterface.Stub() {
                @Override
                public boolean isEmulator() throws RemoteException {
                    // Runs in the service's process. The logged pid tells this check apart from
                    // one made in the caller's process.
                    boolean checkResult = EmulatorChecker.isEmulator();
                    Log.d("EmuChecker", "remote service do check. "+
                            "isEmulator=" + checkResult +
                            ", pid=" + Process.myPid());
                    return checkResult;
                }
            };
}
