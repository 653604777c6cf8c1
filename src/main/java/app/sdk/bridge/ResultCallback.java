/*
 * Marker interface with no methods, so it defines no callback contract.
 */
package app.sdk.bridge;

public interface ResultCallback {
}
