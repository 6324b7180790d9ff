/*
 * Starts coroutines on the calling thread without going through a dispatcher. The two start
 * functions run the lambda directly. If it returns a value instead of suspending, completion is
 * resumed with that value. An exception thrown while starting goes to completion as a failure
 * rather than to the caller. runUndispatchedScoped instead hands its outcome back to the caller.
 */
package app.coroutine.start

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlinx.coroutines.internal.s_2
import kotlinx.coroutines.o_2
import kotlinx.coroutines.w0_2

public fun <T> (suspend () -> T).startCoroutineUndispatched(completion: Continuation<T>) {
    val result = try {
        startCoroutineUninterceptedOrReturn(completion)
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
        return
    }
    // A suspended lambda resumes completion itself later, so completion is resumed here only for
    // an immediate result.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        completion.resume(result as T)
    }
}

public fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R, completion: Continuation<T>
) {
    val result = try {
        startCoroutineUninterceptedOrReturn(receiver, completion)
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        completion.resume(result as T)
    }
}

// Runs the block in place and completes this scope with its result unless the block suspended
public fun s_2.runUndispatchedScoped(scope: s_2, block: suspend s_2.() -> Any?): Any? {
    val result = try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<s_2, s_2, Any?>).invoke(scope, this)
    } catch (e: Throwable) {
        // A thrown exception is wrapped in o_2 and passed on like any other result instead of
        // escaping here.
        o_2(false, e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = u(result)
    if (state === w0_2.b) return COROUTINE_SUSPENDED
    if (state is o_2) throw state.a
    return w0_2.a(state)
}
