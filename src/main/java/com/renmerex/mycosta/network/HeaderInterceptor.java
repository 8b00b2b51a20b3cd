/*
 * Rewrites each outgoing OkHttp request with a JSON content type and, when a token exists, a
 * bearer authorization header, then inspects the response. Environment and ship headers on the
 * response are passed to CheckRepository. A 401 response is reported to the registered handler
 * before being returned unchanged.
 */
package com.renmerex.mycosta.network;

import android.text.TextUtils;

import com.renmerex.mycosta.repository.CheckRepository;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.StringTokenizer;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    /**
     * Optional; while it is null, 401 responses pass through without any callback.
     */
    private InterceptedRequestHandler listener;
    //Unauthorized
    private final int INTERCEPT_CODE = 401;

    public HeaderInterceptor() {
    }

    public void setListener(InterceptedRequestHandler listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // header() replaces any value the request already had under this name.
        Request.Builder builder = request.newBuilder().header("content-type", "application/json");

        // The token is read on every request, so a refreshed token applies to the next call.
        String accessToken = NetworkClient.Companion.get().getAccessToken();

        //Add authorization header except for token, is_alive and board-time requests
        if (accessToken != null
                && !TextUtils.isEmpty(accessToken)
                && request.url() != null
                && !request.url().toString().contains("/oauth/token")
                && !request.url().toString().contains("/is_alive")
                && !request.url().toString().contains("api/board-time")) {
            // The URL checks are substring matches, so any URL containing one of those paths
            // anywhere goes out without a token. A null or empty token also skips the header.
            builder.header("authorization", "Bearer " + accessToken);
        }

        Request newRequest = builder.build();
        Response response = chain.proceed(newRequest);

        // Let's try to read Env/Ship info
        try {
            String environment = response.headers().get("X-Costa-Env");
            String shipCode = response.headers().get("X-Costa-Ship");

            if (!TextUtils.isEmpty(environment) && !TextUtils.isEmpty(shipCode)) {
                // Only the text before the first ';' is kept, so an environment of "x;y" yields
                // "x". A value made only of separators makes nextToken throw, which the catch
                // below logs.
                StringTokenizer tokenizer = new StringTokenizer(environment, ";");
                String env = tokenizer.nextToken();

                CheckRepository.getInstance().updateData(env, shipCode);
            }
        } catch (Exception e) {
            // A header parsing failure is logged to Crashlytics and never fails the request.
            Crashlytics.logException(e);
        }

        if (response.code() == INTERCEPT_CODE && listener != null) {
            // Runs on the thread executing the chain. The handler receives the rewritten request,
            // and the same response still goes back to the caller.
            listener.onIntercept(newRequest, response);
        }
        return response;
    }

    interface InterceptedRequestHandler {
        void onIntercept(Request request, Response response);
    }
}
