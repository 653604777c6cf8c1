/*
 * Declares an empty deprecated interface with no methods, usable only as a marker type.
 */
package app.compat.legacy;

@java.lang.Deprecated
public abstract interface DeprecatedApi {
}
