/*
 * Holds global retry and timeout settings as mutable static fields.
 */
package core.config;

public class NetConfig {
    public static int RETRY_LIMIT = 10;
    public static int CONNECT_TIMEOUT = 10;
    public static int READ_TIMEOUT = 20;
}
