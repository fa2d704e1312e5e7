package com.fenneren.device;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenneren.endercraftdiamondminer.Main;

/**
 * Stand-in for the phone, which these machines lack: it runs Main through Robolectric's activity
 * life cycle on an 800x480 landscape screen (robolectric.properties), and does what the phone's
 * GL thread and touch screen do. Once the surface exists it calls onSurfaceCreated and
 * onSurfaceChanged, then draws frames of 1/60 s on Robolectric's clock. A tap is a touch down and
 * up at screen pixels on the game's view; a pause runs the activity's pause and resume and, as a
 * device does, makes a new surface.
 *
 * The start: mvn -q test -Dtest=Device -Dplay="wait:4 tap:600,200 pause" [-Dsave=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class Device {
	public static final String PROGRESS_FILE = ".endercraft";

	public final StandInRenderer renderer = new StandInRenderer();
	public ActivityController<Main> controller;
	public Main main;
	long frames;

	/** Puts a progress file on the phone before the game starts. */
	public void holdProgress(List<String> lines) throws IOException {
		Files.write(progressFile().toPath(), lines);
	}

	public void start() {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		surface();
	}

	void surface() {
		View view = view();
		// The EGLConfig is null here, where GLSurfaceView passes the config it chose.
		main.onSurfaceCreated(renderer.gl, null);
		main.onSurfaceChanged(renderer.gl, view.getWidth(), view.getHeight());
	}

	/** Draws frames for the given seconds of the game's time. */
	public void run(float seconds) {
		for (int i = Math.round(seconds * 60); i > 0; i--) {
			// 1/60 s in whole milliseconds, so that 60 frames are exactly one second
			long millis = (frames + 1) * 1000 / 60 - frames * 1000 / 60;
			frames++;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
			// Frames are drawn only during run(), on the test thread; GLSurfaceView draws without
			// pause on its own GL thread.
			main.onDrawFrame(renderer.gl);
		}
	}

	/** Touch down and up at screen pixels, then 0.1 s of frames. */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		run(0.1f);
	}

	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	public void pause() {
		controller.pause();
		// Resume follows at once here, with no frames drawn while paused.
		controller.resume();
		surface();
	}

	/** Stops the app and returns the lines of the progress file it left. */
	public List<String> stop() throws IOException {
		controller.pause().stop().destroy();
		return saved();
	}

	/** The lines of the progress file on the phone, none if there is no file. */
	public List<String> saved() throws IOException {
		File file = progressFile();
		return file.exists() ? Files.readAllLines(file.toPath()) : Collections.<String>emptyList();
	}

	public String screen() {
		return main.getCurrentScreen().getClass().getSimpleName();
	}

	/** The URIs of the activities the game asked the phone to open since the last call. */
	public List<String> opened() {
		List<String> uris = new ArrayList<String>();
		for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null;) {
			uris.add(String.valueOf(intent.getData()));
		}
		return uris;
	}

	View view() {
		return ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
	}

	static File progressFile() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), PROGRESS_FILE);
	}

	@Test
	public void play() throws IOException {
		String save = System.getProperty("save");
		if (save != null) {
			Files.copy(Paths.get(save), progressFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		start();
		for (String step : System.getProperty("play", "").trim().split("\\s+")) {
			if (step.startsWith("wait:")) {
				run(Float.parseFloat(step.substring(5)));
			} else if (step.startsWith("tap:")) {
				String[] xy = step.substring(4).split(",");
				tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			} else if (step.equals("pause")) {
				pause();
			} else if (!step.isEmpty()) {
				throw new IllegalArgumentException("unknown step " + step);
			}
			for (String uri : opened()) {
				System.out.println("open " + uri);
			}
			System.out.println(step + " -> " + screen());
		}
		System.out.println("saved:");
		for (String line : stop()) {
			System.out.println(line);
		}
	}
}
