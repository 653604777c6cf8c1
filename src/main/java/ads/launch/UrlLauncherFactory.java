/*
 * Always returns a new DefaultUrlLauncher; no instance is cached or shared.
 */
package ads.launch;

public class UrlLauncherFactory {
    public static UrlLauncher create() {
        return new DefaultUrlLauncher();
    }
}
