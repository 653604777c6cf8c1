/*
 * Empty implementation of StartupManager.Marker that adds no members.
 */
package app.startup2;

public class DefaultStartupMarker implements StartupManager.Marker {
}
