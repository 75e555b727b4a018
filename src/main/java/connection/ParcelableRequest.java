package connection;

import android.os.Parcelable;

/**
 * A request sent to the remote service; each remote call has its own type with its CREATOR.
 */
public interface ParcelableRequest extends Parcelable {
}
