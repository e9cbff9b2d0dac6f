/*
 * Search endpoints of the replacement API server: the type and time filters (seed/search_type.json)
 * and results from seed/search_items (lines "bundle_id|type name|age in days|title"), filtered by
 * keyword (search_text, in the title), type (bundle_id) and age (time, in days), 20 a page from offset.
 */
package apiserver;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchApi {
    static final int COUNT = 20;

    public static void register(ApiServer s) {
        s.route("/search/type", p -> ApiServer.seed("search_type.json"));
        s.route("/search/list", p -> {
            String text = p.getOrDefault("search_text", ""), type = p.getOrDefault("bundle_id", ""), days = p.getOrDefault("time", "");
            int offset = Integer.parseInt(p.getOrDefault("offset", "0")), n = 0;
            StringBuilder b = new StringBuilder("[");
            for (String line : ApiServer.seed("search_items").split("\n")) {
                String[] f = line.split("\\|");
                if (f.length < 4 || !f[3].contains(text) || !type.isEmpty() && !type.equals(f[0])
                        || !days.isEmpty() && Integer.parseInt(f[2]) > Integer.parseInt(days) || n++ < offset || n > offset + COUNT) {
                    continue;
                }
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - Long.parseLong(f[2]) * 86400000L));
                b.append(b.length() > 1 ? "," : "").append("{\"module_name\":").append(ApiServer.quote(f[1])).append(",\"create_time\":").append(ApiServer.quote(date))
                        .append(",\"title\":").append(ApiServer.quote(f[3])).append('}');
            }
            return b.append(']').toString();
        });
    }
}
