package app.admanager.listener;

/**
 * Keeps the amount paid today (QuotaManager reads and adds to it).
 */
public interface AuthListener {
    int getDailyCount();

    void recordAmount(int amount);
}
