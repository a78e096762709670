package app.launcher.helper;

import com.ralrefen.openlauncher.service.OverlayService;

import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscriber index that maps OverlayService to its onMessageEvent handler, delivered on the main
 * thread.
 */
public class EventBusIndex implements s8.d_2 {
    private static final Map<Class<?>, s8.c_2> classIndex = new HashMap<>();

    static {
        putInfo(new s8.b_2(OverlayService.class, true, new s8.e_2[]{
                new s8.e_2("onMessageEvent", MessageEvent.class, ThreadMode.MAIN),
        }));
    }

    private static void putInfo(s8.c_2 info) {
        classIndex.put(info.c(), info);
    }

    @Override
    public s8.c_2 a(Class<?> c) {
        // Classes not listed here return null.
        s8.c_2 info = classIndex.get(c);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
