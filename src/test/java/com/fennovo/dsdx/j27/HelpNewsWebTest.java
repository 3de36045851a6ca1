package com.fennovo.dsdx.j27;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovo.dsdx.R;
import com.fennovo.dsdx.activity.HelpInfoListActivity;
import com.fennovo.dsdx.activity.HelpinfoActivity;
import com.fennovo.dsdx.activity.MsLWebViewActivity;
import com.fennovo.dsdx.activity.NewsDetail;
import com.fennovo.dsdx.activity.NewsListActivity;
import com.fennovo.dsdx.crm.activity.ProcessSubmissionActivity;
import com.fennovo.dsdx.crm.activity.SubmitOfferOrderActivity;
import com.fennovo.dsdx.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The help centre and its articles, the news list and an article with its share, and the
 * in-app web page with the project follow-up that its page starts.
 */
public class HelpNewsWebTest extends AppTest {

	@Test
	public void helpArticlesListAndOpenInTheirPage() {
		signIn();
		HelpInfoListActivity help = open(HelpInfoListActivity.class);
		String shown = shownTexts(help);
		// shownTexts() also takes in shown dialogs and the latest toast, so the list title and
		// rows are found wherever they appear.
		for (String s : new String[] {"帮助中心", "如何发布商品", "如何设置评价红包"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		ListView list = (ListView) help.findViewById(R.id.mhelp_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(help).getNextStartedActivity();
		// The first row opens article 301 as an int extra, and the article page asks for it as
		// "301".
		assertEquals(301, next.getIntExtra("article_id", 0));

		HelpinfoActivity article = open(HelpinfoActivity.class, next);
		assertEquals("301", requests("/api/news/getarticles").get(0).params().get("article_id"));
		assertTrue(shownTexts(article).contains("如何发布商品"));
		WebView page = (WebView) article.findViewById(R.id.wv_helpinfo_oauth);
		// The article's HTML is loaded as data with a base URL, so it is read from the last
		// loadDataWithBaseURL call, not from a loaded URL.
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<div><p>进入商品管理，点击发布商品，填写名称与价格后保存。</p></div>"));
	}

	@Test
	public void newsOpenWithTheirShareExceptTheAgreement() {
		signIn();
		NewsListActivity news = open(NewsListActivity.class);
		// The list starts from page "1".
		assertEquals("1", requests("/api/news/getnews").get(0).params().get("page"));
		ListView list = (ListView) news.findViewById(R.id.mNewslistList);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(shownTexts(news).contains("春季家居展会开幕"));
		// The first row opens article 401, as the getnewsinfo request shows.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(news).getNextStartedActivity();
		assertEquals(NewsDetail.class.getName(), next.getComponent().getClassName());

		NewsDetail article = open(NewsDetail.class, next);
		assertEquals("401", requests("/api/news/getnewsinfo").get(0).params().get("article_id"));
		assertEquals("春季家居展会开幕", ((TextView) article.findViewById(R.id.tv_newstitle)).getText().toString());
		WebView page = (WebView) article.findViewById(R.id.wv_news_oauth);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("本届展会共有三百家品牌参展。"));
		View share = article.findViewById(R.id.img_news_share);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		settle();
		// The toast only shows once the share work has run, hence the settle() before it.
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());

		// Opened directly with this article_id, bypassing the list; for it the share icon is GONE,
		// not just hidden.
		NewsDetail agreement = open(NewsDetail.class, new Intent(RuntimeEnvironment.getApplication(), NewsDetail.class)
				.putExtra("article_id", 2792));
		assertEquals(View.GONE, agreement.findViewById(R.id.img_news_share).getVisibility());
	}

	@Test
	public void theWebPageOpensItsUrlAndItsPageStartsAProjectFollowUp() {
		signIn();
		String url = "http://m.shop.example/UI/project/projectdetail.aspx?project_id=77";
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MsLWebViewActivity.class)
				.putExtra("title", "项目详情").putExtra("url", url);
		MsLWebViewActivity web = open(MsLWebViewActivity.class, in);
		WebView page = (WebView) web.findViewById(R.id.wv_msl);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		assertTrue(shownTexts(web).contains("项目详情"));

		// The object the page's script calls as "android". Calling its methods here stands for the
		// page's own calls.
		MsLWebViewActivity.JsCallback js = (MsLWebViewActivity.JsCallback) shadowOf(page).getJavascriptInterface("android");
		// The project id comes in as the string "77" and is passed on as the int extra 77.
		js.FollowUpProject("77", "");
		settle();
		Intent next = shadowOf(web).getNextStartedActivity();
		assertEquals(ProcessSubmissionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(77, next.getIntExtra("project_id", 0));
		// The second argument "3" is passed on unchanged as the node_id string extra of the order
		// screen.
		js.ProjectToOrder("5,6", "3", "4");
		settle();
		Intent order = shadowOf(web).getNextStartedActivity();
		assertEquals(SubmitOfferOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("3", order.getStringExtra("node_id"));

		ProcessSubmissionActivity follow = open(ProcessSubmissionActivity.class, next);
		// Validation runs in order: the node first, then the follow-up text.
		follow.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择节点", ShadowToast.getTextOfLatestToast());

		follow.findViewById(R.id.tv_node).performClick();
		settle();
		PopupWindow nodes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup labels = (ViewGroup) nodes.getContentView().findViewById(R.id.zt_viewgroup);
		assertEquals(3, labels.getChildCount());
		// The second of the three labels is picked. It shows 方案设计 and is posted as node_id "2".
		labels.getChildAt(1).performClick();
		nodes.getContentView().findViewById(R.id.btn_select_ok).performClick();
		assertEquals("方案设计", ((TextView) follow.findViewById(R.id.tv_node)).getText().toString());

		follow.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写跟进内容", ShadowToast.getTextOfLatestToast());
		((TextView) follow.findViewById(R.id.edit_remark)).setText("客户确认了方案");
		follow.findViewById(R.id.btn_submit).performClick();
		settle();
		String body = requests("/api/project/submitprojectnode").get(0).body();
		// The body is checked for the JSON fields as text. order_id goes out as "0".
		for (String s : new String[] {"\"project_id\":\"77\"", "\"node_id\":\"2\"", "\"remark\":\"客户确认了方案\"", "\"order_id\":\"0\""}) {
			assertTrue(s + " in " + body, body.contains(s));
		}
		// A successful submit closes the follow-up screen.
		assertTrue(follow.isFinishing());
	}
}
