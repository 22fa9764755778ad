// Stand-in for Google Play services' Status: a status code; as a Result, it is its own status, so
// the games results extend it.
package com.google.android.gms.common.api;

import com.google.android.gms.games.GamesStatusCodes;

public class Status implements Result {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode == GamesStatusCodes.STATUS_OK;
    }

    public Status getStatus() {
        return this;
    }
}
