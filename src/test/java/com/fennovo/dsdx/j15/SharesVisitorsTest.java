/*
 * Robolectric tests of the share ranking, the browsed goods and the visitor lists. Each test opens
 * a list screen, checks the request parameters and the bound row texts, then clicks a row. It
 * takes the next started intent and opens that screen with it, so the extras pass through exactly
 * as the app builds them. Rows are built straight from the list adapter with row, and their texts
 * are read with text.
 */
package com.fennovo.dsdx.j15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.activity.news.BrowseDetailsActivity;
import com.fennovo.dsdx.activity.news.GoodsBrowseDetail;
import com.fennovo.dsdx.activity.news.ShareDetailActivity;
import com.fennovo.dsdx.activity.news.UserShareDataList;
import com.fennovo.dsdx.activity.news.VisitorDetailActivity;
import com.fennovo.dsdx.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Who shared (and which goods), which goods were browsed (and by whom), and the store's
 * visitors.
 */
public class SharesVisitorsTest extends AppTest {

	/**
	 * Reads the text of the TextView with the given id inside the view; the cast fails if that id
	 * is not a TextView.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the row from the adapter with no recycled view, so the result does not depend on
	 * which rows the ListView has laid out.
	 */
	private static View row(android.app.Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void theShareListShowsWhoSharedAndOpensWhatTheyShared() {
		signIn();
		UserShareDataList shares = open(UserShareDataList.class);
		// The share list is asked for with store_id 1, and its header shows the store name, the
		// sharer count and the total.
		assertEquals("1", requests("/api/store/getstoreusersharelist").get(0).params().get("store_id"));
		assertEquals("测试门店", text(shares.getWindow().getDecorView(), R.id.txt_storedata_name));
		assertEquals("8", text(shares.getWindow().getDecorView(), R.id.txt_ucount));
		assertEquals("120", text(shares.getWindow().getDecorView(), R.id.tv_mcount));
		View first = row(shares, R.id.mList_share, 0);
		View fourth = row(shares, R.id.mList_share, 1);
		assertEquals("王导购", text(first, R.id.tv_uname));
		assertEquals("15", text(first, R.id.tv_scount));
		assertEquals("6", text(first, R.id.tv_gcount));
		// Ranks in the top three show only their badge, so their number text is empty, while the
		// row at position 1 shows rank 4.
		assertEquals("a top-three rank shows its badge only", "", text(first, R.id.tv_sort));
		assertEquals("4", text(fourth, R.id.tv_sort));

		ListView list = (ListView) shares.findViewById(R.id.mList_share);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(shares).getNextStartedActivity();
		assertEquals(ShareDetailActivity.class.getName(), next.getComponent().getClassName());
		ShareDetailActivity detail = open(ShareDetailActivity.class, next);
		// The detail screen asks for the clicked sharer's goods with user_id 21.
		assertEquals("21", requests("/api/store/getstoreusersharegoodslist").get(0).params().get("user_id"));
		String shown = shownTexts(detail);
		for (String s : new String[] {"王导购", "15", "6", "北欧布艺沙发", "2024-03-06 09:30"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		// A share whose goods id is 0 is listed under the store's name.
		assertEquals("a share of the store itself (goods 0) shows the store", "测试门店",
				text(row(detail, R.id.mList_g, 1), R.id.tv_gname));
	}

	@Test
	public void browsedGoodsOpenTheirVisitors() {
		signIn();
		BrowseDetailsActivity browsed = open(BrowseDetailsActivity.class);
		View sofa = row(browsed, R.id.mList_browse, 0);
		assertEquals("北欧布艺沙发", text(sofa, R.id.tv_b_goodsname));
		assertEquals("25", text(sofa, R.id.tv_gcount));
		// A goods without a picture still gets a row with its name.
		assertEquals("a goods without a picture still lists", "实木茶几", text(row(browsed, R.id.mList_browse, 1), R.id.tv_b_goodsname));

		ListView list = (ListView) browsed.findViewById(R.id.mList_browse);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(browsed).getNextStartedActivity();
		// The clicked row passes goods_id 13 and its browse count 25, and the visitor list is then
		// asked for with goods_id 13.
		assertEquals(13, next.getIntExtra("goods_id", 0));
		assertEquals(25, next.getIntExtra("gcount", 0));
		GoodsBrowseDetail visitors = open(GoodsBrowseDetail.class, next);
		assertEquals("13", requests("/api/store/getvisitorlist").get(0).params().get("goods_id"));
		assertEquals("北欧布艺沙发", text(visitors.getWindow().getDecorView(), R.id.txt_bgoodsname));
		assertEquals("李先生", text(row(visitors, R.id.mList_g, 0), R.id.tv_uname));
		// A visitor with no name is shown as 游客.
		assertEquals("a visitor without a name is a guest", "游客", text(row(visitors, R.id.mList_g, 1), R.id.tv_uname));
	}

	@Test
	public void todaysVisitorsShowTheirSourceAndCountAndOpenTheirPage() {
		signIn();
		// With ytag 1 the screen is titled as today's visitors and asks with ytag 1 and the user's
		// own user_id 1.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), VisitorDetailActivity.class).putExtra("ytag", 1);
		VisitorDetailActivity visitors = open(VisitorDetailActivity.class, in);
		View root = visitors.getWindow().getDecorView();
		assertEquals("今日访客", text(root, R.id.tv_mcount_title));
		assertEquals("56", text(root, R.id.tv_mcount));
		assertEquals("1", requests("/api/store/getstoreuvlistv2").get(0).params().get("ytag"));
		assertEquals("the user's own visitors", "1", requests("/api/store/getstoreuvlistv2").get(0).params().get("user_id"));

		View known = row(visitors, R.id.mList_visitor, 0);
		View guest = row(visitors, R.id.mList_visitor, 1);
		assertEquals("小程序", text(known, R.id.tv_source));
		assertEquals("微商城", text(guest, R.id.tv_source));
		// Html.fromHtml(...).toString() drops the font markup, so the row's plain text is compared
		// with the visit count phrase.
		assertEquals(Html.fromHtml("访问了<font color=\"#0BA84E\">5</font>次").toString(), text(known, R.id.tv_v_type));
		// A known visitor shows a phone line, while a guest's is GONE.
		assertEquals(View.VISIBLE, known.findViewById(R.id.tv_utel).getVisibility());
		assertEquals(View.GONE, guest.findViewById(R.id.tv_utel).getVisibility());
		assertEquals("游客", text(guest, R.id.tv_uname));

		ListView list = (ListView) visitors.findViewById(R.id.mList_visitor);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent page = shadowOf(visitors).getNextStartedActivity();
		assertEquals(MsLWebViewActivity.class.getName(), page.getComponent().getClassName());
		// Tapping the visitor opens a web page whose url carries that visitor's user_id 31.
		assertTrue(page.getStringExtra("url").contains("&user_id=31&"));

		// With utype 1 the screen is titled as all visitors. Its request, the second for the path,
		// has no user_id.
		VisitorDetailActivity storeWide = open(VisitorDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				VisitorDetailActivity.class).putExtra("utype", 1));
		assertEquals("累计访客", text(storeWide.getWindow().getDecorView(), R.id.tv_mcount_title));
		assertFalse("all of the store's visitors", requests("/api/store/getstoreuvlistv2").get(1).params().containsKey("user_id"));
	}
}
