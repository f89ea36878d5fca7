/*
 * Screen check response: every ConnectedScreen field plus the server's "Token" value.
 */
package com.zalvador.inzziikds.dataservices.dataapi.models;

import com.google.gson.annotations.SerializedName;

public class CheckConnectedScreenResponse extends ConnectedScreen {
    @SerializedName("Token")
    public String Token;
}
