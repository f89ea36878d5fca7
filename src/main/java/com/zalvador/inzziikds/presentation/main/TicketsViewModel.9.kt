package com.zalvador.inzziikds.presentation.main

import androidx.lifecycle.ViewModel
import com.zalvador.inzziikds.data.local.models.KitchenItemEntity
import com.zalvador.inzziikds.domain.TicketsLayoutOnScreen
import com.zalvador.inzziikds.domain.data.remote.models.DeliveryType
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType

class TicketsViewModel : ViewModel() {

    private fun addItemsToTotals(
        ticket: KitchenTicket
    ): MutableList<KitchenItem> {
        // A ticket without lines adds nothing to the totals.
        if (ticket.lines == null)
            return mutableListOf()

        //Collects the ticket's plu lines into the totals list
        val totalsDynamic = mutableListOf<KitchenItem>()
        try{
            var i = 0
            while (i < ticket.lines!!.size) {
                //Only the pluItems are shown
                if (ticket.lines?.get(i)?.dataType == TransactionItemDataType.Plu) {
                    val startIndex = i + 1
                    var j = startIndex
                    // combo becomes true once at least one non-plu line follows this plu.
                    var combo = false

                    //Investigate whether is contains a combo
                    while (j < ticket.lines!!.size) {
                        //Next plu found, the combo ends here
                        if (ticket.lines!![j]?.dataType == TransactionItemDataType.Plu) {
                            break
                        }
                        j++
                        combo = true
                    }

                    //Adding the combo lines
                    if (combo) {
                        //We need to add the items under the plu (the combo items)
                        while (i < j) {
                            // Combo lines are added one by one and never merged with existing
                            // totals, so a combo ordered twice appears twice.
                            totalsDynamic.add(ticket.lines!![i])
                            i++
                        }
                    }

                    //Handling no combo tickets
                    else {
                        // This single-element array is an out parameter. Only findPluInLines
                        // receives it, so with addOnsInTotals it stays null and nothing is
                        // skipped.
                        val childStartedIndex = arrayOf<Int?>(null)
                        val totalsIndex = if (getSettings().deviceConfig.addOnsInTotals)
                            findKitchenItemInLines(totalsDynamic, ticket.lines!![i])
                        else
                            findPluInLines(totalsDynamic, 0, ticket.lines!![i].dataName ?: "", childStartedIndex)

                        //A child end index was found: skip this plu
                        if (childStartedIndex[0] != null) {
                            // Skip this plu and resume at the line after it. The continue bypasses
                            // the i++ below, so i must already point past the plu.
                            i = startIndex
                            continue
                        }

                        //New pluItem is added, an already listed one gets its quantity incremented
                        if (totalsIndex == null)
                            // A matching entry only gains this line's quantity and keeps its other
                            // fields, e.g. 2 then 3 of one plu give a single entry with 5.
                            totalsDynamic.add(ticket.lines!![i])
                        else
                            totalsDynamic[totalsIndex] = totalsDynamic[totalsIndex].copy(
                                quantity = totalsDynamic[totalsIndex].quantity + ticket.lines!![i].quantity
                            )
                    }
                }
                i++
            }
        }
        catch (ex: Exception){
            // A failure is only logged; the totals collected so far are still returned.
            ex.printStackTrace()
        }

        return totalsDynamic
    }



    private fun deliveryTypeIncluded(
        deliveryType: DeliveryType,
        ticketsLayoutOnScreen: TicketsLayoutOnScreen
    ): Boolean{
        // With no else branch this must cover every DeliveryType, so a new type needs its own
        // layout flag here.
        return when (deliveryType) {
            DeliveryType.Deliver -> ticketsLayoutOnScreen.orderDeliverySaleShown
            DeliveryType.Pickup -> ticketsLayoutOnScreen.orderPickupSaleShown
            DeliveryType.Table -> ticketsLayoutOnScreen.orderTableSaleShown
            DeliveryType.EatIn -> ticketsLayoutOnScreen.orderEatInSaleShown
            DeliveryType.Takeaway -> ticketsLayoutOnScreen.orderTakeawaySaleShown
            DeliveryType.DirectSale -> ticketsLayoutOnScreen.orderDirectSaleShown
        }
    }

    private fun itemOrCorrection(
        kitchenItem: KitchenItemEntity
    ): Boolean{
        // A null dataType counts as neither item nor correction.
        return kitchenItem.dataType?.let{ TransactionItemDataType.pluOrCorrection(it) } == true
    }
}
