// Stand-in for the object storage the app uploads to (Qiniu: upload token, form upload, file host) and for
// the app backend's path that issues the upload token.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Uploads: the backend's /goods/file/v1/getQiNiuToken issues an upload token in the storage's format
 * (accessKey:sign:policy, the policy naming the bucket and a deadline, signed with this store's secret);
 * the upload host (the app's setting qiniu_upload_host) takes the form upload (multipart: token, key, file),
 * checks the token, keeps the file under its key and answers {hash, key}; the file host (the app's setting
 * qiniu_file_domain) serves each kept file back at FILES + key.
 */
public class UploadPart implements Backend.Part {
    public static final String UPLOAD = "/qiniu/upload", FILES = "/qiniu/file/";
    static final String ACCESS_KEY = "upload-part-ak", BUCKET = "kehuibao";
    private final byte[] secret = Long.toHexString(Double.doubleToLongBits(Math.random())).getBytes(StandardCharsets.UTF_8);

    /** Files kept by key. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    @Override
    public void register() {
        // timestamp, fffff (random) -> the token as resultInfo; asked without a login token
        Backend.register("/goods/file/v1/getQiNiuToken", c -> {
            long deadline = System.currentTimeMillis() / 1000 + 3600;
            String policy = b64(("{\"scope\":\"" + BUCKET + "\",\"deadline\":" + deadline + "}").getBytes(StandardCharsets.UTF_8));
            return Backend.ok(ACCESS_KEY + ":" + b64(hmac(policy)) + ":" + policy);
        });

        Backend.register(UPLOAD, c -> {
            Map<String, byte[]> form = multipart(c);
            String token = text(form.get("token")), key = text(form.get("key"));
            byte[] file = form.get("file");
            if (!valid(token)) {
                c.status = 401;
                return "{\"error\":\"bad token\"}";
            }
            if (file == null) {
                c.status = 400;
                return "{\"error\":\"file not specified\"}";
            }
            if (key == null) key = "upload/" + Long.toHexString(System.nanoTime());
            files.put(key, file);
            Backend.register(FILES + key, g -> {
                g.contentType = type(g.path);
                return file;
            });
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("hash", b64(java.security.MessageDigest.getInstance("SHA-1").digest(file)));
            m.put("key", key);
            return m;
        });
    }

    private boolean valid(String token) {
        String[] p = token == null ? new String[0] : token.split(":");
        if (p.length != 3 || !ACCESS_KEY.equals(p[0])) return false;
        if (!Arrays.equals(Base64.getUrlDecoder().decode(p[1]), hmac(p[2]))) return false;
        String policy = new String(Base64.getUrlDecoder().decode(p[2]), StandardCharsets.UTF_8);
        return com.alibaba.fastjson.JSON.parseObject(policy).getLongValue("deadline") > System.currentTimeMillis() / 1000;
    }

    private byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] b) { return Base64.getUrlEncoder().encodeToString(b); }

    private static String text(byte[] b) { return b == null ? null : new String(b, StandardCharsets.UTF_8); }

    private static String type(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(Backend.Call c) {
        Map<String, byte[]> out = new LinkedHashMap<>();
        String type = c.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return out;
        String boundary = type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = c.bytes, sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, sep, headEnd < 0 ? start : headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                out.put(name, Arrays.copyOfRange(body, headEnd + 4, next - 2));
            }
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
