/*
 * Walks one category's full list screen: paging, then the category, area, sort and people filters
 * chosen from popups, and a row tap that opens a deal. Twelve copies of deal 103 are added under
 * the data lock with rising begin times, so their newest-first order is known. The screens are
 * rebuilt from the intents started by each click, and waitForColumn compares a whole column joined
 * with '|'.
 */
package com.quademex.deals;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quademex.R;
import com.quademex.activity.TYMainTabActivity;
import com.quademex.activity.TYTuangouAllListActivity;
import com.quademex.activity.TYTuangouDetailActivity;
import com.quademex.component.XListView;
import com.quademex.model.TeamApplyItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Data;
import stubserver.Reply;
import stubserver.Request;

public class CategoryListTest extends DealsTestBase {

	@Test
	public void aCategoryPagesAndFiltersByCategoryAreaSortAndPeople() throws Exception {
		synchronized (server.data()) {
			for (int i = 1; i <= 12; i++) {
				// A JSON round trip makes the copy share no objects with deal 103, so changing it
				// leaves 103 as it was.
				Data.Deal deal = Reply.GSON.fromJson(Reply.GSON.toJson(server.data().deal("103")), Data.Deal.class);
				deal.id = server.data().newId();
				deal.classify_id = "100103";
				deal.short_title = "西餐" + i;
				// begin_time rises by one second with i, so 西餐12 is the newest and heads the list.
				deal.begin_time = Request.now() - 3600 + i;
				server.data().deals.add(deal);
			}
		}
		TYMainTabActivity main = Robolectric.buildActivity(TYMainTabActivity.class, loadConfig()).setup().get();
		main.findViewById(R.id.tuangou_header_food).performClick();
		TYTuangouAllListActivity screen = Robolectric.buildActivity(TYTuangouAllListActivity.class, nextScreen()).setup().get();
		XListView list = (XListView) screen.findViewById(R.id.tuangou_all_listview);
		int content = R.id.tuangou_item_content;
		// Newest first, ten a page; the footer loads the next page.
		waitForColumn(list, content, "西餐12|西餐11|西餐10|西餐9|西餐8|西餐7|西餐6|西餐5|西餐4|西餐3");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.alllist_top4).getVisibility());
		// The second page holds the last two copies and then the stub's three older deals.
		footer(list).performClick();
		waitForColumn(list, content, "西餐12|西餐11|西餐10|西餐9|西餐8|西餐7|西餐6|西餐5|西餐4|西餐3"
				+ "|西餐2|西餐1|老王自助午餐|老王火锅双人套餐|老王火锅四人套餐");

		screen.findViewById(R.id.alllist_top1).performClick();
		clickNamed(popupList(R.id.pop_type_list), "餐饮");
		clickNamed(popupList(R.id.pop_type_item_list), "火锅");
		// The two-level category pick leaves only the two hotpot deals, and the header shows the
		// top-level name.
		waitForColumn(list, content, "老王火锅双人套餐|老王火锅四人套餐");
		assertEquals("餐饮", ((android.widget.TextView) screen.findViewById(R.id.top_type1)).getText().toString());

		screen.findViewById(R.id.alllist_top3).performClick();
		clickNamed(popupList(R.id.pop_type_list), "价格最高");
		waitForColumn(list, content, "老王火锅四人套餐|老王火锅双人套餐");

		screen.findViewById(R.id.alllist_top4).performClick();
		clickNamed(popupList(R.id.pop_type_list), "4人餐");
		waitForColumn(list, content, "老王火锅四人套餐");
		// Only the four-person deal remains; tapping it starts the detail screen, carrying deal
		// 102.
		rowView(list, 0).findViewById(R.id.linear_item).performClick();
		Intent detail = nextScreen();
		assertEquals(TYTuangouDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", ((TeamApplyItem) detail.getSerializableExtra("TeamApplyItem")).getTeam_id());

		screen.findViewById(R.id.alllist_top2).performClick();
		clickNamed(popupList(R.id.pop_type_list), "城西区");
		clickNamed(popupList(R.id.pop_type_item_list), "大学城");
		// No deal in this area shows the empty text and hides the list.
		waitVisible(screen.findViewById(R.id.tuangou_all_empty_txt));
		assertEquals(View.GONE, list.getVisibility());
	}

	/** The list's last footer: "查看更多" while there is a next page. */
	private static View footer(ListView list) {
		// getView with a null convertView builds a new view for the last position, and clicking it
		// is how the test asks for the next page.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}
}
