/*
 * Gson model of a screen registered with the server; each field reads the JSON key named in its
 * SerializedName.
 */
package com.zalvador.inzziikds.dataservices.dataapi.models;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class ConnectedScreen {
    /**
     * Id is a boxed Long, so it stays null when the key is absent, while BranchofficeId falls back
     * to 0.
     */
    @SerializedName("Id")
    public Long Id;

    @SerializedName("Name")
    public String Name;

    @SerializedName("HardwareUniqueId")
    public UUID HardwareUniqueId;

    @SerializedName("ConnectedScreenType")
    public ConnectedScreenType ConnectedScreenType;

    @SerializedName("Active")
    public boolean Active;

    /**
     * KP1 to KP8 are eight separate flags; as primitives, any key missing from the JSON leaves its
     * flag false.
     */
    @SerializedName("KP1")
    public boolean KP1;

    @SerializedName("KP2")
    public boolean KP2;

    @SerializedName("KP3")
    public boolean KP3;

    @SerializedName("KP4")
    public boolean KP4;

    @SerializedName("KP5")
    public boolean KP5;

    @SerializedName("KP6")
    public boolean KP6;

    @SerializedName("KP7")
    public boolean KP7;

    @SerializedName("KP8")
    public boolean KP8;

    @SerializedName("BranchofficeId")
    public long BranchofficeId;
}
