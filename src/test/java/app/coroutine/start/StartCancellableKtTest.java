/*
 * Robolectric test of startCoroutineCancellable called from Java, with a suspend block written as
 * a Function1 over a Continuation and a completion continuation that records whatever result it is
 * resumed with. With an empty context the block runs at once and its returned value reaches the
 * completion. With an already-cancelled job in the context the block must not run, and the
 * completion receives a failure holding a CancellationException.
 */
package app.coroutine.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

/** I7: startCoroutineCancellable runs the block into its completion, and not at all when the job is already cancelled. */
@RunWith(RobolectricTestRunner.class)
public class StartCancellableKtTest {

    @Test
    public void runsBlockUnlessJobIsCancelled() {
        List<Object> results = new ArrayList<>();
        boolean[] ran = new boolean[1];
        // Returning a plain value rather than COROUTINE_SUSPENDED means the block completes
        // without suspending.
        Function1<Continuation<? super String>, Object> block = c -> {
            ran[0] = true;
            return "done";
        };
        StartCancellableKtKt.startCoroutineCancellable(block, completion(EmptyCoroutineContext.INSTANCE, results));
        assertTrue(ran[0]);
        assertEquals("done", results.get(0));

        ran[0] = false;
        CompletableJob job = JobKt.Job(null);
        job.cancel(null);
        // The unconfined dispatcher lets the cancelled start resume the completion on this thread,
        // so the result is already recorded when the asserts run.
        StartCancellableKtKt.startCoroutineCancellable(block, completion(job.plus(Dispatchers.getUnconfined()), results));
        assertFalse(ran[0]);
        assertTrue(String.valueOf(results.get(1)), String.valueOf(results.get(1)).contains("CancellationException"));
    }

    private static Continuation<String> completion(CoroutineContext context, List<Object> results) {
        return new Continuation<String>() {
            @NotNull
            @Override
            public CoroutineContext getContext() {
                return context;
            }

            @Override
            public void resumeWith(@NotNull Object result) {
                results.add(result);
            }
        };
    }
}
