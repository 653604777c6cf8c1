/*
 * Exposes StartupManager through the StartupService interface by forwarding to its singleton. init
 * triggers the manager's one-time initialization, setReadyCallback adapts a ReadyCallback into the
 * manager's own callback type, and onApplicationCreate does nothing.
 */
package app.startup2;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.base.common.service.callback.ReadyCallback;
import app.core.base.common.service.api.StartupService;

/**
 * StartupServiceImpl : 启动管理器的外观，可供外界访问该启动管理器
 */
@ServiceImpl
public class StartupServiceImpl implements StartupService {

    @Override
    public void init(Context context) {
        StartupManager.getDefault().init();
    }

    @Override
    public void onApplicationCreate(Application app) {

    }

    @Override
    public void setReadyCallback(final ReadyCallback callback) {
        // The wrapper is never null, so a null callback still gets posted but becomes a no-op. It
        // must be set before readiness completes to fire.
        StartupManager.getDefault().setReadyCallback(new StartupManager.Callback() {
            @Override
            public void onReady() {
                if (callback != null) {
                    callback.onReady();
                }
            }
        });
    }
}
