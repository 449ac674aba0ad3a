/*
 * Binder contract for asking whether the device is an emulator. Stub is the service-side base:
 * onTransact decodes the call, runs isEmulator and writes the boolean as an int. Proxy is the
 * client side: it writes the interface token, sends the transaction and reads the result back.
 * asInterface chooses between the local object and a Proxy, and Default answers false without any
 * binder.
 */
package com.renrovan.checker.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEmulatorCheckAidlInterface extends IInterface {
    String DESCRIPTOR = "com.renrovan.checker.device.IEmulatorCheckAidlInterface";

    public static abstract class Stub extends Binder implements IEmulatorCheckAidlInterface {
        /**
         * The only call code. Stub.onTransact and Proxy.isEmulator must use the same value.
         */
        static final int TRANSACTION_isEmulator = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEmulatorCheckAidlInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // Inside the same process the binder is the Stub itself, so it is returned and called
            // directly. Any other binder gets wrapped in a Proxy.
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IEmulatorCheckAidlInterface)) {
                return new Proxy(iBinder);
            }
            return (IEmulatorCheckAidlInterface) localInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Call codes from user methods must carry the descriptor token. INTERFACE_TRANSACTION
            // lies outside this range, so it is answered without the check.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code != TRANSACTION_isEmulator) {
                return super.onTransact(code, data, reply, flags);
            } else {
                boolean isEmulator = isEmulator();
                reply.writeNoException();
                // The boolean travels as an int, 1 for true and 0 for false, after the
                // no-exception marker that Proxy reads first.
                reply.writeInt(isEmulator ? 1 : 0);
                return true;
            }
        }

        private static class Proxy implements IEmulatorCheckAidlInterface {
            private IBinder mRemote;

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // com.renrovan.checker.device.IEmulatorCheckAidlInterface
            public boolean isEmulator() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_isEmulator, data, reply, 0);
                    // Rethrows any exception the remote side recorded before the result int is
                    // read.
                    reply.readException();
                    // Any nonzero value counts as true, so the 1 written by onTransact gives true.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    // Runs on both return and exception, so both pooled parcels are returned.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    boolean isEmulator() throws RemoteException;

    /**
     * Fallback that needs no service: it always reports false and has no binder.
     */
    public static class Default implements IEmulatorCheckAidlInterface {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.renrovan.checker.device.IEmulatorCheckAidlInterface
        public boolean isEmulator() throws RemoteException {
            return false;
        }
    }
}
