// Stand-in for the app's own backend: the sign-in paths (SMS code, sign in or register).
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sign-in paths: an SMS code per phone number (written to this console, as the SMS gateway would
 * send it; tests read it with Backend.lastCode), and one request that checks the code, creates the
 * user on first sign-in and issues the token every other path accepts (answered as LoginBean).
 */
public class AccountPart implements Backend.Part {
    /** Who invited a user ("sp", the sharer's invite code), recorded when the account is created. */
    public final Map<String, String> invitedBy = new ConcurrentHashMap<>();
    /** When each account was created (yyyy-MM-dd HH:mm:ss), by phone. */
    public final Map<String, String> registeredAt = new ConcurrentHashMap<>();

    /** Image captchas: key (made by the app) -> the digits its picture shows. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();

    /** Member number (conNum) of a user. */
    public static String conNum(Backend.User u) {
        return String.valueOf(10000000 + u.id);
    }

    @Override
    public void register() {
        // goods_user_name = phone; send_type "login" (LoginActivity) or "resetpass" (SetpassActivity)
        Backend.register("/goods/code/v2/send_check_code", c -> {
            String phone = c.param("goods_user_name", "");
            if (phone.isEmpty()) return Backend.fail("0001", "请输入手机号");
            String key = c.param("key", "");
            if (!key.isEmpty() && !c.param("imgCode", "").equalsIgnoreCase(captchas.remove(key))) {
                return Backend.fail("0003", "图形验证码错误");
            }
            System.out.println("[backend sms] " + phone + " (" + c.param("send_type", "") + "): " + Backend.newCode(phone));
            return Backend.ok("发送成功", null);
        });
        // /goods/code/imgCode/{key}: a new 4-digit captcha for the key, as a PNG picture
        Backend.register("/goods/code/imgCode/", c -> {
            String code = String.format("%04d", new java.util.Random().nextInt(10000));
            captchas.put(c.path.substring(c.path.lastIndexOf('/') + 1), code);
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(120, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, 120, 40);
            g.setColor(java.awt.Color.DARK_GRAY);
            g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 28));
            g.drawString(code, 24, 30);
            g.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            c.contentType = "image/png";
            return out.toByteArray();
        });
        // goods_user_name, sms_code, sp (optional sharer)
        Backend.register("/goods/user/v2/user_register_login", c -> {
            String phone = c.param("goods_user_name", "");
            if (!Backend.checkCode(phone, c.param("sms_code"))) return Backend.fail("0002", "验证码错误");
            boolean created = Backend.findUser(phone) == null;
            Backend.User u = Backend.user(phone);
            String sp = c.param("sp", "");
            if (created && !sp.isEmpty()) invitedBy.put(phone, sp);
            if (created) registeredAt.put(phone, java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("conNum", conNum(u));
            info.put("goodsUserName", u.phone);
            info.put("goodsUserToken", Backend.issueToken(phone));
            info.put("goodsUserKey", Long.toHexString(Double.doubleToLongBits(Math.random())));
            info.put("share", u.code);
            return Backend.ok(created ? "注册成功" : "登录成功", info);
        });
    }
}
