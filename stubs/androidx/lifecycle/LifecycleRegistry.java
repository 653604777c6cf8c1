// Stand-in for androidx.lifecycle's LifecycleRegistry (AAR-only; Lifecycle itself comes from the
// lifecycle-common jar): keeps the current state and moves each observer through the same
// events, calling LifecycleEventObserver, DefaultLifecycleObserver and @OnLifecycleEvent methods.
package androidx.lifecycle;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one current state and, on each addObserver and each handleLifecycleEvent, walks every
 * observer one event at a time up or down until its own state matches.
 */
public class LifecycleRegistry extends Lifecycle {
    private final WeakReference<LifecycleOwner> owner;
    private final Map<LifecycleObserver, ObserverState> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner provider) {
        owner = new WeakReference<>(provider);
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        ObserverState entry = new ObserverState(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        observers.put(observer, entry);
        sync(entry);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        state = targetState(event);
        List<ObserverState> entries = new ArrayList<>(observers.values());
        for (ObserverState entry : entries) {
            if (observers.containsKey(entry.observer)) {
                sync(entry);
            }
        }
    }

    private void sync(ObserverState entry) {
        LifecycleOwner lifecycleOwner = owner.get();
        // When the owner has been garbage-collected, this stub silently skips the walk, unlike
        // androidx, which throws IllegalStateException in that case.
        if (lifecycleOwner == null) {
            return;
        }
        while (entry.state.compareTo(state) < 0) {
            entry.dispatch(lifecycleOwner, upFrom(entry.state));
        }
        while (entry.state.compareTo(state) > 0) {
            entry.dispatch(lifecycleOwner, downFrom(entry.state));
        }
    }

    private static State targetState(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return State.STARTED;
            case ON_RESUME:
                return State.RESUMED;
            case ON_DESTROY:
                return State.DESTROYED;
            default:
                throw new IllegalArgumentException(event + " has no target state");
        }
    }

    private static Event upFrom(State from) {
        switch (from) {
            case INITIALIZED:
                return Event.ON_CREATE;
            case CREATED:
                return Event.ON_START;
            default:
                return Event.ON_RESUME;
        }
    }

    private static Event downFrom(State from) {
        switch (from) {
            case RESUMED:
                return Event.ON_PAUSE;
            case STARTED:
                return Event.ON_STOP;
            default:
                return Event.ON_DESTROY;
        }
    }

    private static final class ObserverState {
        final LifecycleObserver observer;
        State state;

        ObserverState(LifecycleObserver observer, State state) {
            this.observer = observer;
            this.state = state;
        }

        void dispatch(LifecycleOwner lifecycleOwner, Event event) {
            state = targetState(event);
            boolean typed = false;
            if (observer instanceof DefaultLifecycleObserver) {
                typed = true;
                DefaultLifecycleObserver o = (DefaultLifecycleObserver) observer;
                switch (event) {
                    case ON_CREATE: o.onCreate(lifecycleOwner); break;
                    case ON_START: o.onStart(lifecycleOwner); break;
                    case ON_RESUME: o.onResume(lifecycleOwner); break;
                    case ON_PAUSE: o.onPause(lifecycleOwner); break;
                    case ON_STOP: o.onStop(lifecycleOwner); break;
                    case ON_DESTROY: o.onDestroy(lifecycleOwner); break;
                    default: break;
                }
            }
            if (observer instanceof LifecycleEventObserver) {
                typed = true;
                ((LifecycleEventObserver) observer).onStateChanged(lifecycleOwner, event);
            }
            if (!typed) {
                invokeAnnotated(lifecycleOwner, event);
            }
        }

        // @OnLifecycleEvent methods of the observer's class and its superclasses
        @SuppressWarnings("deprecation")
        private void invokeAnnotated(LifecycleOwner lifecycleOwner, Event event) {
            for (Class<?> c = observer.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
                    if (annotation == null || (annotation.value() != event && annotation.value() != Event.ON_ANY)) {
                        continue;
                    }
                    Class<?>[] types = method.getParameterTypes();
                    Object[] args = new Object[types.length];
                    if (types.length > 0) {
                        args[0] = lifecycleOwner;
                    }
                    if (types.length > 1) {
                        args[1] = event;
                    }
                    try {
                        method.setAccessible(true);
                        method.invoke(observer, args);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        }
    }
}
