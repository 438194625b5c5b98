/*
 * Defines the binder interface and both of its ends: the service extends PelsaLiaStub, and a
 * caller in another process gets a Proxy from asInterface. Each method has a transaction code.
 * Proxy writes the interface token and then the arguments in order, and sends them synchronously.
 * onTransact checks the token, reads the arguments back in the same order, calls the
 * implementation and writes an empty reply. Codes, argument order and encodings must match on both
 * ends, or calls reach the wrong method or read the wrong values.
 */
package pelsalia.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface the launcher calls on the bound PelsaLiaService: it registers its callback, opens
 * and closes the customisation panel and passes its state on.
 */
public interface PelsaLia extends IInterface {
    /**
     * The token Proxy writes and onTransact checks, the answer to INTERFACE_TRANSACTION and the
     * key of attachInterface; both ends must use the same string.
     */
    String DESCRIPTOR = "pelsalia.ipc.PelsaLia";

    void registerCallback(PelsaLiaCallback callback) throws RemoteException;

    /**
     * entranceOpen crosses as the int 1 or 0, followed by the index.
     */
    void setState(boolean entranceOpen, int currentDesktopIndex) throws RemoteException;

    void show() throws RemoteException;

    void setMode(int position) throws RemoteException;

    void reset() throws RemoteException;

    /**
     * The bundle may be null; a leading presence flag of 1 or 0 carries that across.
     */
    void sendBundle(String commandAction, Bundle bundle) throws RemoteException;

    void resumePanel() throws RemoteException;

    void pausePanel() throws RemoteException;

    abstract class PelsaLiaStub extends Binder implements PelsaLia {
        /**
         * These start at 1, which is FIRST_CALL_TRANSACTION, so every code here falls in the range
         * where onTransact checks the token.
         */
        static final int TRANSACTION_REGISTER_CALLBACK = 1;
        static final int TRANSACTION_SET_STATE = 2;
        static final int TRANSACTION_SHOW = 3;
        static final int TRANSACTION_SET_MODE = 4;
        static final int TRANSACTION_RESET = 5;
        static final int TRANSACTION_SEND_BUNDLE = 6;
        static final int TRANSACTION_RESUME_PANEL = 7;
        static final int TRANSACTION_PAUSE_PANEL = 8;

        public PelsaLiaStub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it in the
            // same process, so asInterface returns it directly instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder in this process returns its own object; any other binder is wrapped in a Proxy.
         */
        public static PelsaLia asInterface(IBinder binder) {
            // A null binder gives a null interface rather than a Proxy around nothing.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PelsaLia) {
                return (PelsaLia) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only method codes carry a token; enforceInterface throws on a wrong one before any
            // method runs, while INTERFACE_TRANSACTION lies outside this range and is answered
            // without it.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Returns without writeNoException, since this query's reply holds only the
                    // descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_REGISTER_CALLBACK:
                    registerCallback(PelsaLiaCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_SET_STATE:
                    // Java evaluates arguments left to right, so the flag is read before the
                    // index, matching the order setState in Proxy writes them; any non-zero int
                    // counts as true.
                    setState(data.readInt() != 0, data.readInt());
                    break;
                case TRANSACTION_SHOW:
                    show();
                    break;
                case TRANSACTION_SET_MODE:
                    setMode(data.readInt());
                    break;
                case TRANSACTION_RESET:
                    reset();
                    break;
                case TRANSACTION_SEND_BUNDLE: {
                    String commandAction = data.readString();
                    // A flag of 1 is followed by the bundle itself, 0 stands for null, mirroring
                    // sendBundle in Proxy.
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    sendBundle(commandAction, bundle);
                    break;
                }
                case TRANSACTION_RESUME_PANEL:
                    resumePanel();
                    break;
                case TRANSACTION_PAUSE_PANEL:
                    pausePanel();
                    break;
                default:
                    // Codes not listed go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
            // The header that readException in the caller's finish consumes; reached after each
            // method case returns normally.
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements PelsaLia {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The returned parcel is owned by finish, which recycles it.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /** Sends the call and waits for the service to return; rethrows its exception. */
            private void finish(int code, Parcel data) throws RemoteException {
                // Flags 0 make the call synchronous, so transact blocks until the service has run
                // the method; the finally recycles both parcels even when transact throws.
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(PelsaLiaCallback callback) throws RemoteException {
                Parcel data = start();
                // A null callback is sent as a null binder, which asInterface on the service side
                // turns back into null.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                finish(TRANSACTION_REGISTER_CALLBACK, data);
            }

            @Override
            public void setState(boolean entranceOpen, int currentDesktopIndex) throws RemoteException {
                Parcel data = start();
                data.writeInt(entranceOpen ? 1 : 0);
                data.writeInt(currentDesktopIndex);
                finish(TRANSACTION_SET_STATE, data);
            }

            @Override
            public void show() throws RemoteException {
                // Calls without arguments send only the interface token.
                finish(TRANSACTION_SHOW, start());
            }

            @Override
            public void setMode(int position) throws RemoteException {
                Parcel data = start();
                data.writeInt(position);
                finish(TRANSACTION_SET_MODE, data);
            }

            @Override
            public void reset() throws RemoteException {
                finish(TRANSACTION_RESET, start());
            }

            @Override
            public void sendBundle(String commandAction, Bundle bundle) throws RemoteException {
                Parcel data = start();
                data.writeString(commandAction);
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                finish(TRANSACTION_SEND_BUNDLE, data);
            }

            @Override
            public void resumePanel() throws RemoteException {
                finish(TRANSACTION_RESUME_PANEL, start());
            }

            @Override
            public void pausePanel() throws RemoteException {
                finish(TRANSACTION_PAUSE_PANEL, start());
            }
        }
    }
}
