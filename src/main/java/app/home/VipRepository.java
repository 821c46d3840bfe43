/*
 * Fetches the VIP subscription page body through a coroutine call.
 */
package app.home;

import com.torbedor.iReader.nativeBookStore.model.Result;
import com.torbedor.read.kt.model.VipSubscribePageBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public final class VipRepository extends BaseRepository {
    public final Object fetchVipSubscribePage(@NotNull Continuation<? super Result<VipSubscribePageBody>> $completion) {
        // Unlike the other repositories, this call builds no signed headers, because the endpoint
        // declares none.
        return ((BookStoreApi) getApi()).getVipSubscribePage($completion);
    }
}
