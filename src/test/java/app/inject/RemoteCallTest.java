/*
 * Checks that InjectedHandler, holding a ParcelableRequest, sends it through a connected
 * ServiceClient as a one-way binder transaction and then completes the TaskSource. The test Binder
 * records the code, flags, reply parcel and request it receives, or throws RemoteException when
 * fail is set.
 */
package app.inject;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import connection.ParcelableRequest;
import service.ServiceClient;
import tasks.TaskSource;

@RunWith(RobolectricTestRunner.class)
public class RemoteCallTest {
    static class Request implements ParcelableRequest {
        /**
         * CREATOR reads back exactly what writeToParcel writes, which is one string.
         */
        static final Creator<Request> CREATOR = new Creator<Request>() {
            @Override
            public Request createFromParcel(Parcel in) {
                return new Request(in.readString());
            }

            @Override
            public Request[] newArray(int size) {
                return new Request[size];
            }
        };
        final String account;

        Request(String account) {
            this.account = account;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(account);
        }
    }

    private boolean fail;
    private String transaction;
    private Parcel data;
    private final TaskSource source = new TaskSource();

    private void send() throws RemoteException {
        ServiceClient client = new ServiceClient("test.IRemote");
        client.onServiceConnected(null, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Saved before any check, so the failing test can compare it with the next pooled
                // parcel.
                RemoteCallTest.this.data = data;
                if (fail) {
                    throw new RemoteException("remote died");
                }
                // Throws unless the data starts with the descriptor that the client was
                // constructed with.
                data.enforceInterface("test.IRemote");
                transaction = code + " " + flags + " " + reply + " " + data.readTypedObject(Request.CREATOR).account;
                return true;
            }
        });
        new InjectedHandler(0, new Request("user@example.org")).accept(client, source);
    }

    @Test
    public void requestIsSentOneWayThenTaskCompletes() throws RemoteException {
        send();
        // Code 1, the one-way flag and a null reply parcel, since one-way calls get no reply.
        assertEquals("1 " + IBinder.FLAG_ONEWAY + " null user@example.org", transaction);
        assertTrue(source.getTask().isSuccessful());
        // Once the transaction returns, the task succeeds with a null result.
        assertNull(source.getTask().getResult());
    }

    @Test
    public void remoteExceptionReachesCallerAndTaskStaysOpen() {
        fail = true;
        assertEquals("remote died", assertThrows(RemoteException.class, this::send).getMessage());
        // Parcel.obtain handing back the same object shows the data parcel was recycled even
        // though the call threw.
        assertSame("the parcel went back to the pool", data, Parcel.obtain());
        // The failure escapes accept before the task is set, so the task stays incomplete.
        assertFalse(source.getTask().isComplete());
    }
}
