/*
 * Fixes the signature that MD5.sign makes, lower-case hex in the named charset, and checks that
 * MD5.verify accepts that sign only for the same body and key.
 */
package net.dorlevik.etrip.http.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MD5Test {

    private static final String KEY = "YOUR_SIGN_KEY";
    /**
     * Non-ASCII text in the body makes the utf-8 and gbk signs differ, so the charset argument is
     * really put to use.
     */
    private static final String BODY = "{\"orderId\":42,\"destAddrName\":\"兰州西站\"}";

    @Test
    public void signIsLowerHexMd5OfTextAndKeyInCharset() {
        // Expected values computed independently: md5(BODY + KEY) in utf-8 and in gbk.
        assertEquals("bd8f30795e13973afd42cc3ba8a87331", MD5.sign(BODY, KEY, "utf-8"));
        assertEquals("1da01f9801ac8dfe9fe51447067a74ea", MD5.sign(BODY, KEY, "gbk"));
    }

    @Test
    public void verifyAcceptsOwnSignAndRefusesTamperedBody() {
        String sign = MD5.sign(BODY, KEY, "utf-8");
        assertTrue(MD5.verify(BODY, sign, KEY, "utf-8"));
        // Changing one digit of the body, or changing the key, must make verify fail.
        assertFalse(MD5.verify(BODY.replace("42", "43"), sign, KEY, "utf-8"));
        assertFalse(MD5.verify(BODY, sign, "OTHER_KEY", "utf-8"));
    }
}
