package com.renbevia.tnqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevia.tnqd.R;
import com.renbevia.tnqd.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help and static pages: their WebViews get their URLs, the plain pages show their texts. */
@RunWith(RobolectricTestRunner.class)
public class StaticPagesTest {

	private static String url(Activity screen, int webView) {
		return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.tv_title)).getText().toString();
	}

	private static <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
		from.findViewById(entry).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	@Test
	public void theHelpAndStaticPagesOpenWithTheirPages() {
		TestBackend.store();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_name)).setText("13800000002");
		((EditText) login.findViewById(R.id.et_pass)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		TestBackend.settle();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("设置")).getContentAsIntent();
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, tab).setup().get();
		TestBackend.settle(); // the profile gives the 发现 page's find_url

		HelpCenterActivity help = open(center, R.id.rl_help_center, HelpCenterActivity.class);
		assertEquals("https://www.help-center.example/apphelp/help_center_qiangdan.html", url(help, R.id.wv));
		// the help centre's own links stay in the page, other sites open in the browser
		WebView wv = help.findViewById(R.id.wv);
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://www.other.example/");
		assertEquals(Intent.ACTION_VIEW, shadowOf(help).getNextStartedActivity().getAction());
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://www.help-center.example/apphelp/a.html");
		assertEquals("https://www.help-center.example/apphelp/a.html", url(help, R.id.wv));
		assertNull(shadowOf(help).getNextStartedActivity());
		FaXianActivity find = open(center, R.id.rl_faxian, FaXianActivity.class);
		assertEquals("http://www.app.example/h5/find.html", url(find, R.id.wv));

		// nothing in the code starts these two: the host starts them, as the manifest declares them
		assertEquals("https://www.app.example/h5/h5test.html", url(Robolectric.setupActivity(EntryStudyActivity.class), R.id.web_join));
		assertEquals("4.1.0版本介绍", title(Robolectric.setupActivity(NewVersionActivity.class)));
		// ChangeCarTypeActivity.toAuditting() would start it, but nothing calls that method
		assertEquals("审核中", title(Robolectric.setupActivity(AudittingActivity.class)));
	}
}
