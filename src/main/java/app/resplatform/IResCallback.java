/*
 * Binder glue for download events. IResCallbackStub receives transactions and turns each one into
 * a call on one of the five abstract methods. Proxy does the reverse, turning each method call
 * into a transaction on a remote binder. Both sides agree on codes 1 to 5 and on the field order:
 * a string, then an int. The one exception is progress, which sends only the int. asInterface
 * decides which side a caller gets. Every call is a blocking two-way transaction, and
 * readException rethrows to the caller any exception the receiving side wrote.
 */
package app.resplatform;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Download events of the theme store's resource service. For onResDownloadSucceed the first
 * argument carries a JSON object {"packageId", "resType"}.
 */
public interface IResCallback extends IInterface {
    /**
     * Proxy writes this string as the interface token and onTransact checks it with
     * enforceInterface, so both processes must use the same value or the call is refused.
     */
    String DESCRIPTOR = "app.resplatform.IResCallback";

    void onResDownloadStart(String packageName, int resType) throws RemoteException;

    void onResDownloadSucceed(String packageName, int resType) throws RemoteException;

    void onResDownloadFailed(String packageName, int resType) throws RemoteException;

    void onResDownloadProgress(int progress) throws RemoteException;

    void onResDownloadCancel(String packageName, int resType) throws RemoteException;

    abstract class IResCallbackStub extends Binder implements IResCallback {
        /**
         * The codes start at 1, which is FIRST_CALL_TRANSACTION, so all five fall in the range
         * where onTransact enforces the token.
         */
        static final int TRANSACTION_ON_RES_DOWNLOAD_START = 1;
        static final int TRANSACTION_ON_RES_DOWNLOAD_SUCCEED = 2;
        static final int TRANSACTION_ON_RES_DOWNLOAD_FAILED = 3;
        static final int TRANSACTION_ON_RES_DOWNLOAD_PROGRESS = 4;
        static final int TRANSACTION_ON_RES_DOWNLOAD_CANCEL = 5;

        public IResCallbackStub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object, so
            // asInterface on a binder from the same process returns it directly instead of a
            // Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder in this process returns its own object; any other binder is wrapped in a Proxy.
         */
        public static IResCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IResCallback) {
                return (IResCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // System codes such as INTERFACE_TRANSACTION arrive without the token, so the check is
            // limited to the user-call range.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_ON_RES_DOWNLOAD_START:
                    // Arguments are read in the order Proxy.call writes them: the string first,
                    // then the int.
                    onResDownloadStart(data.readString(), data.readInt());
                    break;
                case TRANSACTION_ON_RES_DOWNLOAD_SUCCEED:
                    onResDownloadSucceed(data.readString(), data.readInt());
                    break;
                case TRANSACTION_ON_RES_DOWNLOAD_FAILED:
                    onResDownloadFailed(data.readString(), data.readInt());
                    break;
                case TRANSACTION_ON_RES_DOWNLOAD_PROGRESS:
                    // Progress carries no string, matching Proxy.call, which skips writeString for
                    // this code; reading a string here would shift the int.
                    onResDownloadProgress(data.readInt());
                    break;
                case TRANSACTION_ON_RES_DOWNLOAD_CANCEL:
                    onResDownloadCancel(data.readString(), data.readInt());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // Even void calls write the no-exception marker, because Proxy.call always reads the
            // reply with readException.
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IResCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * One marshaller serves all five calls: value is resType for the four event calls and
             * the progress number for onResDownloadProgress.
             */
            private void call(int code, String packageName, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Mirrors onTransact: for the progress code no string is written, so the null
                    // passed by onResDownloadProgress never reaches the parcel.
                    if (code != TRANSACTION_ON_RES_DOWNLOAD_PROGRESS) {
                        data.writeString(packageName);
                    }
                    data.writeInt(value);
                    // Flags 0 makes the call two-way, so this blocks until the remote onTransact
                    // returns.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResDownloadStart(String packageName, int resType) throws RemoteException {
                call(TRANSACTION_ON_RES_DOWNLOAD_START, packageName, resType);
            }

            @Override
            public void onResDownloadSucceed(String packageName, int resType) throws RemoteException {
                call(TRANSACTION_ON_RES_DOWNLOAD_SUCCEED, packageName, resType);
            }

            @Override
            public void onResDownloadFailed(String packageName, int resType) throws RemoteException {
                call(TRANSACTION_ON_RES_DOWNLOAD_FAILED, packageName, resType);
            }

            @Override
            public void onResDownloadProgress(int progress) throws RemoteException {
                call(TRANSACTION_ON_RES_DOWNLOAD_PROGRESS, null, progress);
            }

            @Override
            public void onResDownloadCancel(String packageName, int resType) throws RemoteException {
                call(TRANSACTION_ON_RES_DOWNLOAD_CANCEL, packageName, resType);
            }
        }
    }
}
