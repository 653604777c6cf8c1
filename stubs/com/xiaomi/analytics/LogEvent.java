// Stand-in for the Xiaomi analytics SDK's LogEvent: only its IdType (which device id an event carries).
package com.xiaomi.analytics;

public class LogEvent {
    public enum IdType {
        TYPE_DEFAULT,
        TYPE_GUID
    }
}
