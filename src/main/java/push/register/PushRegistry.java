/*
 * Lazily builds one shared registry that holds a message handler and a list of push registers,
 * which getInstance fills with one UmengRegister. register() passes the same context and package
 * name to each entry in list order.
 */
package push.register;

import android.content.Context;

import com.android.billingclient.api.i0_2;
import com.velviria.core.action.messagehandle.IMessageHandlerBiz;
import com.velviria.push.core.bizs.register.IRegister;
import com.velviria.push.core.bizs.register.UmengRegister;

import java.util.ArrayList;

public final class PushRegistry {

    public IMessageHandlerBiz messageHandler;
    public ArrayList registers;
    public static volatile PushRegistry instance;
    public static final int[] lock = new int[0];

    public static PushRegistry getInstance() {
        // Double-checked locking on the volatile instance lets later calls skip the lock. The
        // registry is fully filled before it is assigned, so other threads never see null fields.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    PushRegistry registry = new PushRegistry();
                    registry.messageHandler = new i0_2();
                    UmengRegister umengRegister = new UmengRegister();
                    ArrayList<UmengRegister> tempList = new ArrayList<UmengRegister>();
                    registry.registers = tempList;
                    tempList.add(umengRegister);
                    instance = registry;
                }
            }
        }
        return instance;
    }

    /** Registers every push service; MMCApplication calls this at start. */
    public void register(Context context, String resourcePackageName) {
        // This relies on getInstance having filled registers. A PushRegistry made with new would
        // have a null list here.
        for (Object register : registers) {
            ((IRegister) register).register(context, resourcePackageName);
        }
    }
}
