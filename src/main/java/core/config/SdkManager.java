/*
 * Holds one shared manager that prepares common request parameters once and turns a request URL
 * into a signed query string. init does a cheap unlocked check, and initLocked repeats that check
 * under the instance lock. It then stores the application context, builds the base parameters,
 * attaches the config loader, marks itself initialized and calls ConfigLoader.loadConfig on a new
 * thread. buildRequestUrl needs commonParams from initialization and a sign config that has
 * requests. It returns null whenever a step yields nothing or anything throws.
 */
package core.config;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.plugin.i0.v;

import core.sdk.net.request.config.model.ParamGroup;
import core.sdk.net.request.config.model.ParamItem;
import core.sdk.net.request.config.model.RequestItem;
import core.sdk.net.request.config.model.RequestSpec;
import core.sdk.net.request.config.model.SignConfig;
import core.sdk.net.request.config.params.CommonParams;
import core.sdk.net.request.config.params.ConfigLoader;
import core.sdk.net.request.config.params.RequestHelper;
import core.sdk.net.request.log.SdkLog;
import core.strings.codec.runtime.decoder.LegacyStringDecoder;
import core.strings.codec.runtime.decoder.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 统一管理SDK的单例类
public class SdkManager {

    public static SdkManager instance = new SdkManager();
    public Map<String, String> commonParams;
    public boolean initialized;



    // 保持全局上下文
    public static Context appContext;

    // 获取SDK的单例对象
    public static SdkManager getInstance() {
        return instance;
    }

    /**
     * 初始化操作
     *
     * @param context 初始化的context对象
     */
    public void init(Context context, String appKey) {
        // 如果已初始化，直接跳过；如果传入的context为null，也跳过
        if (initialized || context == null) {
            return;
        }
        // 执行初始化操作操作
        initLocked(context, appKey);
    }


    public final void initLocked(final Context context, final String appKey) {
        synchronized (this) {
            // 不可多次初始化
            if (initialized) {
                return;
            }

            // An exception thrown before the flag is set leaves initialized false, so a later init
            // call can try again; the exception itself is discarded.
            try {
                // 初始化的时候将关键参数准备好，请求的时候直接使用
                appContext = context.getApplicationContext();
                // An existing map is kept, so parameters assigned before init are not replaced.
                if (commonParams == null) {
                    commonParams = CommonParams.getBaseParams(appContext);
                }

                // 绑定上下文
                ConfigLoader.attach(appContext);


                // The flag is set before the background load starts, so init returns before any
                // config exists. Until getSignConfig yields a config, buildRequestUrl returns
                // null.
                initialized = true;

                // 开启一个线程去拉取配置
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed load is ignored; the manager stays initialized, and init will
                        // not retry the load.
                        try {
                            ConfigLoader.loadConfig(context, appKey);
                        } catch (Exception e) {
                        }
                    }
                }).start();
            } catch (Exception e) {
            }
        }
    }


    /**
     * 构造网络请求的url地址
     *
     * @param url
     *            请求的地址
     * @return 完整的网络请求地址
     */
    public String buildRequestUrl(String url) {
        SdkLog.log(StringDecoder.decode(new byte[]{}, 148) + url);

        try {

            if (TextUtils.isEmpty(url) || commonParams == null) {
                return null;
            }

            String path = RequestHelper.canonicalPath(url);
            if (TextUtils.isEmpty(path)) {
                return null;
            }

            StringBuilder sbToSign = new StringBuilder();

            // 获取签名配置
            SignConfig signConfig = ConfigLoader.getSignConfig();

            if (signConfig == null || signConfig.requests == null || signConfig.requests.size() == 0) {
                return null;
            }

            // 本次请求的参数
            Map<String, String> dynamicParams = new HashMap<String, String>(this.commonParams);

            // 要操作的请求参数
            RequestItem requestItem = null;
            // 签名参数的前缀与后缀
            String signPrefix = "";
            // The prefix and suffix stay empty unless the matched item has at least one enabled
            // parameter.
            String signSuffix = "";

            // 签名使用的时间戳
            long timestamp = System.currentTimeMillis();

            // 查找与url域名匹配的请求配置
            for (RequestItem candidate : signConfig.requests) {
                // The first item whose non-empty hostSuffix ends the canonical path wins, so list
                // order decides between overlapping suffixes. With suffixes x.y and y listed in
                // that order, a path ending in x.y picks the first.
                RequestSpec spec = candidate.spec;
                if (spec != null && !TextUtils.isEmpty(spec.hostSuffix) && path.endsWith(candidate.spec.hostSuffix)) {
                    requestItem = candidate;
                    break;
                }
            }

            // Without a matching item the URL is not signed. Otherwise the item's own parameters
            // are merged next and win over common ones that share a key.
            if (requestItem == null) {
                return null;
            }

            // 合并通用动态参数
            dynamicParams.putAll(CommonParams.getParams(appContext, requestItem.name, requestItem.extraName));

            // 公用的签名参数。
            List<String> requireParams = new ArrayList<String>();
            ParamGroup paramGroup = requestItem.paramGroup;

            if (paramGroup != null && paramGroup.items != null) {
                for (ParamItem paramItem : paramGroup.items) {
                    // Null and disabled entries are skipped here and in the second loop, so both
                    // passes see the same set of parameters.
                    if (paramItem == null || !paramItem.enabled) {
                        continue;
                    }
                    signPrefix = requestItem.prefix;
                    signSuffix = requestItem.suffix;
                    requireParams.add(paramItem.value);

                }
            }

            // 把请求参数插入到sbToSign中
            sbToSign.append(RequestHelper.buildRequestParams(url, requireParams, signPrefix, signSuffix, "").get(StringDecoder.decode(new byte[]{}, 214)));

            // Each enabled parameter is appended as prefix, value, suffix (a null suffix becomes
            // empty) and a value part. One reserved name takes the timestamp read above, and
            // another gets buildValue on an empty input. All others get buildValue on their
            // dynamicParams entry, which is null when absent.
            if (requestItem.paramGroup != null && requestItem.paramGroup.items != null) {
                for (ParamItem param : requestItem.paramGroup.items) {
                    if (param == null || !param.enabled) {
                        continue;
                    }
                    if (StringDecoder.decode(new byte[]{}, 8).equals(param.name)) {
                        sbToSign.append(requestItem.prefix + param.value + (requestItem.suffix == null ? "" : requestItem.suffix) + timestamp);
                    } else if (LegacyStringDecoder.decode(new byte[]{}, 97).equals(param.name)) {
                        sbToSign.append(requestItem.prefix + param.value + (requestItem.suffix == null ? "" : requestItem.suffix) + RequestHelper.buildValue("", param, requestItem));
                    } else {
                        sbToSign.append(requestItem.prefix + param.value + (requestItem.suffix == null ? "" : requestItem.suffix) + RequestHelper.buildValue(dynamicParams.get(param.name), param, requestItem));
                    }
                }
            }

            String params = sbToSign.toString();
            List<String> params_needed_encode = new ArrayList<String>();
            // The collected string goes to signQuery with an empty list and the prefix and suffix
            // chosen earlier; its result starts the returned string.
            String encodePut = RequestHelper.signQuery(params, params_needed_encode, signPrefix, signSuffix);

            StringBuilder res = new StringBuilder(encodePut);

            res.append("");
            // 拼接额外的签名参数
            if (requestItem.extraInfo != null && requestItem.extraInfo.key != null) {
                // The signature is computed over the result before the extra part is appended, so
                // the extra value itself is not part of what it signs.
                String encodeExtra = RequestHelper.sign(appContext, res.toString());
                res.append(requestItem.prefix + requestItem.extraInfo.key + (requestItem.suffix == null ? "" : requestItem.suffix) + RequestHelper.encodeValue(encodeExtra));
            }

            SdkLog.log(LegacyStringDecoder.decode(new byte[]{}, 103) + res.toString());

            return res.toString();

        } catch (Throwable e) {
            // Throwable also covers errors. Each failure is logged, 100182 is passed to v.a
            // together with null, and null is returned.
            SdkLog.logError(LegacyStringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 251), e);
            v.a(100182,null);
            return null;

        }

    }

}
