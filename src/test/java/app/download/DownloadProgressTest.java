/*
 * Checks that DownloadScheduler routes ProgressEvents, posted on EventBus from a background
 * thread, to the listener registered for the matching task id. Delivery must happen on the main
 * thread. Only task 42's events count, so the event for task 7 must be filtered out. The main
 * looper is idled after the worker ends because delivery is queued onto it.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.download.worker.DownloadScheduler;
import app.download.worker.ProgressEvent;
import support.EventBusReset;

/**
 * The download worker posts its progress on EventBus from its own thread; DownloadScheduler hands
 * each event, on the main thread, to the listener of that task (as the update dialog registers it).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadProgressTest {

    @Test
    public void progressReachesTheTaskListener() throws Exception {
        EventBusReset.freshMainPoster();
        Application app = RuntimeEnvironment.getApplication();
        final List<ProgressEvent> events = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        DownloadScheduler scheduler = DownloadScheduler.getInstance(app);
        scheduler.addListener(42L, event -> {
            events.add(event);
            threads.add(Thread.currentThread());
        });

        Thread worker = new Thread(() -> {
            EventBus.getDefault().post(new ProgressEvent(42L, ProgressEvent.PROGRESS, 50, "/tmp/a.apk"));
            EventBus.getDefault().post(new ProgressEvent(7L, ProgressEvent.PROGRESS, 10, "/tmp/b.apk"));
            EventBus.getDefault().post(new ProgressEvent(42L, ProgressEvent.DONE, 100, "/tmp/a.apk"));
        });
        worker.start();
        // join makes all three posts finish before the looper is idled, so every queued delivery
        // runs in the idle call below.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        // Three posts, one of them for task 7, leave two events: the progress at 50 and the DONE
        // event.
        assertEquals(2, events.size());
        assertEquals(50, events.get(0).getProgress());
        assertEquals(ProgressEvent.DONE, events.get(1).getStatus());
        assertEquals("/tmp/a.apk", events.get(1).getMessage());
        // The delivering thread is the main looper's own, even though the worker thread made the
        // post.
        assertEquals(Looper.getMainLooper().getThread(), threads.get(1));
    }
}
