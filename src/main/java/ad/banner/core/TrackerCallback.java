/*
 * Adds no members; implementers supply only ActivityViewBinder's contract.
 */
package ad.banner.core;

public interface TrackerCallback extends ActivityViewBinder {

}
