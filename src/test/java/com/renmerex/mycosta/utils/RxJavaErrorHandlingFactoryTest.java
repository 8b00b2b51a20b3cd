/*
 * Exercises RxJavaErrorHandlingFactory the way Retrofit would. adapt looks up the generic return
 * type of an Api method, asks the factory for an adapter for that type and applies it to a
 * FixedCall, which returns a set response or throws a set IOException. Blocking on the adapted
 * Single or Observable then surfaces the outcome. A failure must be a RetrofitException of the
 * right kind, and on success the body must come through unchanged. For a type that is not an
 * RxJava stream the factory returns null, which in Retrofit hands the type to the next adapter
 * factory. Robolectric supplies the Android platform Retrofit detects.
 */
package com.renmerex.mycosta.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.renmerex.mycosta.network.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The call-adapter factory NetworkClient installs: every failure of an RxJava call arrives as a
 * RetrofitException. (Robolectric: Retrofit looks at the Android platform.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxJavaErrorHandlingFactoryTest {

    private static final MediaType JSON = MediaType.parse("application/json");

    /**
     * Never implemented; its methods exist only for their generic return types, which tell the
     * factory which Rx type to build.
     */
    interface Api {
        Single<BaseResponse> single();

        Observable<BaseResponse> observable();
    }

    /**
     * Builds a failed response with the given code and JSON body.
     */
    private static Response<BaseResponse> errorResponse(int code, String body) {
        return Response.error(code, ResponseBody.create(JSON, body));
    }

    @SuppressWarnings("unchecked")
    private static <T> T adapt(String method, Call<BaseResponse> call) throws Exception {
        // A bare Retrofit with a base URL is only needed as an argument to get; no converter is
        // added because FixedCall already yields typed responses.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/").build();
        // For "single" this is Single<BaseResponse>, for "observable" Observable<BaseResponse>.
        Type type = Api.class.getDeclaredMethod(method).getGenericReturnType();
        CallAdapter<BaseResponse, ?> adapter = (CallAdapter<BaseResponse, ?>)
                RxJavaErrorHandlingFactory.create().get(type, new Annotation[0], retrofit);
        // The caller's T must match the method's return type, or the assignment fails with a
        // ClassCastException.
        return (T) adapter.adapt(call);
    }

    @Test
    public void factoryTurnsHttpErrorsIntoRetrofitExceptions() throws Exception {
        Single<BaseResponse> single = adapt("single", new FixedCall(errorResponse(401, "{\"errorCode\":\"EXPIRED\"}"), null));
        try {
            // Catching RetrofitException here only compiles because it is unchecked, and
            // blockingGet rethrows runtime errors as they are.
            single.blockingGet();
            // Reached only if no error was thrown.
            fail();
        } catch (RetrofitException e) {
            assertEquals(RetrofitException.Kind.HTTP, e.getKind());
            assertEquals(401, e.getResponse().code());
            assertEquals("EXPIRED", e.getBaseResponseObj().getErrorCode());
            assertTrue(e.getUrl().startsWith("http://localhost"));
        }
    }

    @Test
    public void factoryTurnsIoFailuresIntoNetworkErrors() throws Exception {
        // No response, only an IOException, so the failure path is taken.
        Observable<BaseResponse> observable = adapt("observable", new FixedCall(null, new IOException("no route")));
        try {
            observable.blockingFirst();
            fail();
        } catch (RetrofitException e) {
            assertEquals(RetrofitException.Kind.NETWORK, e.getKind());
            // The network error keeps the IOException's message.
            assertEquals("no route", e.getMessage());
        }
    }

    @Test
    public void factoryPassesSuccessThrough() throws Exception {
        BaseResponse body = new BaseResponse();
        // assertSame checks that the very body object passes through, not an equal copy.
        Single<BaseResponse> single = adapt("single", new FixedCall(Response.success(body), null));
        assertSame(body, single.blockingGet());
    }

    @Test
    public void factoryLeavesNonRxTypesToOthers() throws Exception {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/").build();
        // String is not an RxJava type, so the factory declines it with null.
        assertNull(RxJavaErrorHandlingFactory.create().get(String.class, new Annotation[0], retrofit));
    }

    /** A call that answers with a fixed response or fails with a fixed IOException. */
    private static class FixedCall implements Call<BaseResponse> {
        /**
         * These tests set exactly one of the two; if both were set, failure would win in execute
         * and enqueue.
         */
        private final Response<BaseResponse> response;
        private final IOException failure;

        FixedCall(Response<BaseResponse> response, IOException failure) {
            this.response = response;
            this.failure = failure;
        }

        /**
         * execute and enqueue give the same outcome, so the tests hold whichever path the adapter
         * uses.
         */
        @Override
        public Response<BaseResponse> execute() throws IOException {
            if (failure != null) throw failure;
            return response;
        }

        @Override
        public void enqueue(Callback<BaseResponse> callback) {
            if (failure != null) callback.onFailure(this, failure);
            else callback.onResponse(this, response);
        }

        @Override
        public boolean isExecuted() {
            // Always false, so the same call can run more than once.
            return false;
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        /**
         * Retrofit's RxJava adapters clone the call for each subscription, so a clone must give
         * the same fixed outcome.
         */
        @Override
        public Call<BaseResponse> clone() {
            return new FixedCall(response, failure);
        }

        @Override
        public Request request() {
            // Supplies the URL that the factory passes on into the exception's getUrl.
            return new Request.Builder().url("http://localhost/").build();
        }
    }
}
