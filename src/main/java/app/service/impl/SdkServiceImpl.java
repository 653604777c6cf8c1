/*
 * Implements SdkService by forwarding enable and refresh requests to the shared SdkManager
 * instance.
 */
package app.service.impl;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

import realname.sdk.core.SdkManager;
import framework.core.api.service.registry.contract.SdkService;

@ServiceImpl
public class SdkServiceImpl implements SdkService {

    /**
     * 是否启用
     */
    @Override
    public void setEnabled(boolean enabled) {
        SdkManager.getInstance().setEnabled(enabled);
    }

    /**
     * 主动刷新
     */
    @Override
    public void refresh() {
        // On API levels below 17, refresh does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            SdkManager.getInstance().refresh();
        }
    }

}
