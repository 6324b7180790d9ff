/*
 * Checks two behaviours. As an idle handler on the main looper, WebViewProviderInitializer
 * survives an idle pass and its queueIdle returns false, the value that asks the queue to drop it.
 * ReflectUtil.invokeStartYourEngines reaches a private method that is declared only on a
 * superclass.
 */
package app.reflect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** I8: the idle handler runs once without failing, and the engine start it calls is found up the class chain. */
@RunWith(RobolectricTestRunner.class)
public class WebViewProviderInitializerTest {
    /**
     * Provider declares the private method and ChromeProvider does not, so the call only succeeds
     * if the lookup walks up to the superclass.
     */
    static class Provider {
        boolean started;

        @SuppressWarnings("unused")
        private void startYourEngines(boolean onMainThread) {
            started = onMainThread;
        }
    }

    static final class ChromeProvider extends Provider {
    }

    @Test
    public void warmsOnceOnIdleAndFindsInheritedEngineStart() throws Exception {
        WebViewProviderInitializer initializer = new WebViewProviderInitializer();
        Looper.getMainLooper().getQueue().addIdleHandler(initializer);
        ShadowLooper.idleMainLooper();
        assertFalse(initializer.queueIdle());

        ChromeProvider provider = new ChromeProvider();
        ReflectUtil.invokeStartYourEngines(provider, new Class[]{boolean.class}, new Object[]{true});
        assertTrue(provider.started);
    }
}
