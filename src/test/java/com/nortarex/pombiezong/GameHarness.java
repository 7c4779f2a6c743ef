/*
 * Gives tests one shared headless libGDX application and drives the real PombieZong frame by
 * frame. boot() installs stubbed GL, graphics and input once per JVM, and start() builds a new
 * game whose platform hooks record their calls as strings. frames, seconds and waitForScreen
 * advance the game; pressKey, click and find act on what it shows. Keys, touch and the recorded
 * calls live in static fields, so tests in one JVM share them, and start() clears them.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the real game without a window: libGDX's headless backend, a GL20 double that reports
 * shaders as compiled and linked, a 1280x720 display at 60 frames a second, and input the test
 * sets. Each test starts the game afresh; files and preferences live under target/.
 */
public class GameHarness {

	/**
	 * Every frame advances the game by exactly this delta, whatever time passes on the wall clock.
	 */
	public static final float FRAME = 1 / 60f;

	private static HeadlessApplication app;
	public static final Set<Integer> keysDown = new HashSet<Integer>();
	public static final List<String> handlerCalls = new ArrayList<String>();
	public static final List<String> platformCalls = new ArrayList<String>();
	public static int touchX, touchY;
	public static boolean touching;
	private static InputProcessor processor;

	public PombieZong game;

	/** Preferences go to a folder of their own under the home folder, never the player's. */
	private static final String PREFS_DIR = ".prefs-pombiezong-tests/";

	/** Boots the backend once and clears the saved files, so the next start is a first run. */
	public static void wipeSavedState() {
		boot();
		new File("highscores.json").delete();
		new File("achievements.json").delete();
		new File(System.getProperty("user.home"), PREFS_DIR + "PombieZong").delete();
	}

	private static void boot() {
		// Only one backend is made per JVM: later calls keep the existing application and stubs.
		if (app != null) return;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate keeps the headless loop from rendering, so render calls come only from
		// frames().
		config.updatesPerSecond = -1;
		app = new HeadlessApplication(new ApplicationAdapter() {}, config) {
			@Override
			public Preferences getPreferences(String name) {
				// Read from disk each time, as a restarted game would.
				return new HeadlessPreferences(name, PREFS_DIR);
			}
		};
		// Status queries answer 1 only for compile and link status, and glGetIntegerv writes 4096
		// into its buffer. Every other call returns a fixed value: 1 for ints, so generated
		// handles are never 0; otherwise true, an empty string, 0 or null.
		GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class},
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
						int pname = (Integer) args[1];
						((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
					} else if (name.equals("glGetIntegerv")) {
						((IntBuffer) args[1]).put(0, 4096);
					}
					Class<?> type = method.getReturnType();
					if (type == int.class) return 1;
					if (type == boolean.class) return true;
					if (type == String.class) return "";
					if (type == float.class) return 0f;
					return null;
				});
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return PombieZong.screenWidth; }
			@Override public int getHeight() { return PombieZong.screenHeight; }
			@Override public int getBackBufferWidth() { return getWidth(); }
			@Override public int getBackBufferHeight() { return getHeight(); }
			@Override public float getDeltaTime() { return FRAME; }
			@Override public GL20 getGL20() { return Gdx.gl20; }
		};
		Gdx.input = new MockInput() {
			@Override public boolean isKeyPressed(int key) { return keysDown.contains(key); }
			@Override public boolean isTouched() { return touching; }
			@Override public boolean isTouched(int pointer) { return touching && pointer == 0; }
			@Override public int getX() { return touchX; }
			@Override public int getX(int pointer) { return touchX; }
			@Override public int getY() { return touchY; }
			@Override public int getY(int pointer) { return touchY; }
			// The processor the game sets is kept so that click() can feed it touch events.
			@Override public void setInputProcessor(InputProcessor p) { processor = p; }
			@Override public InputProcessor getInputProcessor() { return processor; }
		};
	}

	/** Starts the game as the desktop launcher does, with handlers that record their calls. */
	public GameHarness start() {
		boot();
		keysDown.clear();
		handlerCalls.clear();
		platformCalls.clear();
		touching = false;
		// Removes any default handler set earlier in the JVM, so uncaught exceptions get the JVM's
		// default treatment.
		Thread.setDefaultUncaughtExceptionHandler(null);
		game = new PombieZong(recorder(IActivityRequestHandler.class, handlerCalls),
				recorder(GooglePlayInterface.class, platformCalls), false);
		// The game is not the backend's listener, so its create and resize are called by hand.
		game.create();
		game.resize(PombieZong.screenWidth, PombieZong.screenHeight);
		return this;
	}

	@SuppressWarnings("unchecked")
	private static <T> T recorder(Class<T> type, List<String> calls) {
		// Each call becomes its name and arguments joined by spaces, for example "gameOver 1 0
		// 12.5 3"; boolean methods answer false and all others null.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, method, args) -> {
			StringBuilder call = new StringBuilder(method.getName());
			if (args != null) for (Object a : args) call.append(' ').append(a);
			calls.add(call.toString());
			return method.getReturnType() == boolean.class ? false : null;
		});
	}

	/** Renders the given number of frames, running posted runnables (Timer tasks) between them. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			app.executeRunnables();
			game.render();
		}
	}

	public void seconds(float s) {
		// Rounded to whole frames: 0.5 seconds gives 30.
		frames(Math.round(s / FRAME));
	}

	/** Renders frames until the current screen is of the given type, for at most the given time. */
	@SuppressWarnings("unchecked")
	public <T> T waitForScreen(Class<T> type, float maxSeconds) {
		// The wait fails only when both the frame budget (maxSeconds / FRAME) and a wall-clock
		// deadline 5 seconds longer are spent. Past the budget, each loop sleeps for one frame so
		// work on other threads gets time. With maxSeconds 3 that means 180 frames, then failure
		// after about 8 seconds.
		long end = System.currentTimeMillis() + (long) (maxSeconds * 1000) + 5000;
		int frames = 0;
		while (!type.isInstance(game.getScreen())) {
			if (frames++ > maxSeconds / FRAME && System.currentTimeMillis() > end) {
				throw new AssertionError("still on " + game.getScreen() + ", waited for " + type.getSimpleName());
			}
			frames(1);
			if (frames > maxSeconds / FRAME) sleep(FRAME);
		}
		return (T) game.getScreen();
	}

	/** Holds a key for a few frames and lets it go, as a player would. */
	public void pressKey(int key) {
		keysDown.add(key);
		// The key is held for three frames and released for two, so code that polls isKeyPressed
		// sees it both down and up.
		frames(3);
		keysDown.remove(key);
		frames(2);
	}

	/** A touch down and up on the actor's centre, through the screen's input processor. */
	public void click(Actor actor) {
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// The processor takes screen coordinates with y down, so the stage point is converted
		// before it is sent.
		p = actor.getStage().stageToScreenCoordinates(p);
		processor.touchDown((int) p.x, (int) p.y, 0, 0);
		processor.touchUp((int) p.x, (int) p.y, 0, 0);
		frames(1);
	}

	/** The first actor under the group whose drawable or text names the given word. */
	public static <T extends Actor> T find(Group root, Class<T> type, String word) {
		// Searches depth-first in child order, testing each actor before its children, so the
		// first match in that order wins.
		for (Actor a : root.getChildren()) {
			if (type.isInstance(a) && describe(a).contains(word)) return type.cast(a);
			if (a instanceof Group) {
				T found = find((Group) a, type, word);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static String describe(Actor a) {
		if (a instanceof Label) return ((Label) a).getText().toString();
		if (a instanceof com.badlogic.gdx.scenes.scene2d.ui.Button) {
			Object up = ((com.badlogic.gdx.scenes.scene2d.ui.Button) a).getStyle().up;
			// Buttons are known by their up drawable's toString and other actors by name, which
			// reads null when unset.
			return up == null ? "" : up.toString();
		}
		return String.valueOf(a.getName());
	}

	public static void sleep(float seconds) {
		try {
			Thread.sleep((long) (seconds * 1000));
		} catch (InterruptedException e) {
			// Restores the interrupt flag that the caught exception cleared.
			Thread.currentThread().interrupt();
		}
	}
}
