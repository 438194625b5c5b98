/*
 * Defines the binder interface the panel uses to call back into the launcher, with a Stub for the
 * launcher's implementation and a Proxy for the panel. Every argument is an int or a boolean, so
 * Proxy sends each call through one helper that writes the token and then the ints in order.
 * Booleans travel as 1 or 0 and are read back as non-zero. onTransact checks the token, reads the
 * ints in the order written and calls the launcher's method, so codes and argument order must stay
 * the same on both ends.
 */
package pelsalia.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The launcher's callback, registered through PelsaLia.registerCallback. The panel tells the
 * launcher when it is ready and shown, and what the user changed: icon style (syncThemeIconStyle,
 * onBoundsChanged), icon titles (onSizeChanged), the simple-colour slot (onPositionChanged) and the
 * theme colours. Every int group is the new values first, then the old ones.
 */
public interface PelsaLiaCallback extends IInterface {
    /**
     * Written by call and checked by onTransact; also the key under which the Stub registers
     * itself, so both ends must use the same string.
     */
    String DESCRIPTOR = "pelsalia.ipc.PelsaLiaCallback";

    void onReady() throws RemoteException;

    void onLauncherStateChanged(boolean shown) throws RemoteException;

    /**
     * Six ints, crossing in exactly this parameter order; the reader in onTransact takes them in
     * the same sequence.
     */
    void syncThemeIconStyle(int style, int shape, int size, int oldStyle, int oldShape, int oldSize)
            throws RemoteException;

    void onBoundsChanged(int style, int shape, int size, int exquisiteStyle,
            int oldStyle, int oldShape, int oldSize, int oldExquisiteStyle) throws RemoteException;

    void onSizeChanged(int showTitle, int lastShowTitle) throws RemoteException;

    void onPositionChanged(int position, int lastPosition) throws RemoteException;

    void setThemeColors(int color1, int color2, int color3, int oldColor1, int oldColor2, int oldColor3)
            throws RemoteException;

    void setRefreshDesktop(boolean refresh) throws RemoteException;

    void onApplyThemeResponse(boolean applied) throws RemoteException;

    abstract class Stub extends Binder implements PelsaLiaCallback {
        /**
         * Numbered from 1, which is FIRST_CALL_TRANSACTION, so each code here has its token
         * checked in onTransact.
         */
        static final int TRANSACTION_ON_READY = 1;
        static final int TRANSACTION_ON_LAUNCHER_STATE_CHANGED = 2;
        static final int TRANSACTION_SYNC_THEME_ICON_STYLE = 3;
        static final int TRANSACTION_ON_BOUNDS_CHANGED = 4;
        static final int TRANSACTION_ON_SIZE_CHANGED = 5;
        static final int TRANSACTION_ON_POSITION_CHANGED = 6;
        static final int TRANSACTION_SET_THEME_COLORS = 7;
        static final int TRANSACTION_SET_REFRESH_DESKTOP = 8;
        static final int TRANSACTION_ON_APPLY_THEME_RESPONSE = 9;

        public Stub() {
            // Lets a caller in the launcher's own process get this object back from asInterface
            // without a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder in this process returns its own object; any other binder is wrapped in a Proxy.
         */
        public static PelsaLiaCallback asInterface(IBinder binder) {
            // A null binder gives a null callback, not a Proxy.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PelsaLiaCallback) {
                return (PelsaLiaCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // enforceInterface throws on a wrong token before any callback runs;
            // INTERFACE_TRANSACTION is outside this range and needs no token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Replies with the descriptor only, without the no-exception header.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_ON_READY:
                    onReady();
                    break;
                case TRANSACTION_ON_LAUNCHER_STATE_CHANGED:
                    // Any non-zero int is read as true.
                    onLauncherStateChanged(data.readInt() != 0);
                    break;
                case TRANSACTION_SYNC_THEME_ICON_STYLE:
                    // Java evaluates arguments left to right, so the six reads fill style, shape,
                    // size and then the three old values in the order Proxy wrote them.
                    syncThemeIconStyle(data.readInt(), data.readInt(), data.readInt(),
                            data.readInt(), data.readInt(), data.readInt());
                    break;
                case TRANSACTION_ON_BOUNDS_CHANGED:
                    // Eight reads: the four new values, then the four old ones.
                    onBoundsChanged(data.readInt(), data.readInt(), data.readInt(), data.readInt(),
                            data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    break;
                case TRANSACTION_ON_SIZE_CHANGED:
                    onSizeChanged(data.readInt(), data.readInt());
                    break;
                case TRANSACTION_ON_POSITION_CHANGED:
                    onPositionChanged(data.readInt(), data.readInt());
                    break;
                case TRANSACTION_SET_THEME_COLORS:
                    setThemeColors(data.readInt(), data.readInt(), data.readInt(),
                            data.readInt(), data.readInt(), data.readInt());
                    break;
                case TRANSACTION_SET_REFRESH_DESKTOP:
                    setRefreshDesktop(data.readInt() != 0);
                    break;
                case TRANSACTION_ON_APPLY_THEME_RESPONSE:
                    onApplyThemeResponse(data.readInt() != 0);
                    break;
                default:
                    // Any code not listed goes to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
            // Read back by readException in call after every method case returns normally.
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements PelsaLiaCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends the ints in order and waits for the remote side to return. */
            private void call(int code, int... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // For example, onPositionChanged(3, 1) writes the token, then 3, then 1.
                    for (int arg : args) {
                        data.writeInt(arg);
                    }
                    // Flags 0 make this synchronous: the calling thread waits until the launcher's
                    // method returns.
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception the launcher side wrote into the reply.
                    reply.readException();
                } finally {
                    // Runs even when transact throws, so neither parcel leaks.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onReady() throws RemoteException {
                call(TRANSACTION_ON_READY);
            }

            @Override
            public void onLauncherStateChanged(boolean shown) throws RemoteException {
                // The boolean crosses as 1 or 0, which onTransact reads back with != 0.
                call(TRANSACTION_ON_LAUNCHER_STATE_CHANGED, shown ? 1 : 0);
            }

            @Override
            public void syncThemeIconStyle(int style, int shape, int size, int oldStyle, int oldShape, int oldSize)
                    throws RemoteException {
                // The order of the ints is the whole contract: swapping two arguments here would
                // send a new value in an old value's place.
                call(TRANSACTION_SYNC_THEME_ICON_STYLE, style, shape, size, oldStyle, oldShape, oldSize);
            }

            @Override
            public void onBoundsChanged(int style, int shape, int size, int exquisiteStyle,
                    int oldStyle, int oldShape, int oldSize, int oldExquisiteStyle) throws RemoteException {
                // The new group of four first, then the old group of four, as onTransact reads
                // them.
                call(TRANSACTION_ON_BOUNDS_CHANGED, style, shape, size, exquisiteStyle,
                        oldStyle, oldShape, oldSize, oldExquisiteStyle);
            }

            @Override
            public void onSizeChanged(int showTitle, int lastShowTitle) throws RemoteException {
                call(TRANSACTION_ON_SIZE_CHANGED, showTitle, lastShowTitle);
            }

            @Override
            public void onPositionChanged(int position, int lastPosition) throws RemoteException {
                call(TRANSACTION_ON_POSITION_CHANGED, position, lastPosition);
            }

            @Override
            public void setThemeColors(int color1, int color2, int color3, int oldColor1, int oldColor2, int oldColor3)
                    throws RemoteException {
                // The three new colours first, then the three old ones.
                call(TRANSACTION_SET_THEME_COLORS, color1, color2, color3, oldColor1, oldColor2, oldColor3);
            }

            @Override
            public void setRefreshDesktop(boolean refresh) throws RemoteException {
                // Sent as 1 or 0, like the other boolean callbacks.
                call(TRANSACTION_SET_REFRESH_DESKTOP, refresh ? 1 : 0);
            }

            @Override
            public void onApplyThemeResponse(boolean applied) throws RemoteException {
                call(TRANSACTION_ON_APPLY_THEME_RESPONSE, applied ? 1 : 0);
            }
        }
    }
}
