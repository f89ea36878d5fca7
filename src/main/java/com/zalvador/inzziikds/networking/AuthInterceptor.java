/*
 * Runs on every OkHttp request and reads the token from ConfigurationManager each time, so a newly
 * saved token applies from the next call on.
 */
package com.zalvador.inzziikds.networking;

import com.zalvador.inzziikds.configuration.Configuration;
import com.zalvador.inzziikds.configuration.ConfigurationManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the stored screen token as a bearer header, except on the screen check and token refresh
 * endpoints.
 */
public class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String path = request.url().encodedPath();
        // Matched against the whole encoded path, so a query string doesn't change the match but a
        // trailing slash does.
        if (path.equals("/screens/check") || path.equals("/RefreshToken")) {
            return chain.proceed(request);
        }

        Configuration config = ConfigurationManager.getConfig();
        String token = config == null ? null : config.getToken();
        Request.Builder builder = request.newBuilder();
        // A missing config, a null token or a whitespace-only token sends the request with no
        // Authorization header.
        if (token != null && !token.trim().isEmpty()) {
            builder.addHeader("Authorization", "Bearer " + token);
        }
        return chain.proceed(builder.build());
    }
}
