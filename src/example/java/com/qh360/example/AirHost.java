/*
 * The AIR application's part, played under Robolectric: it starts the extension as the AIR
 * runtime does, from the initializer that extension.xml names, hands the context the running
 * Activity and performs ActionScript's calls. As a JUnit class it runs a calls file (not part of
 * the test run): mvn test -Dtest=AirHost [-Dcalls=FILE]. Each line of the file is a function name
 * and its arguments as a JSON array: true/false a Boolean, a whole number an int, "text" a String.
 */
package com.qh360.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Runs under Robolectric so Activity, Looper and AsyncTask work on the JVM. Other tests also build
 * it with new AirHost().start(), drive it through call and then read events, activity and
 * functions.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost {
	/** The status events received, each as its code, a space and its level. */
	public final List<String> events = new ArrayList<String>();
	public Activity activity;
	/**
	 * Null until start runs, so calling call before start throws NullPointerException.
	 */
	public Map<String, FREFunction> functions;
	private FREContext context;
	/** Runs the extension's background tasks when awaitAnswers asks for them. */
	private final PausedExecutorService backgroundTasks = new PausedExecutorService();

	/** Starts the extension in a new AIR application Activity, as the AIR runtime does. */
	public AirHost start() throws Exception {
		// Reads extension.xml from the working directory, so the run must start at the project
		// root. Only the first initializer element counts, with surrounding whitespace trimmed.
		String initializer = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("extension.xml"))
				.getElementsByTagName("initializer").item(0).getTextContent().trim();
		// The named class must implement FREExtension and have an accessible no-argument
		// constructor, or this line throws.
		FREExtension extension = (FREExtension) Class.forName(initializer).getDeclaredConstructor().newInstance();
		extension.initialize();
		context = extension.createContext("");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The Activity is set before any function can run, because functions read it through
		// context.getActivity().
		context.setActivity(activity);
		// FREContext calls this listener straight from dispatchStatusEventAsync, so an event is in
		// the list as soon as it is sent.
		context.setStatusEventListener(new FREContext.StatusEventListener() {
			@Override
			public void onStatusEvent(String code, String level) {
				events.add(code + " " + level);
			}
		});
		functions = context.getFunctions();
		// From here on, AsyncTasks such as SdkHttpTask wait in backgroundTasks instead of running
		// at once. They run only when awaitAnswers drains them.
		ShadowPausedAsyncTask.overrideExecutor(backgroundTasks);
		return this;
	}

	/** Calls a function as ActionScript does, then waits until its answers have arrived. */
	public void call(String name, Object... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			// A JSON number arrives as an Integer only when it fits an int. Any other type, such
			// as a Double, fails the String cast with ClassCastException.
			Object arg = args[i];
			objects[i] = arg instanceof Boolean ? FREObject.newObject((Boolean) arg)
					: arg instanceof Integer ? FREObject.newObject((Integer) arg) : FREObject.newObject((String) arg);
		}
		// An unknown name gives null here and so a NullPointerException.
		functions.get(name).call(context, objects);
		awaitAnswers();
	}

	/** Idles the main looper until no answer is pending there or in a background task. */
	private void awaitAnswers() {
		// Suppose an answer starts an SdkHttpTask. The first pass idles the answer posted to the
		// main looper, and runAll runs the task and returns 1. The second pass idles the task's
		// onPostExecute, runAll returns 0, and the loop ends.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (backgroundTasks.runAll() > 0);
	}

	@Test
	public void runCallsFile() throws Exception {
		ShadowLog.stream = System.out;
		start();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "src/example/calls.txt")))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			// The appended space makes indexOf always find one. For "init", space is 4, the line's
			// length, so the arguments are "[]". For "pay [true]", space is 3 and " [true]" is
			// parsed; JSONArray skips the leading blank.
			int space = (line + " ").indexOf(' ');
			JSONArray json = new JSONArray(space < line.length() ? line.substring(space) : "[]");
			Object[] args = new Object[json.length()];
			for (int i = 0; i < args.length; i++) {
				args[i] = json.get(i);
			}
			System.out.println("> " + line);
			// Marks the list's size, so that only the events this call adds are printed.
			int seen = events.size();
			call(line.substring(0, space), args);
			for (String event : events.subList(seen, events.size())) {
				System.out.println("event " + event);
			}
		}
	}
}
