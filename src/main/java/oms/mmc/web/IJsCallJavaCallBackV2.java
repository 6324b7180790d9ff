package oms.mmc.web;

/**
 * The single entry of MMCJsCallJavaV2 ("MMCWKEventClient"): a JSON message naming the method, its
 * params and the callback id.
 */
public interface IJsCallJavaCallBackV2 {

    void postMessage(String content);
}
