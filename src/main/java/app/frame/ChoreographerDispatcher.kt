/*
 * Provides coroutine frame-timing helpers for Android's main thread and builds Handlers for a
 * dispatcher. awaitNextFrame suspends until the next Choreographer frame and resumes with that
 * frame's time. If no Choreographer is cached yet, it first dispatches to the main dispatcher,
 * where awaitFrame fetches one, caches it and posts the callback. createHandler chooses how to
 * build an async Handler from the SDK level. mainHandler wraps the main looper's handler and is
 * null if construction throws.
 */
package app.frame

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine

@Deprecated(
    "Use Dispatchers.Main instead",
    level = DeprecationLevel.HIDDEN
)
@JvmField
val mainHandler: HandlerDispatcher? = runCatching { HandlerDispatcherImpl(createHandler(Looper.getMainLooper(), true)) }.getOrNull()

/**
 * The maximum supported delay.
 */
private const val maxDelayNanos = Long.MAX_VALUE / 2


private fun Choreographer.postFrame(continuation: CancellableContinuation<Long>) {
    // Resuming undispatched runs the continuation directly inside the frame callback, on the main
    // thread, with the frame time in nanoseconds.
    postFrameCallback { with(continuation) { Dispatchers.Main.resumeUndispatched(it) } }
}

@Volatile
private var choreographer: Choreographer? = null

private fun awaitFrame(continuation: CancellableContinuation<Long>) {
    // Lazily obtain the Choreographer and cache it
    val c = choreographer ?: Choreographer.getInstance()!!.also { choreographer = it }
    c.postFrame(continuation)
}


suspend fun awaitNextFrame(): Long {
    val c = choreographer
    return if (c != null) suspendCancellableCoroutine { c.postFrame(it) }
    else suspendCancellableCoroutine {
        // Post to main with normal priority and then await frame on it.
        Dispatchers.Main.dispatch(EmptyCoroutineContext) { awaitFrame(it) }
    }
}


@VisibleForTesting
internal fun createHandler(looper: Looper, async: Boolean): Handler {
    // Sync handlers, and SDK levels below 16, use the plain constructor.
    if (!async || Build.VERSION.SDK_INT < 16) {
        return Handler(looper)
    }

    if (Build.VERSION.SDK_INT >= 28) {
        // Async is Callable from SDK 28+
        return Handler::class.java.getDeclaredMethod(
            "createAsync", Looper::class.java
        ).invoke(null, looper) as Handler
    } else {
        // Constructor is hidden before SDK 28
        return try {
            // If the hidden constructor is missing, a synchronous Handler is returned instead.
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
            ).newInstance(looper, null, true)
        } catch (ignored: NoSuchMethodException) {
            Handler(looper)
        }

    }
}

@JvmName("from")
@JvmOverloads
public fun Handler.from(name: String? = null): HandlerDispatcher = HandlerDispatcherImpl(this, name)
