/*
 * Posts to the coupon endpoints as signed-in users and checks the rules the backend applies. Shops
 * are filtered by radius, category and search words, and searches are recorded. Buying has a
 * per-day limit, and a refund needs a paid order. The refund goes back to the balance, only once,
 * and only the owner can see the order. SignedIn.post sends a request for the current token, and
 * ok returns the data of a successful reply. Backend.reset and a fresh sign-in before each test
 * start every test with the same shops and coupons.
 */
package com.ixrenia.official.kehuibao.newareaquan;

import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.ok;
import static com.ixrenia.official.kehuibao.TestSteps.params;
import static com.ixrenia.official.kehuibao.newareaquan.SignedIn.post;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.AreaDianpuBean;
import com.ixrenia.official.kehuibao.Bean.NewareaorderdetailBean;

import com.ixrenia.official.kehuibao.TestSteps;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The rules the coupon screens rest on, as the backend stand-in applies them to what the app posts. */
@RunWith(RobolectricTestRunner.class)
public class CouponRulesTest {
    /**
     * The buyer account, whose balance changes through paying and the refund.
     */
    private Backend.User user;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        user = TestSteps.signIn("13800001511");
    }

    /**
     * Turns a shop-list reply into "name@distance" strings, so one assertion checks names, order
     * and distances together.
     */
    private static List<String> shops(String path, String... kv) {
        List<String> names = new ArrayList<>();
        for (AreaDianpuBean.List s : JSON.parseObject(ok(post(path, params(kv))), AreaDianpuBean.class).getList()) {
            names.add(s.getShop_short_name() + "@" + s.getDistance());
        }
        return names;
    }

    /** Nearest first; a radius in metres, a category (main or secondary) and words narrow the shops down. */
    @Test
    public void filtersShopsByDistanceCategoryAndWords() {
        // A longitude/latitude pair, passed as here[0..3] in every shop query.
        String[] here = {"shop_lng", "116.404", "shop_lat", "39.915"};
        // A 1000 m radius with no category leaves the two shops at 300 and 802, nearest first.
        assertEquals(List.of("蜀香火锅@300", "晨光咖啡@802"),
                shops("/goods/couponsapp/v1/getShopList", here[0], here[1], here[2], here[3], "distance", "1000", "screening", ""));
        // An empty distance applies no radius, so only the category limits the result; distances
        // of 4008 and 20015 are both kept.
        assertEquals(List.of("星光KTV@4008", "城南影城@20015"),
                shops("/goods/couponsapp/v1/getShopList", here[0], here[1], here[2], here[3], "distance", "", "screening", "休闲娱乐"));
        // Of the two words in the query, only one shop matches.
        assertEquals(List.of("蜀香火锅@300"),
                shops("/goods/couponsapp/v1/queryShop", here[0], here[1], here[2], here[3], "query_text", "套餐 火锅"));
        // The query above is recorded, and it appears first among both the recorded searches and
        // the hot searches.
        assertEquals("套餐 火锅", JSON.parseObject(ok(post("/goods/couponsapp/v1/querySearchRecord", params())))
                .getJSONArray("list").getJSONObject(0).getString("search_text"));
        assertEquals("套餐 火锅", JSON.parseArray(ok(post("/goods/couponsapp/v1/queryHotSearch", params())), String.class).get(0));
    }

    /** A coupon's buying limit holds; only a paid, unused order is refunded, to the balance, once. */
    @Test
    public void limitsBuyingAndRefundsOnlyPaidUnusedOrders() {
        // A request for 4 coupons goes over the per-day limit of 3 and is refused; 2 are accepted,
        // and the reply carries the pay data.
        assertEquals("每天最多购买3张", post("/goods/couponsapp/v2/create_order", params("coup_no", "Q3011", "buy_count", "4")).getResultMsg());
        String payData = ok(post("/goods/couponsapp/v2/create_order", params("coup_no", "Q3011", "buy_count", "2")));
        // The new order is read back as the first entry of the user's coupon orders.
        String orderNo = JSON.parseObject(ok(post("/goods/couponsapp/v2/queryCoupOrder", params())))
                .getJSONArray("list").getJSONObject(0).getString("order_no");
        // A refund before payment is refused.
        assertEquals("订单未支付", post("/goods/couponsapp/v1/orderRefund", params("order_no", orderNo)).getResultMsg());

        // After payment the balance is 0; the refund then puts 5000 back into it.
        SignedIn.pay(user, payData);
        assertEquals("订单已支付", post("/goods/couponsapp/v1/query_payinfo", params("order_no", orderNo)).getResultMsg());
        assertEquals(0, user.balance);
        ok(post("/goods/couponsapp/v1/orderRefund", params("order_no", orderNo)));
        assertEquals(5000, user.balance);
        NewareaorderdetailBean d = JSON.parseObject(ok(post("/goods/couponsapp/v1/orderDetails", params("order_no", orderNo))),
                NewareaorderdetailBean.class);
        // After the refund the order has status "1", and the coupon at index 1 shows the refunded
        // message.
        assertEquals("1", d.getCoupOrder().getOrder_status());
        assertEquals("已退款", d.getCoupons().get(1).getCoupon_status_msg());
        // A second refund of the same order is refused.
        assertEquals("订单已退款", post("/goods/couponsapp/v1/orderRefund", params("order_no", orderNo)).getResultMsg());

        // Once another account signs in, the same order number is reported as not found.
        TestSteps.signIn("13800001512");
        assertEquals("订单不存在", post("/goods/couponsapp/v1/orderDetails", params("order_no", orderNo)).getResultMsg());
    }
}
