/*
 * Broadcasts foreground and background changes to listeners held by weak reference;
 * ActivityTracker calls dispatch. Collected listeners are pruned before each add and each
 * dispatch. A listener must also be held strongly elsewhere, or it stops receiving events once it
 * is collected.
 */
package app.lifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 前后台状态分发器。
 */
public final class StateDispatcher {
    public final List<WeakReference<StateListener>> listeners;

    private StateDispatcher() {
        this.listeners = new ArrayList<>();
    }

    public static StateDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    public final void removeDeadListeners() {
        // The list is seeded with null so that removeAll also clears null entries, not only
        // references whose listener was collected.
        List<WeakReference<StateListener>> trash = new ArrayList<>();
        // 同时清除列表中的 null 项。
        trash.add(null);
        for (int i = 0; i < listeners.size(); ++i) {
            WeakReference<StateListener> weakReference = listeners.get(i);
            if (weakReference == null) {
                continue;
            }
            StateListener listener = weakReference.get();
            if (listener == null) {
                trash.add(weakReference);
            }
        }
        listeners.removeAll(trash);
    }

    /**
     * 分发前后台状态改变事件。
     *
     * @param background 当前是否处于后台。
     */
    public void dispatch(boolean background) {
        removeDeadListeners();
        // Entries can still be cleared between pruning and this loop, so each reference is checked
        // again.
        for (int i = 0; i < listeners.size(); ++i) {
            WeakReference<StateListener> weakReference = listeners.get(i);
            if (weakReference == null) {
                continue;
            }
            StateListener listener = weakReference.get();
            if (listener != null) {
                listener.onStateChanged(background);
            }
        }
    }

    public void addListener(StateListener stateListener) {
        removeDeadListeners();
        // There is no duplicate check, so adding the same listener twice makes it notified twice
        // per change.
        listeners.add(new WeakReference<>(stateListener));
    }

    public static class InstanceHolder {
        public static final StateDispatcher INSTANCE = new StateDispatcher();

        public static StateDispatcher getInstance() {
            return INSTANCE;
        }
    }
}
