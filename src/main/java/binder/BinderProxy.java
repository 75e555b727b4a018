package binder;

import android.os.IBinder;

/**
 * Client side of a remote interface: the binder that calls go to and the interface descriptor
 * that each call's data starts with.
 */
public class BinderProxy {
    public final IBinder remote;
    public final String descriptor;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }
}
