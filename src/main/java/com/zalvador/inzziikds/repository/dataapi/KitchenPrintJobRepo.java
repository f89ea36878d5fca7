/*
 * Wraps the kitchen print job endpoints for a screen identified by its hardware id, turning HTTP
 * status codes into results for a FetchDataCallback or a Future. Every method treats 200 as
 * success. The read calls also treat 404 as an empty answer, either null or an empty list, and
 * report any other status as a failure that carries the code. Transport errors that Retrofit
 * reports go straight to the callback's onFailure.
 */
package com.zalvador.inzziikds.repository.dataapi;

import android.app.Application;

import com.zalvador.inzziikds.dataservices.dataapi.KitchenPrintJobService;
import com.zalvador.inzziikds.dataservices.dataapi.models.CheckConnectedScreenResponse;
import com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicket;
import com.zalvador.inzziikds.dataservices.dataapi.models.UpdateKitchenTicketDto;
import com.zalvador.inzziikds.networking.RetrofitOnlinePOSClientInstance;
import com.zalvador.inzziikds.repository.callbacks.FetchDataCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KitchenPrintJobRepo {
    private final KitchenPrintJobService service;
    private final Application application;

    public KitchenPrintJobRepo(Application application) {
        this.application = application;

        // The service comes from the shared Retrofit instance, so it uses that client's base URL,
        // interceptor and JSON settings.
        service = RetrofitOnlinePOSClientInstance
                .getRetrofitInstance()
                .create(KitchenPrintJobService.class);
    }

    /**
     * Runs the request synchronously on the shared pool and returns at once. Future.get gives the
     * body on 200 and null on 404, and throws an ExecutionException wrapping the thrown exception
     * for any other code or an I/O error.
     */
    public Future<CheckConnectedScreenResponse> CheckScreen(String hardwareUniqueId) {
        return RetrofitOnlinePOSClientInstance.backofficeExecutor.submit(() -> {
            Response<CheckConnectedScreenResponse> response = service.checkScreen(hardwareUniqueId).execute();

            if (response.code() == 200) {
                return response.body();
            } else if (response.code() == 404) {
                return null;
            }

            throw new Exception("Unable to handle the request, response code" + response.code());
        });
    }

    public void CheckScreen(String hardwareUniqueId, FetchDataCallback<CheckConnectedScreenResponse> callback) {
        // Asynchronous form of the same check. Retrofit on Android runs these callbacks on the
        // main thread, and a 404 reaches onSuccess with null rather than onFailure.
        service.checkScreen(hardwareUniqueId).enqueue(new Callback<CheckConnectedScreenResponse>() {
            @Override
            public void onResponse(Call<CheckConnectedScreenResponse> call,
                                   Response<CheckConnectedScreenResponse> response) {
                if (response.code() == 200) {
                    callback.onSuccess(response.body());
                } else if (response.code() == 404) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailure(
                            new Exception("Unable to handle the request, response code" +
                                    response.code()));
                }
            }

            @Override
            public void onFailure(Call<CheckConnectedScreenResponse> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    public void FetchScreenTickets(String hardwareUniqueId, FetchDataCallback<List<KitchenTicket>> callback) {
        service.FetchScreenTickets(hardwareUniqueId).enqueue(new Callback<List<KitchenTicket>>() {
            @Override
            public void onResponse(Call<List<KitchenTicket>> call,
                                   Response<List<KitchenTicket>> response) {
                if (response.code() == 200) {
                    callback.onSuccess(response.body());
                } else if (response.code() == 404) {
                    // A 404 becomes an empty list rather than null, so callers can iterate the
                    // result without a null check.
                    callback.onSuccess(new ArrayList<>());
                } else {
                    callback.onFailure(
                            new Exception("Unable to handle the request, response code" +
                                    response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<KitchenTicket>> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    public void GetOneJob(String hardwareUniqueId, long kitchenTicketId, FetchDataCallback<KitchenTicket> callback) {
        service.GetOneJob(hardwareUniqueId, kitchenTicketId).enqueue(new Callback<KitchenTicket>() {
            @Override
            public void onResponse(Call<KitchenTicket> call, Response<KitchenTicket> response) {
                if (response.code() == 200) {
                    callback.onSuccess(response.body());
                } else if (response.code() == 404) {
                    // A 404 gives null instead of a ticket, so callers must check for null before
                    // using the result.
                    callback.onSuccess(null);
                } else {
                    callback.onFailure(
                            new Exception("Unable to handle the request, response code" +
                                    response.code()));
                }
            }

            @Override
            public void onFailure(Call<KitchenTicket> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    public void Post(String hardwareUniqueId, KitchenTicket item, FetchDataCallback<Boolean> callback) {
        // Only Id and Status are sent, so other ticket fields, including its lines, are not part
        // of the update.
        UpdateKitchenTicketDto dto = new UpdateKitchenTicketDto();
        dto.Id = item.Id;
        dto.Status = item.Status;
        service.Post(hardwareUniqueId, dto).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Success requires exactly 200, so any other code, even another 2xx code such as
                // 204, is reported as a failure.
                if (response.code() == 200) {
                    callback.onSuccess(true);
                } else {
                    callback.onFailure(
                            new Exception("Unable to handle the request, response code" +
                                    response.code()));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }
}
