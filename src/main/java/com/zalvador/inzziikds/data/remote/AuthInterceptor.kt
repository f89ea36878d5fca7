/*
 * Adds a bearer Authorization header to outgoing OkHttp requests, reading the token from the
 * stored device config on every call. Requests to the two exempt paths are forwarded with no
 * header added.
 */
package com.zalvador.inzziikds.data.remote

import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor @Inject constructor(
    private val userPreferencesRepository: UserPreferencesRepository,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // runBlocking holds the OkHttp thread until the stored config is read, because intercept
        // has to return its Response synchronously.
        var token = runBlocking {
            userPreferencesRepository.getDeviceConfig().token
        }

        // The screen check and token refresh endpoints are called without a bearer token
        if (request.url.encodedPath == "/screens/check" || request.url.encodedPath == "/RefreshToken"){
            request = chain.request().newBuilder().build()
            return chain.proceed(request)
        }

        val builder = chain.request().newBuilder()

        // Null, empty and whitespace-only tokens add no header, so the request is sent
        // unauthenticated.
        if(!token.isNullOrEmpty() && token.trim { it <= ' ' } != "") {
            builder.addHeader("Authorization", "Bearer $token")
        }

        request = builder.build()
        return  chain.proceed(request)
    }
}
