/*
 * Makes a random ID by passing a fresh random UUID string through DigestUtil.digestString.
 */
package app.ui.sizing;

import java.util.UUID;

/**
 * ID 生成工具
 */
public final class IdGenerator {

    /**
     * 生成一个随机唯一 ID 字符串
     */
    public static String randomId() {
        String uuid = UUID.randomUUID().toString();
        return DigestUtil.digestString(uuid);
    }
}
