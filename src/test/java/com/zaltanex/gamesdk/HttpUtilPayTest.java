/*
 * Checks HttpUtil's purchase, subscription and redeem-code calls against StandInServer, where
 * verification, delivery and code consumption answer 402 with a false flag. Product purchases go
 * to the billing host as signed plain JSON with the client id. Subscription calls go to the
 * checkout host with DES-encrypted bodies, an account header and a separate signature key. The
 * redeem-code call answers through a callback instead of a return value. The server is reset
 * before each test, so SdkRequests.last and records see only that test's own calls.
 */
package com.zaltanex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.base.http.Callback;
import com.base.http.Response;
import com.zaltanex.gamesdk.http.HttpUtil;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** HttpUtil's purchase, subscription and redeem-code calls: nothing is paid or redeemed here. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilPayTest {

    /**
     * Used as the package-name argument of the product and subscription calls.
     */
    private static final String PACKAGE = "com.veltetor.quizdom";

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void purchaseIsPreOrderedButNeverVerifiedOrDelivered() throws Exception {
        // The three-argument preOrder is the product purchase; the two-argument form, used further
        // below, is the subscription.
        Response order = HttpUtil.preOrder("open-1", PACKAGE, "coins_100");
        assertEquals(200, order.code());
        StandInServer.Request sent = SdkRequests.last("/v2/payment/verification/preorder");
        assertEquals("POST", sent.method);
        assertEquals("billing.vendor-a.example", sent.host);
        assertEquals("application/json", sent.header("Content-Type"));
        assertEquals("quizdom", sent.param("client_id"));
        assertEquals(SdkRequests.signature("quizdom-secret", sent), sent.header("X-Auth-Token"));
        // The product body is plain JSON: payType, openId and a nested payload holding the product
        // id.
        JSONObject body = new JSONObject(sent.body);
        assertEquals("GOOGLE_PRODUCT_PURCHASE", body.getString("payType"));
        assertEquals("open-1", body.getString("openId"));
        assertEquals("coins_100", body.getJSONObject("payload").getString("productId"));

        // The first argument ends up as payload.orderId and the fifth as payload.token, as the
        // body checks below show.
        Response verify = HttpUtil.payVerify("GPA.1", "open-1", PACKAGE, "coins_100", "purchase-token", "0.99", "{}");
        // A 402 still comes back as a Response; only a failed connection gives null, as
        // HttpUtilRulesTest shows.
        assertEquals(402, verify.code());
        assertFalse(new JSONObject(verify.body()).getBoolean("paid"));
        body = new JSONObject(SdkRequests.last("/v2/payment/verification").body);
        assertEquals("purchase-token", body.getJSONObject("payload").getString("token"));
        assertEquals("GPA.1", body.getJSONObject("payload").getString("orderId"));

        // The second argument is sent as payload.verificationId in the acknowledgement body.
        Response delivery = HttpUtil.payDeliveryVerify("open-1", "verification-1");
        assertEquals(402, delivery.code());
        body = new JSONObject(SdkRequests.last("/v2/payment/verification/acknowledgement").body);
        assertEquals("verification-1", body.getJSONObject("payload").getString("verificationId"));

        String records = SdkRequests.records();
        // Each pattern scans all the records, so the order of the codes in this array need not
        // match the order of the calls; each of the three needs its own interface_time line.
        for (String code : new String[] {"6", "5", "7"}) {
            assertTrue(records, records.matches("(?s).*\\|\\|interface_time\\|\\|" + code + "\\|\\|\\d+\n.*"));
        }
    }

    @Test
    public void subscriptionBodiesAreDesEncryptedAndNeverVerified() throws Exception {
        Response order = HttpUtil.preOrder("open-1", "vip_month");
        assertEquals(200, order.code());
        StandInServer.Request sent = SdkRequests.last("/api/v2/google/preorder");
        assertEquals("POST", sent.method);
        assertEquals("checkout.vendor-a.example", sent.host);
        // X-Crypto marks the body as DES-encrypted, so it is decrypted with the same key before
        // its fields can be read.
        assertEquals("des", sent.header("X-Crypto"));
        assertEquals("open-1", sent.header("X-Account-Id"));
        assertEquals("quizdom-pay", sent.param("client_id"));
        // Subscription requests are signed with a different key and header from the account and
        // product calls: X-Signature instead of X-Auth-Token.
        assertEquals(SdkRequests.signature("quizdom-pay-signature", sent), sent.header("X-Signature"));
        JSONObject body = new JSONObject(SdkRequests.desDecrypt("qzdm2020", sent.body));
        assertEquals("PRODUCT_SUBSCRIPTION", body.getString("tran_purpose"));
        assertEquals("vip_month", body.getString("product_id"));

        // Here the open id comes first, and the last argument is sent as tran_id in the encrypted
        // body.
        Response verify = HttpUtil.subsVerify("open-1", "GPA.2", PACKAGE, "vip_month", "sub-token", "4.99", "tran-1");
        assertEquals(402, verify.code());
        assertFalse(new JSONObject(verify.body()).getBoolean("verified"));
        sent = SdkRequests.last("/api/v2/google/verification/subscription");
        assertEquals(SdkRequests.signature("quizdom-pay-signature", sent), sent.header("X-Signature"));
        body = new JSONObject(SdkRequests.desDecrypt("qzdm2020", sent.body));
        assertEquals("tran-1", body.getString("tran_id"));
        assertEquals("sub-token", body.getString("token"));
    }

    @Test
    public void redeemCodeIsNeverConsumedOrDelivered() throws Exception {
        // patcher answers through a callback, so this future brings the result to the test thread;
        // onError makes get throw an ExecutionException instead.
        final CompletableFuture<Response> answer = new CompletableFuture<>();
        HttpUtil.patcher("open-1", "CODE-7", new Callback() {
            @Override
            public void onComplete(Response response) {
                answer.complete(response);
            }

            @Override
            public void onError(Exception e) {
                answer.completeExceptionally(e);
            }
        });
        // The wait is limited to 30 s, so a callback that never fires ends in a TimeoutException
        // rather than a hang.
        Response consumed = answer.get(30, TimeUnit.SECONDS);
        assertEquals(402, consumed.code());
        assertFalse(new JSONObject(consumed.body()).getBoolean("success"));
        StandInServer.Request sent = SdkRequests.last("/v1/consumablecode/consumption");
        assertEquals("billing.vendor-a.example", sent.host);
        assertEquals("CODE-7", new JSONObject(sent.body).getString("code"));

        // Unlike patcher, the delivery check is synchronous and returns its Response directly.
        Response delivery = HttpUtil.patcherDeliveryVerify("open-1", "CODE-7");
        assertEquals(402, delivery.code());
        assertFalse(new JSONObject(delivery.body()).getBoolean("success"));
        assertEquals("CODE-7", new JSONObject(SdkRequests.last("/v1/consumablecode/consumption/acknowledgement").body).getString("code"));
        String records = SdkRequests.records();
        // Only the timing record with code 8 is required from these two calls.
        assertTrue(records, records.matches("(?s).*\\|\\|interface_time\\|\\|8\\|\\|\\d+\n.*"));
    }
}
