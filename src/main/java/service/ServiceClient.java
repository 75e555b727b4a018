package service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.common.internal.a_2;

/**
 * Client of one remote service. Bound as its ServiceConnection, it keeps a ServiceProxy over the
 * service's binder, and q() gives that proxy (null while not connected).
 */
public class ServiceClient extends a_2 implements ServiceConnection {
    private final String descriptor;
    private ServiceProxy proxy;

    public ServiceClient(String descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        proxy = new ServiceProxy(service, descriptor);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        proxy = null;
    }

    @Override
    public Object q() {
        return proxy;
    }
}
