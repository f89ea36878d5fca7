/*
 * Plugs TransactionItemDataType into EnumAsIntSerializer; decoding uses first, so a code matching
 * no entry, such as 4097, throws NoSuchElementException.
 */
package com.zalvador.inzziikds.domain.remote.models

import com.zalvador.inzziikds.domain.data.remote.models.EnumAsIntSerializer

class TransactionItemDataTypeSerializer: EnumAsIntSerializer<TransactionItemDataType>(
    serialName = "TransactionItemDataType",
    serialize = { it.value },
    deserialize = { value -> TransactionItemDataType.entries.first { it.value == value } }
)
