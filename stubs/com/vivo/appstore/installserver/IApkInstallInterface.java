// Stand-in for the app store's install service interface (AIDL com.vivo.appstore.installserver.IApkInstallInterface): the calls the upgrade library makes on a bound service in this process.
package com.vivo.appstore.installserver;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IApkInstallInterface extends IInterface {
    boolean checkPermission() throws RemoteException;

    void registerInstallStatusCallBack(IApkInstallStatusCallback callback) throws RemoteException;

    String transformError(int errorCode) throws RemoteException;

    boolean isVerifyFailed(int errorCode) throws RemoteException;

    boolean isInstallFailed(int errorCode) throws RemoteException;

    abstract class Stub {
        public static final String DESCRIPTOR = "com.vivo.appstore.installserver.IApkInstallInterface";

        /**
         * The service's interface when it lives in this process; null otherwise (no app store here).
         */
        public static IApkInstallInterface asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IApkInstallInterface ? (IApkInstallInterface) local : null;
        }
    }
}
