package crypto;

import android.text.TextUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import codec.ByteCodec;
import order.api.OrderApi;

/**
 * Checks the signature of an order answer: Base64 of HMAC-SHA1 over the content, keyed with the
 * pay HMAC secret (the one order.api.OrderApi signs its requests with).
 */
public final class SignUtil {

    public static boolean verify(String content, String sign) {
        String secret = OrderApi.hmacSecret;
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(secret)) {
            return false;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
            byte[] hmac = mac.doFinal(content.getBytes("UTF-8"));
            return sign.equals(ByteCodec.encode(hmac, hmac.length));
        } catch (Exception e) {
            return false;
        }
    }
}
