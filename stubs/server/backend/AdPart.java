// Stand-in for the splash-ad exchange (an ad service): answers bids, serves the ad and counts tracker hits.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the external ad exchange of the splash ad (AdvertisementWelcomActivity, address = string
 * ad_domain): answers the bid request (JSON) with one image ad (shape of Bean.ResponseBean) whose image, landing
 * page and impression/click/deeplink trackers are served here; tracker hits are kept in {@link #hits}.
 */
public class AdPart implements Backend.Part {
    /** Tracker hits in order: "imp?query", "click?query", "deeplink?query". */
    public final List<String> hits = new ArrayList<>();
    /** Action type of the ad served (1 opens the landing page, 3 its deeplink) and the deeplink (null: left out). */
    public int adct = 1;
    public String deeplink = "";

    public synchronized int count(String kind) {
        int n = 0;
        for (String h : hits) if (h.startsWith(kind + "?")) n++;
        return n;
    }

    @Override
    public void register() {
        Backend.Handler bid = this::bid;
        Backend.register("/ad", bid);
        Backend.register("/ad/api/ad/v3.1/YOUR_APP_KEY", bid);
        Backend.register("/ad/img.png", c -> {
            c.contentType = "image/png";
            return png(clamp(c.intParam("w", 64)), clamp(c.intParam("h", 64)));
        });
        Backend.register("/ad/landing", c -> {
            c.contentType = "text/html;charset=utf-8";
            return "<html><body>ad " + c.param("id", "") + "</body></html>";
        });
        for (String kind : Arrays.asList("imp", "click", "deeplink")) {
            Backend.register("/ad/track/" + kind, c -> {
                synchronized (this) { hits.add(kind + "?" + c.params); }
                return "";
            });
        }
    }

    /** One image ad for the first impression of the bid request. */
    private Object bid(Backend.Call c) {
        JSONObject req = JSON.parseObject(c.body);
        JSONArray imps = req == null ? null : req.getJSONArray("imp");
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("id", req == null ? null : req.getString("id"));
        if (imps == null || imps.isEmpty()) {
            res.put("ret", 1);
            res.put("msg", "no impression");
            return res;
        }
        JSONObject imp = imps.getJSONObject(0);
        int w = parse(imp.getString("w"), 1080), h = parse(imp.getString("h"), 1920);
        String ad = Backend.BASE + "/ad", id = imp.getString("id");
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", "ad-" + id);
        a.put("impid", id);
        a.put("admt", 2);
        a.put("adct", adct);
        a.put("w", w);
        a.put("h", h);
        a.put("title", "客汇宝");
        a.put("imgurl", list(ad + "/img.png?w=" + w / 10 + "&h=" + h / 10));
        a.put("clickurl", ad + "/landing?id=" + id);
        a.put("deeplink", deeplink);
        a.put("imptrack", list(ad + "/track/imp?id=" + id));
        a.put("clicktrack", list(ad + "/track/click?id=" + id + "&dx=__DOWN_X__&dy=__DOWN_Y__&ux=__UP_X__&uy=__UP_Y__"
                + "&w=__WIDTH__&h=__HEIGHT__&ts=__CLICK_TIME_START__&te=__CLICK_TIME_END__"));
        a.put("deeplinktrack", list(ad + "/track/deeplink?id=" + id));
        res.put("ret", 0);
        res.put("msg", "ok");
        res.put("ads", list(a));
        return res;
    }

    private static List<Object> list(Object o) {
        List<Object> l = new ArrayList<>();
        l.add(o);
        return l;
    }

    private static int parse(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return def; }
    }

    private static int clamp(int v) { return Math.max(1, Math.min(v, 512)); }

    /** A solid pink PNG of w x h. */
    static byte[] png(int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + 3 * w];
            for (int x = 0; x < w; x++) { row[1 + 3 * x] = (byte) 0xE9; row[2 + 3 * x] = 0x4F; row[3 + 3 * x] = (byte) 0x88; }
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[] {8, 2, 0, 0, 0});
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
