/*
 * Holds the app's settings as plain mutable fields with getters and setters, several of which
 * substitute defaults. A getter replaces a null field, meaning one never set, while a setter
 * replaces a null argument, and the two defaults do not always agree. ConfigurationManager
 * serializes and restores one shared instance of this class with Gson.
 */
package com.zalvador.inzziikds.configuration;

import com.zalvador.inzziikds.configuration.models.ConnectionType;
import com.zalvador.inzziikds.configuration.models.PrinterWidth;
import com.zalvador.inzziikds.configuration.models.ViewProperty;

public class Configuration {

    private String hardwareUniqueId;

    public String getHardwareUniqueId() {
        return this.hardwareUniqueId;
    }

    public void setHardwareUniqueId(String value) {
        this.hardwareUniqueId = value;
    }

    private String token;

    public String getToken() {
        return this.token;
    }

    public void setToken(String value) {
        this.token = value;
    }

    /**
     * A never-set field reads as 5, but setWarningPeriod(null) stores 0, so after that call the
     * getter returns 0 rather than 5.
     */
    private Integer warningPeriod;

    public Integer getWarningPeriod() {
        return this.warningPeriod == null ? 5 : this.warningPeriod;
    }

    public void setWarningPeriod(Integer value) {
        this.warningPeriod = value == null ? 0 : value;
    }

    /**
     * Same split as warningPeriod: reads 10 when never set, but 0 after setLatePeriod(null).
     */
    private Integer latePeriod;

    public Integer getLatePeriod() {
        return this.latePeriod == null ? 10 : this.latePeriod;
    }

    public void setLatePeriod(Integer value) {
        this.latePeriod = value == null ? 0 : value;
    }

    /**
     * This and the next two periods default to 0 on both paths, so a null from either side reads
     * as 0.
     */
    private Integer autoDonePeriod;

    public Integer getAutoDonePeriod() {
        return this.autoDonePeriod == null ? 0 : this.autoDonePeriod;
    }

    public void setAutoDonePeriod(Integer value) {
        this.autoDonePeriod = value == null ? 0 : value;
    }

    private Integer autoDonePeriodSeconds;

    public Integer getAutoDonePeriodSeconds() {
        return this.autoDonePeriodSeconds == null ? 0 : this.autoDonePeriodSeconds;
    }

    public void setAutoDonePeriodSeconds(Integer value) {
        this.autoDonePeriodSeconds = value == null ? 0 : value;
    }

    private Integer autoTakenPeriod;

    public Integer getAutoTakenPeriod() {
        return this.autoTakenPeriod == null ? 0 : this.autoTakenPeriod;
    }

    public void setAutoTakenPeriod(Integer value) {
        this.autoTakenPeriod = value == null ? 0 : value;
    }


    /**
     * The getter applies no default, so this reads null until setPrinterWidth is called; the
     * setter turns a null argument into W57MM.
     */
    private PrinterWidth printerWidth;

    public PrinterWidth getPrinterWidth() {
        return this.printerWidth;
    }

    public void setPrinterWidth(PrinterWidth value) {
        this.printerWidth = value == null ? PrinterWidth.W57MM : value;
    }

    private String printerAddress;

    public String getPrinterAddress() {
        return this.printerAddress;
    }

    public void setPrinterAddress(String value) {
        this.printerAddress = value == null ? "" : value;
    }

    /**
     * Both paths default to 9100, so the port is never null when read.
     */
    private Integer printerPort;

    public Integer getPrinterPort() {
        return this.printerPort == null ? 9100 : this.printerPort;
    }

    public void setPrinterPort(Integer value) {
        this.printerPort = value == null ? 9100 : value;
    }

    /**
     * Both paths fall back to ConnectionType.None.
     */
    private ConnectionType connectionType;

    public ConnectionType getConnectionType() {
        return this.connectionType == null ? ConnectionType.None : this.connectionType;
    }

    public void setConnectionType(ConnectionType value) {
        this.connectionType = value == null ? ConnectionType.None : value;
    }

    /**
     * Both paths fall back to ViewProperty.getDefault(); the getter calls it again on each read
     * while the field stays null.
     */
    private ViewProperty viewProperty;

    public ViewProperty getViewProperty() {
        return this.viewProperty == null ? ViewProperty.getDefault() : this.viewProperty;
    }

    public void setViewProperty(ViewProperty value) {
        this.viewProperty = value == null ? ViewProperty.getDefault() : value;
    }

    /**
     * Starts true for a new instance, while printOrderInfoAtBottom and the remaining flags start
     * false as primitive booleans.
     */
    private boolean printOrderInfoAtTop=true;

    public boolean getPrintOrderInfoAtTop() {
        return this.printOrderInfoAtTop;
    }

    public void setPrintOrderInfoAtTop(boolean value) {
        this.printOrderInfoAtTop = value;
    }

    private boolean printOrderInfoAtBottom;

    public boolean getPrintOrderInfoAtBottom() {
        return this.printOrderInfoAtBottom;
    }

    public void setPrintOrderInfoAtBottom(boolean value) {
        this.printOrderInfoAtBottom = value;
    }

    private boolean addOnsInTotals;

    public boolean getAddOnsInTotals() {
            return addOnsInTotals;
    }

    public void setAddOnsInTotals(boolean addOnsInTotals) {
            this.addOnsInTotals = addOnsInTotals;
    }


    private boolean isAutoRefresh;

    public boolean getIsAutoRefresh() {
        return isAutoRefresh;
    }

    public void setIsAutoRefresh(boolean value) {
        this.isAutoRefresh = value;
    }
}
