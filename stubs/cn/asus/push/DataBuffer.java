// Stand-in for the asus push SDK's DataBuffer (not served): the bytes that the SDK's callback
// (unnamed.IPushCallback) is handed, carried in a parcel.
package cn.asus.push;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DataBufferCreator;

public class DataBuffer implements Parcelable {
    public static final Parcelable.Creator CREATOR = new DataBufferCreator();

    public final byte[] data;

    public DataBuffer(Parcel parcel) {
        data = parcel.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }
}
