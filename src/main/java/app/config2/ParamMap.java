package app.config2;

import java.util.HashMap;

public class ParamMap {
    public ParamMap(HashMap<String, String> paramMap) {
    }
}
