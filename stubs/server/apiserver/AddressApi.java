/*
 * Replacement server's group-buy delivery addresses, at /groupbuy/contactuser with a = list
 * (offset, count), add, or modify (id): each user's addresses, by access_token, kept in memory;
 * the first ones come from seed/addresses.txt (token, then the FIELDS, tab-separated).
 */
package apiserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AddressApi {
    private static final String[] FIELDS = {"consignee_name", "telephone", "province", "city", "area", "address", "is_default"};

    private final Map<String, List<Map<String, String>>> byUser = new HashMap<String, List<Map<String, String>>>();
    private int lastId;

    static void register(ApiServer server) throws IOException {
        final AddressApi api = new AddressApi();
        for (String line : ApiServer.seed("addresses.txt").split("\n")) {
            String[] v = line.split("\t");
            if (v.length > FIELDS.length) {
                Map<String, String> address = new LinkedHashMap<String, String>();
                address.put("id", "" + ++api.lastId);
                for (int i = 0; i < FIELDS.length; i++) {
                    address.put(FIELDS[i], v[i + 1]);
                }
                api.of(v[0]).add(address);
            }
        }
        server.route("/groupbuy/contactuser", api::handle);
    }

    private List<Map<String, String>> of(String token) {
        if (!byUser.containsKey(token)) {
            byUser.put(token, new ArrayList<Map<String, String>>());
        }
        return byUser.get(token);
    }

    private String handle(Map<String, String> p) {
        String token = p.get("access_token");
        if (token == null || token.isEmpty()) {
            return ApiServer.error("USER_NOT_LOGIN", "请先登录");
        }
        List<Map<String, String>> list = of(token);
        String a = p.get("a");
        if ("list".equals(a)) {
            int offset = Integer.parseInt(p.containsKey("offset") ? p.get("offset") : "0");
            int end = Math.min(list.size(), offset + Integer.parseInt(p.containsKey("count") ? p.get("count") : "20"));
            StringBuilder b = new StringBuilder("[");
            for (int i = offset; i < end; i++) {
                b.append(i > offset ? "," : "").append(ApiServer.json(list.get(i)));
            }
            return b.append(']').toString();
        }
        Map<String, String> address = new LinkedHashMap<String, String>();
        if ("modify".equals(a)) {
            for (Map<String, String> one : list) {
                if (one.get("id").equals(p.get("id"))) {
                    address = one;
                }
            }
        }
        // The posted values replace the stored ones.
        Map<String, String> next = new LinkedHashMap<String, String>(address);
        for (String field : FIELDS) {
            next.put(field, p.get(field));
        }
        if ("1".equals(next.get("is_default"))) {
            for (Map<String, String> one : list) {
                one.put("is_default", "0");
            }
        }
        if (address.isEmpty()) {
            address.put("id", "" + ++lastId);
            list.add(address);
        }
        address.putAll(next);
        return ApiServer.json(address);
    }
}
