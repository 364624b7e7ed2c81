import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.umhs.GlobalData;
import com.solrino.umhs.MainActivity;
import com.solrino.umhs.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

import stubs.CalendarProvider;
import stubs.ClinicService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host here, Robolectric, which plays the device: it starts the stand-ins
 * the screens need (the clinic's service on loopback, the calendar provider, media info for the
 * recorded memos), launches SplashScreen, lets its data load finish, follows it to MainActivity
 * and prints what the home screen shows. The second launch over the same database runs
 * updateData.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ClinicService service = ClinicService.start(ClinicService.DATA);
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		try {
			launch("first launch");
			launch("second launch");
		} finally {
			service.stop();
		}
	}

	private static void launch(String which) throws InterruptedException {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		while (!splash.isFinishing()) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		StringBuilder screen = new StringBuilder();
		texts(home.getWindow().getDecorView(), screen);
		System.out.println("\n=== " + which + ": " + home.getClass().getSimpleName() + " ===" + screen
				+ "\nclient: " + GlobalData.Global_clientname
				+ "\nprocedures: " + Arrays.toString(GlobalData.procedureName) + "\n");
	}

	private static void texts(View view, StringBuilder screen) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).length() > 0)
			screen.append("\n  [").append(((TextView) view).getText()).append("]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), screen);
	}
}
