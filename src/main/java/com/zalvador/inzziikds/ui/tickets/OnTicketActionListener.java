/*
 * Callback for a row's action button, passing its ticket and position.
 */
package com.zalvador.inzziikds.ui.tickets;

import com.zalvador.inzziikds.localdata.models.KitchenTicket;

public interface OnTicketActionListener {
    void onActionClick(KitchenTicket ticket, int position);
}
