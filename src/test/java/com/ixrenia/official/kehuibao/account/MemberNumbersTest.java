package com.ixrenia.official.kehuibao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.Bean.HuibaohaoBean;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ACC-21's rules as the member-number screens ask for them (the screens themselves are still out of the build:
 * they open BalanceActivity, see README).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberNumbersTest {

    private static HuibaohaoBean list(String... kv) {
        return JSON.parseObject(Wallet.call("/api/memberInfo/queryList", kv).getResultInfo(), HuibaohaoBean.class);
    }

    /**
     * Ordinary and special numbers are listed apart and found by part of the number; a special number costs
     * its price from the balance ("2222" when too little), a bound number leaves the list and the former one
     * comes back.
     */
    @Test
    public void bindsOrdinaryAndPaidSpecialNumbers() {
        Backend.User u = Wallet.signIn("13800009999");
        HuibaohaoBean ordinary = list("pageNo", "1", "pageSize", "30", "isBeautiful", "1");
        assertEquals(30, ordinary.getList().size());
        assertEquals(Integer.valueOf(1), ordinary.getIs_last());
        HuibaohaoBean special = list("pageNo", "1", "pageSize", "10", "isBeautiful", "0");
        assertEquals("0", special.getList().get(0).getIsBeautiful());
        HuibaohaoBean found = list("pageNo", "1", "pageSize", "30", "memberId", "8888");
        assertEquals(1, found.getList().size());
        HuibaohaoBean.Huibaohao lucky = found.getList().get(0);
        int price = Integer.parseInt(JSONObject.parseObject(Wallet.call("/api/verify/price/get", "code", "memberBeautifulID").getResultInfo()).getString("price"));

        assertEquals("2222", Wallet.post("/api/memberInfo/getMemberInfo", "id", lucky.getId()));
        assertNull(Wallet.part().memberIdOf(u));

        String first = ordinary.getList().get(0).getId();
        assertEquals("0000", Wallet.post("/api/memberInfo/getMemberInfo", "id", first));
        assertEquals(ordinary.getList().get(0).getMemberId(), Wallet.part().memberIdOf(u));
        Backend.redeem(u, Backend.newRechargeCode(price + 50));
        assertEquals("0000", Wallet.post("/api/memberInfo/getMemberInfo", "id", lucky.getId()));
        assertEquals(lucky.getMemberId(), Wallet.part().memberIdOf(u));
        assertEquals(50, u.balance);
        assertEquals(0, list("pageNo", "1", "pageSize", "30", "memberId", "8888").getList().size());
        assertEquals(first, list("pageNo", "1", "pageSize", "30", "isBeautiful", "1").getList().get(0).getId());
        assertEquals("1001", Wallet.post("/api/memberInfo/getMemberInfo", "id", lucky.getId()));
    }
}
