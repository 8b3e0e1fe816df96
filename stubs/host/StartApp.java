/*
 * The start: runs a screen of the app under Robolectric, the Android host on these machines,
 * and does only the host's part: registers the SMS inbox stand-in, gives the media player the
 * beep's media info, builds and resumes the activity, creates its preview surface as the system
 * would, then prints the texts on screen and writes a PNG of each window to target/screens/.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dscreen=ImageInput]
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsario.xdjz.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {

	/** The host's part of starting an activity: what the system does around the app's code. */
	public static <T extends Activity> T start(Class<T> screen) {
		quiet();
		Robolectric.setupContentProvider(SmsInboxProvider.class, "sms");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
		T activity = Robolectric.buildActivity(screen).setup().get();
		View preview = activity.findViewById(R.id.preview_view);
		if (preview instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) preview).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceCreated(holder);
			}
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return activity;
	}

	/** As on a phone without leak checks: no stack trace for each unclosed cursor of the app. */
	public static void quiet() {
		dalvik.system.CloseGuard.setEnabled(false);
	}

	@Test
	public void show() throws Exception {
		String name = System.getProperty("screen", "CodeInput");
		Activity activity = start(Class.forName("com.velsario.xdjz." + name).asSubclass(Activity.class));
		File dir = new File("target/screens");
		dir.mkdirs();
		System.out.println("== " + name + " ==");
		save(activity.getWindow().getDecorView(), new File(dir, name + ".png"));
		int n = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("== dialog " + (++n) + " ==");
				save(dialog.getWindow().getDecorView(), new File(dir, name + "-dialog" + n + ".png"));
			}
		}
	}

	private static void save(View root, File png) throws Exception {
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("-> " + png.getPath());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
			if (!shown.equals("(null)")) {
				System.out.println(view.getClass().getSimpleName() + ": " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
