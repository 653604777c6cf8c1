/*
 * Lazily created singleton that relays a boolean toggle to a single listener. setListener replaces
 * any earlier listener.
 */
package app.sdk.bridge;

import app.common.strings.StringDecoder;

public class ToggleController {

    public static ToggleController instance = null;
    public ToggleListener listener;

    public interface ToggleListener {
        void onToggle(boolean enabled);
    }

    public ToggleController() {
        StringDecoder.decode(new byte[]{}, 30);
        this.listener = null;
    }

    public static ToggleController getInstance() {
        if (instance == null) {
            instance = new ToggleController();
        }
        return instance;
    }

    public void notifyToggle(boolean enabled) {
        // Requires setListener to have been called first, because the listener is used without a
        // null check.
        listener.onToggle(enabled);
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }
}
