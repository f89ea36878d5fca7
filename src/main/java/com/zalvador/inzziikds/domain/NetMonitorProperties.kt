package com.zalvador.inzziikds.domain

/**
 * Network check settings: latency limit, check interval and endpoints, all defaulted.
 */
data class NetMonitorProperties(
    val maxLatencyMs: Long = 400,
    val checkIntervalMs: Long = 5000,
    val endpoints: List<String> = listOf("https://www.google.com")
)
