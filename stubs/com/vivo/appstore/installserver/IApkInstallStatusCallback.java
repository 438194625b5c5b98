// Stand-in for the app store's install status callback (AIDL com.vivo.appstore.installserver.IApkInstallStatusCallback): install stages 1000 verify, 1001 installing, 1002 done, errors, and the end of a session.
package com.vivo.appstore.installserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IApkInstallStatusCallback extends IInterface {
    void onInstallStatusChanged(String apkName, int stage, int source);

    void onInstallError(String apkName, int errorCode, int source);

    void onRegisterJoin();

    abstract class Stub extends Binder implements IApkInstallStatusCallback {
        public static final String DESCRIPTOR = "com.vivo.appstore.installserver.IApkInstallStatusCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
