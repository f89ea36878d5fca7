package com.zalvador.inzziikds.domain.data.remote.models

/** Serializes [TransactionItemDataType] as its integer value; deserializes by lookup, throwing for unknown values. */
internal class TransactionItemDataTypeSerializer :
    EnumAsIntSerializer<TransactionItemDataType>(
        serialName = "TransactionItemDataType",
        serialize = { it.value },
        deserialize = { i -> TransactionItemDataType.entries.first { it.value == i } },
    )
