// Stand-in for the maps library's unchecked wrapper of a failed remote map call.
package maps.model;

import android.os.RemoteException;

public final class RemoteCallException extends RuntimeException {
    public RemoteCallException(RemoteException cause) {
        super(cause);
    }
}
