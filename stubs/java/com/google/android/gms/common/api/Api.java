// Stand-in for Google Play services' Api (com.google.android.gms.common.api): the key of an API
// added to a GoogleApiClient, typed by its options.
package com.google.android.gms.common.api;

public final class Api<O> {

    public final String name;

    public Api(String name) {
        this.name = name;
    }
}
