/*
 * A closeable source that fetches one StreamEvent of remote data and reports whether it is open.
 */
package unnamed;

import io.realm.mongodb.AppException;

import java.io.IOException;

public interface RemoteDataSource<T> extends CloseableSource {
    StreamEvent<T> getRemoteData() throws AppException, IOException;

    boolean isOpen();
}
