package app.lifecycle;

/**
 * 前后台状态改变监听器。
 */
public interface StateListener {
    /**
     * 前后台状态改变时回调。
     *
     * @param background 当前是否处于后台。
     */
    void onStateChanged(boolean background);
}
