/*
 * Keeps every order as a map of string fields inside one JSON map in JsonPrefs under ORDERS, keyed
 * by order id. Each synchronized method reads the whole map, changes it and writes it back while
 * holding this instance's lock, so two such updates cannot interleave. Orders come in as Settings2
 * and go out either as Settings2 or as a PluginEntry and PluginDetail pair built by toEntry and
 * toDetail. The named string sets are stored separately, under LISTS followed by the list name.
 */
package app.config.xml;

import app.config.visitor.ConfigVisitor;
import app.device.info.JsonPrefs;
import app.plugin.model.PluginDetail;
import app.plugin.model.PluginEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The pay core's order book, kept in JsonPrefs. An order is written when its payment starts; an
 * answer other than paid takes it out, a paid order stays (unshipped) until the game consumes it.
 * Orders are handed out as entry/detail pairs. Besides, named lists of order ids.
 */
public class RemoteConfigManager {
    private static final String ORDERS = "pay_orders";
    /**
     * Prefix for the named sets; a list named "x" is stored under "pay_lists_x".
     */
    private static final String LISTS = "pay_lists_";

    /**
     * Field keys within one stored order; every value is text, so numbers and the paid flag are
     * stored as strings and parsed back on read.
     */
    private static final String ID = "id";
    private static final String INDEX = "index";
    private static final String PRICE = "price";
    private static final String CHANNEL = "channel";
    private static final String TAG = "tag";
    private static final String HINT = "hint";
    private static final String URL = "url";
    private static final String TIME = "time";
    private static final String PAID = "paid";

    private static RemoteConfigManager instance;
    /**
     * Read into a local in fetchItemWithRetry, so the null check and the call use the same value.
     */
    private Callback listener;

    public interface Callback {
        void onResult(PluginEntry entry, PluginDetail detail);
    }

    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public void setListener(Callback callback) {
        this.listener = callback;
    }

    private synchronized HashMap<String, HashMap<String, String>> readOrders() {
        HashMap<String, HashMap<String, String>> orders = JsonPrefs.getJsonMap(ORDERS);
        // A missing map becomes an empty one, so callers can put into it and write it back without
        // a null check.
        return orders == null ? new HashMap<String, HashMap<String, String>>() : orders;
    }

    private synchronized void writeOrders(HashMap<String, HashMap<String, String>> orders) {
        JsonPrefs.putMap(ORDERS, orders);
    }

    // Keeps (or updates) the order of these settings under its order id.
    public synchronized void putLegacyItem(Settings2 settings) {
        // A second call with the same description replaces the earlier order whole, including a
        // new time stamp.
        HashMap<String, HashMap<String, String>> orders = readOrders();
        HashMap<String, String> order = new HashMap<>();
        order.put(ID, settings.getDescription());
        order.put(INDEX, String.valueOf(settings.getIndex()));
        // State is stored under price and offset under channel; getLegacyItem maps them back the
        // same way.
        order.put(PRICE, String.valueOf(settings.getState()));
        order.put(CHANNEL, String.valueOf(settings.getOffset()));
        // Nulls are stored as "", so reading the order back gives "" rather than null.
        order.put(TAG, settings.getTag() == null ? "" : settings.getTag());
        order.put(HINT, settings.getHint() == null ? "" : settings.getHint());
        order.put(URL, settings.getUrl() == null ? "" : settings.getUrl());
        order.put(TIME, String.valueOf(System.currentTimeMillis()));
        // Error code 0 stores "true"; any other code, such as -1, stores "false".
        order.put(PAID, String.valueOf(settings.getErrorCode() == 0));
        orders.put(settings.getDescription(), order);
        writeOrders(orders);
    }

    public synchronized void removeLegacyItem(String orderId) {
        HashMap<String, HashMap<String, String>> orders = readOrders();
        // Writes only when something was removed, so an unknown id costs one read and no write.
        if (orders.remove(orderId) != null) {
            writeOrders(orders);
        }
    }

    public synchronized Settings2 getLegacyItem(String orderId) {
        HashMap<String, String> order = readOrders().get(orderId);
        if (order == null) {
            return null;
        }
        Settings2 settings = new Settings2();
        settings.setDescription(order.get(ID));
        // Missing or non-numeric numbers come back as 0; the time and paid fields are not copied
        // into the result.
        settings.setIndex(toInt(order.get(INDEX)));
        settings.setState(toInt(order.get(PRICE)));
        settings.setOffset(toInt(order.get(CHANNEL)));
        settings.setTag(order.get(TAG));
        settings.setHint(order.get(HINT));
        settings.setUrl(order.get(URL));
        return settings;
    }

    // The orders not shipped yet.
    public synchronized List<PluginDetail> getLegacyItemList() {
        List<PluginDetail> list = new ArrayList<>();
        // The list follows HashMap iteration order, not the order in which orders were stored.
        for (HashMap<String, String> order : readOrders().values()) {
            list.add(toDetail(order));
        }
        return list;
    }

    // Takes the order out of the book (the game shipped it) and returns it, or null.
    public synchronized PluginEntry getPluginEntry(String orderId) {
        HashMap<String, HashMap<String, String>> orders = readOrders();
        // Removing and writing back within one locked call means a second call with the same id
        // returns null, so an order is handed out at most once.
        HashMap<String, String> order = orders.remove(orderId);
        if (order == null) {
            return null;
        }
        writeOrders(orders);
        return toEntry(order);
    }

    // Looks the order up and hands it to the visitor and the listener (null when it is not in the book).
    public void fetchItemWithRetry(String orderId, ConfigVisitor visitor) {
        // Not synchronized: one read of the map, then the visitor and the listener get the same
        // pair, and neither runs under this instance's lock.
        HashMap<String, String> order = readOrders().get(orderId);
        PluginEntry entry = order == null ? null : toEntry(order);
        PluginDetail detail = order == null ? null : toDetail(order);
        if (visitor != null) {
            visitor.visit(entry, detail);
        }
        Callback callback = listener;
        if (callback != null) {
            callback.onResult(entry, detail);
        }
    }

    // Whether this app version ships paid orders without keeping delivery lists.
    public boolean isVersionAllowed() {
        return false;
    }

    public synchronized void appendEntry(String listName, String value) {
        // Works on a copy and writes the whole set back; adding a value that is already present
        // still writes.
        Set<String> list = new HashSet<>(JsonPrefs.getStringSet(LISTS + listName, new HashSet<String>()));
        list.add(value);
        JsonPrefs.putStringSet2(LISTS + listName, list);
    }

    public synchronized void removeEntry(String listName, String value) {
        Set<String> list = new HashSet<>(JsonPrefs.getStringSet(LISTS + listName, new HashSet<String>()));
        // Writes only when the value was actually present.
        if (list.remove(value)) {
            JsonPrefs.putStringSet2(LISTS + listName, list);
        }
    }

    public synchronized boolean containsEntry(String listName, String value) {
        return JsonPrefs.getStringSet(LISTS + listName, new HashSet<String>()).contains(value);
    }

    // Keeps value under the key (the path a fetched order was shipped to).
    public void storeWithFallback(String value, String key) {
        // A null value is stored as "".
        JsonPrefs.putString2(LISTS, key, value == null ? "" : value);
    }

    private static PluginEntry toEntry(Map<String, String> order) {
        // Name and path both take the order id; Boolean.parseBoolean gives true only for "true" in
        // any case, so a missing paid field means not enabled.
        PluginEntry entry = new PluginEntry.Builder()
                .withName(order.get(ID))
                .withPath(order.get(ID))
                .withPriority(toInt(order.get(INDEX)))
                .withEnabled(Boolean.parseBoolean(order.get(PAID)))
                .build();
        entry.setLabel(order.get(TAG));
        return entry;
    }

    private static PluginDetail toDetail(Map<String, String> order) {
        PluginDetail detail = new PluginDetail();
        detail.setDescription(order.get(ID));
        // Fields are reused: index becomes the package name, channel the version name, tag the
        // file name, hint the author and time the signature; the url is not carried over.
        detail.setChecksum(order.get(PRICE));
        detail.setPackageName(order.get(INDEX));
        detail.setVersionName(order.get(CHANNEL));
        detail.setFileName(order.get(TAG));
        detail.setAuthor(order.get(HINT));
        detail.setSignature(order.get(TIME));
        return detail;
    }

    /**
     * Integer.parseInt throws NumberFormatException on null as well, so both a missing field and
     * text like "12a" give 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
