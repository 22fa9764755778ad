// Stand-in for Google Play services' Result: what every games call answers with.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
