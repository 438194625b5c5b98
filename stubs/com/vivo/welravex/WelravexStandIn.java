// Stand-in for the deformable-wallpaper service (com.vivo.welravex WelravexService): keeps the wallpaper style bitfield, changes it on deform and calls the caller back with the new state.
package com.vivo.welravex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import welravex.ipc.ICallBack;
import welravex.ipc.IWelravex;

/**
 * The state holds a 2-bit button state per effect at offsets 0 mono, 2 blur, 4 light and
 * 6 weather (0 off, 1 and 2 disabled, 3 on) and the simple-wallpaper switch in bits 8-9 (3 on,
 * 0 off). deform(offset) turns an effect on or off; a disabled one stays as it is. deform(8)
 * and deform(-8) turn the simple wallpaper on and off.
 */
public class WelravexStandIn extends Binder implements IWelravex {
    private static final String DESCRIPTOR = "com.vivo.welravex.IWelravex";
    private static final String CALLBACK_DESCRIPTOR = "com.vivo.welravex.ICallBack";
    private static final int SIMPLE_SHIFT = 8;

    public final List<String> received = new CopyOnWriteArrayList<>();
    private int state;

    public WelravexStandIn(int initialState) {
        attachInterface(this, DESCRIPTOR);
        this.state = initialState;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public synchronized int getState() {
        return state;
    }

    @Override
    public void deform(int direction, float speed, ICallBack callback) {
        int newState;
        synchronized (this) {
            if (direction == SIMPLE_SHIFT || direction == -SIMPLE_SHIFT) {
                state = (state & ~(3 << SIMPLE_SHIFT)) | (direction > 0 ? 3 << SIMPLE_SHIFT : 0);
            } else if (direction >= 0 && direction <= 6 && direction % 2 == 0) {
                int button = (state >> direction) & 3;
                if (button == 0 || button == 3) {
                    state ^= 3 << direction;
                }
            }
            newState = state;
        }
        received.add("deform " + direction + " -> state " + newState);
        System.out.println("welravex <- deform " + direction + ", state now " + newState);
        if (callback != null) {
            callback.onProgress(newState);
        }
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case 1:
                data.enforceInterface(DESCRIPTOR);
                int current = getState();
                reply.writeNoException();
                reply.writeInt(current);
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                int direction = data.readInt();
                float speed = data.readFloat();
                deform(direction, speed, asCallBack(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    /** The caller's own callback object when it lives in this process, else one that transacts. */
    private static ICallBack asCallBack(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(CALLBACK_DESCRIPTOR);
        if (local instanceof ICallBack) {
            return (ICallBack) local;
        }
        return new ICallBack() {
            @Override
            public void onProgress(int progress) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CALLBACK_DESCRIPTOR);
                    data.writeInt(progress);
                    binder.transact(1, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    System.out.println("welravex: callback failed: " + e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
