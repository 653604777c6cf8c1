package support;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.MainThreadSupport;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric clears the main looper between tests; a post that an earlier test's thread left there
 * is dropped, and EventBus's main-thread poster then waits for it forever. Tests that expect events
 * from other threads on the main thread start with a fresh poster.
 */
public final class EventBusReset {
    private EventBusReset() {
    }

    public static void freshMainPoster() {
        EventBus bus = EventBus.getDefault();
        MainThreadSupport support = ReflectionHelpers.getField(bus, "mainThreadSupport");
        ReflectionHelpers.setField(bus, "mainThreadPoster", support.createPoster(bus));
    }
}
