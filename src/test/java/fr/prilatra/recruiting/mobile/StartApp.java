package fr.prilatra.recruiting.mobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import fr.lorredex.activity.PrilaTraActivity;
import fr.lorredex.activity.PrilaTraCollaboratorActivity;
import wsstub.WebServiceStandIn;

import java.io.FileOutputStream;

/**
 * The app's start on this machine, where Robolectric is the Android host: starts the web service
 * stand-in, launches the manifest's launcher activity (-Dactivity=collaborator: the employee one),
 * lets its first tasks finish, prints the texts the first screen shows and writes a screenshot to
 * target/. Run through "mvn test-compile exec:exec@start"; no surefire pattern picks it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		// Robolectric's native graphics, which draw the screenshot, exist for x86-64 Linux only;
		// elsewhere the start runs in its legacy graphics mode.
		if ("amd64".equals(System.getProperty("os.arch")))
			System.setProperty("robolectric.graphicsMode", "NATIVE");
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		WebServiceStandIn ws = Host.startWebService();
		String name = System.getProperty("activity", "candidate");
		Class<? extends Activity> launcher = "collaborator".equals(name) ? PrilaTraCollaboratorActivity.class : PrilaTraActivity.class;
		Activity activity = Host.launch(launcher);
		// The first page's own tasks (news, lists) run after the splash.
		Thread.sleep(1500);
		Host.waitUntil(() -> true);
		View screen = activity.getWindow().getDecorView();
		System.out.println("First screen of " + activity.getClass().getSimpleName() + ":");
		for (String text : Host.shownTexts(screen))
			System.out.println("  " + text);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		String file = "target/start-" + name + ".png";
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file);
		ws.stop();
	}
}
