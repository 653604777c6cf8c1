// Stand-in for the security SDK's Java-side dispatcher that its native library calls back
// through ms.bd.c.Pgl.pblk. The SDK is not here, so no call is handled: dispatch answers null.
package bridge.impl.impl.impl;

public class Dispatcher {
    public static Object dispatch(int length, int methodCode, long methodId, String ts, Object arg) {
        return null;
    }
}
