/*
 * Fetches the category list from a coroutine, optionally scoped by a config id. The query values
 * are signed first, then the suspend API call is made with the same values and the caller's
 * continuation.
 */
package app.home;

import com.torbedor.iReader.nativeBookStore.model.Result;
import com.torbedor.read.kt.model.CategoryItemBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

import network.SignedHeaders;

public final class CategoryRepository extends BaseRepository {
    public final Object fetchCategories(@Nullable String confId, @NotNull Continuation<? super Result<List<CategoryItemBean>>> $completion) {
        Map<String, String> bodyMaps = new LinkedHashMap<>();
        // conf_id is signed only when present; Retrofit also leaves out a null query value, so the
        // signed set and the sent query stay the same.
        if (confId != null) {
            bodyMaps.put("conf_id", confId);
        }
        SignedHeaders signed = buildSignedHeaders(false, bodyMaps);
        return ((BookStoreApi) getApi()).getCategoryList(signed.sign, signed.client, signed.timestamp, confId, $completion);
    }
}
