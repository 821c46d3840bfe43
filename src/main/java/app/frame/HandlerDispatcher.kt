package app.frame

import android.os.Handler
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine dispatcher that runs its blocks on a Handler's thread.
 */
abstract class HandlerDispatcher : CoroutineDispatcher()

/**
 * Posts every block to [handler]; [name] is what toString shows.
 */
class HandlerDispatcherImpl(private val handler: Handler, private val name: String? = null) : HandlerDispatcher() {

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun toString(): String = name ?: handler.toString()
}
