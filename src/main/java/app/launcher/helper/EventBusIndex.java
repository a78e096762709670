/*
 * Supplies EventBus with prebuilt subscriber metadata so it does not have to scan classes for
 * subscriber methods. The static block registers OverlayService once, when the class loads. It
 * declares that OverlayService's onMessageEvent method receives MessageEvent posts on the main
 * thread, and getSubscriberInfo looks the requested class up in that map.
 */
package app.launcher.helper;

import com.ralrefen.openlauncher.service.OverlayService;

import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class EventBusIndex implements org.greenrobot.eventbus.meta.SubscriberInfoIndex {
    private static final Map<Class<?>, org.greenrobot.eventbus.meta.SubscriberInfo> classIndex = new HashMap<>();

    static {
        // The true argument asks EventBus to also check the superclasses of OverlayService.
        putInfo(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(OverlayService.class, true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[]{
                new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onMessageEvent", MessageEvent.class, ThreadMode.MAIN),
        }));
    }

    private static void putInfo(org.greenrobot.eventbus.meta.SubscriberInfo info) {
        classIndex.put(info.getSubscriberClass(), info);
    }

    @Override
    public org.greenrobot.eventbus.meta.SubscriberInfo getSubscriberInfo(Class<?> c) {
        // Any class other than OverlayService yields null.
        org.greenrobot.eventbus.meta.SubscriberInfo info = classIndex.get(c);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
