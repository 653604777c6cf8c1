/*
 * Holds two mutable static boolean flags, both false until some code sets them.
 */
package app.ipc.aidl;

public class AuthFlags {
    public static boolean enabled = false;
    public static boolean verified = false;
}
