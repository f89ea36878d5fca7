/*
 * Treats a kitchen ticket as valid only when its id is not -1.
 */
package com.zalvador.inzziikds.presentation.main

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

private fun KitchenTicket.isValid() = id != -1L
