/*
 * Starts PushRegistry with the test application and checks that the Umeng token reaches a listener
 * set beforehand, and that it equals PushAgent's registration id.
 */
package push.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.umeng.message.PushAgent;
import com.velviria.push.core.bizs.register.UmengRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushRegistryTest {

    @Test
    public void startRegistersPushAndTheTokenReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-slot array, so the lambda can store the token.
        final String[] token = new String[1];
        // Relies on the first register being the UmengRegister; otherwise the cast throws.
        UmengRegister umeng = (UmengRegister) PushRegistry.getInstance().registers.get(0);
        umeng.setOnUmengTokenListener(t -> token[0] = t);
        PushRegistry.getInstance().register(app, null);
        // Runs the tasks queued on the main looper, so any callback posted there has fired before
        // the asserts.
        ShadowLooper.idleMainLooper();

        assertNotNull(token[0]);
        assertEquals(PushAgent.getInstance(app).getRegistrationId(), token[0]);
    }
}
