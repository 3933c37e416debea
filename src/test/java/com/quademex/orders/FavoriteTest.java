/*
 * Pages through, opens and deletes the user's favorites on the favorites screen. The test adds ten
 * deal favorites to the server. The list then has to show the server's deal favorites ten at a
 * time, open deals and shops in their detail screens, and remove a shop favorite in edit mode on
 * both the screen and the server.
 */
package com.quademex.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.quademex.R;
import com.quademex.activity.TYFavoriteActivity;
import com.quademex.activity.TYNearShopDetailActivity;
import com.quademex.activity.TYTuangouDetailActivity;
import com.quademex.model.ShopPartnerItem;
import com.quademex.model.TeamApplyItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import stubserver.Data;

public class FavoriteTest extends OrdersTestBase {

	@Test
	public void dealsAndShopsArePagedDeletedInEditModeAndOpened() throws Exception {
		login("zhangwei");
		String[] deals = {"101", "103", "104", "105", "106", "107", "108", "109", "110", "111"};
		for (String id : deals) {
			Data.Favorite f = new Data.Favorite();
			// Each added favorite has the fid "83" followed by its deal id, so none of them can be
			// "8002", the fid the final loop expects to be gone.
			f.fid = "83" + id;
			f.user_id = "1";
			f.team_id = id;
			f.partner_id = server.data().deal(id).partner_id;
			server.data().favorites.add(f);
		}
		TYFavoriteActivity screen = Robolectric.buildActivity(TYFavoriteActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.favorite_listview);
		waitForRows(list, 10);
		// The first page stops at 10 rows even though there are more, and loading more brings in
		// the 11th row, deal 102, which is not among the ids added here.
		assertEquals("如家标准间一晚", text(row(list, 5), R.id.tuangou_item_content));
		loadMore(list);
		waitForRows(list, 11);
		assertEquals("老王火锅四人套餐", text(row(list, 10), R.id.tuangou_item_content));

		// The ListView position is 11 because the list's header takes position 0, so row 10 sits
		// one place further on. The id argument is the row index, 10.
		list.performItemClick(row(list, 10), 11, 10);
		Intent deal = nextScreen();
		assertEquals(TYTuangouDetailActivity.class.getName(), deal.getComponent().getClassName());
		assertEquals("102", ((TeamApplyItem) deal.getSerializableExtra("TeamApplyItem")).getTeam_id());

		// This switches the list to shop favorites, which hold a single row for shop 203.
		screen.findViewById(R.id.middle_right_txt).performClick();
		waitForRows(list, 1);
		assertEquals("星光KTV(大学城店)", text(row(list, 0), R.id.shop_item_title));
		list.performItemClick(row(list, 0), 1, 0);
		Intent shop = nextScreen();
		assertEquals(TYNearShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("203", ((ShopPartnerItem) shop.getSerializableExtra("ShopPartnerItem")).getId());

		// The title button turns on edit mode, and that makes the delete icon on each row act.
		screen.findViewById(R.id.title_right_rect_txt).performClick();
		row(list, 0).findViewById(R.id.shop_item_delete_img).performClick();
		waitForRows(list, 0);
		// Starting from the ten added deals, the 102 deal and the 203 shop, deleting the shop
		// leaves 11 favorites. The server is polled because the list can empty before the delete
		// request has been handled.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.data().favorites.size() == 11;
			}
		});
		for (Data.Favorite f : server.data().favorites) {
			assertTrue(!"8002".equals(f.fid));
		}
	}
}
