/*
 * Data model for a cached resource: a name, a version, a JSON payload and a list of nodes. Each
 * node carries string identifiers, integer metrics and four string-keyed concurrent maps that
 * point at other nodes, so nodes can link into a tree or a wider graph. All state sits in public
 * mutable fields that their setters assign directly. Only the add and remove helpers on a node do
 * more than read or write one field.
 */
package app.cache.model;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class CacheResource {

    public String name;
    public int version;
    /**
     * Stored and returned by reference, so changes made to the object from getJson alter what this
     * resource holds.
     */
    public JSONObject json;
    /**
     * Holds whatever list setNodes receives, by reference, and stays null until it is set; the
     * class adds no synchronization of its own around it.
     */
    public List<CacheNode> nodes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setTimestamp(int timestamp) {

    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setNodes(List<CacheNode> nodes) {
        this.nodes = nodes;
    }

    public List<CacheNode> getNodes() {
        return nodes;
    }

    /**
     * A mutable record whose string and int fields have no range checks. Its four maps link it to
     * other nodes by key, so the same node can sit under several keys or in several maps, and
     * nodes can form a graph rather than a strict tree.
     */
    public static class CacheNode {
        public String hash;
        public String source;
        public String path;
        public String key;
        public String title;
        public String label;
        public int size;
        public int flags;
        public int index;
        public int depth;
        public int priority;
        public int count;
        public int limit;
        public int length;
        public int offset;

        /**
         * All four maps start null, and each is created only through its setter or by writing the
         * public field directly.
         */
        public ConcurrentHashMap<String, CacheNode> children;
        public ConcurrentHashMap<String, CacheNode> links;
        public ConcurrentHashMap<String, CacheNode> pages;
        public ConcurrentHashMap<String, CacheNode> refs;

        public String getHash() {
            return hash;
        }

        public String getSource() {
            return source;
        }

        public String getPath() {
            return path;
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getLabel() {
            return label;
        }

        public int getSize() {
            return size;
        }

        public int getFlags() {
            return flags;
        }

        public int getIndex() {
            return index;
        }

        public int getDepth() {
            return depth;
        }

        public int getPriority() {
            return priority;
        }

        public int getCount() {
            return count;
        }

        public int getLimit() {
            return limit;
        }

        public int getLength() {
            return length;
        }

        public int getOffset() {
            return offset;
        }

        /**
         * Returns the live map, not a copy, so a caller that modifies it changes this node's
         * children directly.
         */
        public ConcurrentHashMap<String, CacheNode> getChildren() {
            return children;
        }

        public ConcurrentHashMap<String, CacheNode> getLinks() {
            return links;
        }

        public ConcurrentHashMap<String, CacheNode> getPages() {
            return pages;
        }

        public ConcurrentHashMap<String, CacheNode> getRefs() {
            return refs;
        }

        /**
         * Requires setChildren to have run first, because with children still null the put throws
         * a NullPointerException. ConcurrentHashMap also rejects null keys and values, and a
         * repeated key replaces the node stored under it earlier.
         */
        public void addChild(String key, CacheNode child) {
            children.put(key, child);
        }

        /**
         * Follows the same rules as addChild, applied to the pages map.
         */
        public void addPage(String key, CacheNode page) {
            pages.put(key, page);
        }

        /**
         * Unlike addChild, a null map is tolerated and the call does nothing; a null key still
         * throws, since ConcurrentHashMap.remove rejects it.
         */
        public void removeChild(String key) {
            if (children != null) {
                children.remove(key);
            }
        }

        public void removePage(String key) {
            if (pages != null) {
                pages.remove(key);
            }
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setDepth(int depth) {
            this.depth = depth;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        /**
         * Replaces the whole map by reference, so nodes reachable only through the old map are no
         * longer linked from this node.
         */
        public void setChildren(ConcurrentHashMap<String, CacheNode> children) {
            this.children = children;
        }

        public void setLinks(ConcurrentHashMap<String, CacheNode> links) {
            this.links = links;
        }

        public void setPages(ConcurrentHashMap<String, CacheNode> pages) {
            this.pages = pages;
        }

        public void setRefs(ConcurrentHashMap<String, CacheNode> refs) {
            this.refs = refs;
        }

        public void setTags(List<String> tags) {

        }

        public void setHistory(CopyOnWriteArrayList<CacheNode> history) {
        }

        public void setNote(String note) {

        }


    }
}
