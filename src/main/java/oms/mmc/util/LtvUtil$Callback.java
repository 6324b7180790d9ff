/*
 * Single-method callback that receives one string through onFinish.
 */
package oms.mmc.util;

public interface LtvUtil$Callback {
    void onFinish(String ltv);
}
