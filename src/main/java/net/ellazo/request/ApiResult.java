/*
 * Carries the outcome of an API call as an optional value paired with an optional Error, created
 * through the static factories.
 */
package net.ellazo.request;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class ApiResult<T> {

    public final Error error;
    public final T value;

    public ApiResult(Error error) {
        value = null;
        this.error = error;
    }

    public ApiResult(T value) {
        this.value = value;
        this.error = null;
    }

    public ApiResult(T value, Error error) {
        this.value = value;
        this.error = error;
    }

    public static <T> ApiResult<T> error(Error error) {
        return new ApiResult<T>(error);
    }

    public static <T> ApiResult<T> withError(T value, Error error) {
        return new ApiResult<T>(value, error);
    }

    public static <T> ApiResult<T> success(T value) {
        return new ApiResult<T>(value);
    }

    public Error getError() {
        return error;
    }

    /**
     * Both a non-null value and a null error are required, so a result from withError still
     * reports failure even though it holds a parsed value.
     */
    public boolean isSuccess() {
        return value != null && error == null;
    }

    public T getValue() {
        return value;
    }
}
