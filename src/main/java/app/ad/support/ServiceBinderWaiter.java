/*
 * Hands a service's IBinder from the connection callback to one waiting thread through a blocking
 * queue.
 */
package app.ad.support;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ServiceBinderWaiter implements ServiceConnection {
    public final BlockingQueue<IBinder> binders = new LinkedBlockingQueue<>();
    public boolean bound = false;

    // Blocks until the service connects; may only be called once.
    public IBinder takeBinder() throws InterruptedException {
        // The flag is set before waiting, so even an interrupted take makes later calls throw.
        if (this.bound) {
            throw new IllegalStateException();
        } else {
            this.bound = true;
            // Waits with no timeout, so it never returns if the service never connects.
            return this.binders.take();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            // Queues every binder delivered, including ones from reconnects, though only the first
            // is ever taken.
            this.binders.put(binder);
        } catch (InterruptedException e) {
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
