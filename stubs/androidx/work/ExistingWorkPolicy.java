// Stand-in for androidx.work's ExistingWorkPolicy (AAR-only): KEEP leaves pending unique work alone.
package androidx.work;

public enum ExistingWorkPolicy {
    KEEP
}
