/*
 * A no-op IPushCallback: it returns no binder and ignores every pushed data buffer.
 */
package unnamed;

import android.os.IBinder;

import cn.asus.push.DataBuffer;

public class PushCallbackStub implements IPushCallback {
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void call(DataBuffer dataBuf) {
    }
}
