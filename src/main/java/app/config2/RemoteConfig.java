/*
 * Builds a configuration of placement groups, keyed entries and rules from JSON. loadConfig tries
 * a bundled asset first and, when that is missing or not switched on, falls back to a JSON string
 * stored as the text of an XML element under the app's files directory. Each source is read to a
 * string, and parseConfig turns it into a RemoteConfig. parseJson then fills the three lists
 * through parseGroups, parseEntries and parseRules, which hand each array element to a nested
 * class's parse method. Read and parse errors are caught and show up only as null or false
 * results.
 */
package app.config2;

import android.content.Context;
import android.text.TextUtils;

import app.device.info.JsonUtils;
import app.strings.StringCipher;
import app.strings.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RemoteConfig {

    /**
     * Returns the text of the first element with the looked-up tag anywhere under the root, or
     * null when the file is absent or unparsable. With no such element, item(0) is null and
     * getTextContent throws, which the catch absorbs.
     */
    public static String readXmlConfig(Context ctx) {
        String path = ctx.getFilesDir().getAbsolutePath() + File.separator + StringCipher.decode(new byte[]{}, 199);
        File file = new File(path);
        String result = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // 将xml文件解析为Document对象
            InputStream inputStream = new FileInputStream(file);
            Document document = builder.parse(inputStream);
            // 获取根元素
            Element root = document.getDocumentElement();
            NodeList nodeList = root.getElementsByTagName(StringCipher.decode(new byte[]{}, 147));
            result = ((Element) nodeList.item(0)).getTextContent();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * The asset config is used only when it parses and is enabled. Otherwise the XML source is
     * tried, and if that yields nothing the asset result is returned anyway, so a caller may get a
     * disabled config, or null when both sources fail.
     */
    public static RemoteConfig loadConfig(Context ctx) {
        String assetJson = readAssetJson(ctx);
        RemoteConfig config = parseConfig(assetJson);
        if (config != null && config.enabled) {
            return config;
        }

        String xmlJson = readXmlConfig(ctx);
        RemoteConfig xmlConfig = parseConfig(xmlJson);
        if (xmlConfig != null) {
            return xmlConfig;
        }
        return config;
    }

    /**
     * Returns the asset's contents as UTF-8, or null when no file of exactly that name is at the
     * top of the assets directory or an IOException occurs.
     */
    public static String readAssetJson(Context context) {
        String result = null;
        String targetFile = StringDecoder.decode(new byte[]{}, 45);
        try {
            // 列出 assets 目录下的所有文件
            String[] assetFiles = context.getAssets().list("");
            boolean exists = false;
            if (assetFiles != null) {
                for (String fileName : assetFiles) {
                    if (fileName.equals(targetFile)) {
                        exists = true;
                        break;
                    }
                }
            }

            // 如果文件存在，读取文件内容
            if (exists) {
                InputStream inputStream = context.getAssets().open(targetFile);
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();
                result = new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null or empty input gives null. A config is returned, with rawJson kept, only when parseJson
     * reports all three sections present and non-empty; a partly filled object is dropped.
     */
    public static RemoteConfig parseConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        RemoteConfig config = new RemoteConfig();
        if (config.parseJson(json)) {
            config.rawJson = json;
            return config;
        }

        return null;
    }

    public static class RuleList extends ArrayList<Rule> {

    }

    public static class EntryList extends ArrayList<ConfigEntry> {
    }

    public static class GroupList extends ArrayList<Group> {
    }

    public static class Rule {
        public final ArrayList<Integer> levels = new ArrayList<>();
        public final ArrayList<String> names = new ArrayList<>();

        /**
         * Always returns true, so parseRules keeps every rule object it can read. If the names
         * array is missing, getJSONArray throws, both lists stay empty and the rule is still kept;
         * a failure midway leaves the values added so far.
         */
        public boolean parse(JSONObject json) {
            JsonUtils.optString(json, StringDecoder.decode(new byte[]{}, 81), "");
            try {
                JSONArray jsonArray;
                jsonArray = json.getJSONArray(StringCipher.decode(new byte[]{8, 97, 5, 118}, 123));
                for (int i = 0; i < jsonArray.length(); i++) {
                    String name = jsonArray.getString(i);
                    names.add(name);
                }
                if (json.has(StringDecoder.decode(new byte[]{}, 137))) {
                    jsonArray = json.getJSONArray(StringDecoder.decode(new byte[]{}, 201));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        levels.add(jsonArray.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * A named group owning the placements parsed from its JSON object; each placement is given the
     * group's name.
     */
    public static class Group {
        public String name;
        public final ArrayList<Placement> placements = new ArrayList<>();

        public static String getName(Group group) {
            return group.name;
        }

        /**
         * Returns false only when the placement array key is absent, which makes parseGroups drop
         * the group. A JSONException while fetching the array still returns true, keeping the
         * group with no placements.
         */
        public boolean parse(JSONObject json) {
            this.name = JsonUtils.optString(json, StringCipher.decode(new byte[]{}, 111), "");
            JsonUtils.optString(json, StringCipher.decode(new byte[]{}, 27), "");
            JsonUtils.optString(json, StringCipher.decode(new byte[]{}, 255), "");
            boolean ret = true;
            if (json.has(StringDecoder.decode(new byte[]{}, 93))) {
                try {
                    JSONArray jsonArray = json.getJSONArray(StringCipher.decode(new byte[]{}, 213));
                    parsePlacements(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ret = false;
            }


            return ret;
        }

        /**
         * Each placement is given this group's name before parsing, so name must already be set.
         * An element that is not an object throws, is logged and skipped while the rest continue.
         */
        public void parsePlacements(JSONArray jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    Placement placement = new Placement();
                    Placement.setGroupName(placement, this.name);
                    boolean parsed = placement.parse(jsonArray.getJSONObject(i));
                    if (parsed) {
                        this.placements.add(placement);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns the first placement whose id equals the argument ignoring case, so "Top" matches
         * "top". Returns null when the list is empty, nothing matches, or the argument is null.
         */
        public Placement findPlacement(String placementId) {
            Placement p = null;
            if (placements.size() > 0) {
                for (int i = 0; i < placements.size(); i++) {
                    Placement placement = placements.get(i);
                    if (Placement.idOf(placement).equalsIgnoreCase(placementId)) {
                        p = placement;
                        break;
                    }
                }
            }
            return p;
        }
    }

    /**
     * groupName is filled in by the owning Group, not read from the placement's JSON.
     */
    public static class Placement {
        public String id;
        public String url;
        public String label;
        public String groupName;
        public int priority;

        /**
         * Missing string fields fall back to "" and a missing priority to -1; the method always
         * returns true, so every object element is kept.
         */
        public boolean parse(JSONObject obj) {
            this.id = JsonUtils.optString(obj, StringDecoder.decode(new byte[]{}, 194), "");
            this.url = JsonUtils.optString(obj, StringCipher.decode(new byte[]{}, 171), "");
            JsonUtils.optString(obj, StringCipher.decode(new byte[]{}, 9), "");
            this.label = JsonUtils.optString(obj, StringDecoder.decode(new byte[]{}, 11), "");
            JsonUtils.optInt(obj, StringCipher.decode(new byte[]{}, 168), -1);
            this.priority = JsonUtils.optInt(obj, StringDecoder.decode(new byte[]{}, 124), -1);
            return true;
        }

        public static String idOf(Placement p) {
            return p.id;
        }

        public static String setGroupName(Placement placement, String groupName) {
            placement.groupName = groupName;
            return groupName;
        }

        public int getPriority() {
            return priority;
        }

        public String getLabel() {
            return label;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Besides its typed fields, params collects the same values as strings in one flat map,
     * together with any extras.
     */
    public static class ConfigEntry {
        public final HashMap<String, String> params = new HashMap<>();
        public String key;
        public String type;
        public String title;
        public HashMap<String, String> extras = null;
        public int weight;
        public String[] tags = null;

        /**
         * Always returns true. Weight defaults to 100 when absent, and extras stays null unless
         * its key is present.
         */
        public boolean parse(JSONObject item) {
            this.key = JsonUtils.optString(item, StringDecoder.decode(new byte[]{}, 19), "");
            this.type = JsonUtils.optString(item, StringDecoder.decode(new byte[]{}, 176), "");
            this.title = JsonUtils.optString(item, StringCipher.decode(new byte[]{}, 13), "");
            this.weight = JsonUtils.optInt(item, StringCipher.decode(new byte[]{}, 177), 100);
            String tag = JsonUtils.optString(item, StringDecoder.decode(new byte[]{}, 148), "");
            // An empty tag string leaves tags null and writes no tag param. String.split treats
            // its argument as a regular expression.
            if (!TextUtils.isEmpty(tag)) {
                tags = tag.split(StringCipher.decode(new byte[]{}, 120));
            }

            params.put(StringCipher.decode(new byte[]{}, 96), this.key);
            params.put(StringDecoder.decode(new byte[]{}, 9), this.type);
            params.put(StringCipher.decode(new byte[]{}, 170), this.title);
            params.put(StringDecoder.decode(new byte[]{}, 2), weight + "");

            // Adds a separator after each tag, then cuts off the last character. With a
            // one-character separator, tags "a" and "b" become "a", sep, "b", sep, and then "a",
            // sep, "b".
            String newTag = "";
            if (tags != null) {
                for (String tmp : tags) {
                    newTag += tmp;
                    newTag += StringDecoder.decode(new byte[]{}, 151);
                }
                newTag = newTag.substring(0, newTag.length() - 1);
                params.put(StringDecoder.decode(new byte[]{}, 254), newTag);
            }

            // Each extras pair goes into both extras and params, so an extras key equal to a name
            // written above replaces that value in params. A JSONException stops the copy but
            // keeps the pairs already added.
            if (item.has(StringDecoder.decode(new byte[]{}, 165))) {
                try {
                    extras = new HashMap<>();
                    JSONObject jsonExtra = item.getJSONObject(StringDecoder.decode(new byte[]{}, 205));
                    JSONArray keys = jsonExtra.names();
                    if (keys != null) {
                        for (int keyIndex = 0; keyIndex < keys.length(); keyIndex++) {
                            extras.put(keys.getString(keyIndex), jsonExtra.getString(keys.getString(keyIndex)));
                            params.put(keys.getString(keyIndex), jsonExtra.getString(keys.getString(keyIndex)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    public String getRawJson() {
        return this.rawJson;
    }

    /**
     * Returns null when there are no groups or either argument is null or empty. Names are
     * compared after lower-casing both sides. The search stops at the first group whose name
     * matches, so a placement missing there is not sought in later groups with the same name.
     */
    public Placement findPlacement(String groupName, String placementId) {
        Placement p = null;
        if (groups.size() > 0) {
            if (!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(placementId)) {
                for (int i = 0; i < groups.size(); i++) {
                    if (groups.get(i) != null && Group.getName(groups.get(i)).toLowerCase().equals(groupName.toLowerCase())) {
                        Group group = groups.get(i);
                        p = group.findPlacement(placementId);
                        break;
                    }
                }
            }
        }
        return p;
    }

    /**
     * The lists are created once; parseGroups, parseEntries and parseRules clear and refill them
     * in place.
     */
    public final GroupList groups;
    public final EntryList entries;
    public final RuleList rules;
    /**
     * Stays false unless the JSON sets this flag to exactly 1; loadConfig checks it before
     * accepting the asset config.
     */
    public boolean enabled = false;
    public String rawJson;

    public RemoteConfig() {
        this.groups = new GroupList();
        this.entries = new EntryList();
        this.rules = new RuleList();
        StringCipher.decode(new byte[]{}, 95);
    }

    /**
     * Returns true only when all three section arrays are present and non-empty. A JSONException
     * in one section skips the sections after it and leaves the result false, while lists already
     * refilled keep their contents.
     */
    public final boolean parseJson(String data) {
        boolean result = false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean groupsParsed = false;

            // 处理 groups
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 55))) {
                JSONArray groupsArray = jsonObject.getJSONArray(StringCipher.decode(new byte[]{}, 5));
                groupsParsed = parseGroups(groupsArray);
            }

            boolean entriesParsed = false;
            // 处理 entries
            if (jsonObject.has(StringCipher.decode(new byte[]{}, 12))) {
                JSONArray entriesArray = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{}, 121));
                entriesParsed = parseEntries(entriesArray);
            }

            boolean rulesParsed = false;
            // 处理 rules
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 7))) {
                JSONArray rulesArray = jsonObject.getJSONArray(StringCipher.decode(new byte[]{}, 149));
                rulesParsed = parseRules(rulesArray);
            }
            // For example, non-empty groups and entries with an empty rules array give false, and
            // parseConfig then drops the object.
            result = groupsParsed && entriesParsed && rulesParsed;

            // 处理其他字段（失败时不影响上面的结果）
            if (jsonObject.has(StringCipher.decode(new byte[]{}, 228))) {
                // Any value other than 1, such as 0 or 2, leaves enabled false. An exception from
                // here on is thrown after result is set, so it cannot undo a true result.
                enabled = jsonObject.getInt(StringCipher.decode(new byte[]{}, 225)) == 1;
            }
            if (jsonObject.has(StringCipher.decode(new byte[]{}, 139))) {
                jsonObject.getString(StringDecoder.decode(new byte[]{}, 148));
            }
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 8))) {
                jsonObject.getString(StringCipher.decode(new byte[]{}, 211));
            }
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 220))) {
                jsonObject.getString(StringCipher.decode(new byte[]{}, 36));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The list is cleared first, so parsing again replaces its contents instead of appending. The
     * result depends only on the array length: an array whose one element is not an object logs an
     * exception, adds nothing and still returns true, while an empty array returns false.
     */
    public final boolean parseGroups(JSONArray groupsArray) {
        boolean result = false;
        groups.clear();
        for (int i = 0; i < groupsArray.length(); i++) {
            try {
                Group group = new Group();
                boolean parsed = group.parse(groupsArray.getJSONObject(i));
                if (parsed) {
                    groups.add(group); // 将解析成功的 Group 添加到列表中
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (groupsArray.length() > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Follows parseGroups; every object element is kept.
     */
    public final boolean parseEntries(JSONArray entriesArray) {
        boolean result = false;
        entries.clear();
        for (int i = 0; i < entriesArray.length(); i++) {
            try {
                ConfigEntry entry = new ConfigEntry();
                boolean parsed = entry.parse(entriesArray.getJSONObject(i));
                if (parsed) {
                    entries.add(entry); // 将解析成功的 ConfigEntry 添加到列表中
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (entriesArray.length() > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Follows parseGroups; only elements that are not objects are skipped, since Rule.parse always
     * returns true.
     */
    public final boolean parseRules(JSONArray rulesArray) {
        boolean result = false;
        rules.clear();
        for (int i = 0; i < rulesArray.length(); i++) {
            try {
                Rule rule = new Rule();
                boolean parsed = rule.parse(rulesArray.getJSONObject(i));
                if (parsed) {
                    rules.add(rule); // 将解析成功的 Rule 添加到列表中
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (rulesArray.length() > 0) {
            result = true;
        }
        return result;
    }
}
