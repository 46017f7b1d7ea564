package com.renbevia.tnqd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iflytek.cloud.SpeechSynthesizer;
import com.renbevia.tnqd.App;
import com.renbevia.tnqd.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.List;

/** Spoken alerts: the texts the screens send are spoken; flag 1 and the app's exits stop them. */
@RunWith(RobolectricTestRunner.class)
public class TtsServiceTest {

	@Test
	public void aTextIsSpokenUntilFlagOneOrTheAppsExitsStopIt() {
		App app = App.getInstance();
		Robolectric.setupActivity(LoginActivity.class); // the app's screens, which the exits close
		ServiceController<TtsService> tts = Robolectric.buildService(TtsService.class).create();
		// as the grab tab sends it; called as the host does, before the main loop goes on
		tts.get().onStartCommand(new Intent(app, TtsService.class).putExtra("text", "距离我1.250公里。深圳市福田区到南山区，3吨"), 0, 1);
		SpeechSynthesizer voice = SpeechSynthesizer.getSynthesizer();
		assertTrue(voice.isSpeaking());
		assertEquals(Arrays.asList("距离我1.250公里。深圳市福田区到南山区，3吨"), voice.getSpokenTexts());

		// an empty text says nothing; the exit without logout sends flag 1, which stops the voice
		tts.get().onStartCommand(new Intent(app, TtsService.class), 0, 2);
		app.AppExitWithoutLogout();
		List<Intent> started = shadowOf(app).getAllStartedServices();
		Intent stop = started.get(started.size() - 1);
		assertEquals(TtsService.class.getName(), stop.getComponent().getClassName());
		assertEquals(1, stop.getIntExtra("flag", 0));
		tts.get().onStartCommand(stop, 0, 3);
		assertFalse(voice.isSpeaking());
		assertEquals(1, voice.getSpokenTexts().size());

		// the exit with logout stops the service, which lets go of the synthesizer
		tts.get().onStartCommand(new Intent(app, TtsService.class).putExtra("text", "新订单"), 0, 4);
		app.AppExit();
		shadowOf(app).getNextStoppedService(); // the location service
		assertEquals(TtsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		tts.destroy();
		assertFalse(voice.isSpeaking());
		assertNull(SpeechSynthesizer.getSynthesizer());
	}
}
