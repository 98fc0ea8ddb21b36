package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import standin.PyzeServers;

/**
 * The start command's host: the app as a phone runs it, under Robolectric. It starts the SDK
 * servers' stand-in on loopback, launches the app's launcher activity, then reads commands from
 * standard input and after each one writes a PNG of the screen (target/screens), prints what the
 * screen holds and the records that reached the collector. Commands: tap ID | tap X Y,
 * longtap ID | longtap X Y, type TEXT, back, quit. The phone's clock runs with the wall clock.
 * Started by start.sh, not by mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

	/**
	 * The back stack, newest first; peek gives the activity on screen.
	 */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/**
	 * Kept in step with stack: the request code each activity was started with, -1 when it was not
	 * started for a result.
	 */
	private final Deque<Integer> requestCodes = new ArrayDeque<>();
	private PyzeServers servers;
	/**
	 * How many collector records have been printed; each report prints only the ones after them.
	 */
	private int recordsSeen;
	/**
	 * Toast count at the last report; a higher count means a new toast to print.
	 */
	private int toastsSeen;
	private int step;
	/**
	 * System.nanoTime at the end of the last step; the gap from it to the next command is how far
	 * the phone's clock moves.
	 */
	private long lastWallClock;

	@Test
	public void run() throws Exception {
		servers = new PyzeServers(0, PyzeServers.MESSAGES);
		servers.pointSdkHere();
		Device.powerOn();
		System.out.println("SDK servers' stand-in on 127.0.0.1:" + servers.getPort());
		// The launcher activity gets request code -1, so it never receives a result; as the bottom
		// entry, a back on it ends the session instead of closing it.
		launch(new ShadowActivity.IntentForResult(
				Device.app().getPackageManager().getLaunchIntentForPackage(Device.app().getPackageName()), -1));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// Read after launch, so the time spent launching is not added to the user's first wait.
		lastWallClock = System.nanoTime();
		report("launch");
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			// Blank lines and lines starting with # give no step and no report, so a script fed on
			// standard input can hold comments.
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			// Timers the app set while the user was thinking fall due now, before the command
			// runs; after 2.5 s of thinking, a post delayed 2 s runs before the tap.
			Device.pass(Duration.ofNanos(System.nanoTime() - lastWallClock));
			try {
				// The first word is the command and the trimmed rest is its argument: "tap 120
				// 300" gives "tap" and "120 300", and a bare "back" gives "".
				if (!execute(line.split("\\s+", 2)[0], line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "")) {
					break;
				}
				// Runs after every command, since a tap, typing or back can start or finish
				// activities and services.
				follow();
				// what the screen shows a moment later
				Device.pass(Duration.ofMillis(300));
			} catch (Exception e) {
				System.out.println("! " + e);
			}
			// follow can close the last activity; with nothing on screen the loop stops, and
			// closeApp then finds an empty stack.
			if (stack.isEmpty()) {
				break;
			}
			report(line);
			lastWallClock = System.nanoTime();
		}
		closeApp();
		// After closing, this report prints "app closed" and any records that arrived while the
		// app was closing.
		report("quit");
		servers.stop();
	}

	/** Returns false to end the session. */
	private boolean execute(String command, String argument) {
		switch (command) {
		case "tap":
		case "longtap":
			touch(argument, command.equals("longtap"));
			return true;
		case "type":
			// Typing goes to the focused view when that is an EditText, otherwise to the first
			// EditText found under the root, which is the top dialog's window when one shows.
			View field = root().findFocus();
			if (!(field instanceof EditText)) {
				field = firstEditText(root());
			}
			if (field == null) {
				System.out.println("! no text field on the screen");
			} else {
				// Focus moves first, as a tap on the field would do; append adds to the text
				// already there instead of replacing it.
				field.requestFocus();
				((EditText) field).append(argument);
			}
			return true;
		case "back":
			// Back closes a showing dialog first. With no dialog and one activity left it ends the
			// session, otherwise the top activity's onBackPressed normally finishes it and follow
			// then pops it.
			Dialog dialog = topDialog();
			if (dialog != null) {
				dialog.onBackPressed();
			} else if (stack.size() == 1) {
				return false;
			} else {
				top().get().onBackPressed();
			}
			Device.settle();
			return true;
		case "quit":
			return false;
		default:
			// An unknown command prints the usage and keeps the session going.
			System.out.println("! commands: tap ID | tap X Y | longtap ID | longtap X Y | type TEXT | back | quit");
			return true;
		}
	}

	/**
	 * Two all-digit words are screen coordinates and become a real down and up event pair;
	 * anything else is a view id name that is clicked directly, without any touch position.
	 */
	private void touch(String target, boolean longPress) {
		String[] xy = target.split("\\s+");
		if (xy.length == 2 && xy[0].matches("\\d+") && xy[1].matches("\\d+")) {
			int x = Integer.parseInt(xy[0]);
			int y = Integer.parseInt(xy[1]);
			// a dialog gets the touch in its own window's coordinates, and a touch outside it may
			// cancel it
			int[] offset = dialogOffset();
			// Both events share this down time, so the view treats them as one gesture.
			long down = SystemClock.uptimeMillis();
			dispatch(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x - offset[0], y - offset[1], 0));
			// A long tap holds 100 ms past the long-press timeout, so the view's pending
			// long-press check fires while the finger is down; a short tap holds 50 ms.
			Device.pass(Duration.ofMillis(longPress ? ViewConfiguration.getLongPressTimeout() + 100 : 50));
			dispatch(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - offset[0], y - offset[1], 0));
		} else {
			// getIdentifier returns 0 for an unknown name, and that case becomes null rather than
			// a findViewById lookup.
			int id = Device.app().getResources().getIdentifier(target, "id", Device.app().getPackageName());
			View view = id == 0 ? null : root().findViewById(id);
			if (view == null) {
				// The fallback to the framework's ids lets a name such as "button1" reach a
				// framework dialog's button.
				id = Device.app().getResources().getIdentifier(target, "id", "android");
				view = id == 0 ? null : root().findViewById(id);
			}
			if (view == null) {
				System.out.println("! no view with id " + target + " on the screen");
				return;
			}
			if (longPress) {
				view.performLongClick();
			} else {
				view.performClick();
			}
		}
		// Time passes beyond the pressed-state duration, so click handling and unpress work posted
		// with a delay run before follow.
		Device.pass(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 100));
	}

	/**
	 * A showing dialog's window gets the event before the activity does; the event is recycled
	 * once dispatched, since it came from obtain.
	 */
	private void dispatch(MotionEvent event) {
		Dialog dialog = topDialog();
		if (dialog != null) {
			dialog.dispatchTouchEvent(event);
		} else {
			top().get().dispatchTouchEvent(event);
		}
		event.recycle();
	}

	/** Starts the activities the app asked for, and closes those that finished. */
	private void follow() throws ClassNotFoundException {
		// Repeats until one pass changes nothing, because closing one activity and delivering its
		// result can make the one below start or finish another; it also stops once the stack is
		// empty.
		boolean changed = true;
		while (changed && !stack.isEmpty()) {
			changed = false;
			// Services run first in each pass, so one started by the command or by an activity
			// runs before the activity changes are applied.
			Device.runStartedServices();
			ShadowActivity.IntentForResult started = shadowOf(Device.app()).getNextStartedActivityForResult();
			if (started != null) {
				launch(started);
				changed = true;
			} else if (top().get().isFinishing()) {
				// Both stacks pop together, so each request code stays with its activity.
				ActivityController<? extends Activity> finished = stack.pop();
				int requestCode = requestCodes.pop();
				finished.pause().stop().destroy();
				if (!stack.isEmpty()) {
					ShadowActivity result = shadowOf(finished.get());
					// Only an activity started for a result, with a code of 0 or more, gets
					// onActivityResult, carrying the result code and data that the finished
					// activity set.
					if (requestCode >= 0) {
						shadowOf(top().get()).callOnActivityResult(requestCode, result.getResultCode(), result.getResultIntent());
					}
					// The activity now on top restarts and resumes, as when the user returns to
					// it.
					top().restart().resume().topActivityResumed(true);
				}
				changed = true;
			}
			Device.settle();
		}
	}

	/**
	 * The order follows Android: the old top pauses before setup creates and resumes the new
	 * activity, and stops only afterwards. The class comes from the intent's explicit component.
	 */
	private void launch(ShadowActivity.IntentForResult started) throws ClassNotFoundException {
		Class<? extends Activity> activity = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
		if (!stack.isEmpty()) {
			top().pause();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, started.intent).setup();
		if (!stack.isEmpty()) {
			top().stop();
		}
		stack.push(controller);
		requestCodes.push(started.requestCode);
		Device.settle();
	}

	/** The phone closes the app: every activity ends and the app's UI is hidden. */
	private void closeApp() {
		// Activities close from the top down, with a settle after each so the work each one posts
		// runs before the next closes.
		while (!stack.isEmpty()) {
			ActivityController<? extends Activity> controller = stack.pop();
			controller.pause().stop().destroy();
			Device.settle();
		}
		// Application.onTrimMemory passes the level on to the app's registered component
		// callbacks.
		Device.app().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		Device.settle();
	}

	private ActivityController<? extends Activity> top() {
		return stack.peek();
	}

	private Dialog topDialog() {
		// The list is scanned from the end, so the last dialog in it that is still showing wins;
		// dismissed ones are skipped.
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	private View root() {
		Dialog dialog = topDialog();
		return dialog != null ? dialog.getWindow().getDecorView() : top().get().getWindow().getDecorView();
	}

	/** A dialog is drawn centred on the screen; the activity's window starts at 0 0. */
	private int[] dialogOffset() {
		Dialog dialog = topDialog();
		if (dialog == null) {
			return new int[] {0, 0};
		}
		View screen = top().get().getWindow().getDecorView();
		View decor = dialog.getWindow().getDecorView();
		// A 1080x1920 screen and a 900x600 dialog give the offset (90, 660), which touch subtracts
		// and report adds.
		return new int[] {(screen.getWidth() - decor.getWidth()) / 2, (screen.getHeight() - decor.getHeight()) / 2};
	}

	/**
	 * Depth first, in child order, so the first EditText in layout order is returned; null when
	 * there is none.
	 */
	private static EditText firstEditText(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void report(String command) throws Exception {
		// One step number per report, so step-N.png goes with the "=== step N" heading.
		step++;
		System.out.println();
		System.out.println("=== step " + step + " (" + command + ") ===");
		if (stack.isEmpty()) {
			System.out.println("app closed");
		} else {
			Activity activity = top().get();
			View screen = activity.getWindow().getDecorView();
			System.out.println("screen: " + activity.getClass().getSimpleName() + " " + screen.getWidth() + "x" + screen.getHeight());
			describe(screen, 0, 0);
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			screen.draw(canvas);
			Dialog dialog = topDialog();
			if (dialog != null) {
				int[] offset = dialogOffset();
				System.out.println("dialog: " + shadowOf(dialog).getTitle());
				describe(dialog.getWindow().getDecorView(), offset[0], offset[1]);
				// A black wash with alpha 128 dims the activity, and the dialog's window is drawn
				// on top of it, shifted by the same offset that touches use.
				canvas.drawColor(Color.argb(128, 0, 0, 0));
				canvas.translate(offset[0], offset[1]);
				dialog.getWindow().getDecorView().draw(canvas);
			}
			File png = new File("target/screens/step-" + step + ".png");
			// Creates target/screens on first use.
			png.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("picture: " + png.getPath());
		}
		// Only the latest toast prints, even if several were shown since the last report.
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			System.out.println("toast: " + toastText(ShadowToast.getLatestToast()));
		}
		recordsSeen = Device.printRecords(servers, recordsSeen);
		System.out.flush();
	}

	private static String toastText(Toast toast) {
		// The shadow's text is used when it has one; a toast with its own view has none, so the
		// texts of all TextViews in that view are joined with spaces.
		String text = ShadowToast.getTextOfLatestToast();
		if (text == null && toast.getView() != null) {
			StringBuilder texts = new StringBuilder();
			collectTexts(toast.getView(), texts);
			text = texts.toString().trim();
		}
		return text;
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append(' ');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Prints each visible view that has an id, a text or a click action, with its screen bounds. */
	private void describe(View view, int offsetX, int offsetY) {
		// An invisible, gone or zero-sized view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
			return;
		}
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		if (view instanceof Checkable) {
			text += ((Checkable) view).isChecked() ? " (checked)" : " (not checked)";
		}
		String id = view.getId() == View.NO_ID ? "" : idName(view);
		if (!id.isEmpty() || !text.isEmpty() || view.isClickable() || view.isLongClickable()) {
			int[] location = new int[2];
			// The position in the window plus the dialog offset gives screen coordinates, printed
			// as [left,top][right,bottom].
			view.getLocationInWindow(location);
			int left = location[0] + offsetX;
			int top = location[1] + offsetY;
			// Columns are padded to 24, 22 and 30 characters, and newlines in the text become
			// spaces, so each view prints on one line.
			System.out.println(String.format("  %-24s %-22s %-30s [%d,%d][%d,%d]", id, view.getClass().getSimpleName(),
					text.isEmpty() ? "" : "\"" + text.replace("\n", " ") + "\"", left, top, left + view.getWidth(), top + view.getHeight()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), offsetX, offsetY);
			}
		}
	}

	private static String idName(View view) {
		try {
			// Framework ids get an "android:" prefix; an id with no resource entry throws, and
			// then "#" and the number print instead.
			String name = view.getResources().getResourceEntryName(view.getId());
			return "android".equals(view.getResources().getResourcePackageName(view.getId())) ? "android:" + name : name;
		} catch (RuntimeException e) {
			return "#" + view.getId();
		}
	}
}
