package app.util;

import android.content.Context;

import androidx.annotation.NonNull;

import cc.zenrirex.core.record.MyCrashHandler;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import f.o.a.l.a;
import f.o.a.l.c_2;
import f.o.a.o.d_2;

public class AppInitializer {

    public AppInitializer(@NonNull Context context) {
        MyCrashHandler.Companion.getInstance().init(context);
        ScreenMetrics.instance.init(context);

        d_2.j(8);
        a.b(c_2.class);
        GSYVideoType.setRenderType(0);
        GSYVideoType.setShowType(-4);
    }
}
