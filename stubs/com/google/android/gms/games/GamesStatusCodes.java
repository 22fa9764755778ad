// Stand-in for Play Games' status codes: the ones this stand-in answers with.
package com.google.android.gms.games;

public final class GamesStatusCodes {
    public static final int STATUS_OK = 0;
    public static final int STATUS_MILESTONE_CLAIM_FAILED = 8000;
}
