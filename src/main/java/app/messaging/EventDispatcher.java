/*
 * Handler bound to the main looper that passes each received Message to every registered listener,
 * so listeners run on the main thread. A single instance is created lazily through the holder
 * class.
 */
package app.messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.base.util.text.codec.StringDecoder2;

import java.util.Vector;

public class EventDispatcher extends Handler {

    public final static String TAG = EventDispatcher.class.getSimpleName();

    /**
     * Vector synchronizes each call on itself, while getListenerCount locks the dispatcher
     * instead.
     */
    public Vector<MessageListener> listeners = new Vector<>();

    public EventDispatcher() {
        super(Looper.getMainLooper());
        Log.e(TAG, StringDecoder2.decode(new byte[]{}, 217));
    }

    public static EventDispatcher getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A message that arrives with no listeners is only logged and is not kept for listeners
        // added later.
        if (getListenerCount() > 0) {
            dispatch(msg);
        } else {
            Log.e(TAG, StringDecoder2.decode(new byte[]{}, 114));
        }
    }

    // Notifies listeners from the most recently added to the oldest
    public final void dispatch(Message msg) {
        // Copying to an array means listeners added or removed during dispatch do not affect the
        // current round.
        Object[] listeners = this.listeners.toArray();
        for (int i = listeners.length - 1; i >= 0; i--) {
            MessageListener listener = (MessageListener) listeners[i];
            listener.handleMsg(msg);
        }
    }

    public synchronized int getListenerCount() {
        return listeners.size();
    }

    public interface MessageListener {
        void handleMsg(Message msg);
    }

    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first initialized, which the JVM does once, so getInstance
         * always yields the same dispatcher.
         */
        public static final EventDispatcher instance = new EventDispatcher();

        public static EventDispatcher getInstance() {
            return instance;
        }
    }

}
