// Stand-in for the JPush SDK's JCommonService, the service the app subclasses so that the SDK runs
// in its process; the stand-in SDK needs no service work, so it binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
