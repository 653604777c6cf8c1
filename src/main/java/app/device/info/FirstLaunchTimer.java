/*
 * Stores the install time and this launch's start time in KvStore when init runs, then reports the
 * time elapsed since each. init must run before the getters; until then both fields are 0. A
 * stored install time of 0 counts as the first launch, so the current time becomes the install
 * time.
 */
package app.device.info;

import app.core.BaseManager;

import app.strings.StringDecoder2;

/**
 * 启动时间关键系统
 */
public class FirstLaunchTimer extends BaseManager {
    public long installTime;
    public long startTime;

    public static FirstLaunchTimer getInstance() {
        return BaseManager.getInstance(FirstLaunchTimer.class);
    }

    @Override
    public void init() {
        long nowTime = System.currentTimeMillis();
        installTime = KvStore.getLong(StringDecoder2.decode(new byte[]{}, 127), 0L);
        if (0L == installTime) {
            //第一次应用启动，需要记录 install 时间
            KvStore.putLong(StringDecoder2.decode(new byte[]{}, 140), nowTime);
            installTime = nowTime;
        }
        long prevStartTime = KvStore.getLong(StringDecoder2.decode(new byte[]{}, 122), 0L);

        //记录本次启动时间
        KvStore.putLong(StringDecoder2.decode(new byte[]{}, 162), nowTime);
        startTime = nowTime;
    }

    /**
     * 距离 app 打开的时间（秒）
     */
    public int getElapsedSeconds() {
        long nowTime = System.currentTimeMillis();
        // If the clock has moved back, the result is 0. Integer division drops the remainder:
        // startTime 10,000 and now 12,500 give 2 seconds.
        if (nowTime > startTime) {
            return (int) ((nowTime - startTime) / 1000);
        }
        return 0;
    }

    /**
     * 距离安装的时间ms
     */
    public long getInstallElapsedMillis() {
        long nowTime = System.currentTimeMillis();
        if (nowTime > installTime) {
            return (nowTime - installTime);
        }
        return 0;
    }

}
