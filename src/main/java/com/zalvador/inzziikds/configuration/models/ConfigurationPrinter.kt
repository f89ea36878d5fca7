/*
 * Holds one printer's connection settings; assigning null to a property stores a default instead
 * (empty text, 57mm width, no connection), though the constructor stores its arguments directly.
 */
package com.zalvador.inzziikds.configuration.models

class ConfigurationPrinter(
    printerName: String,
    printerWidth: PrinterWidth,
    connectionType: ConnectionType,
    printerAddress: String,
    printerPort: Int?) {

    var printerName: String? = printerName
        set(value) {
            field = value ?: ""
        }
    var printerWidth: PrinterWidth? = printerWidth
        set(value) {
            field = value ?: PrinterWidth.W57MM
        }
    var connectionType: ConnectionType? = connectionType
        set(value) {
            field = value ?: ConnectionType.None
        }
    var printerAddress: String? = printerAddress
        set(value) {
            field = value ?: ""
        }
    private var port: Int? = printerPort

    // Falls back to the default raw printing port when none is set
    fun getPrinterPort(): Int {
        return port ?: 9100
    }

    /**
     * Null is stored as 9100 here, so after this call the port field is never null.
     */
    fun setPrinterPort(printerPort: Int?) {
        port = printerPort ?: 9100
    }
}
