/*
 * As an IInterface, an implementation must also supply asBinder alongside call.
 */
package unnamed;

import android.os.IInterface;

import cn.asus.push.DataBuffer;

/**
 * The asus push SDK's callback interface (its binder side): the SDK calls it with each buffer.
 */
public interface IPushCallback extends IInterface {
    void call(DataBuffer dataBuf);
}
