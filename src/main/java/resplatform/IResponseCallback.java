/*
 * Carries one string reply across processes through a binder. A caller implements Stub and hands
 * it over as a binder, which registers it under DESCRIPTOR. The other side calls asInterface to
 * get a Proxy, whose onResponse writes the interface token and the string into a parcel and sends
 * transaction 1. Stub.onTransact checks the token, reads the string, calls the local onResponse
 * and writes an empty exception header for the Proxy to read.
 */
package resplatform;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The reply channel of the theme store's resource service: every request passes one, and the
 * service answers once with a JSON or plain string.
 */
public interface IResponseCallback extends IInterface {
    String DESCRIPTOR = "resplatform.IResponseCallback";

    void onResponse(String response) throws RemoteException;

    abstract class Stub extends Binder implements IResponseCallback {
        /**
         * Equals IBinder.FIRST_CALL_TRANSACTION, so calls with this code pass the interface-token
         * check in onTransact.
         */
        static final int TRANSACTION_ON_RESPONSE = 1;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface find this
            // object in its own process, so no Proxy is made there.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder in this process returns its own object; any other binder is wrapped in a Proxy.
         */
        public static IResponseCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IResponseCallback) {
                return (IResponseCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes carry a token; framework codes such as INTERFACE_TRANSACTION
            // lie outside this range and skip the check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // Throws SecurityException unless the parcel starts with the token that
                // Proxy.onResponse writes.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_ON_RESPONSE:
                    onResponse(data.readString());
                    // Gives the reply the header that reply.readException in the Proxy expects.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IResponseCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResponse(String response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(response);
                    // Flags 0 make the call synchronous: it blocks until the other side's
                    // onTransact returns.
                    remote.transact(TRANSACTION_ON_RESPONSE, data, reply, 0);
                    // Rethrows here an exception that the other side wrote into the reply.
                    reply.readException();
                } finally {
                    // Runs even if transact throws, so both pooled parcels always go back.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
