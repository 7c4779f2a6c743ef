/*
 * Builds the in-game overlay on its own stage and keeps it in step with GameManager. The
 * constructor lays out the bars, the score, lives and airstrike controls, the pop-up layer and the
 * hidden pause panel, in that drawing order. GameManager calls updateScore, loseLife, gainLife and
 * the other notifiers as events happen. update refreshes the airstrike counts each frame. The
 * wave, sector and game-over flow runs as delayed actions on hudStage: getReady sets the game to
 * start, waveComplete chains to getReady or to the chapter summary, and gameOver changes to the
 * game-over screen.
 */
package com.nortarex.pombiezong;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.text.DecimalFormat;

/**
 * The in-game overlay on the HUD stage: scores, lives, sector and wave, airstrike buttons, pop-up
 * texts and the pause panel. Its timed actions also run the flow between waves, sectors and game
 * over; the HUD stage acts every frame, even while paused.
 */
public class HUD {

	/**
	 * ULTRA_COLOR is shared by the ULTRA! banner and the ultra kill pop-up.
	 */
	private static final Color ULTRA_COLOR = new Color(1f, 0.55f, 0.1f, 1f);

	private GameManager gameManager;
	private PombieZong zombieGame;
	private Stage hudStage;
	private boolean isMultiplayer;
	private Skin skin;
	private Label.LabelStyle labelStyle;
	private DecimalFormat scoreFormatter = new DecimalFormat("#,##0");

	private Group popGroup;
	private Group pauseGroup;
	private Image heart;
	private Label livesLabel, sectorLabel, ultraKillLabel;
	private Label[] scoreLabels = new Label[2];
	private Label[] airstrikeLabels = new Label[2];
	private Button[] airstrikeButtons = new Button[2];
	/**
	 * shownInventory starts at -1, which no count can equal, so the first update always writes
	 * both labels.
	 */
	private int[] shownInventory = {-1, -1};
	/**
	 * gameOverShown keeps a second game over from stacking another dim layer, banner and screen
	 * change.
	 */
	private boolean gameOverShown;

	public HUD(GameManager gm, Stage stage, boolean multiplayer) {
		gameManager = gm;
		zombieGame = gm.gameScreen.zombieGame;
		hudStage = stage;
		isMultiplayer = multiplayer;

		BitmapFont font = zombieGame.assetManager.get("data/ui/pombiefont61.fnt", BitmapFont.class);
		labelStyle = new Label.LabelStyle(font, Color.WHITE);
		skin = new Skin();
		skin.addRegions(zombieGame.assetManager.get("data/ui/pack_common.atlas", TextureAtlas.class));
		skin.addRegions(zombieGame.assetManager.get("data/ui/pack_ingame", TextureAtlas.class));

		// Actors are added in drawing order: the bars, then the pop-up layer above them, then the
		// pause panel on top.
		setupBars();
		// Pop-ups and banners draw over the bars but never take input.
		popGroup = new Group();
		popGroup.setTouchable(Touchable.disabled);
		hudStage.addActor(popGroup);
		setupPauseMenu();
	}

	// The play field is y 130 to 680: the main bar sits below it, a thin strip above it.
	private void setupBars() {
		Group root = hudStage.getRoot();
		Image bottomBar = new Image(skin.getDrawable("hud-bar"));
		bottomBar.setBounds(0, 0, PombieZong.screenWidth, 130);
		root.addActor(bottomBar);
		Image topBar = new Image(skin.getDrawable("hud-bar"));
		topBar.setBounds(0, 680, PombieZong.screenWidth, 40);
		root.addActor(topBar);

		// The sector and wave text fills the thin top strip.
		sectorLabel = label(root, "", 0.5f, 0, 680, PombieZong.screenWidth, 40, Align.center);

		heart = new Image(skin.getDrawable("hud-heart"));
		heart.setBounds(565, 41, 48, 48);
		// The origin is the heart's centre, so the pulse in setLives grows it in place.
		heart.setOrigin(24, 24);
		root.addActor(heart);
		livesLabel = label(root, "x" + gameManager.lives, 0.8f, 620, 35, 120, 60, Align.left);

		// In single player the one score sits on the left. In multiplayer, player 2's score is
		// right-aligned on the right.
		scoreLabels[0] = label(root, scoreText(1, gameManager.p1Score), 0.8f, 140, 35, 400, 60, Align.left);
		// The buttons are 120 wide and sit at x 5 and x 1155, one in each bottom corner.
		setupAirstrike(0, 5);
		if (isMultiplayer) {
			scoreLabels[1] = label(root, scoreText(2, gameManager.p2Score), 0.8f, 740, 35, 400, 60, Align.right);
			setupAirstrike(1, 1155);
		}
	}

	private void setupAirstrike(final int index, float x) {
		Button b = new Button(skin.getDrawable("btn-airstrike"), skin.getDrawable("btn-airstrike-pressed"));
		b.setBounds(x, 5, 120, 120);
		b.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Clicks while paused, between waves or after game over do nothing.
				if (gameManager.gameState != GameManager.gameStates.running) return;
				// In single player the one button also spends strikes paddle 2 picked up.
				int player = !isMultiplayer && gameManager.powerupManager.getInventory(0) == 0 ? 2 : index + 1;
				// Example in single player: with paddle 1 holding 0 strikes and paddle 2 holding
				// 2, the strike is taken from player 2.
				gameManager.powerupManager.launchAirstrike(player);
			}
		});
		zombieGame.audio.setupButtonSounds(b);
		hudStage.addActor(b);
		airstrikeButtons[index] = b;
		// The count sits on the button's outer-bottom corner.
		airstrikeLabels[index] = label(hudStage.getRoot(), "", 0.6f, index == 0 ? x + 85 : x - 5, 0, 40, 40, Align.center);
	}

	private void setupPauseMenu() {
		pauseGroup = new Group();
		Image dim = new Image(skin.getDrawable("black"));
		// The dim layer reaches 100 pixels past each edge of the screen, so no border shows.
		dim.setBounds(-100, -100, 1480, 1000);
		dim.setColor(1, 1, 1, 0.6f);
		pauseGroup.addActor(dim);
		Image panel = new Image(skin.getDrawable("pause-panel"));
		panel.setBounds(380, 180, 520, 360);
		pauseGroup.addActor(panel);
		label(pauseGroup, "PAUSED", 1f, 380, 450, 520, 80, Align.center);

		Button resume = new Button(skin.getDrawable("btn-pause-resume"), skin.getDrawable("btn-pause-resume-pressed"));
		resume.setBounds(490, 335, 300, 100);
		resume.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// The game is toggled only if it is still paused, but the panel is hidden in every
				// case.
				if (gameManager.gameState == GameManager.gameStates.paused) {
					gameManager.togglePause();
				}
				hidePauseMenu();
			}
		});
		zombieGame.audio.setupButtonSounds(resume);
		pauseGroup.addActor(resume);

		Button quit = new Button(skin.getDrawable("btn-pause-quit"), skin.getDrawable("btn-pause-quit-pressed"));
		quit.setBounds(490, 215, 300, 100);
		quit.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				gameManager.triggerGameOver(true);
			}
		});
		zombieGame.audio.setupButtonSounds(quit);
		pauseGroup.addActor(quit);

		// The panel stays hidden until showPauseMenu. Being added last, it draws over every HUD
		// actor created so far.
		pauseGroup.setVisible(false);
		hudStage.addActor(pauseGroup);
	}

	// The font is shared with other screens, so every label sets its own scale.
	private Label label(Group parent, String text, float scale, float x, float y, float w, float h, int align) {
		Label l = new Label(text, labelStyle);
		l.setFontScale(scale);
		l.setBounds(x, y, w, h);
		l.setAlignment(align);
		// Labels never take input, so they cannot block the buttons under them.
		l.setTouchable(Touchable.disabled);
		parent.addActor(l);
		return l;
	}

	private String scoreText(int player, int score) {
		// Example: player 2's score of 12345 reads "P2 12,345" in multiplayer and "SCORE 12,345"
		// in single player.
		return (isMultiplayer ? "P" + player + " " : "SCORE ") + scoreFormatter.format(score);
	}

	// A short text centred on x, y that rises and fades, then removes itself.
	private Label pop(String text, float x, float y, float scale, Color color) {
		Label l = new Label(text, labelStyle);
		l.setFontScale(scale);
		// pack sizes the label to its text first, so the centring below uses the real width and
		// height.
		l.pack();
		l.setPosition(x - l.getWidth() / 2, y - l.getHeight() / 2);
		l.setColor(color);
		// The text rises 50 pixels over one second and fades out during the second half of it.
		l.addAction(sequence(parallel(moveBy(0, 50, 1f), sequence(delay(0.5f), fadeOut(0.5f))), removeActor()));
		popGroup.addActor(l);
		return l;
	}

	// A line across the screen centred on y: waits, drops in, holds, fades out and is removed.
	private void banner(String text, float y, float scale, Color color, float wait, float hold) {
		Label l = label(popGroup, text, scale, 0, y - 30, PombieZong.screenWidth, 100, Align.center);
		l.setColor(color);
		// The label's box runs from y - 30 to y + 70, centred on y + 20. The drop of 20 ends with
		// the text centred on y.
		l.addAction(sequence(alpha(0), delay(wait), parallel(fadeIn(0.25f), moveBy(0, -20, 0.25f)),
				delay(hold), fadeOut(0.3f), removeActor()));
	}

	public void update() {
		for (int i = 0; i < 2; i++) {
			// In single player only button 0 exists, and it shows both paddles' strikes added
			// together.
			if (airstrikeButtons[i] == null) continue;
			int count = gameManager.powerupManager.getInventory(i);
			if (!isMultiplayer) count += gameManager.powerupManager.getInventory(1);
			if (count != shownInventory[i]) {
				shownInventory[i] = count;
				airstrikeLabels[i].setText("x" + count);
				// An empty stock dims the button to 40% alpha. Clicks are still handled by the
				// listener.
				airstrikeButtons[i].setColor(1, 1, 1, count > 0 ? 1f : 0.4f);
			}
		}
	}

	public void updateScore(int player, int score, int delta) {
		// Only in multiplayer does player 2 use the right-hand label. Otherwise every score goes
		// to the left one.
		boolean right = player == 2 && isMultiplayer;
		scoreLabels[right ? 1 : 0].setText(scoreText(player, score));
		if (delta != 0) {
			// A zero change shows no pop-up. A loss shows in red with its own minus sign, for
			// example "-50".
			pop((delta > 0 ? "+" : "") + delta, right ? 1040 : 240, 110, 0.6f, delta > 0 ? Color.WHITE : Color.RED);
		}
	}

	public void loseLife(int lives) {
		setLives(lives, Color.RED);
	}

	public void gainLife(int lives) {
		setLives(lives, Color.GREEN);
		pop("+1", 589, 110, 0.6f, Color.GREEN);
	}

	private void setLives(int lives, Color flash) {
		// Negative lives show as x0.
		livesLabel.setText("x" + Math.max(lives, 0));
		heart.clearActions();
		// The heart jumps at once to 1.4 times its size in the flash colour, then eases back over
		// 0.4 seconds. Clearing the actions first restarts the pulse on rapid changes.
		heart.addAction(sequence(parallel(color(flash), scaleTo(1.4f, 1.4f)),
				parallel(color(Color.WHITE, 0.4f), scaleTo(1f, 1f, 0.4f))));
	}

	public void combo(int n, Vector2 position) {
		// The combo text appears 40 pixels above the given point.
		pop("COMBO x" + n, position.x, position.y + 40, 0.6f, Color.YELLOW);
	}

	public void startUltra() {
		banner("ULTRA!", 440, 1.5f, ULTRA_COLOR, 0, 0.6f);
	}

	public void ultraKillText(int kills, int points) {
		// The previous ultra kill text is removed early, so only the latest total shows.
		if (ultraKillLabel != null) ultraKillLabel.remove();
		ultraKillLabel = pop("ULTRA KILL x" + kills + "  +" + scoreFormatter.format(points), 640, 350, 0.8f, ULTRA_COLOR);
	}

	// A black cover over the field that slides off to the right.
	public void wipeIn() {
		Image wipe = new Image(skin.getDrawable("black"));
		wipe.setBounds(-100, -100, 1480, 1000);
		wipe.setTouchable(Touchable.disabled);
		// After 0.1 seconds the cover slides 1480 pixels right in 0.6 seconds, clearing the screen
		// completely.
		wipe.addAction(sequence(delay(0.1f), moveBy(1480, 0, 0.6f, Interpolation.sineIn), removeActor()));
		hudStage.addActor(wipe);
		// toBack puts the cover under the bars, buttons and pop-ups but leaves it over the game
		// stage below.
		wipe.toBack();
	}

	/**
	 * Announces the wave, then starts it and saves the game so a resume begins here. GameManager
	 * waits in changingLevels until then; pausing is only possible while running, so the state
	 * check also keeps this from firing into a paused or ended game.
	 */
	public void getReady() {
		String wave = "SECTOR " + gameManager.level.worldNumber + "   WAVE " + gameManager.level.waveNumber;
		sectorLabel.setText(wave);
		banner(wave, 450, 0.8f, Color.WHITE, 0.3f, 1.6f);
		banner("GET READY!", 370, 1.3f, Color.WHITE, 0.5f, 1.4f);
		// 2.4 seconds is about when GET READY finishes fading out: 0.5 s wait + 0.25 s fade in +
		// 1.4 s hold + 0.3 s fade out = 2.45 s.
		hudStage.addAction(sequence(delay(2.4f), run(new Runnable() {
			public void run() {
				if (gameManager.gameState == GameManager.gameStates.changingLevels) {
					gameManager.gameState = GameManager.gameStates.start;
					gameManager.saveGame();
				}
			}
		})));
	}

	/**
	 * Called by LevelManager.levelUp after the level numbers advanced. Within a sector the next
	 * wave follows here; after a sector's fifth wave the chapter summary takes over, and its
	 * CONTINUE calls wipeIn and getReady itself.
	 */
	public void waveComplete() {
		Gdx.app.debug("ZombiePaddle", "Wave complete, next: " + gameManager.level.curLevelNum);
		banner("WAVE CLEAR!", 420, 1.3f, Color.WHITE, 0, 1.3f);
		// levelUp has already advanced the numbers, so a wave number of 1 here means a sector has
		// just ended.
		if (gameManager.level.waveNumber != 1) {
			zombieGame.audio.playSound("applause.ogg", 0.6f, 1, 0);
			// The perfect-wave check and bonus are reached only for waves within a sector.
			if (gameManager.wasPerfectWave()) {
				int bonus = gameManager.perfectWaveBonus();
				banner("PERFECT WAVE!  +" + scoreFormatter.format(bonus), 330, 0.8f, Color.YELLOW, 0.4f, 1.2f);
			}
			hudStage.addAction(sequence(delay(2.2f), run(new Runnable() {
				public void run() {
					getReady();
				}
			})));
		} else {
			// After level 30, levelUp leaves curLevelNum at 31, which marks the last sector as
			// won.
			final boolean win = gameManager.level.curLevelNum > 30;
			hudStage.addAction(sequence(delay(2f), run(new Runnable() {
				public void run() {
					// setScoreData runs before the summary is created. The summary is built while
					// prevChapterScoreData still holds the previous chapter's data, and that field
					// is replaced only afterwards.
					gameManager.setScoreData();
					ChapterSummaryScreen summary = new ChapterSummaryScreen(zombieGame, gameManager, win, false);
					gameManager.prevChapterScoreData = gameManager.scoreData;
					// A won game is over, so there is nothing left to resume.
					if (win) zombieGame.userPrefs.resetSave();
					zombieGame.setScreen(summary);
				}
			})));
		}
	}

	public void showPauseMenu() {
		zombieGame.audio.menuSlideFx(0);
		// toFront puts the panel over any pop-ups added since the HUD was built.
		pauseGroup.toFront();
		pauseGroup.setVisible(true);
		pauseGroup.clearActions();
		// The panel is made transparent first and then fades in over 0.2 seconds, so it never
		// shows at an old alpha.
		pauseGroup.addAction(sequence(alpha(0), fadeIn(0.2f)));
	}

	public void hidePauseMenu() {
		// The slide sound plays only when the panel really closes, so gameOver's call stays silent
		// when the game was not paused.
		if (pauseGroup.isVisible()) zombieGame.audio.menuSlideFx(1);
		pauseGroup.setVisible(false);
	}

	public void gameOver(final boolean doHighScoreInput) {
		if (gameOverShown) return;
		gameOverShown = true;
		Gdx.app.debug("ZombiePaddle", "HUD game over");
		hidePauseMenu();

		Image dim = new Image(skin.getDrawable("black"));
		dim.setBounds(-100, -100, 1480, 1000);
		dim.setColor(1, 1, 1, 0);
		// The dim layer fades to 60% over one second.
		dim.addAction(alpha(0.6f, 1f));
		popGroup.addActor(dim);
		// The ten-second hold outlasts the 2.8-second delay below, so the banner stays until the
		// screen changes.
		banner("GAME OVER", 380, 1.6f, Color.RED, 0.2f, 10f);
		zombieGame.audio.playSound("gameOverExplosion.ogg", 0.4f, 0.8f, 0);

		hudStage.addAction(sequence(delay(2.8f), run(new Runnable() {
			public void run() {
				zombieGame.setScreen(new GameOverScreen(zombieGame, doHighScoreInput, gameManager.scoreData, gameManager.isMultiplayer));
			}
		})));
	}
}
