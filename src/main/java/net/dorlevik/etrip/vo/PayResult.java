/*
 * Pulls only the status out of the raw answer; the status stays null for a null answer or for one
 * with no well-formed status part.
 */
package net.dorlevik.etrip.vo;

/**
 * The Alipay SDK's answer, "resultStatus={9000};memo={...};result={...}", of which the status is
 * read: "9000" when paid, "8000" while the payment is being processed.
 */
public class PayResult {

    private static final String STATUS_PREFIX = "resultStatus={";

    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int end = part.lastIndexOf('}');
            // Example: the part "resultStatus={9000}" has its last '}' at 18, which is at least
            // the prefix length of 14, so substring(14, 18) gives "9000". A part with no '}' has
            // end -1 and is skipped.
            if (part.startsWith(STATUS_PREFIX) && end >= STATUS_PREFIX.length()) {
                resultStatus = part.substring(STATUS_PREFIX.length(), end);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
