/*
 * Request body for the ticket PUT call, asking for ticket Id to be set to Status.
 */
package com.zalvador.inzziikds.dataservices.dataapi.models;

public class UpdateKitchenTicketDto {
    public long Id;
    public KitchenTicketStatus Status;
}
