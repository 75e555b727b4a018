package remote;

import android.os.RemoteException;

/**
 * One call to a remote service, made through the client and reported to the task source.
 */
public interface RemoteCall {
    void accept(Object client, Object taskSource) throws RemoteException;
}
