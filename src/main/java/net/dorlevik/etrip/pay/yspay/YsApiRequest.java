/*
 * Talks to the Ysepay open API through Retrofit and signs or checks its messages with RSA.
 * Requests are flat string maps: getBalance fills one by hand and signs it with the private key
 * from a bundled PKCS#12 asset, while getQrCode flattens a request object by reflection.
 * getSignContent sorts and joins a map into the text that rsaSign signs, and rsaCheckContent
 * verifies response text against an X.509 certificate. Keys read from either file are cached in
 * the static certMap, so only the first call of each kind actually reads its stream.
 */
package net.dorlevik.etrip.pay.yspay;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import io.reactivex.Observable;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.dorlevik.etrip.utils.RxUtils;
import net.dorlevik.etrip.utils.StringUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

// 银盛对接sdk
public class YsApiRequest {
    /**
     * Static, so the client and service are shared by every instance; the private constructor
     * builds them the first time getInstance runs.
     */
    private static Retrofit retrofit;
    private static YsApiService apiService;
    private static YsApiRequest instance;
    private static final String ENDPOINT = "https://openapi.ysepay.com/";
    static String PASSWORD_PARTNER_PKCS12 = "YOUR_PFX_PASSWORD";
    /**
     * Shared key cache that only ever holds the entries "PrivateKey" and "PublicKey". Once an
     * entry is set, every later signing or check uses it, whatever stream is passed in.
     */
    public static Map<String, Object> certMap = new ConcurrentHashMap<String, Object>();

    public static YsApiRequest getInstance() {
        if (instance == null) {
            instance = new YsApiRequest();
        }
        return instance;
    }

    /**
     * The null checks stop the static client and service from being rebuilt. With level NONE the
     * interceptor logs nothing, and the Gson converter and RxJava2 adapter let YsApiService return
     * Observables of parsed JSON.
     */
    private YsApiRequest() {
        if (retrofit == null) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor
                    (httpLoggingInterceptor).build();
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(ENDPOINT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        if (apiService == null) {
            apiService = retrofit.create(YsApiService.class);
        }
    }

    /**
     * Gson serializes these public fields into the JSON string sent as biz_content.
     */
    class BalanceBizContent {
        public String user_code = "YOUR_PARTNER_ID";
        public String user_name = "Example Merchant Ltd";
    }

    // 查询余额
    public Observable<Object> getBalance(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            // getPrivateKeyFromPKCS12 reads and closes this stream only when no private key is
            // cached yet; otherwise it does not touch the stream.
            InputStream is = context.getResources().getAssets().open("cbswyzc515.pfx");
            params.put("method", "ysepay.online.user.account.get");
            params.put("partner_id", "YOUR_PARTNER_ID");
            params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            params.put("charset", CHARSET);
            params.put("version", "3.0");
            params.put("biz_content", new Gson().toJson(new BalanceBizContent()));
            params.put("sign_type", "RSA");
            // Signed last, because getSignContent reads the map as it stands at this point: every
            // other field must already be in place, and "sign" itself stays out of the signed
            // text.
            params.put("sign", rsaSign(params, CHARSET, is));
        } catch (Exception e) {
            // If anything above throws, such as a missing asset or a bad key, the exception is
            // only printed, and the request below is still sent with whatever params had been
            // added.
            e.printStackTrace();
        }
        return apiService.getBalance(params)
                .compose(RxUtils.<Object>switchThread());
    }

    /**
     * No signing happens here; the parameters are exactly the fields that formatRequest extracts
     * from the request object.
     */
    public Observable<Object> getQrCode(GetYsQrCodeRequest request) {
        return apiService.getQrCode(formatRequest(request))
                .compose(RxUtils.<Object>switchThread());
    }

    // 通过反射把请求对象的非空字符串字段展开为参数，嵌套的请求对象递归展开
    private Map<String, String> formatRequest(BaseRequest request) {
        HashMap<String, String> params = new HashMap<>();
        if (request != null) {
            try {
                // getDeclaredFields returns only the fields the runtime class itself declares, not
                // inherited ones, in no guaranteed order. When a nested request and the outer
                // object share a field name, whichever is put later wins.
                Field[] fs = request.getClass().getDeclaredFields();
                for (Field f : fs) {
                    f.setAccessible(true);
                    // Null fields fail both instanceof tests and are skipped, as are empty strings
                    // and non-String values such as numbers.
                    if (f.get(request) instanceof BaseRequest) {
                        params.putAll(formatRequest((BaseRequest) f.get(request)));
                    } else if (f.get(request) instanceof String && !TextUtils.isEmpty(f.get(request)
                            .toString())) {
                        params.put(f.getName(), f.get(request).toString());
                    }
                }
            } catch (Exception e) {
                // An exception stops the walk, but the fields collected up to that point are still
                // returned.
                e.printStackTrace();
            }
        }
        return params;
    }

    /**
     * Default QR-code biz content. The constructor only changes bank_type: type 1 and type 2 pick
     * the two codes that YspayManager maps to its WeChat and Alipay titles, and any other type
     * leaves it empty.
     */
    class QrCodeBizContent {
        public String out_trade_no = "2017061400000001";
        public String subject = "测试";
        public String total_amount = "0.01";
        public String seller_id = "YOUR_PARTNER_ID";
        public String seller_name = "Example Merchant Ltd";
        public String timeout_express = "3d";
        public String business_code = "01000010";
        public String bank_type = "";

        public QrCodeBizContent(int type) {
            switch (type) {
                case 1://微信
                    bank_type = "1902000";
                    break;

                case 2://支付宝
                    bank_type = "1903000";
                    break;
            }
        }
    }





    ////////////////////加签方法/////////////////

    /**
     * 编码
     */
    public static final String CHARSET = "UTF-8";

    /**
     * RSA算法
     */
    private static final String RSA_ALGORITHM = "SHA1WithRSA";

    /**
     * RSA签名
     *
     * @param content                  待签名数据
     * @param charset                  编码格式
     * @param pfxCertFileInputStream   包含私钥的证书文件
     * @return 签名值
     */
    public static String rsaSign(String content, String charset, InputStream pfxCertFileInputStream) throws Exception {
        // Loads the private key, runs SHA1WithRSA over the content bytes, Base64-encodes the
        // signature and decodes those bytes as text with charset. Any failure is rethrown as an
        // Exception whose message holds the content and charset, with the original as its cause.
        try {
            System.out.println("进入签名方法：content[" + content + "], charset[" + charset + "]");

                PrivateKey privateKey = getPrivateKeyFromPKCS12(PASSWORD_PARTNER_PKCS12, pfxCertFileInputStream);

                java.security.Signature signature = java.security.Signature
                        .getInstance(RSA_ALGORITHM);

                signature.initSign(privateKey);

                // When StringUtils.isEmpty(charset) is true, the platform default charset encodes
                // the content instead.
                if (StringUtils.isEmpty(charset)) {
                    signature.update(content.getBytes());
                } else {
                    signature.update(content.getBytes(charset));
                }

                byte[] signed = signature.sign();

                // Worked size: a 2048-bit key signs to 256 bytes, and Base64 turns them into 86
                // groups of 4, which is 344 characters.
                String sign = new String(Base64.encodeBase64(signed), charset);

                System.out.println("进入签名完：content[" + content + "], charset[" + charset + "], sign[" + sign + "]");
                return sign;

        } catch (Exception ex) {
            System.out.println("签名失败：content[" + content + "], charset[" + charset + "]");
            throw new Exception("RSAcontent = " + content + "; charset = " + charset, ex);
        }
    }

    /**
     * 指定加签数据Map,签名域，证书路径加签
     * @param params
     * @param charset
     * @param pfxCertFileInputStream
     * @return
     * @throws Exception
     */
    public static String rsaSign(Map<String, String> params, String charset, InputStream pfxCertFileInputStream) throws Exception {
        // Signs the canonical text from getSignContent, so the map passed in must not yet hold the
        // sign value that this call produces.
        String signContent = getSignContent(params);
        return rsaSign(signContent, charset, pfxCertFileInputStream);
    }

    /**
     * 排序请求参数
     *
     * @param sortedParams
     * @return
     */
    public static String getSignContent(Map<String, String> sortedParams) {
        StringBuffer content = new StringBuffer();
        List<String> keys = new ArrayList<String>(sortedParams.keySet());
        // String natural order, so "biz_content" sorts before "charset". For example,
        // {version=3.0, charset=UTF-8, method=m} joins to "charset=UTF-8&method=m&version=3.0".
        Collections.sort(keys);
        int index = 0;
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = sortedParams.get(key);
            // Pairs that StringUtils.areNotEmpty rejects are skipped. index counts only the pairs
            // that are appended, so no leading '&' appears even when the first sorted key is
            // skipped.
            if (StringUtils.areNotEmpty(key, value)) {
                content.append((index == 0 ? "" : "&") + key + "=" + value);
                index++;
            }
        }
        return content.toString();
    }

    /**
     * 从证书中读取私钥
     *
     * @param password
     *            证书密码
     * @param ins
     *            证书流
     * @return 私钥
     * @throws Exception
     */
    public static PrivateKey getPrivateKeyFromPKCS12(String password, InputStream ins) throws Exception {
        // With a key already cached, the password and stream are not used at all.
        PrivateKey priKey = (PrivateKey) certMap.get("PrivateKey");
        if (priKey == null) {
            KeyStore keystoreCA = java.security.KeyStore.getInstance("PKCS12");
            try {
                keystoreCA.load(ins, password.toCharArray());
                Enumeration<String> aliases = keystoreCA.aliases();
                String keyAlias = null;
                // Takes the first alias that yields a private key and caches it. If no alias does,
                // null is returned and nothing is cached, so the next call reads a stream again.
                if (aliases != null) {
                    while (aliases.hasMoreElements()) {
                        keyAlias = aliases.nextElement();

                        priKey = (PrivateKey) keystoreCA.getKey(keyAlias, password.toCharArray());
                        if (priKey != null) {
                            certMap.put("PrivateKey", priKey);
                            break;
                        }
                    }
                }


            } catch (Exception ex) {
                // Rethrown as is, and the finally block closes the stream whether or not loading
                // succeeded.
                throw ex;
            } finally {
                if (ins != null) {
                    ins.close();
                }
            }
        }
        return priKey;
    }

    /**
     * 除去数组中的空值和签名参数
     *
     * @param sArray
     *            签名参数组
     * @return 去掉空值与签名参数后的新签名参数组
     */
    public static Map<String, String> paraFilter(Map<String, String> sArray) {

        Map<String, String> result = new HashMap<String, String>();

        // Null or empty input returns a new empty map rather than null.
        if (sArray == null || sArray.size() <= 0) {
            return result;
        }

        for (String key : sArray.keySet()) {
            String value = sArray.get(key);
            // Drops null or empty values and any key equal to "sign" regardless of case, such as
            // "SIGN". The input map is not modified.
            if (value == null || StringUtils.isEmpty(value)
                    || key.equalsIgnoreCase("sign")) {
                continue;
            }
            result.put(key, value);
        }

        return result;
    }

    /**
     * RSA验签名检查
     *
     * @param publicCertFileInputStream 公钥证书文件
     * @param params                    待签名数据
     * @param sign                      签名值
     * @param charset                   编码格式
     * @return 布尔值
     * @throws Exception
     */
    public static boolean rsaCheckContent(InputStream publicCertFileInputStream, Map<String, String> params, String sign, String charset) throws Exception {

        // sign and empty values are filtered out first, and the rest is joined by
        // StringUtils.createLinkString into the text that gets verified.
        String content = StringUtils.createLinkString(paraFilter(params));

        return rsaCheckContent(publicCertFileInputStream, content, sign, charset);
    }

    /**
     * RSA验签名检查
     *
     * @param publicCertFileInputStream 公钥证书文件
     * @param content                   待签名数据
     * @param sign 签名值
     * @param charset 编码格式
     * @return 布尔值
     * @throws Exception
     */
    public static boolean rsaCheckContent(InputStream publicCertFileInputStream, String content, String sign, String charset) throws Exception {
        // Returns true only when the Base64-decoded signature verifies over the content bytes in
        // charset. Any exception is replaced by one with a fixed message and no cause attached.
        System.out.println("进入验证签名方法: content[" + content + "], sign[" + sign + "], charset[" + charset + "]");
        boolean bFlag = false;
        try {
            java.security.Signature signature = java.security.Signature.getInstance(RSA_ALGORITHM);
            signature.initVerify(getPublicKeyFromCert(publicCertFileInputStream));
            signature.update(content.getBytes(charset));

            if (signature.verify(Base64.decodeBase64(sign.getBytes(charset)))) {
                bFlag = true;
                System.out.println("解密成功");
                System.out.println("sign:" + Base64.decodeBase64(sign.getBytes(charset)).toString());
            }
            System.out.println("进入验证签名方法: content[" + content + "], sign[" + sign + "], charset[" + charset + "], result[" + bFlag + "]");
            return bFlag;
        } catch (Exception ex) {
            System.out.println("验证签名异常: content[" + content + "], sign[" + sign + "], charset[" + charset + "]");
            throw new Exception("验证签名异常");
        }
    }

    /**
     * 从证书中读取公钥
     *
     * @param ins 证书文件流
     * @return 公钥
     * @throws Exception
     */
    public static PublicKey getPublicKeyFromCert(InputStream ins) throws Exception {
        // Same caching as the private key: only the first certificate stream is parsed, and the
        // finally block closes that stream.
        PublicKey pubKey = (PublicKey) certMap.get("PublicKey");
        if (pubKey == null) {
            try {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                Certificate cac = factory.generateCertificate(ins);
                pubKey = cac.getPublicKey();
                certMap.put("PublicKey", pubKey);

            } catch (Exception ex) {
                throw ex;
            } finally {
                if (ins != null) {
                    ins.close();
                }
            }
        }
        return pubKey;

    }
}
