/*
 * Builds the signed request for a filtered, paged list of books in given categories. All five
 * query values go into one map that buildSignedHeaders signs, and the same values are passed
 * unchanged to getCategoryBooks.
 */
package app.home;

import com.torbedor.iReader.nativeBookStore.model.Result;
import com.torbedor.read.kt.model.CategoryBookList;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import network.SignedHeaders;

import retrofit2.Call;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryBookRepository extends BaseRepository {
    @NotNull
    public final Call<Result<CategoryBookList>> fetchCategoryBooks(@NotNull String category_ids, @NotNull String filter_tags, @NotNull String filter_status, int page, int pageSize) {
        String category_ids2 = category_ids;
        String filter_tags2 = filter_tags;
        String filter_status2 = filter_status;
        Intrinsics.checkNotNullParameter(category_ids2, "category_ids");
        Intrinsics.checkNotNullParameter(filter_tags2, "filter_tags");
        Intrinsics.checkNotNullParameter(filter_status2, "filter_status");
        // Keys match the @Query names in getCategoryBooks, and the ints are converted to text,
        // e.g. page 2 becomes "2". A HashMap keeps no insertion order, so any ordering the
        // signature needs must come from buildSignedHeaders.
        Map<String, String> bodyMaps = new HashMap<>();
        bodyMaps.put("category_ids", category_ids2);
        bodyMaps.put("filter_tags", filter_tags2);
        bodyMaps.put("filter_status", filter_status2);
        bodyMaps.put("current_page", String.valueOf(page));
        bodyMaps.put("page_size", String.valueOf(pageSize));
        SignedHeaders signed = buildSignedHeaders(false, bodyMaps);
        // page and pageSize are boxed to Integer here, so they always appear in the query.
        return ((BookStoreApi) getApi()).getCategoryBooks(signed.sign, signed.client, signed.timestamp, category_ids2, filter_tags2, filter_status2, page, pageSize);
    }
}
