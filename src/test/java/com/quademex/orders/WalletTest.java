/*
 * Robolectric tests of the wallet screens for a logged-in user against the stub server. They cover
 * the lottery record list, the coupon list with its two tabs, an order's coupon codes with their
 * QR image, and paging of those codes ten at a time. Tests that need more data add orders or
 * coupons to the server first, then build the screen and wait for its rows.
 */
package com.quademex.orders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quademex.R;
import com.quademex.activity.TYBillDetailActivity;
import com.quademex.activity.TYChouJiangActivity;
import com.quademex.activity.TYYananQuanDetailListActivity;
import com.quademex.activity.TYYananQuanListActivity;
import com.quademex.model.NoOrPaidItem;
import com.quademex.model.YananquanDetailItem;
import com.quademex.util.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubserver.Data;
import stubserver.Request;

public class WalletTest extends OrdersTestBase {

	@Test
	public void theLotteryRecordsListTheUsersCodes() throws Exception {
		login("zhangwei");
		TYChouJiangActivity screen = Robolectric.buildActivity(TYChouJiangActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.choujiang_list);
		waitForRows(list, 1);
		assertEquals("银河影城2D电影票", text(row(list, 0), android.R.id.text1));
		Data.Lottery lottery = server.data().lotteries.get(0);
		// The second line joins the lottery code and the server's gen_time, formatted by
		// Request.dateTime, with two spaces between them.
		assertEquals("抽奖码：10520001  " + Request.dateTime(lottery.gen_time), text(row(list, 0), android.R.id.text2));
	}

	@Test
	public void myCouponsListTheOrdersWithUnusedCouponsOnBothTabsAndAnOrdersCodes() throws Exception {
		login("zhangwei");
		// A paid score order with one unused coupon is added so that the second tab has a row of
		// its own.
		Data.Order coins = new Data.Order();
		coins.id = "6401";
		coins.user_id = "1";
		coins.team_id = "109";
		coins.partner_id = "207";
		coins.channel = "score";
		coins.quantity = 1;
		coins.score = 300;
		coins.state = "pay";
		coins.pay_time = Request.now();
		server.data().orders.add(coins);
		Data.Coupon coupon = new Data.Coupon();
		coupon.id = "6402";
		coupon.secret = "6402640264";
		coupon.order_id = "6401";
		coupon.user_id = "1";
		coupon.consume = "N";
		server.data().coupons.add(coupon);

		TYYananQuanListActivity screen = Robolectric.buildActivity(TYYananQuanListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.yananquan_listview);
		waitForRows(list, 1);
		assertEquals("老王火锅双人套餐", text(row(list, 0), R.id.yananquan_item_title));
		// 数量：2 is the quantity of the first tab's order.
		assertEquals("数量：2", text(row(list, 0), R.id.yananquan_item_allcount));
		screen.findViewById(R.id.middle_right_txt).performClick();
		waitForRows(list, 1);
		assertEquals("不锈钢保温杯", text(row(list, 0), R.id.yananquan_item_title));
		screen.findViewById(R.id.middle_left_txt).performClick();
		waitForRows(list, 1);

		// Position 1 opens order 5002, passed on in the NoOrPaidItem extra.
		list.performItemClick(row(list, 0), 1, 0);
		Intent intent = nextScreen();
		assertEquals("5002", ((NoOrPaidItem) intent.getSerializableExtra("NoOrPaidItem")).getId());
		TYYananQuanDetailListActivity codes = Robolectric.buildActivity(TYYananQuanDetailListActivity.class, intent).setup().get();
		ListView codeList = (ListView) codes.findViewById(R.id.yananquan_listview);
		waitForRows(codeList, 1);
		View code = row(codeList, 0);
		assertEquals("5270391846", text(code, R.id.yananquan_item_password));
		assertEquals("有效期： " + Request.date(server.data().deal("101").expire_time), text(code, R.id.yananquan_item_expiredtime));
		// The code screen causes a QR image named after the code's secret to be uploaded. Its
		// first four bytes are the PNG signature.
		byte[] png = server.data().uploads.get("qr_5270391846.png");
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
		code.findViewById(R.id.yananquan_item_title_ll).performClick();
		assertEquals(TYBillDetailActivity.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void anOrdersCodesLoadTenAPageAndTheFooterLoadsTheNext() throws Exception {
		login("zhangwei");
		synchronized (server.data()) {
			// Ten more codes for order 5002 join the one it already has. That makes eleven, one
			// more than a page.
			for (int i = 0; i < 10; i++) {
				Data.Coupon coupon = new Data.Coupon();
				coupon.id = server.data().newId();
				coupon.secret = "52700000" + i;
				coupon.order_id = "5002";
				server.data().coupons.add(coupon);
			}
		}
		// An order holding only its id is enough for the code screen to load that order's codes.
		NoOrPaidItem order = JsonUtils.fromJson("{\"id\":\"5002\"}", NoOrPaidItem.class);
		TYYananQuanDetailListActivity codes = Robolectric.buildActivity(TYYananQuanDetailListActivity.class,
				new Intent().putExtra("NoOrPaidItem", order)).setup().get();
		ListView codeList = (ListView) codes.findViewById(R.id.yananquan_listview);
		waitForRows(codeList, 10);
		loadMore(codeList);
		waitForRows(codeList, 11);
		Set<String> secrets = new HashSet<String>();
		for (int i = 0; i < 11; i++) {
			secrets.add(((YananquanDetailItem) rows(codeList).getItem(i)).getSecret());
		}
		// Eleven distinct secrets prove that the second page added a new code and did not repeat
		// one.
		assertEquals(11, secrets.size());
	}
}
