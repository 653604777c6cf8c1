/*
 * Maps short string keys onto ad layout values: screen sides from DeviceInfo, ints from
 * ResourceIds.getLayoutId, pixel lengths from ImageUtils.dpToPx, booleans, and a clamped width and
 * height pair. Every method has the same shape. A switch on the key's hashCode narrows it to a
 * bucket, and an equals check against a decoded constant confirms the match and stores a small
 * index. A second switch then turns that index into the result, often with several indices sharing
 * one branch. A key whose hash matches but whose text does not keeps the index -1 and takes the
 * fallback branch, like any key outside the table. The methods hold no state and can be called in
 * any order; most answer a null or empty key before hashing, while getLayoutId, getInverseLayoutId
 * and getHeight call hashCode directly and so need a non-null key.
 */
package app.ui.sizing;

import android.content.Context;
import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.identifier.DeviceInfo;
import app.ui.sizing.units.ImageUtils;

/**
 * Static-only helper with no fields, so each result depends only on the arguments and, where a
 * Context is passed, on what DeviceInfo or ImageUtils report for it.
 */
public class AdSourceParam {
    /**
     * Returns a screen side length rather than a resource id. The four keys hashing to 1733928085
     * through 1733928088 (indices 0 to 3) get DeviceInfo.getMinScreenSide. The four keys hashing
     * to -791633789 through -791633786, and every unmatched key, get getMaxScreenSide. The second
     * group's separate indices 4 to 7 change nothing, because the default branch serves them.
     */
    public static int getLayoutId(Context ctx, String primaryParam) {
        // Stays -1 unless both the hash and the decoded text match, which sends the key to the
        // default branch.
        int nameRes = -1;
        // primaryParam must be non-null, since hashCode is called on it without a check. An empty
        // string has hash 0, matches no case and ends with the longer side.
        switch (primaryParam.hashCode()) {
            case -791633789:
                // The equals check stops a different string that happens to share this hash from
                // being treated as this key.
                if (primaryParam.equals(StringDecoder.decode(new byte[0], 31))) {
                    nameRes = 4;
                    break;
                }
                break;
            case -791633788:
                if (primaryParam.equals(StringDecoder.decode(new byte[0], 207))) {
                    nameRes = 5;
                    break;
                }
                break;
            case -791633787:
                if (primaryParam.equals(StringDecoder.decode(new byte[0], 194))) {
                    nameRes = 6;
                    break;
                }
                break;
            case -791633786:
                if (primaryParam.equals(StringDecoder.decode(new byte[0], 88))) {
                    nameRes = 7;
                    break;
                }
                break;
            case 1733928085:
                if (primaryParam.equals(StringDecoder2.decode(new byte[0], 133))) {
                    nameRes = 0;
                    break;
                }
                break;
            case 1733928086:
                if (primaryParam.equals(StringDecoder2.decode(new byte[0], 210))) {
                    nameRes = 1;
                    break;
                }
                break;
            case 1733928087:
                if (primaryParam.equals(StringDecoder.decode(new byte[0], 113))) {
                    nameRes = 2;
                    break;
                }
                break;
            case 1733928088:
                if (primaryParam.equals(StringDecoder.decode(new byte[0], 187))) {
                    nameRes = 3;
                    break;
                }
                break;
        }
        // Example: a key confirmed under hash 1733928086 sets index 1 and returns the shorter
        // side, while one confirmed under -791633788 sets 5 and, like an unknown key, returns the
        // longer side.
        switch (nameRes) {
            case 0:
            case 1:
            case 2:
            case 3:
                return DeviceInfo.getMinScreenSide(ctx);
            default:
                return DeviceInfo.getMaxScreenSide(ctx);
        }
    }

    /**
     * Uses the same bucket layout as getLayoutId with the sides swapped. Indices 0 to 3 (hashes
     * 1733928085 to 1733928088) return the longer screen side, and indices 4 to 7 plus unmatched
     * keys return the shorter one. Its equals checks decode their own constants, so the exact
     * strings that match are fixed here, apart from getLayoutId.
     */
    public static int getInverseLayoutId(Context ctx, String primaryParam) {
        int nameRes = -1;
        // Same non-null precondition as getLayoutId; an empty key matches nothing and falls
        // through to the shorter side.
        switch (primaryParam.hashCode()) {
            case -791633789:
                if (primaryParam.equals(StringDecoder.decode(new byte[0], 186))) {
                    nameRes = 4;
                    break;
                }
                break;
            case -791633788:
                if (primaryParam.equals(StringDecoder.decode(new byte[0], 101))) {
                    nameRes = 5;
                    break;
                }
                break;
            case -791633787:
                if (primaryParam.equals(StringDecoder2.decode(new byte[0], 23))) {
                    nameRes = 6;
                    break;
                }
                break;
            case -791633786:
                if (primaryParam.equals(StringDecoder2.decode(new byte[0], 109))) {
                    nameRes = 7;
                    break;
                }
                break;
            case 1733928085:
                if (primaryParam.equals(StringDecoder2.decode(new byte[0], 140))) {
                    nameRes = 0;
                    break;
                }
                break;
            case 1733928086:
                if (primaryParam.equals(StringDecoder.decode(new byte[0], 228))) {
                    nameRes = 1;
                    break;
                }
                break;
            case 1733928087:
                if (primaryParam.equals(StringDecoder2.decode(new byte[0], 142))) {
                    nameRes = 2;
                    break;
                }
                break;
            case 1733928088:
                if (primaryParam.equals(StringDecoder.decode(new byte[0], 224))) {
                    nameRes = 3;
                    break;
                }
                break;
        }
        // Example: a key confirmed under hash -791633787 sets index 6, has no label of its own and
        // returns the shorter side, just as an unknown key would.
        switch (nameRes) {
            case 0:
            case 1:
            case 2:
            case 3:
                return DeviceInfo.getMaxScreenSide(ctx);
            default:
                return DeviceInfo.getMinScreenSide(ctx);
        }
    }

    /**
     * Returns an int from ResourceIds.getLayoutId for one of several decoded names. The six keys
     * form three groups. Indices 0 and 1 (hashes -158236773 and -158236772) share one name, and
     * index 2 (-158236771) has its own. Indices 3 to 5 (543108269 to 543108271) share the default
     * with every unmatched key.
     */
    public static int getWidth(String naParam) {
        // Null or empty input is answered before hashing with its own decoded name, so the switch
        // below never sees null.
        if (TextUtils.isEmpty(naParam)) {
            return ResourceIds.getLayoutId(StringDecoder2.decode(new byte[0], 249));
        }
        int nameRes = -1;
        switch (naParam.hashCode()) {
            case -158236773:
                if (naParam.equals(StringDecoder.decode(new byte[0], 75))) {
                    nameRes = 0;
                    break;
                }
                break;
            case -158236772:
                if (naParam.equals(StringDecoder.decode(new byte[0], 144))) {
                    nameRes = 1;
                    break;
                }
                break;
            case -158236771:
                if (naParam.equals(StringDecoder.decode(new byte[0], 121))) {
                    nameRes = 2;
                    break;
                }
                break;
            case 543108269:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 121))) {
                    nameRes = 3;
                    break;
                }
                break;
            case 543108270:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 244))) {
                    nameRes = 4;
                    break;
                }
                break;
            case 543108271:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 141))) {
                    nameRes = 5;
                    break;
                }
                break;
        }
        // Indices 3, 4 and 5 have no branch here and reach the default, so for this method those
        // three keys behave exactly like an unknown key.
        switch (nameRes) {
            case 0:
            case 1:
                return ResourceIds.getLayoutId(StringDecoder2.decode(new byte[0], 32));
            case 2:
                return ResourceIds.getLayoutId(StringDecoder.decode(new byte[0], 24));
            default:
                return ResourceIds.getLayoutId(StringDecoder.decode(new byte[0], 22));
        }
    }

    // Clamps one side to its minimum and derives the other side at a 9:16 ratio.
    public static int[] getHeight(String naParam, int width, int height) {
        // The index numbering differs from getLayoutId's. Hashes 1733928085 and 1733928086 give 0
        // and 1, and -791633789 and -791633788 give 2 and 3. Hashes 1733928087 and 1733928088 give
        // 4 and 5, and -791633787 and -791633786 give 6 and 7. naParam must be non-null because
        // hashCode is called unchecked; an empty key takes the default branch.
        int nameRes = -1;
        switch (naParam.hashCode()) {
            case -791633789:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 62))) {
                    nameRes = 2;
                    break;
                }
                break;
            case -791633788:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 42))) {
                    nameRes = 3;
                    break;
                }
                break;
            case -791633787:
                if (naParam.equals(StringDecoder.decode(new byte[0], 29))) {
                    nameRes = 6;
                    break;
                }
                break;
            case -791633786:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 68))) {
                    nameRes = 7;
                    break;
                }
                break;
            case 1733928085:
                if (naParam.equals(StringDecoder.decode(new byte[0], 153))) {
                    nameRes = 0;
                    break;
                }
                break;
            case 1733928086:
                if (naParam.equals(StringDecoder.decode(new byte[0], 89))) {
                    nameRes = 1;
                    break;
                }
                break;
            case 1733928087:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 113))) {
                    nameRes = 4;
                    break;
                }
                break;
            case 1733928088:
                if (naParam.equals(StringDecoder.decode(new byte[0], 25))) {
                    nameRes = 5;
                    break;
                }
                break;
        }
        // In each branch only one of the two incoming values survives and the other is recomputed,
        // so the caller gets back a consistent pair rather than the sizes it passed in.
        switch (nameRes) {
            case 0:
            case 1:
            case 2:
            case 3:
                // For indices 0 to 3 the width is floored at 650 and the height follows from it.
                // Example: width 400 becomes 650 and height 5850 / 16 = 365; width 1280 is kept
                // and height becomes 720.
                if (width < 650) {
                    width = 650;
                }
                // Multiplying before dividing keeps precision, but integer division still
                // truncates, so 650 gives 365 rather than 365.625.
                height = width * 9 / 16;
                break;
            case 4:
            case 5:
                // Indices 4 and 5 floor the height at 650 instead and derive the narrower side
                // from it: height 500 becomes 650 and width 650 * 9 / 16 = 365.
                if (height < 650) {
                    height = 650;
                }
                width = height * 9 / 16;
                break;
            default:
                // Indices 6 and 7 have no case label and share this branch with unmatched and
                // empty keys, which use a higher floor of 1000. Height 800 becomes 1000 and width
                // 9000 / 16 = 562; height 1920 is kept and width is 1080.
                if (height < 1000) {
                    height = 1000;
                }
                width = height * 9 / 16;
                break;
        }
        // Returned as width first and height second, in a new array on each call.
        return new int[]{width, height};
    }

    /**
     * Returns true only for a non-empty key outside its sixteen-entry table. Null or empty input
     * returns false, as does any confirmed match. The table spans hashes -791633793 to -791633786
     * and 1733928081 to 1733928088, each confirmed by equals.
     */
    public static boolean isUnknownParam(String naParam) {
        if (TextUtils.isEmpty(naParam)) {
            return false;
        }
        int nameRes = -1;
        switch (naParam.hashCode()) {
            case -791633793:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 132))) {
                    nameRes = 0;
                    break;
                }
                break;
            case -791633792:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 179))) {
                    nameRes = 1;
                    break;
                }
                break;
            case -791633791:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 107))) {
                    nameRes = 2;
                    break;
                }
                break;
            case -791633790:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 147))) {
                    nameRes = 3;
                    break;
                }
                break;
            case -791633789:
                if (naParam.equals(StringDecoder.decode(new byte[0], 176))) {
                    nameRes = 4;
                    break;
                }
                break;
            case -791633788:
                if (naParam.equals(StringDecoder.decode(new byte[0], 57))) {
                    nameRes = 5;
                    break;
                }
                break;
            case -791633787:
                if (naParam.equals(StringDecoder.decode(new byte[0], 241))) {
                    nameRes = 6;
                    break;
                }
                break;
            case -791633786:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 247))) {
                    nameRes = 7;
                    break;
                }
                break;
            case 1733928081:
                if (naParam.equals(StringDecoder.decode(new byte[0], 0))) {
                    nameRes = 8;
                    break;
                }
                break;
            case 1733928082:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 136))) {
                    nameRes = 9;
                    break;
                }
                break;
            case 1733928083:
                if (naParam.equals(StringDecoder.decode(new byte[0], 195))) {
                    nameRes = 10;
                    break;
                }
                break;
            case 1733928084:
                if (naParam.equals(StringDecoder.decode(new byte[0], 178))) {
                    nameRes = 11;
                    break;
                }
                break;
            case 1733928085:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 192))) {
                    nameRes = 12;
                    break;
                }
                break;
            case 1733928086:
                if (naParam.equals(StringDecoder.decode(new byte[0], 81))) {
                    nameRes = 13;
                    break;
                }
                break;
            case 1733928087:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 247))) {
                    nameRes = 14;
                    break;
                }
                break;
            case 1733928088:
                if (naParam.equals(StringDecoder.decode(new byte[0], 129))) {
                    nameRes = 15;
                    break;
                }
                break;
        }
        // All sixteen indices share one false branch, so the distinct index values only record
        // that a match happened. A new key needs both a hash case above and a label here, or it
        // will count as unknown.
        switch (nameRes) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return false;
            default:
                return true;
        }
    }

    /**
     * Returns true for any non-empty key that is not one of its five confirmed keys (hashes
     * -336959851 to -336959847). It returns false for null, empty or any of those five. getKeyName
     * switches on the same hash range.
     */
    public static boolean isValidOrientation(String naParam) {
        if (TextUtils.isEmpty(naParam)) {
            return false;
        }
        int nameRes = -1;
        switch (naParam.hashCode()) {
            case -336959851:
                if (naParam.equals(StringDecoder.decode(new byte[0], 242))) {
                    nameRes = 0;
                    break;
                }
                break;
            case -336959850:
                if (naParam.equals(StringDecoder.decode(new byte[0], 175))) {
                    nameRes = 1;
                    break;
                }
                break;
            case -336959849:
                if (naParam.equals(StringDecoder.decode(new byte[0], 202))) {
                    nameRes = 2;
                    break;
                }
                break;
            case -336959848:
                if (naParam.equals(StringDecoder.decode(new byte[0], 213))) {
                    nameRes = 3;
                    break;
                }
                break;
            case -336959847:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 149))) {
                    nameRes = 4;
                    break;
                }
                break;
        }
        // As in isUnknownParam, the indices are not told apart; any confirmed match yields false.
        switch (nameRes) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return false;
            default:
                return true;
        }
    }

    /**
     * Resolves one of several decoded names through ResourceIds.getLayoutId. Each labelled pair of
     * indices joins one key from each hash range: 0 and 1 are hashes 1733928085 and -791633789, 2
     * and 3 are 1733928086 and -791633788, 4 and 5 are 1733928087 and -791633787, and 6 and 7 are
     * 1733928088 and -791633786.
     */
    public static int getNameRes(String naParam) {
        // Null or empty input skips the hash lookup and resolves its own decoded name.
        if (TextUtils.isEmpty(naParam)) {
            return ResourceIds.getLayoutId(StringDecoder2.decode(new byte[0], 38));
        }
        int nameRes = -1;
        switch (naParam.hashCode()) {
            case -791633793:
                if (naParam.equals(StringDecoder.decode(new byte[0], 44))) {
                    nameRes = 10;
                    break;
                }
                break;
            case -791633792:
                if (naParam.equals(StringDecoder.decode(new byte[0], 45))) {
                    nameRes = 11;
                    break;
                }
                break;
            case -791633791:
                if (naParam.equals(StringDecoder.decode(new byte[0], 94))) {
                    nameRes = 14;
                    break;
                }
                break;
            case -791633790:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 150))) {
                    nameRes = 15;
                    break;
                }
                break;
            case -791633789:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 58))) {
                    nameRes = 1;
                    break;
                }
                break;
            case -791633788:
                if (naParam.equals(StringDecoder.decode(new byte[0], 216))) {
                    nameRes = 3;
                    break;
                }
                break;
            case -791633787:
                if (naParam.equals(StringDecoder.decode(new byte[0], 54))) {
                    nameRes = 5;
                    break;
                }
                break;
            case -791633786:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 127))) {
                    nameRes = 7;
                    break;
                }
                break;
            case 1733928081:
                if (naParam.equals(StringDecoder.decode(new byte[0], 247))) {
                    nameRes = 8;
                    break;
                }
                break;
            case 1733928082:
                if (naParam.equals(StringDecoder.decode(new byte[0], 23))) {
                    nameRes = 9;
                    break;
                }
                break;
            case 1733928083:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 62))) {
                    nameRes = 12;
                    break;
                }
                break;
            case 1733928084:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 16))) {
                    nameRes = 13;
                    break;
                }
                break;
            case 1733928085:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 65))) {
                    nameRes = 0;
                    break;
                }
                break;
            case 1733928086:
                if (naParam.equals(StringDecoder.decode(new byte[0], 144))) {
                    nameRes = 2;
                    break;
                }
                break;
            case 1733928087:
                if (naParam.equals(StringDecoder.decode(new byte[0], 208))) {
                    nameRes = 4;
                    break;
                }
                break;
            case 1733928088:
                if (naParam.equals(StringDecoder.decode(new byte[0], 65))) {
                    nameRes = 6;
                    break;
                }
                break;
        }
        // Indices 8 to 15 (hashes 1733928081 to 1733928084 and -791633793 to -791633790) have no
        // labels, so those eight confirmed keys resolve the same name as an unknown key.
        switch (nameRes) {
            case 0:
            case 1:
                return ResourceIds.getLayoutId(StringDecoder.decode(new byte[0], 149));
            case 2:
            case 3:
                return ResourceIds.getLayoutId(StringDecoder.decode(new byte[0], 45));
            case 4:
            case 5:
                return ResourceIds.getLayoutId(StringDecoder.decode(new byte[0], 58));
            case 6:
            case 7:
                return ResourceIds.getLayoutId(StringDecoder.decode(new byte[0], 70));
            default:
                return ResourceIds.getLayoutId(StringDecoder.decode(new byte[0], 139));
        }
    }

    /**
     * Recognises sixteen keys but has only four outcomes besides the empty case. Index 0 (hash
     * 1733928082), index 1 (-791633793) and index 2 (-791633792) each get their own name, and
     * indices 3 to 14 share one. Index 15 (hash 1733928081) falls through to the default with
     * unknown keys.
     */
    public static int getIcon(String naParam) {
        // Null or empty input resolves a separate decoded name before any hashing.
        if (TextUtils.isEmpty(naParam)) {
            return ResourceIds.getLayoutId(StringDecoder.decode(new byte[0], 170));
        }
        int nameRes = -1;
        switch (naParam.hashCode()) {
            case -791633793:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 250))) {
                    nameRes = 1;
                    break;
                }
                break;
            case -791633792:
                if (naParam.equals(StringDecoder.decode(new byte[0], 225))) {
                    nameRes = 2;
                    break;
                }
                break;
            case -791633791:
                if (naParam.equals(StringDecoder.decode(new byte[0], 45))) {
                    nameRes = 5;
                    break;
                }
                break;
            case -791633790:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 32))) {
                    nameRes = 6;
                    break;
                }
                break;
            case -791633789:
                if (naParam.equals(StringDecoder.decode(new byte[0], 164))) {
                    nameRes = 11;
                    break;
                }
                break;
            case -791633788:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 67))) {
                    nameRes = 12;
                    break;
                }
                break;
            case -791633787:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 0))) {
                    nameRes = 13;
                    break;
                }
                break;
            case -791633786:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 88))) {
                    nameRes = 14;
                    break;
                }
                break;
            case 1733928081:
                if (naParam.equals(StringDecoder.decode(new byte[0], 246))) {
                    nameRes = 15;
                    break;
                }
                break;
            case 1733928082:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 6))) {
                    nameRes = 0;
                    break;
                }
                break;
            case 1733928083:
                if (naParam.equals(StringDecoder.decode(new byte[0], 33))) {
                    nameRes = 3;
                    break;
                }
                break;
            case 1733928084:
                if (naParam.equals(StringDecoder.decode(new byte[0], 246))) {
                    nameRes = 4;
                    break;
                }
                break;
            case 1733928085:
                if (naParam.equals(StringDecoder.decode(new byte[0], 75))) {
                    nameRes = 7;
                    break;
                }
                break;
            case 1733928086:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 214))) {
                    nameRes = 8;
                    break;
                }
                break;
            case 1733928087:
                if (naParam.equals(StringDecoder.decode(new byte[0], 119))) {
                    nameRes = 9;
                    break;
                }
                break;
            case 1733928088:
                if (naParam.equals(StringDecoder.decode(new byte[0], 27))) {
                    nameRes = 10;
                    break;
                }
                break;
        }
        // Example: a key confirmed under hash -791633786 sets index 14 and takes the shared
        // branch. One confirmed under 1733928081 sets 15, which has no label, so it gets the
        // default name.
        switch (nameRes) {
            case 0:
                return ResourceIds.getLayoutId(StringDecoder.decode(new byte[0], 24));
            case 1:
                return ResourceIds.getLayoutId(StringDecoder.decode(new byte[0], 19));
            case 2:
                return ResourceIds.getLayoutId(StringDecoder2.decode(new byte[0], 73));
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                return ResourceIds.getLayoutId(StringDecoder.decode(new byte[0], 113));
            default:
                return ResourceIds.getLayoutId(StringDecoder.decode(new byte[0], 41));
        }
    }

    /**
     * Recognises four keys, but only two reach their own branch. Indices 0 and 1 (hashes
     * -791633791 and -791633790) share one name. Indices 2 and 3 (1733928083 and 1733928084) have
     * no label and return the same as any unknown key.
     */
    public static int getInfo(String naParam) {
        // Null or empty input resolves its own decoded name before hashing.
        if (TextUtils.isEmpty(naParam)) {
            return ResourceIds.getLayoutId(StringDecoder2.decode(new byte[0], 203));
        }
        int nameRes = -1;
        switch (naParam.hashCode()) {
            case -791633791:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 239))) {
                    nameRes = 0;
                    break;
                }
                break;
            case -791633790:
                if (naParam.equals(StringDecoder.decode(new byte[0], 10))) {
                    nameRes = 1;
                    break;
                }
                break;
            case 1733928083:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 70))) {
                    nameRes = 2;
                    break;
                }
                break;
            case 1733928084:
                if (naParam.equals(StringDecoder.decode(new byte[0], 5))) {
                    nameRes = 3;
                    break;
                }
                break;
        }
        switch (nameRes) {
            case 0:
            case 1:
                return ResourceIds.getLayoutId(StringDecoder2.decode(new byte[0], 81));
            default:
                return ResourceIds.getLayoutId(StringDecoder.decode(new byte[0], 161));
        }
    }

    /**
     * Returns a pixel length: ImageUtils.dpToPx of a dp value chosen by key, doubled. Indices 0
     * and 1 (hashes -791633789 and -791633788) use 295, and indices 2 and 3 (-791633787 and
     * -791633786) use 190. Indices 4 and 5 (1733928085 and 1733928086) use 60, and indices 6 and 7
     * (1733928087 and 1733928088) use 12. Null, empty or unmatched keys return 0.
     */
    public static int getRenderedSize(Context ctx, String naParam) {
        // Holds a bucket index rather than a pixel size; -1 means no confirmed match.
        int size = -1;
        if (!TextUtils.isEmpty(naParam)) {
            switch (naParam.hashCode()) {
                case -791633789:
                    if (naParam.equals(StringDecoder2.decode(new byte[0], 157))) {
                        size = 0;
                        break;
                    }
                    break;
                case -791633788:
                    if (naParam.equals(StringDecoder2.decode(new byte[0], 75))) {
                        size = 1;
                        break;
                    }
                    break;
                case -791633787:
                    if (naParam.equals(StringDecoder.decode(new byte[0], 120))) {
                        size = 2;
                        break;
                    }
                    break;
                case -791633786:
                    if (naParam.equals(StringDecoder.decode(new byte[0], 46))) {
                        size = 3;
                        break;
                    }
                    break;
                case 1733928085:
                    if (naParam.equals(StringDecoder2.decode(new byte[0], 40))) {
                        size = 4;
                        break;
                    }
                    break;
                case 1733928086:
                    if (naParam.equals(StringDecoder2.decode(new byte[0], 247))) {
                        size = 5;
                        break;
                    }
                    break;
                case 1733928087:
                    if (naParam.equals(StringDecoder.decode(new byte[0], 114))) {
                        size = 6;
                        break;
                    }
                    break;
                case 1733928088:
                    if (naParam.equals(StringDecoder2.decode(new byte[0], 21))) {
                        size = 7;
                        break;
                    }
                    break;
            }
            // There is no default label, so index -1 leaves the switch and reaches the return 0
            // below. The doubling happens after conversion: if dpToPx(ctx, 60) yields 120, the
            // result is 240.
            switch (size) {
                case 0:
                case 1:
                    return ImageUtils.dpToPx(ctx, 295) * 2;
                case 2:
                case 3:
                    return ImageUtils.dpToPx(ctx, 190) * 2;
                case 4:
                case 5:
                    return ImageUtils.dpToPx(ctx, 60) * 2;
                case 6:
                case 7:
                    return ImageUtils.dpToPx(ctx, 12) * 2;
            }
        }
        // Reached for null or empty input and for non-empty keys with no confirmed match.
        return 0;
    }

    /**
     * Uses the same bucket layout and the same fallback to 0 as getRenderedSize, but the dp values
     * run the other way across the same hash buckets. Indices 0 and 1 (-791633789 and -791633788)
     * give 10, indices 2 and 3 give 60, indices 4 and 5 (1733928085 and 1733928086) give 177, and
     * indices 6 and 7 give 270. Each value is doubled after conversion.
     */
    public static int getRenderedPadding(Context ctx, String naParam) {
        int size = -1;
        if (!TextUtils.isEmpty(naParam)) {
            switch (naParam.hashCode()) {
                case -791633789:
                    if (naParam.equals(StringDecoder2.decode(new byte[0], 207))) {
                        size = 0;
                        break;
                    }
                    break;
                case -791633788:
                    if (naParam.equals(StringDecoder2.decode(new byte[0], 210))) {
                        size = 1;
                        break;
                    }
                    break;
                case -791633787:
                    if (naParam.equals(StringDecoder2.decode(new byte[0], 83))) {
                        size = 2;
                        break;
                    }
                    break;
                case -791633786:
                    if (naParam.equals(StringDecoder.decode(new byte[0], 4))) {
                        size = 3;
                        break;
                    }
                    break;
                case 1733928085:
                    if (naParam.equals(StringDecoder.decode(new byte[0], 85))) {
                        size = 4;
                        break;
                    }
                    break;
                case 1733928086:
                    if (naParam.equals(StringDecoder2.decode(new byte[0], 16))) {
                        size = 5;
                        break;
                    }
                    break;
                case 1733928087:
                    if (naParam.equals(StringDecoder.decode(new byte[0], 50))) {
                        size = 6;
                        break;
                    }
                    break;
                case 1733928088:
                    if (naParam.equals(StringDecoder2.decode(new byte[0], 143))) {
                        size = 7;
                        break;
                    }
                    break;
            }
            // Index -1 skips every label here too, so an unknown non-empty key returns 0, not the
            // smallest padding of 10.
            switch (size) {
                case 0:
                case 1:
                    return ImageUtils.dpToPx(ctx, 10) * 2;
                case 2:
                case 3:
                    return ImageUtils.dpToPx(ctx, 60) * 2;
                case 4:
                case 5:
                    return ImageUtils.dpToPx(ctx, 177) * 2;
                case 6:
                case 7:
                    return ImageUtils.dpToPx(ctx, 270) * 2;
            }
        }
        return 0;
    }

    /**
     * Returns false for null, empty or any of six confirmed keys, and true for any other non-empty
     * key. The six keys use hashes -158236773 to -158236771 and 543108269 to 543108271, the same
     * ranges getWidth switches on.
     */
    public static boolean getWithImage(String naParam) {
        if (TextUtils.isEmpty(naParam)) {
            return false;
        }
        int nameRes = -1;
        switch (naParam.hashCode()) {
            case -158236773:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 223))) {
                    nameRes = 0;
                    break;
                }
                break;
            case -158236772:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 202))) {
                    nameRes = 1;
                    break;
                }
                break;
            case -158236771:
                if (naParam.equals(StringDecoder.decode(new byte[0], 218))) {
                    nameRes = 2;
                    break;
                }
                break;
            case 543108269:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 102))) {
                    nameRes = 3;
                    break;
                }
                break;
            case 543108270:
                if (naParam.equals(StringDecoder.decode(new byte[0], 135))) {
                    nameRes = 4;
                    break;
                }
                break;
            case 543108271:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 200))) {
                    nameRes = 5;
                    break;
                }
                break;
        }
        // The six indices share the false branch, so adding a key here needs a hash case, an
        // equals check and a label in this list.
        switch (nameRes) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return false;
            default:
                return true;
        }
    }

    /**
     * Resolves a decoded name through ResourceIds.getLayoutId for the five keys hashing to
     * -336959851 through -336959847. Index 0 (hash -336959850) and index 3 (-336959848) each have
     * their own name, and indices 1 and 2 (-336959849 and -336959847) share one. Index 4
     * (-336959851) has no label and resolves the same as an unknown key.
     */
    public static int getKeyName(String naParam) {
        // Null or empty input is handled before hashing with its own decoded name.
        if (TextUtils.isEmpty(naParam)) {
            return ResourceIds.getLayoutId(StringDecoder.decode(new byte[0], 149));
        }
        int nameRes = -1;
        switch (naParam.hashCode()) {
            case -336959851:
                if (naParam.equals(StringDecoder.decode(new byte[0], 223))) {
                    nameRes = 4;
                    break;
                }
                break;
            case -336959850:
                if (naParam.equals(StringDecoder.decode(new byte[0], 205))) {
                    nameRes = 0;
                    break;
                }
                break;
            case -336959849:
                if (naParam.equals(StringDecoder.decode(new byte[0], 87))) {
                    nameRes = 1;
                    break;
                }
                break;
            case -336959848:
                if (naParam.equals(StringDecoder2.decode(new byte[0], 2))) {
                    nameRes = 3;
                    break;
                }
                break;
            case -336959847:
                if (naParam.equals(StringDecoder.decode(new byte[0], 186))) {
                    nameRes = 2;
                    break;
                }
                break;
        }
        // Indices are assigned out of hash order, so to read the mapping, follow each index back
        // to its case above rather than going by position.
        switch (nameRes) {
            case 0:
                return ResourceIds.getLayoutId(StringDecoder2.decode(new byte[0], 78));
            case 1:
            case 2:
                return ResourceIds.getLayoutId(StringDecoder.decode(new byte[0], 71));
            case 3:
                return ResourceIds.getLayoutId(StringDecoder.decode(new byte[0], 84));
            default:
                return ResourceIds.getLayoutId(StringDecoder2.decode(new byte[0], 197));
        }
    }
}
