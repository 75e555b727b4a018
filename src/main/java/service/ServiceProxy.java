package service;

import android.os.IBinder;

import binder.BinderProxy;

/**
 * Proxy of the remote service over the binder that the connection handed in.
 */
public class ServiceProxy extends BinderProxy {
    public ServiceProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
