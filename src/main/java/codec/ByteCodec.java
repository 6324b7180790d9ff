/*
 * Converts bytes to and from Base64 text. encode packs each group of 3 bytes into 4 alphabet
 * characters, padding with '='. decode runs a 6-bit accumulator that emits a byte each time 8 bits
 * are available.
 */
package codec;

/**
 * Standard Base64 (RFC 4648 alphabet, '=' padding) for signatures and encoded pay content.
 */
public final class ByteCodec {
    public static final char[] CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Encodes the first length bytes of data.
     */
    public static String encode(byte[] data, int length) {
        StringBuilder out = new StringBuilder((length + 2) / 3 * 4);
        for (int i = 0; i < length; i += 3) {
            int b0 = data[i] & 0xff;
            // Bytes past length read as 0 and only fill the bits of the last real character; for
            // example, "Ma" (77, 97) encodes to "TWE=".
            int b1 = i + 1 < length ? data[i + 1] & 0xff : 0;
            int b2 = i + 2 < length ? data[i + 2] & 0xff : 0;
            out.append(CHARS[b0 >> 2]);
            out.append(CHARS[((b0 & 0x03) << 4) | (b1 >> 4)]);
            out.append(i + 1 < length ? CHARS[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
            out.append(i + 2 < length ? CHARS[b2 & 0x3f] : '=');
        }
        return out.toString();
    }

    /**
     * Decodes Base64 text; characters outside the alphabet (line breaks, spaces) are skipped.
     */
    public static byte[] decode(String text) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(text.length() * 3 / 4);
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int value;
            if (c >= 'A' && c <= 'Z') {
                value = c - 'A';
            } else if (c >= 'a' && c <= 'z') {
                value = c - 'a' + 26;
            } else if (c >= '0' && c <= '9') {
                value = c - '0' + 52;
            } else if (c == '+' || c == '-') {
                value = 62;
            } else if (c == '/' || c == '_') {
                value = 63;
            } else if (c == '=') {
                // The first '=' ends decoding, and anything after it is ignored.
                break;
            } else {
                continue;
            }
            buffer = (buffer << 6) | value;
            bits += 6;
            // Tracing "TWE=": T and W give 12 bits, so byte 77 is written and 4 bits remain. E
            // adds 6 bits for 10, so byte 97 is written and the 2 leftover bits are dropped.
            if (bits >= 8) {
                bits -= 8;
                out.write((buffer >> bits) & 0xff);
            }
        }
        return out.toByteArray();
    }
}
