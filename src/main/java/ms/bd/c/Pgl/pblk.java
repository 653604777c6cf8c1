/*
 * Declares a native entry point plus a static Java method that passes its five arguments unchanged
 * to a dispatcher and returns its result.
 */
package ms.bd.c.Pgl;

import bridge.impl.impl.impl.Dispatcher;

public class pblk {

    /**
     * Has no Java body, so calling it throws UnsatisfiedLinkError unless a matching native
     * implementation has been loaded.
     */
    public native static Object a(int equalcode, int methodCode,
                                  long methodId, String ts, Object arg);

    // Hands the call on to the Java-side dispatcher.
    public static Object forwardCall(int c_length, int methodCode, long methodId, String ts, Object arg) {
        return Dispatcher.dispatch(c_length, methodCode, methodId, ts, arg);
    }
}
