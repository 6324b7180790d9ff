/*
 * Starts a suspend lambda, with or without a receiver, by creating its coroutine, wrapping it with
 * the context's interceptor and resuming it with Unit in cancellable mode. Any exception thrown
 * while starting is sent to completion as a failure and then rethrown, so the caller sees it too.
 */
package app.coroutine.start

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

@InternalCoroutinesApi
public fun <T> (suspend () -> T).startCoroutineCancellable(
    completion: Continuation<T>
) {
    try {
        createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit), null)
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
        throw e
    }
}

@OptIn(InternalCoroutinesApi::class)
public fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)?
) {
    try {
        // Unlike the first variant, which passes null, this one forwards onCancellation.
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
        throw e
    }
}
