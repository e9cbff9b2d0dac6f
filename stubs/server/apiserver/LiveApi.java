/*
 * Part of the replacement API server (see ApiServer): the live channel endpoints. channel_detail
 * (by channel_id) answers the channel from seed/live_channels.txt (one per line) in a list;
 * program (by channel_id and zone, the day's offset from today) answers that day's programs, the
 * times and themes of seed/live_programs.txt, each with its recording at two rates.
 */
package apiserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class LiveApi {

    public static void register(final ApiServer s) {
        s.route("/live/channel_detail", new ApiServer.Route() {
            @Override
            public String handle(Map<String, String> p) throws Exception {
                String channel = channel(s, p.get("channel_id"));
                return channel == null ? ApiServer.error("NO_CHANNEL", "没有这个频道") : "[" + channel + "]";
            }
        });
        s.route("/live/program", new ApiServer.Route() {
            @Override
            public String handle(Map<String, String> p) throws Exception {
                String id = p.get("channel_id");
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DATE, Integer.parseInt(p.get("zone")));
                String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
                StringBuilder b = new StringBuilder("[");
                for (String line : ApiServer.seed("live_programs.txt").trim().split("\n")) {
                    String time = line.substring(0, 5);
                    String rec = s.base() + "live/" + id + "/" + date + "_" + time.replace(":", "");
                    b.append(b.length() > 1 ? "," : "").append("{\"dates\":").append(ApiServer.quote(date))
                            .append(",\"start_time\":").append(ApiServer.quote(time))
                            .append(",\"theme\":").append(ApiServer.quote(line.substring(6)))
                            .append(",\"m3u8\":").append(ApiServer.quote(rec + "_sd.m3u8"))
                            .append(",\"channel_stream\":[{\"name\":\"标清\",\"url\":").append(ApiServer.quote(rec + "_sd.m3u8"))
                            .append("},{\"name\":\"高清\",\"url\":").append(ApiServer.quote(rec + "_hd.m3u8")).append("}]}");
                }
                return b.append("]").toString();
            }
        });
    }

    /** The seed line of channel id, its urls on this server; null if there is none. */
    private static String channel(ApiServer s, String id) throws Exception {
        for (String line : ApiServer.seed("live_channels.txt").split("\n")) {
            if (line.contains("{\"id\":" + ApiServer.quote(id) + ",")) {
                return line.replace("{base}", s.base());
            }
        }
        return null;
    }
}
