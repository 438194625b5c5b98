/*
 * A Binder interface with two calls: getState returns an int, and deform sends a direction, a
 * speed and an ICallBack that receives progress. Stub supplies asInterface and a Proxy for calling
 * a remote implementation. Each Proxy call obtains a data parcel and a reply parcel and writes the
 * interface token, then the arguments in a fixed order the remote side reads back. It makes a
 * blocking transact, code 1 for getState and 2 for deform, rethrows any exception the remote side
 * wrote, and recycles both parcels in finally.
 */
package welravex.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWelravex extends IInterface {
    public int getState() throws RemoteException;

    public void deform(int direction, float speed, ICallBack callback)
            throws RemoteException;

    public static abstract class Stub extends Binder implements IWelravex {
        public static IWelravex asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface anInterface = binder.queryLocalInterface
                    ("com.vivo.welravex.IWelravex");
            // A binder from this process that already implements IWelravex is returned directly,
            // so local calls skip parceling; any other binder is wrapped in a Proxy.
            if (anInterface != null && anInterface instanceof IWelravex) {
                return (IWelravex) anInterface;
            }
            return new Proxy(binder);
        }

        public static class Proxy implements IWelravex {
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void deform(int direction, float speed, ICallBack callback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.welravex.IWelravex");
                    data.writeInt(direction);
                    data.writeFloat(speed);
                    data.writeStrongInterface(callback);
                    // Flags 0 makes this a two-way call that waits for the reply, so readException
                    // can rethrow a remote failure.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.welravex.IWelravex");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    // The state is read only after readException, because the reply starts with
                    // the exception header.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
