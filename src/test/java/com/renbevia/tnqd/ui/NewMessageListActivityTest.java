package com.renbevia.tnqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorlavik.mylib.listview.CustomListView;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 消息: the user's new messages page by page, one message (then read), the history; another user's message. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageListActivityTest {
	private static final String PHONE = "13515000001"; // 郑凯 (15001): 10 new messages, 1 read

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The titles the list shows, top down. */
	private static String titles(CustomListView list) {
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			s.append(((TextView) rows.getView(i, null, list).findViewById(R.id.tv_item_message_title)).getText()).append(';');
		}
		return s.toString();
	}

	private static void scrollToEnd(CustomListView list) {
		list.setSelection(list.getCount() - 1);
		list.layout(0, 0, 480, 100000); // the user has scrolled down: the last row is on screen
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestBackend.settle();
	}

	@Test
	public void theMessagesTabPagesTheNewMessagesAndAReadMessageMovesToTheHistory() {
		TestBackend.store().postMessage("15001", "系统消息", "新版本上线", "途鸟抢单4.1.0已上线，欢迎更新。");
		MainTabActivity main = TestBackend.login(PHONE).get();
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("消息")).getContentAsIntent();
		ActivityController<NewMessageListActivity> messages = Robolectric.buildActivity(NewMessageListActivity.class, tab).setup();
		TestBackend.settle();
		CustomListView list = messages.get().findViewById(R.id.lv_list_view);
		assertEquals("新版本上线;订单已签收;清明节放假通知;保证金已冻结;新的评价;服务费调整通知;订单已取消;提现已到账;订单已签收;欢迎使用途鸟抢单;",
				titles(list));

		scrollToEnd(list);
		assertTrue(titles(list).endsWith(";欢迎使用途鸟抢单;资质审核已通过;"));
		scrollToEnd(list);
		assertEquals("已经没有更多数据了", ShadowToast.getTextOfLatestToast());

		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(messages.get()).getNextStartedActivity();
		NewMessageDetailActivity detail = Robolectric.buildActivity(NewMessageDetailActivity.class, open).setup().get();
		TestBackend.settle();
		assertEquals("系统消息", text(detail, R.id.tv_title));
		assertEquals("新版本上线", text(detail, R.id.tv_message_title));
		assertEquals("途鸟抢单4.1.0已上线，欢迎更新。", text(detail, R.id.tv_message_content));
		assertEquals("2", TestBackend.store().message("15001", open.getStringExtra("id")).status);

		messages.pause().resume();
		TestBackend.settle();
		assertTrue(titles(list).startsWith("订单已签收;清明节放假通知;"));
		messages.get().findViewById(R.id.tv_history_message).performClick();
		TestBackend.settle();
		assertEquals("新版本上线;账号注册成功;", titles(list));
	}

	@Test
	public void anotherUsersMessageIsNotShown() {
		TestBackend.login(PHONE);
		Intent open = new Intent().putExtra("id", "12").putExtra("name", "系统消息"); // 何平's (15002)
		NewMessageDetailActivity detail = Robolectric.buildActivity(NewMessageDetailActivity.class, open).setup().get();
		TestBackend.settle();
		assertEquals("消息不存在", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(detail, R.id.tv_message_title));
		assertEquals("1", TestBackend.store().message("15002", "12").status);
	}
}
