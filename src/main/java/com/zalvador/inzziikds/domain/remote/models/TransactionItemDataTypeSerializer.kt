package com.zalvador.inzziikds.domain.remote.models

class TransactionItemDataTypeSerializer: EnumAsIntSerializer<TransactionItemDataType>(
    serialName = "TransactionItemDataType",
    toInt = { it.value },
    fromInt = { value -> TransactionItemDataType.entries.first { it.value == value } }
)
