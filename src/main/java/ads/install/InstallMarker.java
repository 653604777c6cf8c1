/*
 * Empty interface with no methods, so it adds no behaviour.
 */
package ads.install;

public interface InstallMarker {
}
