package com.renbevia.tnqd.ui.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;
import com.renbevia.tnqd.dialog.LookImageDialog;
import com.renbevia.tnqd.ui.ChildUserAuditActivity;
import com.renbevia.tnqd.ui.LookSpecialActivity;
import com.renbevia.tnqd.ui.MainTabActivity;
import com.renbevia.tnqd.ui.MyBillActivity;
import com.renbevia.tnqd.ui.RechargeActivity;
import com.renbevia.tnqd.ui.UpdataReleaseZhuanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import tnqd.backend.Line;
import tnqd.backend.User;

/** Fleet management: the members on the map, the member list (add, edit, delete, audit), the fleet's lines. */
@RunWith(RobolectricTestRunner.class)
public class FleetTest {
	private final List<ActivityController<?>> opened = new ArrayList<>();

	/** Closes the screens, so that they leave the EventBus before the next test. */
	@After
	public void close() {
		for (ActivityController<?> screen : opened) {
			screen.pause().stop().destroy();
		}
	}

	private MainTabActivity login(String phone) {
		ActivityController<MainTabActivity> main = TestBackend.login(phone);
		opened.add(main);
		return main.get();
	}

	/** Logs the manager in and opens the main screen's tab with this tag. */
	private <T extends Activity> T tab(String phone, String tag, Class<T> screen) {
		return open(screen, shadowOf(shadowOf(login(phone).getTabHost()).getSpecByTag(tag)).getContentAsIntent());
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		TestBackend.settle();
		return controller.get();
	}

	/** Clicks the view and opens the screen it starts. */
	private <T extends Activity> T click(View view, Class<T> screen) {
		view.performClick();
		TestBackend.settle(); // also lets Butterknife take the next click
		return open(screen, shadowOf((Activity) view.getContext()).getNextStartedActivity());
	}

	private static Adapter rows(Activity screen, int list) {
		Adapter a = ((ListView) screen.findViewById(list)).getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static View row(Activity screen, int list, int position) {
		return rows(screen, list).getView(position, null, (ListView) screen.findViewById(list));
	}

	/** The view with this id in a screen or a view. */
	private static View find(Object in, int id) {
		return in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
	}

	private static String text(Object in, int id) {
		return ((TextView) find(in, id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void clickAndSettle(Object in, int id) {
		find(in, id).performClick();
		TestBackend.settle();
	}

	private static void addMember(AddChildAccountActivity add, String name, String phone, String password) {
		type(add, R.id.et_appendchild_name, name);
		type(add, R.id.et_apendchild_phone, phone);
		type(add, R.id.et_appendchild_password, password);
		clickAndSettle(add, R.id.btn_appendchild_commit);
	}

	/** Opens the drop-down list of services and picks an entry. */
	private static void pick(Activity screen, int dropDown, int position) {
		screen.findViewById(dropDown).performClick();
		TestBackend.settle();
		ListView services = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		services.performItemClick(null, position, 0);
	}

	@Test
	public void theMapShowsEachMemberWithAPositionAndItsInfoWindowOpensItsBills() {
		WatchChildUserActivity watch = tab("13616000001", "监控", WatchChildUserActivity.class);
		// the manager looks over the city: 林涛 and 郑浩 have reported positions, 冯磊 has not
		AMap map = ((MapView) watch.findViewById(R.id.map)).getMap();
		map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(22.57, 114.09)));
		map.moveCamera(CameraUpdateFactory.zoomTo(10));
		List<Marker> markers = map.getMapScreenMarkers();
		for (long end = System.currentTimeMillis() + 5000; markers.size() < 2 && System.currentTimeMillis() < end; markers = map.getMapScreenMarkers()) {
			shadowOf(Looper.getMainLooper()).idle(); // each marker is added once its icon has loaded
		}
		assertEquals(2, markers.size());
		assertEquals(new LatLng(22.543096, 114.057865), markers.get(0).getPosition());

		View info = watch.getInfoContents(markers.get(0));
		assertEquals("林涛", text(info, R.id.tv_maker_name));
		assertEquals("12单", text(info, R.id.tv_maker_num));
		info.performClick();
		Intent bills = shadowOf(watch).getNextStartedActivity();
		assertEquals(MyBillActivity.class.getName(), bills.getComponent().getClassName());
		assertEquals("1602", bills.getStringExtra("id"));
		assertEquals("林涛", bills.getStringExtra("name"));
		assertEquals("99", bills.getStringExtra("type"));
	}

	@Test
	public void theManagerFiltersByServiceAddsAndDeletesMembers() {
		ManageChildAccountActivity manage = tab("13616000005", "管理", ManageChildAccountActivity.class);
		assertEquals(4, rows(manage, R.id.listview_add_account).getCount());
		assertEquals("彭亮(零担专线)", text(row(manage, R.id.listview_add_account, 1), R.id.tv_item_child_name));

		// only the 零担专线 members, then delete 彭亮 from that filtered list
		pick(manage, R.id.rl_parent, 2);
		assertEquals(1, rows(manage, R.id.listview_add_account).getCount());
		row(manage, R.id.listview_add_account, 0).findViewById(R.id.btn_item_child_delete).performClick();
		clickAndSettle(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_ok);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(TestBackend.store().user("13616000007"));
		assertEquals(0, rows(manage, R.id.listview_add_account).getCount());
		pick(manage, R.id.rl_parent, 0);
		assertEquals(3, rows(manage, R.id.listview_add_account).getCount());

		// add a member: it joins the fleet to be audited, and the list shows it
		AddChildAccountActivity add = click(manage.findViewById(R.id.tv_add_account), AddChildAccountActivity.class);
		assertEquals("同城配送", text(add, R.id.tv_appendchild_service));
		pick(add, R.id.rlayout_appendchild_visible_service, 1);
		addMember(add, "钱进", "13616000020", "abc123");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		User added = TestBackend.store().user("13616000020");
		assertEquals("1605", added.fa_id);
		assertEquals("4", added.type);
		assertEquals("54", added.service);
		assertEquals("abc123", added.password);
		assertEquals(4, rows(manage, R.id.listview_add_account).getCount());
		View last = row(manage, R.id.listview_add_account, 3);
		assertEquals("钱进(零担专线)", text(last, R.id.tv_item_child_name));
		assertEquals(View.VISIBLE, last.findViewById(R.id.btn_item_child_audit).getVisibility());
	}

	@Test
	public void anAdminManagesTheOwnersFleetEditsAMemberByPhoneAndCannotTakeAnotherUsersPhone() {
		ManageChildAccountActivity manage = tab("13616000017", "管理", ManageChildAccountActivity.class);
		assertEquals(View.GONE, manage.findViewById(R.id.rl_parent).getVisibility());
		assertEquals(1, rows(manage, R.id.listview_add_account).getCount());
		assertEquals("袁华(整车专线)", text(row(manage, R.id.listview_add_account, 0), R.id.tv_item_child_name));

		AddChildAccountActivity add = click(manage.findViewById(R.id.tv_add_account), AddChildAccountActivity.class);
		assertEquals(View.GONE, add.findViewById(R.id.ll_setting_admin).getVisibility());
		addMember(add, "袁小华", "13616000016", "");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("袁小华", TestBackend.store().user("13616000016").realname);
		assertEquals("123456", TestBackend.store().user("13616000016").password);
		assertEquals("袁小华(整车专线)", text(row(manage, R.id.listview_add_account, 0), R.id.tv_item_child_name));

		addMember(add, "何平", "13616000001", "abc123");
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertEquals("3", TestBackend.store().user("13616000001").type);
		assertEquals("0", TestBackend.store().user("13616000001").fa_id);
	}

	@Test
	public void theOwnerAuditsARejectedMemberAndPassesIt() {
		ManageChildAccountActivity manage = tab("13616000010", "管理", ManageChildAccountActivity.class);
		View rejected = row(manage, R.id.listview_add_account, 0);
		assertEquals(View.VISIBLE, rejected.findViewById(R.id.btn_item_child_audit).getVisibility());
		ChildUserAuditActivity audit = click(rejected.findViewById(R.id.btn_item_child_audit), ChildUserAuditActivity.class);
		assertEquals("邓超", text(audit, R.id.et_person_name));
		assertEquals("男", text(audit, R.id.et_person_sex));
		assertEquals("440301199001010011", text(audit, R.id.et_person_user_code));
		assertEquals("4.2米厢货", text(audit, R.id.et_car_cartype));
		assertEquals("粤B12345", text(audit, R.id.et_person_carnum));
		assertEquals("2吨", text(audit, R.id.et_person_kg));
		// left with back before the member's data arrives (the stand-in answers once it is closed)
		synchronized (TestBackend.store()) {
			ActivityController<ChildUserAuditActivity> left = Robolectric.buildActivity(ChildUserAuditActivity.class, audit.getIntent()).setup();
			left.get().onBackPressed();
			left.pause().stop().destroy();
		}
		TestBackend.settle();
		clickAndSettle(audit, R.id.iv_car1); // the car photo, full size
		assertTrue(ShadowDialog.getLatestDialog() instanceof LookImageDialog);

		clickAndSettle(audit, R.id.btn_car_ok);
		assertEquals("审核通过", ShadowToast.getTextOfLatestToast());
		assertTrue(audit.isFinishing());
		assertEquals("1", TestBackend.store().user("13616000011").is_verify);
		assertEquals(View.GONE, row(manage, R.id.listview_add_account, 0).findViewById(R.id.btn_item_child_audit).getVisibility());
	}

	@Test
	public void aPendingMemberIsRejectedFromTheDialogAndOnlyTheFleetsMembersCanBeAudited() {
		ManageChildAccountActivity manage = tab("13616000010", "管理", ManageChildAccountActivity.class);
		row(manage, R.id.listview_add_account, 1).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("许飞 申请加入车队，是否通过审核？", text(dialog, R.id.tv_audit_child_info));
		clickAndSettle(dialog, R.id.btn_audit_child_refuse);
		assertEquals("已驳回", ShadowToast.getTextOfLatestToast());
		assertEquals("4", TestBackend.store().user("13616000012").is_verify);
		row(manage, R.id.listview_add_account, 1).performClick();
		assertEquals("许飞 审核未通过，是否重新通过审核？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_audit_child_info));

		// another fleet's member
		open(ChildUserAuditActivity.class, new Intent(manage, ChildUserAuditActivity.class).putExtra("id", "1602"));
		assertEquals("该成员不属于您的车队", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLineOwnerPublishesALineWithItsPickUpFee() {
		ReleaseIndexActivity release = tab("13616000013", "发布", ReleaseIndexActivity.class);
		assertEquals(View.VISIBLE, release.findViewById(R.id.tv_release_empty).getVisibility());
		UpdataReleaseZhuanActivity form = click(release.findViewById(R.id.tv_release_add), UpdataReleaseZhuanActivity.class);
		type(form, R.id.et_release_start_province, "广东省");
		type(form, R.id.et_release_start_city, "深圳市");
		type(form, R.id.et_release_start_area, "宝安区");
		type(form, R.id.et_release_end_province, "湖南省");
		type(form, R.id.et_release_end_city, "长沙市");
		type(form, R.id.et_release_kg_money, "0.5");
		type(form, R.id.et_release_bulk_money, "100");
		type(form, R.id.et_release_min_money, "30");
		type(form, R.id.et_release_day, "2");
		((CheckBox) form.findViewById(R.id.cb_release_qu)).setChecked(true);
		((CheckBox) form.findViewById(R.id.cb_release_bao)).setChecked(true);
		ServiceMoneyActivity fee = click(form.findViewById(R.id.rl_release_qu), ServiceMoneyActivity.class);
		type(fee, R.id.et_service_money_min_1, "20");
		type(fee, R.id.et_service_money_kg, "0.2");
		type(fee, R.id.et_service_money_min_2, "30");
		type(fee, R.id.et_service_money_bulk, "10");
		clickAndSettle(fee, R.id.btn_service_money_commit);
		assertEquals("20元+每公斤0.2元或30元+每方10元", text(form, R.id.tv_release_quhuo));

		clickAndSettle(form, R.id.btn_release_commit);
		assertTrue(ShadowToast.showedToast("发布成功")); // screens of other tests reload too
		assertTrue(form.isFinishing());
		Line line = TestBackend.store().lines("1613").get(0);
		assertEquals("上门取货,保险", line.other_service);
		assertEquals("0.2", line.sm_w_unit);
		assertEquals("22.721561", line.start_lat);
		View shown = row(release, R.id.lv_release, 0);
		assertEquals("广东省深圳市宝安区 一 湖南省长沙市", text(shown, R.id.tv_item_address));
		assertEquals("2天达", text(shown, R.id.tv_item_time));
	}

	@Test
	public void aLineOwnerEditsAndDeletesItsLines() {
		ReleaseIndexActivity release = tab("13616000014", "发布", ReleaseIndexActivity.class);
		assertEquals(2, rows(release, R.id.lv_release).getCount());
		UpdataReleaseZhuanActivity form = click(row(release, R.id.lv_release, 0).findViewById(R.id.btn_item_updata), UpdataReleaseZhuanActivity.class);
		assertEquals("白云区", text(form, R.id.et_release_start_area));
		assertEquals("20元+每公斤0.2元或30元+每方10元", text(form, R.id.tv_release_quhuo));
		type(form, R.id.et_release_kg_money, "0.7");
		clickAndSettle(form, R.id.btn_release_commit);
		assertTrue(ShadowToast.showedToast("修改成功")); // screens of other tests reload too
		assertEquals("0.7", TestBackend.store().lines("1614").get(0).kg_money);
		assertEquals("重货0.7元/公斤  泡货150元/方", text(row(release, R.id.lv_release, 0), R.id.tv_item_size));

		clickAndSettle(row(release, R.id.lv_release, 1), R.id.btn_item_delete);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(release, R.id.lv_release).getCount());
		assertEquals(1, TestBackend.store().lines("1614").size());
	}

	@Test
	public void theFleetsMembersSeeItsLinesWithoutEditOrDeleteAndOpenThem() {
		for (String member : new String[]{"13616000016", "13616000017"}) {
			ReleaseIndexActivity release = tab(member, "发布", ReleaseIndexActivity.class);
			assertEquals(View.GONE, release.findViewById(R.id.tv_release_add).getVisibility());
			View line = row(release, R.id.lv_release, 0);
			assertEquals("广东省深圳市福田区 一 广东省佛山市", text(line, R.id.tv_item_address));
			assertEquals(View.GONE, line.findViewById(R.id.btn_item_delete).getVisibility());
			assertEquals(View.GONE, line.findViewById(R.id.btn_item_updata).getVisibility());
			LookSpecialActivity look = click(line, LookSpecialActivity.class);
			assertEquals("广东省- 深圳市 - 福田区", text(look, R.id.et_special_start_address));
			assertEquals("25元+每公斤0.3元或35元+每方12元", text(look, R.id.tv_special_songhuo));
			assertEquals(View.GONE, look.findViewById(R.id.rl_special_qu).getVisibility());
		}
	}

	@Test
	public void theFirmManagersOlderTabRootOpensTheMemberListAndRecharge() {
		login("13616000018");
		AnterpriseParentQdActivity root = open(AnterpriseParentQdActivity.class, new Intent(RuntimeEnvironment.getApplication(), AnterpriseParentQdActivity.class));
		ManageChildAccountActivity manage = click(root.findViewById(R.id.btn_enterprise_add_son), ManageChildAccountActivity.class);
		assertEquals("杜明(同城配送)", text(row(manage, R.id.listview_add_account, 0), R.id.tv_item_child_name));
		root.findViewById(R.id.btn_enterprise_margin).performClick();
		assertEquals(RechargeActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
	}
}
