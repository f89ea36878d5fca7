/*
 * Builds the one HTTP client the app uses for its server API and hands it to the API service. Each
 * request passes through the auth interceptor, which reads from the user preferences repository.
 * Requests get the base URL and a JSON content type by default. Bodies are encoded and decoded
 * with the lenient JSON setup below.
 */
package com.zalvador.inzziikds.di

import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import com.zalvador.inzziikds.data.remote.AuthInterceptor
import com.zalvador.inzziikds.data.remote.KdsApiServiceImpl
import com.zalvador.inzziikds.domain.data.remote.KdsApiService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.client.request.header
import io.ktor.serialization.kotlinx.json.json
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.serialization.json.Json

@Module
@InstallIn(SingletonComponent::class)
object KdsApiServiceModule {

    @Provides
    @Singleton
    fun provideHttpClient(
        userPreferencesRepository: UserPreferencesRepository
    ): HttpClient = HttpClient(OkHttp) {

        // ✅ OkHttp engine config
        engine {
            config {
                // Auth interceptor
                addInterceptor(AuthInterceptor(userPreferencesRepository))
                // callTimeout bounds the whole call. With it at 30 seconds, a slow connect
                // followed by a slow read still ends after 30 seconds in total, not 60.
                callTimeout(30, TimeUnit.SECONDS)
                connectTimeout(30, TimeUnit.SECONDS)
                readTimeout(30, TimeUnit.SECONDS)
                writeTimeout(30, TimeUnit.SECONDS)
            }
        }

        // ✅ Logging for debugging
        install(Logging) {
            // ALL logs the headers and bodies of each request and response.
            level = LogLevel.ALL
        }

        // ✅ Default headers & base URL
        install(DefaultRequest) {
            // Request paths that are relative are resolved against this base URL.
            url(KdsApplication.baseUrl)
            header(HttpHeaders.ContentType, ContentType.Application.Json)
        }

        // ✅ JSON serialization
        install(ContentNegotiation) {
            // ignoreUnknownKeys lets new server fields pass, and coerceInputValues turns a null or
            // unknown enum value for a non-null property that has a default into that default.
            // isLenient accepts unquoted strings and keys. explicitNulls writes null properties as
            // null, and encodeDefaults sends properties left at their defaults.
            json(Json {
                explicitNulls = true
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
                encodeDefaults = true
                coerceInputValues = true
            })
        }
    }

    @Provides
    @Singleton
    fun provideKitchenPrintJobService(
        httpClient: HttpClient
    ): KdsApiService {
        // The service gets this same configured client, with its headers, timeouts and
        // interceptor.
        return KdsApiServiceImpl(httpClient)
    }

}
