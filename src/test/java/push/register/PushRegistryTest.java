package push.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.umeng.message.PushAgent;
import com.velviria.push.core.bizs.register.UmengRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import handler.MessageHandler;
import handler.NotificationClickHandler;

@RunWith(RobolectricTestRunner.class)
public class PushRegistryTest {

    @Test
    public void startRegistersPushAndTheTokenReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        // MMCApplication registered at start: the agent carries the app's handlers and no sound
        PushAgent agent = PushAgent.getInstance(app);
        assertTrue(agent.getMessageHandler() instanceof MessageHandler);
        assertTrue(agent.getNotificationClickHandler() instanceof NotificationClickHandler);
        assertEquals(0, agent.getNotificationPlaySound());

        final String[] token = new String[1];
        UmengRegister umeng = (UmengRegister) PushRegistry.getInstance().registers.get(0);
        umeng.setOnUmengTokenListener(t -> token[0] = t);
        PushRegistry.getInstance().register(app, null);
        ShadowLooper.idleMainLooper();

        assertNotNull(token[0]);
        assertEquals(agent.getRegistrationId(), token[0]);
    }
}
