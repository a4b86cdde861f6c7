// Stand-in for the JPush Android client's JCommonService (not served by Maven Central): a service that does
// nothing, as there is no push connection.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) { return null; }
}
