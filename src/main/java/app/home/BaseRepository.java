/*
 * Ties the shared repository base to BookStoreApi, so getApi() in the home repositories yields
 * that interface.
 */
package app.home;

import org.jetbrains.annotations.NotNull;

import network.BaseApiRepository;

public class BaseRepository extends BaseApiRepository<BookStoreApi> {
    @NotNull
    @Override
    public Class<BookStoreApi> getApiClass() {
        return BookStoreApi.class;
    }
}
