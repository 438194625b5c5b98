/*
 * A Binder callback that reports integer progress from another process. Stub is the receiving
 * side: it registers itself under the interface descriptor. Its onTransact sends code 1 to
 * onProgress with an int read from the parcel, and answers interface queries with the descriptor.
 * Other codes go to Binder. Subclasses supply onProgress.
 */
package welravex.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallBack extends IInterface {
    public void onProgress(int progress);

    public static abstract class Stub extends Binder implements ICallBack {
        public Stub() {
            this.attachInterface(this, "com.vivo.welravex.ICallBack");
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Codes from 1 to 16777215 are the user call range and must begin with the interface
            // token. INTERFACE_TRANSACTION lies outside that range and skips the check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.vivo.welravex.ICallBack");
            }
            switch (code) {
                case 1: {
                    this.onProgress(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.vivo.welravex.ICallBack");
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
