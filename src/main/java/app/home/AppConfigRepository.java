/*
 * Builds signed Retrofit calls for user info, A/B test settings, shared config and channel book
 * pages. Each method first asks buildSignedHeaders for a SignedHeaders object, passing the query
 * values it is about to send. It then hands that object's sign, client and timestamp to the
 * matching BookStoreApi method, which puts them in the X-ZY headers. The returned Call is not
 * executed here; the caller enqueues or executes it.
 */
package app.home;

import com.torbedor.iReader.nativeBookStore.model.Result;
import com.torbedor.read.kt.model.AbTestBody;
import com.torbedor.read.kt.model.BookInfo;
import com.torbedor.read.kt.model.CommonConfigBean;
import com.torbedor.read.kt.model.PagedDataListItemBean;
import com.torbedor.read.kt.model.UserBodyV2;

import org.jetbrains.annotations.NotNull;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import network.SignedHeaders;

import retrofit2.Call;

import kotlin.jvm.internal.Intrinsics;

public final class AppConfigRepository extends BaseRepository {
    @NotNull
    public final Call<Result<UserBodyV2>> fetchUserInfo() {
        // The only call in this class that passes true as the first argument; what that flag
        // changes is decided inside buildSignedHeaders.
        SignedHeaders signed = buildSignedHeaders(true, null);
        return ((BookStoreApi) getApi()).getUserInfo(signed.sign, signed.client, signed.timestamp);
    }

    @NotNull
    public final Call<Result<AbTestBody>> fetchAbTestConfig() {
        SignedHeaders signed = buildSignedHeaders(false, null);
        return ((BookStoreApi) getApi()).getAbTestConf(signed.sign, signed.client, signed.timestamp);
    }

    @NotNull
    public final Call<Result<CommonConfigBean>> fetchCommonConfig(@NotNull String conf_name, @NotNull String source, int version) {
        String conf_name2 = conf_name;
        String source2 = source;
        Intrinsics.checkNotNullParameter(conf_name2, "conf_name");
        Intrinsics.checkNotNullParameter(source2, "source");
        // The signed map repeats the three query values with the same keys as the @Query names,
        // with version turned into text, so the signature covers what is sent; for example version
        // 3 is signed as "3" and sent as 3.
        SignedHeaders signed = buildSignedHeaders(false, MapsKt.mapOf(new Pair("version", String.valueOf(version)), new Pair("source", source2), new Pair("conf_name", conf_name2)));
        return ((BookStoreApi) getApi()).getCommonConfig(signed.sign, signed.client, signed.timestamp, version, source2, conf_name2);
    }

    @NotNull
    public final Call<Result<PagedDataListItemBean<BookInfo>>> fetchChannelBooks(@NotNull String channel_fb_id, int page, int pageSize) {
        String str = channel_fb_id;
        Intrinsics.checkNotNullParameter(str, "channel_fb_id");
        // The page arguments are signed under the server's query names current_page and page_size,
        // not page and pageSize, matching the getFbAds @Query names.
        SignedHeaders signed = buildSignedHeaders(false, MapsKt.mapOf(new Pair("channel_fb_id", str), new Pair("current_page", String.valueOf(page)), new Pair("page_size", String.valueOf(pageSize))));
        return ((BookStoreApi) getApi()).getFbAds(signed.sign, signed.client, signed.timestamp, str, page, pageSize);
    }
}
