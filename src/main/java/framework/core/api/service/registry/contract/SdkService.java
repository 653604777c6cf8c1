package framework.core.api.service.registry.contract;

/**
 * A service over an SDK that can be switched on or off and refreshed.
 */
public interface SdkService {
    void setEnabled(boolean enabled);

    void refresh();
}
