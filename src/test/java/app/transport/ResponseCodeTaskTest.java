package app.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;


/**
 * I11: a response code reaches the call's listener on a repeater thread, codes on one executor keep their order, and
 * a dead listener does not stop the executor.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseCodeTaskTest {

    @Test
    public void codesReachListenerInOrderAndDeadListenerIsDropped() throws Exception {
        List<String> received = Collections.synchronizedList(new ArrayList<>());
        Map<String, String> headers = Collections.singletonMap("Content-Type", "text/html");
        RepeaterExecutors.executors[0].submit(new ResponseCodeTask((code, header) -> {
            throw new RemoteException("listener process died");
        }, 500, headers));
        for (int code : new int[]{200, 304}) {
            RepeaterExecutors.executors[0].submit(new ResponseCodeTask((c, header) -> {
                assertSame(headers, header.header);
                received.add(c + "/" + header.responseCode);
            }, code, headers));
        }
        RepeaterExecutors.executors[0].submit(() -> { }).get(5, TimeUnit.SECONDS);

        assertEquals(java.util.Arrays.asList("200/200", "304/304"), received);
    }
}
