/*
 * Part of the replacement API server (see ApiServer): order payment, the pay methods of an order
 * and an order's detail with the merchant's Alipay data. Orders are seed/pay_orders.txt
 * (order_id|title|brief|price|method keys), methods seed/pay_methods.txt
 * (key|title|brief|uniqueid|IS_BC). The merchant's key pair is a test pair the server makes.
 */
package apiserver;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;

public class PayApi {
    static final String PID = "2088000000000001";

    /** The merchant's test key pair, base64 PKCS#8 private and X.509 public, made at first use. */
    static String[] keys;

    static void register(final ApiServer s) {
        s.route("/pay/methods", new ApiServer.Route() {
            public String handle(Map<String, String> p) throws Exception {
                String[] order = order(p.get("order_id"));
                if (order == null) {
                    return ApiServer.error("NO_ORDER", "订单不存在");
                }
                StringBuilder b = new StringBuilder("[");
                for (String line : ApiServer.seed("pay_methods.txt").split("\n")) {
                    String[] m = line.split("\\|");
                    if (("," + order[4] + ",").contains("," + m[0] + ",")) {
                        b.append(b.length() > 1 ? "," : "").append("{\"uniqueid\":").append(ApiServer.quote(m[3]))
                                .append(",\"title\":").append(ApiServer.quote(m[1]))
                                .append(",\"brief\":").append(ApiServer.quote(m[2]))
                                .append(",\"notify_url\":").append(ApiServer.quote(s.base() + "pay/notify?order_id=" + order[0]))
                                .append(",\"IS_BC\":").append(ApiServer.quote(m[4])).append('}');
                    }
                }
                return b.append(']').toString();
            }
        });
        s.route("/pay/order_detail", new ApiServer.Route() {
            public String handle(Map<String, String> p) throws Exception {
                String[] o = order(p.get("order_id"));
                if (o == null) {
                    return ApiServer.error("NO_ORDER", "订单不存在");
                }
                if (keys == null) {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                    generator.initialize(1024);
                    KeyPair pair = generator.generateKeyPair();
                    keys = new String[]{Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()),
                            Base64.getEncoder().encodeToString(pair.getPublic().getEncoded())};
                }
                String result = s.base() + "pay/result?order_id=" + o[0] + "&status=";
                return "{\"order_id\":" + ApiServer.quote(o[0]) + ",\"title\":" + ApiServer.quote(o[1])
                        + ",\"brief\":" + ApiServer.quote(o[2]) + ",\"price\":" + ApiServer.quote(o[3])
                        + ",\"callback\":" + ApiServer.quote(s.base() + "pay/notify?order_id=" + o[0])
                        + ",\"success_callback\":" + ApiServer.quote(result + "success")
                        + ",\"cancel_callback\":" + ApiServer.quote(result + "cancel")
                        + ",\"fail_callback\":" + ApiServer.quote(result + "fail")
                        + ",\"pid\":" + ApiServer.quote(PID) + ",\"private_key\":" + ApiServer.quote(keys[0])
                        + ",\"public_key\":" + ApiServer.quote(keys[1]) + "}";
            }
        });
        s.route("/pay/result", new ApiServer.Route() {
            public String handle(Map<String, String> p) throws Exception {
                return "{\"order_id\":" + ApiServer.quote(p.get("order_id")) + ",\"status\":" + ApiServer.quote(p.get("status")) + "}";
            }
        });
    }

    /** The seed line of order id split into its five fields, or null. */
    static String[] order(String id) throws Exception {
        for (String line : ApiServer.seed("pay_orders.txt").split("\n")) {
            String[] o = line.split("\\|", -1);
            if (o[0].equals(id)) {
                return o;
            }
        }
        return null;
    }
}
