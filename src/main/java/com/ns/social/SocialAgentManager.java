/*
 * Keeps the single registry of social agents and routes calls to them by integer type. During
 * init, plugin configuration strings come from AssetConfigLoader, and each is parsed as XML for an
 * agent class name. Each named class that implements SocialAgent is created and attached, and it
 * joins the registry only when its attach callback runs. Activity lifecycle calls go to every
 * registered agent, while login, share, invite and similar requests are posted through
 * HandlerUtils.post2 and resolved by type when they run. A separate queue holds RequestBuilder2
 * callbacks until setWxAppid supplies an app id.
 */
package com.ns.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.s.zd.SocialAgent;

import app.device.info.AssetConfigLoader;
import app.device.info.DebugLog;
import app.device.info.HandlerUtils;
import app.ads.bridge.SdkManager;
import app.sdk.bridge2.ApplicationCallback;
import app.sdk.bridge2.Payload;
import app.sdk.bridge2.RequestBuilder2;
import app.security.CipherGateway;

import app.util.text.StringDecoder;
import app.util.text.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialAgentManager {

    /**
     * Created lazily by getInstance; the task classes and anonymous runnables look the manager up
     * through it rather than through a captured reference.
     */
    private static SocialAgentManager instance = null;

    /**
     * Type used by getDefaultAgent: 0 until init runs, then 1 unless the assets XML names another
     * of the types 1 to 4.
     */
    private int defaultAgentType = 0;

    /**
     * Agents in the order their attach callbacks completed; getAgent returns the first entry whose
     * getType matches, so with duplicate types the earlier agent wins.
     */
    private List<SocialAgent> agents = new ArrayList<>();

    /**
     * volatile, so a write in setWxAppid is visible to the reads in registerWxConfigCallback and
     * flushWxConfigCallbacks on other threads.
     */
    private volatile String wxAppid;

    /**
     * Set once, at the start of init's loading, so later init calls (including each
     * activityOnCreate) skip loading, even if the first attempt threw.
     */
    private boolean initialized = false;

    /**
     * Callbacks waiting for an app id; null until the first registerWxConfigCallback creates it.
     * The copy-on-write list lets the flush loop remove entries while it iterates a snapshot.
     */
    private CopyOnWriteArrayList<RequestBuilder2> wxConfigCallbacks;

    /**
     * Returns the live list itself; the attach callback in loadAgentClass adds each agent through
     * it.
     */
    public static List getAgents(SocialAgentManager instance) {
        return instance.agents;
    }

    /**
     * Under the class lock, hands the current wxAppid to every queued callback and removes each
     * one after its call. The loop walks a snapshot of the copy-on-write list, so removing inside
     * the loop is allowed and each callback runs once per flush; with no queue, or an empty one,
     * it only logs.
     */
    private void flushWxConfigCallbacks() {
        synchronized (SocialAgentManager.class) {
            if (this.wxConfigCallbacks != null && this.wxConfigCallbacks.size() != 0) {
                for (RequestBuilder2 callback : this.wxConfigCallbacks) {
                    callback.onWxConfig(this.wxAppid);
                    this.wxConfigCallbacks.remove(callback);
                }
            } else {
                DebugLog.logDebug(
                    StringDecoder2.decode(new byte[] {}, 173),
                    StringDecoder2.decode(new byte[] {}, 252));
            }
        }
    }

    /**
     * Fills the shared agentClassNames from plugin configuration. A hashed key selects the sources
     * AssetConfigLoader returns; each source string is parsed as XML, and the text of the first
     * element with the configured tag name is added. A source without that element adds nothing.
     */
    private void loadAgentPlugins(Context context) {
        List sources;

        DebugLog.logMessage(
            StringDecoder2.decode(new byte[] {}, 176), StringDecoder.decode(new byte[] {}, 211));
        // A null context returns before the clear, so names already collected stay as they are.
        if (context == null) {
            return;
        }

        // Starts from an empty list, so the names come only from this call's sources.
        agentClassNames.clear();

        try {
            // The key given to loadByMode is CipherGateway's hash of a fixed string from
            // StringDecoder2, not that string itself.
            String runtimeKey =
                CipherGateway.getShared().hash(StringDecoder2.decode(new byte[] {}, 176));
            String logTag = StringDecoder2.decode(new byte[] {}, 8);
            DebugLog.logMessage(
                logTag, StringDecoder2.decode(new byte[] {}, 220) + runtimeKey);
            sources = AssetConfigLoader.loadByMode(context, runtimeKey);

            var socialChannelTag = StringDecoder.decode(new byte[] {}, 82);
            var pluginListText = StringDecoder.decode(new byte[] {}, 171) + sources;
            DebugLog.logMessage(socialChannelTag, pluginListText);

            // With null or no sources, loading ends and agentClassNames stays empty.
            if (sources == null || sources.size() == 0) {
                DebugLog.logMessage(
                    StringDecoder2.decode(new byte[] {}, 176), StringDecoder2.decode(new byte[] {}, 37));
                return;
            }

            // Each source is an XML document whose first matching element names an agent class.
            for (Object item : sources) {
                // Each entry is cast to String; any other type throws ClassCastException, which
                // the RuntimeException branch logs and rethrows.
                String source = (String) item;
                // The try wraps the whole loop, so a SAXException from one malformed source ends
                // processing: later sources are skipped, and names added earlier stay.
                Document doc =
                    DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder()
                        .parse(new ByteArrayInputStream(source.getBytes()));

                Element root = doc.getDocumentElement();
                if (root != null) {
                    DebugLog.logMessage(
                        StringDecoder2.decode(new byte[] {}, 161),
                        StringDecoder.decode(new byte[] {}, 213));
                    // Only the first matching element counts; item(0) returns null when the tag is
                    // absent, which the check below handles.
                    Element classNameElement =
                        (Element)
                            root.getElementsByTagName(StringDecoder.decode(new byte[] {}, 194))
                                .item(0);
                    if (classNameElement != null) {
                        // The full text content is stored untrimmed and becomes the exact name
                        // given to loadClass.
                        agentClassNames.add(classNameElement.getTextContent());
                        DebugLog.logMessage(
                            StringDecoder.decode(new byte[] {}, 30),
                            StringDecoder.decode(new byte[] {}, 225)
                                + classNameElement.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            // Checked failures are printed and absorbed, and init goes on with whatever names were
            // gathered.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (RuntimeException | Error e) {
            // Unchecked exceptions and errors are logged and then rethrown out of init, after
            // initialized has already been set to true.
            DebugLog.logMessage(
                StringDecoder.decode(new byte[] {}, 180), StringDecoder2.decode(new byte[] {}, 194));
            throw e;
        }

        DebugLog.logMessage(
            StringDecoder2.decode(new byte[] {}, 228),
            StringDecoder.decode(new byte[] {}, 166));
    }

    /**
     * Creates one agent by class name with the manager's own class loader, through its no-argument
     * constructor. A class that is not a SocialAgent, or any exception, is skipped with no report.
     * The agent is attached to the current SdkManager context, and getAgent can find it only after
     * its completion Runnable runs.
     */
    private void loadAgentClass(final String className) {
        String agentIdText = StringDecoder.decode(new byte[] {}, 51) + className;
        DebugLog.logMessage(StringDecoder2.decode(new byte[] {}, 150), agentIdText);
        // The log line comes before the null check, so a null name is still logged before the
        // early return.
        if (className == null) {
            return;
        }

        Class<?> clazz = getClass();
        Class<?> base = SocialAgent.class;
        ClassLoader loader = clazz.getClassLoader();

        try {
            final Class<?> targetClass = loader.loadClass(className);
            // Filters out non-SocialAgent classes before creating anything, so the cast below
            // cannot fail.
            if (base.isAssignableFrom(targetClass)) {
                // Class.newInstance needs an accessible no-argument constructor; failures end in
                // the catch below.
                final var agent = (SocialAgent) targetClass.newInstance();

                DebugLog.logMessage(
                    StringDecoder.decode(new byte[] {}, 152),
                    StringDecoder2.decode(new byte[] {}, 236));
                final var appContext = SdkManager.getInstance().currentContext();
                // Registration is left to the agent: if attach never runs this Runnable, the agent
                // is never added to agents.
                agent.attach(
                    appContext,
                    new Runnable() {
                        public void run() {
                            String text =
                                StringDecoder.decode(new byte[] {}, 109) + className;
                            DebugLog.logMessage(StringDecoder.decode(new byte[] {}, 248), text);
                            // Appends the agent after those attached earlier, which sets its
                            // priority in getAgent.
                            getAgents(SocialAgentManager.this).add(agent);
                        }
                    });
            }
        } catch (Exception localException) {
        }
    }

    /**
     * Creates the single instance on first use and returns the same one afterwards.
     */
    public static SocialAgentManager getInstance() {
        if (instance == null) {
            instance = new SocialAgentManager();
        }

        return instance;
    }

    /**
     * Each activity method below passes its arguments to every registered agent in list order;
     * with no agents loaded, they do nothing.
     */
    public void activityOnActivityResult(
        Activity activity, int requestCode, int resultCode, Intent data) {
        for (SocialAgent item : this.agents) {
            item.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (SocialAgent item : this.agents) {
            item.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * The only lifecycle method that calls init, so the first onCreate loads and attaches the
     * agents before the call is passed on.
     */
    public void activityOnCreate(Activity activity) {
        init();
        for (SocialAgent item : this.agents) {
            item.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SocialAgent item : this.agents) {
            item.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (SocialAgent item : this.agents) {
            item.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SocialAgent item : this.agents) {
            item.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (SocialAgent item : this.agents) {
            item.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SocialAgent item : this.agents) {
            item.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (SocialAgent item : this.agents) {
            item.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        for (SocialAgent item : this.agents) {
            item.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (SocialAgent item : this.agents) {
            item.onStart(activity);
        }
    }

    /**
     * Passes the request code, permissions, description and title to the matching agent's ask;
     * with no such agent, the call is dropped and no callback runs.
     */
    public void askPeopleForSomething(
        int requestCode, String[] permissions, String desc, String title, int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.ask(
                    requestCode,
                    permissions,
                    desc,
                    title,
                    new ApplicationCallback() {
                        public void onResult(Payload payload) {
                            if (payload != null) {
                                payload.writeTo(new HashMap<>());
                            }
                        }
                    });
        }
    }

    /**
     * Linear search in registration order; returns null when no agent reports the type, including
     * before init or before attach completes.
     */
    public SocialAgent getAgent(int type) {
        for (SocialAgent item : this.agents) {
            if (item.getType() == type) {
                return item;
            }
        }
        return null;
    }

    /**
     * Resolves defaultAgentType, so before init this looks up type 0.
     */
    public SocialAgent getDefaultAgent() {
        return getAgent(this.defaultAgentType);
    }

    /**
     * Copies the agent's login Payload into a new map; returns null when the agent is missing or
     * has no payload, which is distinct from an empty map.
     */
    public HashMap<String, String> getLoginResult(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            Payload payload = agent.getLoginPayload();
            if (payload != null) {
                HashMap<String, String> result = new HashMap<>();
                payload.writeTo(result);
                return result;
            }
        }
        return null;
    }

    /**
     * Same flow as getLoginResult, using getUserInfoPayload.
     */
    public HashMap<String, String> getUserInfo(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            Payload payload = agent.getUserInfoPayload();
            if (payload != null) {
                HashMap<String, String> result = new HashMap<>();
                payload.writeTo(result);
                return result;
            }
        }
        return null;
    }

    /**
     * Does the one-time setup under the instance lock: collect class names, load each agent, then
     * pick the default type. Registration depends on each agent's attach callback, so agents holds
     * only the agents whose callbacks have already run.
     */
    public void init() {
        synchronized (this) {
            if (!this.initialized) {
                // Set before loading, so a reentrant or later call returns early even when loading
                // throws.
                this.initialized = true;
                loadAgentPlugins(SdkManager.getInstance().currentContext());
                // agentClassNames is static, so this reads the list loadAgentPlugins has just
                // filled.
                for (String className : agentClassNames) {
                    loadAgentClass(className);
                }

                // Baseline default, kept when the asset is missing, unreadable or names no known
                // type.
                this.defaultAgentType = 1;

                // The default agent type may be overridden by an XML file in the assets.
                try {
                    // Any failure from here on, such as a missing asset or bad XML, is caught by
                    // the handler below and leaves the default at 1.
                    InputStream inputStream =
                        SdkManager.getInstance()
                            .currentContext()
                            .getAssets()
                            .open(StringDecoder2.decode(new byte[] {}, 229));
                    Document doc =
                        DocumentBuilderFactory.newInstance()
                            .newDocumentBuilder()
                            .parse(inputStream);

                    Element root = doc.getDocumentElement();
                    if (root != null) {
                        Element typeElement =
                            (Element)
                                root.getElementsByTagName(
                                        StringDecoder.decode(new byte[] {}, 62))
                                    .item(0);
                        if (typeElement != null) {
                            String typeName = typeElement.getTextContent();
                            // A case-insensitive match against four names maps to types 1 to 4;
                            // for example, text equal to the third name in any case sets 3, while
                            // unmatched text keeps 1.
                            if (typeName.equalsIgnoreCase(
                                StringDecoder.decode(new byte[] {}, 210))) {
                                this.defaultAgentType = 1;
                            } else if (typeName.equalsIgnoreCase(
                                StringDecoder.decode(new byte[] {}, 192))) {
                                this.defaultAgentType = 2;
                            } else if (typeName.equalsIgnoreCase(
                                StringDecoder.decode(new byte[] {}, 21))) {
                                this.defaultAgentType = 3;
                            } else if (typeName.equalsIgnoreCase(
                                StringDecoder2.decode(new byte[] {}, 32))) {
                                this.defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception localException) {
                }
            }
        }
    }

    /**
     * Posts the invite through HandlerUtils.post2; the agent type is read from params when the
     * Runnable runs, not at call time.
     */
    public void invite(final HashMap<String, String> params) {
        HandlerUtils.post2(
            new Runnable() {
                public void run() {
                    if (params != null
                        && params.get(StringDecoder2.decode(new byte[] {}, 68)) != null) {
                        // Integer.parseInt is not wrapped, so a value that is not a decimal
                        // integer throws NumberFormatException inside the posted Runnable.
                        int agentId =
                            Integer.parseInt(
                                    params.get(StringDecoder2.decode(new byte[] {}, 34)));
                        SocialAgent agent = SocialAgentManager.getInstance().getAgent(agentId);
                        if (agent != null) {
                            agent.invite(
                                    params,
                                    new ApplicationCallback() {
                                        public void onResult(Payload payload) {
                                        }
                                    });
                        }
                    }
                }
            });
    }

    /**
     * Answers on the caller's thread: the agent's isInviteEnabled, or Boolean.FALSE when params,
     * the key or the agent is missing.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        if (params != null
            && params.get(StringDecoder2.decode(new byte[] {}, 23)) != null) {
            int agentId =
                Integer.parseInt(params.get(StringDecoder.decode(new byte[] {}, 187)));
            SocialAgent agent = getInstance().getAgent(agentId);
            if (agent != null) {
                return agent.isInviteEnabled();
            }
        }
        return Boolean.FALSE;
    }

    /**
     * isInited, isLogined and isSupportSocialAgent follow one pattern: false unless an agent of
     * that type exists and reports true.
     */
    public boolean isInited(int type) {
        boolean res = false;
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            res = agent.isInited();
        }
        return res;
    }

    public boolean isLogined(int type) {
        boolean res = false;
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            res = agent.isLogined();
        }
        return res;
    }

    public boolean isSupportSocialAgent(int type) {
        boolean res = false;
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            res = agent.isSupported();
        }
        return res;
    }

    /**
     * Dropped with no report when no agent has the type.
     */
    public void launchMiniProgram(int type, String id, String path) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.launchMiniProgram(id, path);
        }
    }

    /**
     * Only type 3 does anything. getPackageInfo throws when the package is not installed, which
     * moves control to the catch, where an intent built from fb is started instead of the one
     * built from wx. A failure in the first startActivity also falls through to that second
     * intent.
     */
    public void launchPage(int type, String wx, String fb) {
        if (type == 3) {
            try {
                SdkManager.getInstance()
                    .currentContext()
                    .getPackageManager()
                    .getPackageInfo(StringDecoder2.decode(new byte[] {}, 182), 0);
                SdkManager.getInstance()
                    .currentContext()
                    .startActivity(
                        new Intent(
                            StringDecoder2.decode(new byte[] {}, 28),
                            Uri.parse(
                                StringDecoder2.decode(new byte[] {}, 215)
                                    + wx)));
                // Returning here skips the fallback after a successful launch.
                return;
            } catch (Exception e) {
                // The fallback is not wrapped, so an exception here reaches the caller.
                SdkManager.getInstance()
                    .currentContext()
                    .startActivity(
                        new Intent(
                            StringDecoder.decode(new byte[] {}, 35),
                            Uri.parse(
                                StringDecoder.decode(new byte[] {}, 78)
                                    + fb)));
            }
        }
    }

    /**
     * Static and shared across instances: loadAgentPlugins writes it and init reads it. The
     * anonymous subclass has an empty body, so it behaves as a plain ArrayList.
     */
    private static final List<String> agentClassNames = new ArrayList<String>() {};

    /**
     * The login overloads post their work through HandlerUtils.post2, and each looks the agent up
     * when it runs, so an agent attached after the call can still be found.
     */
    public void login(int agentType) {
        HandlerUtils.post2(new LoginTask(this, agentType));
    }

    public void login(int agentType, int loginType) {
        HandlerUtils.post2(new LoginWithTypeTask(this, agentType, loginType));
    }

    /**
     * Unlike the task-based overloads, this one reports a missing agent by calling
     * listener.onResult(null), so listener must be non-null.
     */
    public void login(final int agentType, final ApplicationCallback listener) {
        HandlerUtils.post2(
            new Runnable() {
                public void run() {
                    SocialAgent agent = SocialAgentManager.getInstance().getAgent(agentType);
                    if (agent != null) {
                        agent.login(listener);
                    } else {
                        listener.onResult(null);
                    }
                }
            });
    }

    /**
     * Posted; if no agent has the type, nothing happens.
     */
    public void logout(final int agentType) {
        HandlerUtils.post2(
            new Runnable() {
                public void run() {
                    SocialAgent agent = SocialAgentManager.getInstance().getAgent(agentType);
                    if (agent != null) {
                        agent.logout();
                    }
                }
            });
    }

    public void openApplication(final int agentType) {
        HandlerUtils.post2(
            new Runnable() {
                public void run() {
                    SocialAgent agent = SocialAgentManager.getInstance().getAgent(agentType);
                    if (agent != null) {
                        agent.openApplication();
                    }
                }
            });
    }

    /**
     * Always targets the agent of type 1, whatever defaultAgentType is; listener receives null
     * when that agent is absent.
     */
    public void openWxCustomer(
        final String articleId,
        final String state,
        final ApplicationCallback listener) {
        HandlerUtils.post2(
            new Runnable() {
                public void run() {
                    SocialAgent agent = SocialAgentManager.getInstance().getAgent(1);
                    if (agent != null) {
                        agent.openWxCustomer(articleId, state, listener);
                    } else {
                        listener.onResult(null);
                    }
                }
            });
    }

    /**
     * A non-empty wxAppid answers the callback at once, and it is never queued; otherwise it waits
     * for setWxAppid. The queue is created before the null check, so even a null argument
     * allocates it.
     */
    public void registerWxConfigCallback(RequestBuilder2 callback) {
        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }

        if (callback == null) {
            return;
        }

        if (!TextUtils.isEmpty(this.wxAppid)) {
            callback.onWxConfig(this.wxAppid);
            return;
        }

        this.wxConfigCallbacks.add(callback);
    }

    public void setUserInfo(int type, HashMap<String, String> jsonProfile) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.setUserInfo(jsonProfile);
        }
    }

    /**
     * Stores the id and then flushes every queued callback with it; the flush does not check
     * whether the id is empty.
     */
    public void setWxAppid(String appid) {
        this.wxAppid = appid;
        flushWxConfigCallbacks();
    }

    /**
     * Same shape as invite: posted, params checked for a key, the agent type parsed with an
     * unwrapped Integer.parseInt, then share called on the matching agent.
     */
    public void share(final HashMap<String, String> params) {
        HandlerUtils.post2(
            new Runnable() {
                public void run() {
                    if (params != null
                        && params.get(StringDecoder.decode(new byte[] {}, 90)) != null) {
                        int id =
                            Integer.parseInt(
                                    params.get(StringDecoder2.decode(new byte[] {}, 19)));
                        SocialAgent agent = SocialAgentManager.getInstance().getAgent(id);
                        if (agent != null) {
                            agent.share(
                                params,
                                new ApplicationCallback() {
                                    public void onResult(Payload payload) {
                                        if (payload != null) {
                                            payload
                                                    .getName();
                                        }
                                    }
                                });
                        }
                    }
                }
            });
    }

    /**
     * UpdateUserInfoTask chooses the call: an updateType of 0 means a plain refresh.
     */
    public void updateUserInfo(int type, int updateType) {
        HandlerUtils.post2(new UpdateUserInfoTask(this, type, updateType));
    }

    /**
     * listener receives null when no agent has the type, so it must be non-null.
     */
    public void updateUserInfo(final int type, final ApplicationCallback listener) {
        HandlerUtils.post2(
            new Runnable() {
                public void run() {
                    SocialAgent agent = SocialAgentManager.getInstance().getAgent(type);
                    if (agent != null) {
                        agent.refreshUserInfo(listener);
                    } else {
                        listener.onResult(null);
                    }
                }
            });
    }
}
