// Stand-in for the game's own server (its netCash, invite, pvp, game-system, CDKey, integral,
// question/survey, rank, chat and user-data modules), which is not part of this source. It opens
// no connection: it records each request and answers each one plainly (code 0, an empty JSON body).
package game.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class GameServer {

    /** Every request, in order, as {module, action, the parameters joined}. */
    public static final List<String[]> requests = Collections.synchronizedList(new ArrayList<String[]>());

    public static final class Answer {
        public final int code;
        public final String body;

        Answer(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    private GameServer() {
    }

    public static Answer request(String module, String action, Object... params) {
        requests.add(new String[]{module, action, Arrays.toString(params)});
        return new Answer(0, "{}");
    }
}
