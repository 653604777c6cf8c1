package ad.loader;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ad.error.AdErrorInfo;

import java.util.List;

/**
 * Told the outcome of an ad request: the ads the server answered with, or the error.
 */
public interface AdRequestListener {
    void onSuccess(List<BaseAdInfo> adList);

    void onError(AdErrorInfo errorInfo);
}
