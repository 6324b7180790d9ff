package app.reflect;

import android.os.MessageQueue;

import java.lang.reflect.Method;

/**
 * Runs once, when its message queue goes idle, to warm up WebView. It looks up the platform
 * WebView provider through reflection and, if one is returned, passes it to the ReflectUtil
 * start-engines call with a single true argument. Any failure along the way is caught and ignored.
 */
public final class WebViewProviderInitializer implements MessageQueue.IdleHandler {

    @Override
    public boolean queueIdle() {
        try {
            Class<?> factoryClazz = Class.forName("android.webkit.WebViewFactory");

            Object webViewProvider;

            Method getProviderMethod = ReflectUtil.findMethod(factoryClazz, "getProvider", new Class[0]);
            if (getProviderMethod != null) {
                getProviderMethod.setAccessible(true);
                // getProvider is called as a static method, so invoke ignores the class object
                // passed as the receiver.
                webViewProvider = getProviderMethod.invoke(factoryClazz);
            } else {
                webViewProvider = null;
            }

            if (webViewProvider != null) {
                ReflectUtil.invokeStartYourEngines(
                        webViewProvider,
                        new Class[]{boolean.class},
                        new Object[]{true}
                );
            }
        } catch (Throwable e) {
        }
        // Never keep this idle handler
        return false;
    }
}
