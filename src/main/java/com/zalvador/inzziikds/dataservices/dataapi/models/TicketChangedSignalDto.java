/*
 * Carries a changed ticket's id, its new status, its transaction number and its done time.
 */
package com.zalvador.inzziikds.dataservices.dataapi.models;

import java.sql.Date;

public class TicketChangedSignalDto {
    public long TicketId;
    public KitchenTicketStatus TicketStatus;
    public long TransactionNumber;
    public Date DoneDateTime;
}
