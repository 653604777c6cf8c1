package app.sdk.bridge;

/**
 * An event for Unity, posted on the EventBus: the code picks the Unity callback in
 * UnityBridgeActivity.event(Arguments), the args are its parameters.
 */
public class Arguments {
    private final int code;
    private final Object[] args;

    public Arguments(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
