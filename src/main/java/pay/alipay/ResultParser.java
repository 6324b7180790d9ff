package pay.alipay;

public final class ResultParser {

    // Returns the text between "key={" and the last "}" of the input
    public static String extractValue(String input, String key) {
        String token = key + "={";
        int startIdx = input.indexOf(token) + token.length();
        return input.substring(startIdx, input.lastIndexOf("}"));
    }
}
