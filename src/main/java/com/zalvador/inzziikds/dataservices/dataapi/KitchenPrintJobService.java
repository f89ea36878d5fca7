/*
 * Retrofit interface for the kitchen screen endpoints, each keyed by the screen's hardwareUniqueId
 * path segment. It lists a screen's tickets or fetches one of them, sends a ticket status change,
 * and checks whether a screen is known to the server. Each method returns a Call that does nothing
 * until the caller executes or enqueues it.
 */
package com.zalvador.inzziikds.dataservices.dataapi;

import com.zalvador.inzziikds.dataservices.dataapi.models.CheckConnectedScreenResponse;
import com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicket;
import com.zalvador.inzziikds.dataservices.dataapi.models.UpdateKitchenTicketDto;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface KitchenPrintJobService {
    @GET("/screens/{hardwareUniqueId}/tickets")
    Call<List<KitchenTicket>> FetchScreenTickets(@Path("hardwareUniqueId") String hardwareUniqueId);

    @GET("/screens/{hardwareUniqueId}/tickets/{kitchenTicketId}")
    Call<KitchenTicket> GetOneJob(@Path("hardwareUniqueId") String hardwareUniqueId, @Path("kitchenTicketId") long kitchenTicketId);

    /**
     * Sends the DTO as a JSON body with an HTTP PUT; Call<Void> means only the response status
     * matters.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @PUT("/screens/{hardwareUniqueId}/tickets")
    Call<Void> Post(@Path("hardwareUniqueId") String hardwareUniqueId, @Body UpdateKitchenTicketDto itemToUpdate);

    @GET("/screens/check/{hardwareUniqueId}")
    Call<CheckConnectedScreenResponse> checkScreen(@Path("hardwareUniqueId") String hardwareUniqueId);
}
