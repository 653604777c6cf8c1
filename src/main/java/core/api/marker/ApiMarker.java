package core.api.marker;

/**
 * 标记接口
 */
public interface ApiMarker {
}
