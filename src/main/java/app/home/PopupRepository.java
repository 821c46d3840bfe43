/*
 * Builds signed calls to read popup info and to report a popup, with or without a book. The report
 * values are collected into the map that is signed, and the book id then selects which of the two
 * report endpoints receives them.
 */
package app.home;

import com.torbedor.iReader.nativeBookStore.model.Result;
import com.torbedor.read.kt.model.PopupBean;
import com.torbedor.read.kt.model.Successful;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import network.SignedHeaders;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class PopupRepository extends BaseRepository {
    @NotNull
    public final Call<Result<PopupBean>> fetchPopupInfo() {
        SignedHeaders signed = buildSignedHeaders(false, null);
        return ((BookStoreApi) getApi()).getPopupInfo(signed.sign, signed.client, signed.timestamp);
    }

    @NotNull
    public final Call<Result<Successful>> reportPopup(@NotNull String pop_id, @Nullable String book_id) {
        Intrinsics.checkNotNullParameter(pop_id, "pop_id");
        Map<String, String> bodyMaps = new HashMap<>();
        bodyMaps.put("pop_id", pop_id);
        // book_id is signed only when given, matching the endpoint chosen below.
        if (book_id != null) {
            bodyMaps.put("book_id", book_id);
        }
        SignedHeaders signed = buildSignedHeaders(false, bodyMaps);
        // With no book_id, the form body holds pop_id alone. Otherwise reportPopupWithBook adds
        // book_id as a second field, so the signed map always has the same keys as the form body.
        return book_id == null ? ((BookStoreApi) getApi()).reportPopup(signed.sign, signed.client, signed.timestamp, pop_id) : ((BookStoreApi) getApi()).reportPopupWithBook(signed.sign, signed.client, signed.timestamp, pop_id, book_id);
    }
}
