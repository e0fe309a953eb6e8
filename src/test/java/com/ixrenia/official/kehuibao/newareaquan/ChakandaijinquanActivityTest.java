package com.ixrenia.official.kehuibao.newareaquan;

import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.idleUntil;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.ok;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.params;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.newareaquan.ui.ChakandaijinquanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.CouponPart;

@RunWith(RobolectricTestRunner.class)
public class ChakandaijinquanActivityTest {
    private Backend.User user;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        user = SignedIn.as("13800001501");
    }

    /** NA-6: a paid coupon order's voucher: its title, validity, QR code, barcode and the code itself. */
    @Test
    public void showsTheVoucherCodeOfAPaidOrder() {
        String payData = ok(post("/goods/couponsapp/v2/create_order", params("coup_no", "Q3011", "buy_count", "1")));
        SignedIn.pay(user, payData);
        CouponPart.Order order = Backend.part(CouponPart.class).orders.values().iterator().next();
        String code = order.vouchers.get(0).getString("coupon_id");

        ChakandaijinquanActivity a = Robolectric.buildActivity(ChakandaijinquanActivity.class,
                new Intent().putExtra("orderno", order.orderNo)).setup().get();
        TextView codeTv = a.findViewById(R.id.tv_chakandaijinquan_code);
        idleUntil(() -> code.equals(codeTv.getText().toString()));

        assertEquals("咖啡30元代金券", ((TextView) a.findViewById(R.id.tv_chakandaijinquan_quanname)).getText().toString());
        assertEquals("有效期：" + order.vouchers.get(0).getString("coupon_end_time"),
                ((TextView) a.findViewById(R.id.tv_chakandaijinquan_youxiaoqi)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_chakandaijinquan_code)).getDrawable()).getBitmap());
        assertNotNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_chakandaijinquan_code2)).getDrawable()).getBitmap());
        assertTrue(code.matches("\\d{12}"));
    }
}
