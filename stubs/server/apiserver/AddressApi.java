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
    private static final String[] MISSING = {"请填写收货人", "请填写联系方式", "请填写省份", "请填写城市", "请填写区县", "请填写详细地址"};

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
        server.route("/groupbuy/contactuser", new ApiServer.Route() {
            @Override
            public String handle(Map<String, String> params) {
                synchronized (api) {
                    return api.handle(params);
                }
            }
        });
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
                b.append(i > offset ? "," : "").append(json(list.get(i)));
            }
            return b.append(']').toString();
        }
        Map<String, String> address = null;
        if ("add".equals(a)) {
            address = new LinkedHashMap<String, String>();
        } else if ("modify".equals(a)) {
            for (Map<String, String> one : list) {
                if (one.get("id").equals(p.get("id"))) {
                    address = one;
                }
            }
            if (address == null) {
                return ApiServer.error("NOT_FOUND", "没有这个地址");
            }
        } else {
            return ApiServer.error("BAD_ACTION", "没有这个操作");
        }
        // Given values replace the stored ones; an empty one, or a masked phone (138****5678), keeps it.
        Map<String, String> next = new LinkedHashMap<String, String>(address);
        for (String field : FIELDS) {
            String value = p.get(field);
            if (value != null && !value.isEmpty() && !value.contains("*")) {
                next.put(field, value);
            }
        }
        for (int i = 0; i < MISSING.length; i++) {
            if (next.get(FIELDS[i]) == null) {
                return ApiServer.error("FIELD_MISSING", MISSING[i]);
            }
        }
        if (!"1".equals(next.get("is_default"))) {
            next.put("is_default", "0");
        } else {
            for (Map<String, String> one : list) {
                one.put("is_default", "0");
            }
        }
        if (address.isEmpty()) {
            address.put("id", "" + ++lastId);
            list.add(address);
        }
        address.putAll(next);
        return json(address);
    }

    private static String json(Map<String, String> address) {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, String> e : address.entrySet()) {
            b.append(b.length() > 1 ? "," : "").append(ApiServer.quote(e.getKey())).append(':').append(ApiServer.quote(e.getValue()));
        }
        return b.append('}').toString();
    }
}
