package com.zalvador.inzziikds.pluStateManagement.domain.model

/**
 * A department of the PLU status page: its id (the server's Random) and its name.
 */
data class Department(
    val id: String,
    val name: String
)
