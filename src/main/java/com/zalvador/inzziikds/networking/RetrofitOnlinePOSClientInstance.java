/*
 * Builds one shared Retrofit client on the first request and returns that same instance
 * afterwards, and also provides a shared thread pool for blocking calls. The client sends every
 * request through AuthInterceptor with 30-second limits. Its Gson converter uses a fixed date
 * pattern and custom adapters for times and several enums. Repositories such as
 * KitchenPrintJobRepo create their service endpoints from this instance.
 */
package com.zalvador.inzziikds.networking;

import com.zalvador.inzziikds.KdsApplication;
import com.zalvador.inzziikds.dataservices.dataapi.models.ConnectedScreenType;
import com.zalvador.inzziikds.dataservices.dataapi.models.DeliveryType;
import com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicketStatus;
import com.zalvador.inzziikds.dataservices.dataapi.models.TransactionItemDataType;
import com.zalvador.inzziikds.networking.json.DeliveryTypeJsonCustomizer;
import com.zalvador.inzziikds.networking.json.KitchenPrintJobLineTypeJsonCustomizer;
import com.zalvador.inzziikds.networking.json.KitchenPrintJobStatusJsonCustomizer;
import com.zalvador.inzziikds.networking.json.ScreenJsonCustomizer;
import com.zalvador.inzziikds.networking.json.TimeJsonCustomizer;
import com.google.gson.GsonBuilder;

import java.sql.Time;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitOnlinePOSClientInstance {
    /**
     * Stays null until getRetrofitInstance first runs, then is kept for the life of the process.
     */
    private static Retrofit retrofit;

    private static final String BASE_URL_DEVELOP = "https://posdata-dev.example";
    private static final String BASE_URL_PROD = "https://posdata.example";

    private static final String BASE_URL_DEVELOP_LOCAL = "http://192.168.1.35:5000";

    private static final int NUMBER_OF_THREADS = 30;
    /**
     * A fixed pool of 30 threads shared by callers that run blocking requests off their own
     * thread; tasks beyond 30 wait in the pool's queue.
     */
    public static final ExecutorService backofficeExecutor = Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    public static String getBaseUrl() {
        // Read only when the Retrofit instance is first built, so changing isProduction afterwards
        // does not switch an already built client to the other server.
        return KdsApplication.isProduction ? BASE_URL_PROD : BASE_URL_DEVELOP;
    }

    public static Retrofit getRetrofitInstance() {

        // Only the first call builds the client; later calls get the cached instance with whatever
        // settings it was built with.
        if (retrofit == null) {
            // callTimeout limits the whole call, including any redirects and retries, while the
            // other three limit connecting, each read and each write.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new AuthInterceptor())
                    .callTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            retrofit = new Retrofit.Builder().client(client)
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .registerTypeAdapter(Time.class, new TimeJsonCustomizer.TimeJsonSerializer())
                            .registerTypeAdapter(Time.class, new TimeJsonCustomizer.TimeJsonDeserializer())
                            .registerTypeAdapter(ConnectedScreenType.class,
                                    new ScreenJsonCustomizer.ConnectedScreenTypeJsonSerializer())
                            .registerTypeAdapter(ConnectedScreenType.class,
                                    new ScreenJsonCustomizer.ConnectedScreenTypeJsonDeserializer())
                            .registerTypeAdapter(KitchenTicketStatus.class,
                                    new KitchenPrintJobStatusJsonCustomizer.Serializer())
                            .registerTypeAdapter(KitchenTicketStatus.class,
                                    new KitchenPrintJobStatusJsonCustomizer.Deserializer())
                            .registerTypeAdapter(TransactionItemDataType.class,
                                    new KitchenPrintJobLineTypeJsonCustomizer.Serializer())
                            .registerTypeAdapter(TransactionItemDataType.class,
                                    new KitchenPrintJobLineTypeJsonCustomizer.Deserializer())
                            .registerTypeAdapter(DeliveryType.class,
                                    new DeliveryTypeJsonCustomizer.Serializer())
                            .registerTypeAdapter(DeliveryType.class,
                                    new DeliveryTypeJsonCustomizer.Deserializer())
                            .create())).build();
        }

        return retrofit;
    }
}
