/*
 * Wraps a string-to-string map, keeping the reference it is given.
 */
package app.config2;

import java.util.HashMap;

public class ParamMap {
    public final HashMap<String, String> params;

    public ParamMap(HashMap<String, String> paramMap) {
        this.params = paramMap;
    }
}
