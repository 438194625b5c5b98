/*
 * Binder contract and both ends for the resource service. Callers hold a Proxy that writes each
 * request into a parcel. The service extends IResPlatFormServiceStub, whose onTransact reads the
 * same fields in the same order and calls the matching abstract method. Every request is a
 * blocking two-way transaction whose reply carries only the exception marker, except
 * getNetworkType, which also carries an int. Callback objects travel as binders and are turned
 * back into interfaces on the receiving side: IResCallback for downloadResource, IResponseCallback
 * for the requests that take a callback. On the Proxy side, parcels are released in finally
 * blocks.
 */
package app.resplatform;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import resplatform.IResponseCallback;

/**
 * The theme store's resource service (wallpapers, live and behaviour wallpapers, themes). Items
 * and parameters travel as JSON strings; each request answers once through its IResponseCallback.
 */
public interface IResPlatFormService extends IInterface {
    /**
     * Proxy.start writes this as the token and onTransact checks it with enforceInterface; both
     * ends must use the same string.
     */
    String DESCRIPTOR = "app.resplatform.IResPlatFormService";

    /** The installed resources of one type (9 static, 2 live, 13 behaviour wallpapers). */
    void getLocalResourceList(int resType, String params, IResponseCallback callback) throws RemoteException;

    /** One page (from 1) of the online resources; the reply's hasNext tells whether more follow. */
    void getOnlineResourceList(int resType, int pageIndex, int pageSize, String packageName, String versionName,
            int versionCode, String switchSelector, String extra, int scene, String config,
            IResponseCallback callback) throws RemoteException;

    void getCurrentResource(int resType, String params, IResponseCallback callback) throws RemoteException;

    void applyResource(String item, String extra, IResponseCallback callback) throws RemoteException;

    void restoreResource(int category, String item, String extra, IResponseCallback callback) throws RemoteException;

    /**
     * The only request whose listener is an IResCallback; onTransact unpacks it with
     * IResCallbackStub.asInterface rather than readCallback.
     */
    void downloadResource(String item, String packageName, String versionName, int versionCode,
            IResCallback callback) throws RemoteException;

    /**
     * The only request without a callback; the Proxy writes just the item string.
     */
    void cancelDownload(String item) throws RemoteException;

    /** 0 no network, 1 to 5 the connected network types. */
    int getNetworkType() throws RemoteException;

    /** Calls a named service function with one argument. */
    void invokeMethod(String method, String arg, IResponseCallback callback) throws RemoteException;

    abstract class IResPlatFormServiceStub extends Binder implements IResPlatFormService {
        /**
         * Codes 1 to 9 lie in the user-call range, so each request carries the interface token and
         * onTransact checks it. A peer must use the same numbers and the same argument order for
         * each code.
         */
        static final int TRANSACTION_GET_LOCAL_RESOURCE_LIST = 1;
        static final int TRANSACTION_GET_ONLINE_RESOURCE_LIST = 2;
        static final int TRANSACTION_GET_CURRENT_RESOURCE = 3;
        static final int TRANSACTION_APPLY_RESOURCE = 4;
        static final int TRANSACTION_RESTORE_RESOURCE = 5;
        static final int TRANSACTION_DOWNLOAD_RESOURCE = 6;
        static final int TRANSACTION_CANCEL_DOWNLOAD = 7;
        static final int TRANSACTION_GET_NETWORK_TYPE = 8;
        static final int TRANSACTION_INVOKE_METHOD = 9;

        public IResPlatFormServiceStub() {
            // Registering under DESCRIPTOR lets asInterface hand this object straight back to
            // callers in the same process, so their calls never go through parcels.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder in this process returns its own object; any other binder is wrapped in a Proxy.
         */
        public static IResPlatFormService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IResPlatFormService) {
                return (IResPlatFormService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Reads the binder that Proxy.writeCallback wrote and wraps it as an IResponseCallback. It
         * is read last in every case because each Proxy method writes the callback after its other
         * fields.
         */
        private static IResponseCallback readCallback(Parcel data) {
            return IResponseCallback.Stub.asInterface(data.readStrongBinder());
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user calls carry the token, so system codes such as INTERFACE_TRANSACTION skip
            // the check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_GET_LOCAL_RESOURCE_LIST:
                    // Reads in the order Proxy.getLocalResourceList writes: int, string, callback.
                    getLocalResourceList(data.readInt(), data.readString(), readCallback(data));
                    break;
                case TRANSACTION_GET_ONLINE_RESOURCE_LIST:
                    // Eleven fields in a fixed order: three ints, two strings, an int, two
                    // strings, an int, a string and the callback. Java evaluates the arguments
                    // left to right, so this matches the write order in
                    // Proxy.getOnlineResourceList.
                    getOnlineResourceList(data.readInt(), data.readInt(), data.readInt(), data.readString(),
                            data.readString(), data.readInt(), data.readString(), data.readString(),
                            data.readInt(), data.readString(), readCallback(data));
                    break;
                case TRANSACTION_GET_CURRENT_RESOURCE:
                    getCurrentResource(data.readInt(), data.readString(), readCallback(data));
                    break;
                case TRANSACTION_APPLY_RESOURCE:
                    applyResource(data.readString(), data.readString(), readCallback(data));
                    break;
                case TRANSACTION_RESTORE_RESOURCE:
                    restoreResource(data.readInt(), data.readString(), data.readString(), readCallback(data));
                    break;
                case TRANSACTION_DOWNLOAD_RESOURCE:
                    // Download's listener is an IResCallback, so its binder is unpacked with that
                    // stub instead of readCallback.
                    downloadResource(data.readString(), data.readString(), data.readString(), data.readInt(),
                            IResCallback.IResCallbackStub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_CANCEL_DOWNLOAD:
                    // No callback to read: cancelDownload sends only the item string.
                    cancelDownload(data.readString());
                    break;
                // The only case that puts data in the reply. The no-exception marker must come
                // before the int, because Proxy.getNetworkType calls readException before readInt.
                case TRANSACTION_GET_NETWORK_TYPE: {
                    int networkType = getNetworkType();
                    reply.writeNoException();
                    reply.writeInt(networkType);
                    return true;
                }
                case TRANSACTION_INVOKE_METHOD:
                    invokeMethod(data.readString(), data.readString(), readCallback(data));
                    break;
                default:
                    // Codes outside 1 to 9 and INTERFACE_TRANSACTION go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
            // Void requests still need the marker, since Proxy.transact always calls
            // readException.
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IResPlatFormService {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Every request begins with the interface token that onTransact enforces; transact
             * recycles the returned parcel later.
             */
            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /** Sends the call, waits for the service and rethrows its exception; returns the reply. */
            private Parcel transact(int code, Parcel data) throws RemoteException {
                // Ownership rule: on success the caller gets the reply and must recycle it; on
                // failure it is recycled here, since the caller never sees it.
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    // data is recycled in every case, so no Proxy method touches it after handing
                    // it to transact.
                    data.recycle();
                }
            }

            /**
             * For the void requests the reply holds nothing past the exception marker, so it is
             * released at once.
             */
            private void call(int code, Parcel data) throws RemoteException {
                transact(code, data).recycle();
            }

            private static void writeCallback(Parcel data, IInterface callback) {
                // A null callback is written as a null binder, so the receiver still finds a
                // binder slot at the same position.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            }

            @Override
            public void getLocalResourceList(int resType, String params, IResponseCallback callback)
                    throws RemoteException {
                Parcel data = start();
                data.writeInt(resType);
                data.writeString(params);
                writeCallback(data, callback);
                call(TRANSACTION_GET_LOCAL_RESOURCE_LIST, data);
            }

            @Override
            public void getOnlineResourceList(int resType, int pageIndex, int pageSize, String packageName,
                    String versionName, int versionCode, String switchSelector, String extra, int scene,
                    String config, IResponseCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeInt(resType);
                data.writeInt(pageIndex);
                data.writeInt(pageSize);
                data.writeString(packageName);
                data.writeString(versionName);
                data.writeInt(versionCode);
                data.writeString(switchSelector);
                data.writeString(extra);
                data.writeInt(scene);
                data.writeString(config);
                writeCallback(data, callback);
                // Field order here must match the reads in onTransact one for one; a new parameter
                // means changing both places.
                call(TRANSACTION_GET_ONLINE_RESOURCE_LIST, data);
            }

            @Override
            public void getCurrentResource(int resType, String params, IResponseCallback callback)
                    throws RemoteException {
                Parcel data = start();
                data.writeInt(resType);
                data.writeString(params);
                writeCallback(data, callback);
                call(TRANSACTION_GET_CURRENT_RESOURCE, data);
            }

            @Override
            public void applyResource(String item, String extra, IResponseCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeString(item);
                data.writeString(extra);
                writeCallback(data, callback);
                call(TRANSACTION_APPLY_RESOURCE, data);
            }

            @Override
            public void restoreResource(int category, String item, String extra, IResponseCallback callback)
                    throws RemoteException {
                Parcel data = start();
                data.writeInt(category);
                data.writeString(item);
                data.writeString(extra);
                writeCallback(data, callback);
                call(TRANSACTION_RESTORE_RESOURCE, data);
            }

            @Override
            public void downloadResource(String item, String packageName, String versionName, int versionCode,
                    IResCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeString(item);
                data.writeString(packageName);
                data.writeString(versionName);
                data.writeInt(versionCode);
                writeCallback(data, callback);
                // The IResCallback goes through the same writeCallback as the response callbacks,
                // since both are IInterface.
                call(TRANSACTION_DOWNLOAD_RESOURCE, data);
            }

            @Override
            public void cancelDownload(String item) throws RemoteException {
                Parcel data = start();
                data.writeString(item);
                call(TRANSACTION_CANCEL_DOWNLOAD, data);
            }

            @Override
            public int getNetworkType() throws RemoteException {
                // start() is passed straight in and is recycled inside transact; the reply is
                // recycled here after its int is read.
                Parcel reply = transact(TRANSACTION_GET_NETWORK_TYPE, start());
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void invokeMethod(String method, String arg, IResponseCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeString(method);
                data.writeString(arg);
                writeCallback(data, callback);
                call(TRANSACTION_INVOKE_METHOD, data);
            }
        }
    }
}
