package encoding;

/**
 * Upper-case hexadecimal digits, indexed by nibble value.
 */
public final class HexDigits {
    public static final char[] digits = "0123456789ABCDEF".toCharArray();

    private HexDigits() {
    }
}
