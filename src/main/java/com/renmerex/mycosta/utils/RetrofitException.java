/*
 * Carries a failed network call as one of four kinds and is built only through the static
 * factories. httpError reads the error body into a BaseResponse at once. networkError,
 * unexpectedError and customError wrap the original throwable as the cause and leave response and
 * body null. All fields are final, so a built error never changes.
 */
package com.renmerex.mycosta.utils;

import com.renmerex.mycosta.network.BaseResponse;
import com.renmerex.mycosta.network.MoshiCosta;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The one error type of the network calls (RxJavaErrorHandlingFactory turns every failure of a
 * call into one): what kind of failure, and for an HTTP error the response and its body, the
 * server's {errorCode, additionalInformations}.
 */
public class RetrofitException extends RuntimeException {

    /**
     * Identifies the event kind which triggered a {@link RetrofitException}.
     */
    public enum Kind {
        /** An IOException occurred while talking to the server. */
        NETWORK,
        /** A non-2xx HTTP status code was received from the server. */
        HTTP,
        /** An internal error occurred while attempting to execute a request. */
        UNEXPECTED,
        /** An error the app raises itself, whose message is shown to the user. */
        CUSTOM
    }

    public static RetrofitException httpError(String url, Response<?> response) {
        // The message is the status code and reason phrase, e.g. "404 Not Found".
        String message = response.code() + " " + response.message();
        // HTTP errors have no cause; the response and its parsed body describe them.
        return new RetrofitException(message, url, response, Kind.HTTP, null, readBaseResponse(response));
    }

    public static RetrofitException networkError(IOException exception, String url) {
        // The message is the IOException's own, which may be null.
        return new RetrofitException(exception.getMessage(), url, null, Kind.NETWORK, exception, null);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        // No URL is known for these kinds.
        return new RetrofitException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception, null);
    }

    public static RetrofitException customError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.CUSTOM, exception, null);
    }

    private final String url;
    private final Response<?> response;
    private final Kind kind;
    private final BaseResponse baseResponseObj;

    /**
     * Package-private, so code outside this package goes through the factories.
     */
    RetrofitException(String message, String url, Response<?> response, Kind kind, Throwable exception, BaseResponse baseResponseObj) {
        // The wrapped throwable becomes the cause, so getCause and stack traces show it.
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.baseResponseObj = baseResponseObj;
    }

    /** The request URL which produced the error. */
    public String getUrl() {
        return url;
    }

    /** Response object containing status code, headers, body, etc.; null unless kind is HTTP. */
    public Response<?> getResponse() {
        return response;
    }

    /** The event kind which triggered this error. */
    public Kind getKind() {
        return kind;
    }

    /**
     * The HTTP error body as the server's error object; null when there is no body or it is not
     * that JSON.
     */
    public BaseResponse getBaseResponseObj() {
        return baseResponseObj;
    }

    /**
     * The error body can be read only once, so it is read when the error is built.
     */
    private static BaseResponse readBaseResponse(Response<?> response) {
        ResponseBody errorBody = response.errorBody();
        // No error body means no server error object.
        if (errorBody == null) {
            return null;
        }
        try {
            // Parses the JSON leniently; string() reads the whole body and closes it.
            return MoshiCosta.INSTANCE.getMoshi().adapter(BaseResponse.class).lenient().fromJson(errorBody.string());
        } catch (Exception e) {
            // Any read or parse failure gives null, so building the HTTP error itself never fails
            // on a bad body.
            return null;
        }
    }
}
