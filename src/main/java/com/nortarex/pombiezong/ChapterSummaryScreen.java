/*
 * Builds the screen shown after a sector ends. It shows a "SECTOR n CLEAR!" title, five stat rows
 * that count up from the previous chapter's figures to the current ones, share and continue
 * buttons, and, in the full version, a row of sector icons. Rows 2 to 5 drop in one after another
 * using the ROWTIMER delays. show() schedules punch sounds at those same delays plus 0.17s so each
 * sound lands as its row settles. Continue calls exitMenu, which slides the menu away and then
 * moves to the win or upsell screen, or back into the game.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class ChapterSummaryScreen extends BasicMenu {
	/**
	 * Delays in seconds, indexed by row. Entries 2 to 5 time rows 2 to 5, their number animators
	 * and their punch sounds. Entry 6 times the buttons, the applause and the flash on the
	 * next-sector icon. Entries 0 and 1 are never read here, since row 1 fades in with no delay.
	 */
	private static float ROWTIMER[] = {
		0.0f, 0.0f,
		0.5f,
		1f,
		1.5f,
		2f,
		2.5f
	};
	private GameManager gameManager;
	/**
	 * Picks sector 6 as the one cleared, starts music in show(), and chooses the win or upsell
	 * screen on exit.
	 */
	private boolean gameWin;
	/**
	 * Only selects the wording of the share text.
	 */
	private boolean gameOver;
	
	/**
	 * All five rows sit at x 640, and each row is 60 units below the one before, from y 530 down
	 * to 290. Labels and dividers inside a row are placed relative to that point, so x 0 is the
	 * row centre.
	 */
	private Group row1;
	private Group row2;
	private Group row3;
	private Group row4;
	private Group row5;
	/**
	 * Empty unless FULLVERSION, in which case it is the sector number plus a space, e.g. "4 ".
	 */
	private String worldNumberString;
	private String sharePrompt;
	/**
	 * Built in setupShareButton and read when the share button is clicked.
	 */
	private String shareText;
	/**
	 * Created only when FULLVERSION is set and is null otherwise.
	 */
	private Group sectorIconGroup;
	
	public ChapterSummaryScreen(PombieZong zgame, GameManager gm, boolean win, boolean gameOver) {
		super(zgame, "chapterSummary", null);
		
		gameManager = gm;
		gameWin = win;
		this.gameOver = gameOver;
		
		// Turned off again in exitMenu only on the non-win path, just before returning to the game
		// screen.
		zombiePaddle.numberAnimatorManager.setActive(true);	
		zombiePaddle.zHandler.garbageCollection();
		
		// Sector shown as cleared is 6 on a win, otherwise one below the current level's world
		// number. setupShareButton and setupSectorIcons repeat this rule and must stay in step with it.
		int worldNumber = 0;
		if (gameWin) {
			worldNumber = 6;
		} else {
			// Example: if level.worldNumber is 3 when this screen opens, sector 2 is reported as
			// cleared.
			worldNumber = gameManager.level.worldNumber - 1;
		}
		zombiePaddle.achievements.levelAchievement(worldNumber);
			

		// Registered before any setup call below that looks up drawables from the skin by name.
		skin.addRegions(zombiePaddle.assetManager.get("data/ui/pack_ingame", TextureAtlas.class));
		
		font.getData().setScale(1.0f);
		
		setupButtons();
		setupShareButton();
		
		row1 = new Group();
		row1.setPosition(640, 530);
		menuGroup.addActor(row1);

		row2 = new Group();
		row2.setPosition(640, 470);
		menuGroup.addActor(row2);

		row3 = new Group();
		row3.setPosition(640, 410);
		menuGroup.addActor(row3);

		row4 = new Group();
		row4.setPosition(640, 350);
		menuGroup.addActor(row4);

		row5 = new Group();
		row5.setPosition(640, 290);
		menuGroup.addActor(row5);
		
		// The stat labels are added into row1 to row5, so this call must come after those groups
		// are created.
		if(gameManager.isMultiplayer) {
			setupStatLabels();
		} else {
			setupStatLabelsSingle();
		}

		worldNumberString = "";
		if(PombieZong.FULLVERSION) {
			worldNumberString = worldNumber + " ";
		}
		
		Label chapterComplete = new Label("SECTOR " + worldNumberString + "CLEAR!", labelStyle);
		chapterComplete.setFontScale(1.0f);
		// Full width plus centre alignment centres the title across the screen.
		chapterComplete.setWidth(PombieZong.screenWidth);
		chapterComplete.setPosition(0, 610);
		chapterComplete.setAlignment(Align.center);
		chapterComplete.addAction(Actions.sequence(Actions.fadeIn(0.25f)));
		menuGroup.addActor(chapterComplete);

		Image divider2 = new Image(skin.getDrawable("highScoreDivider"));
		// A 1014-wide divider at x -507 is centred on its row's x of 640. Row 5 gets no divider.
		divider2.setSize(1014, 8);
		divider2.setPosition(-divider2.getWidth()/2, 6);
		row1.addActor(divider2);

		Image divider3 = new Image(skin.getDrawable("highScoreDivider"));
		divider3.setSize(1014, 8);
		divider3.setPosition(-divider3.getWidth()/2, 6);
		row2.addActor(divider3);

		Image divider4 = new Image(skin.getDrawable("highScoreDivider"));
		divider4.setSize(1014, 8);
		divider4.setPosition(-divider4.getWidth()/2, 6);
		row3.addActor(divider4);

		Image divider5 = new Image(skin.getDrawable("highScoreDivider"));
		divider5.setSize(1014, 8);
		divider5.setPosition(-divider5.getWidth()/2, 6);
		row4.addActor(divider5);

	
		// toFront moves each row to the end of menuGroup's children, so the rows draw over the
		// title and buttons added earlier. Row 5 is not moved.
		row1.toFront();
		row2.toFront();
		row3.toFront();
		row4.toFront();
		
		row1.addAction(Actions.sequence(Actions.fadeIn(0.25f)));
			
		// Each row jumps up 20 and turns invisible at once. After its delay it fades in while
		// moving down 23 over 0.1s, then steps up 3. The net offset is 20 - 23 + 3 = 0, so the row
		// ends at its set position after a small bounce.
		row2.addAction(Actions.sequence(
				Actions.moveBy(0, 20),
				Actions.alpha(0),
				Actions.delay(ROWTIMER[2]),
				Actions.parallel(Actions.fadeIn(0.2f), Actions.moveBy(0, -23, 0.1f)),
				Actions.moveBy(0, 3, 0.01f)
		));

		row3.addAction(Actions.sequence(
				Actions.moveBy(0, 20),
				Actions.alpha(0),
				Actions.delay(ROWTIMER[3]),
				Actions.parallel(Actions.fadeIn(0.2f), Actions.moveBy(0, -23, 0.1f)),
				Actions.moveBy(0, 3, 0.01f)
		));

		row4.addAction(Actions.sequence(
				Actions.moveBy(0, 20),
				Actions.alpha(0),
				Actions.delay(ROWTIMER[4]),
				Actions.parallel(Actions.fadeIn(0.2f), Actions.moveBy(0, -23, 0.1f)),
				Actions.moveBy(0, 3, 0.01f)
		));

		row5.addAction(Actions.sequence(
				Actions.moveBy(0, 20),
				Actions.alpha(0),
				Actions.delay(ROWTIMER[5]),
				Actions.parallel(Actions.fadeIn(0.2f), Actions.moveBy(0, -23, 0.1f)),
				Actions.moveBy(0, 3, 0.01f)
		));
	
		
		if(PombieZong.FULLVERSION) {
			sectorIconGroup = new Group();
			setupSectorIcons();
			
			// Uses the same drop-in and delay as row 5, so the icons arrive together with the last
			// stat row.
			sectorIconGroup.addAction(Actions.sequence(
				Actions.moveBy(0, 20),
				Actions.alpha(0),
				Actions.delay(ROWTIMER[5]),
				Actions.parallel(Actions.fadeIn(0.2f), Actions.moveBy(0, -23, 0.1f)),
				Actions.moveBy(0, 3, 0.01f)
			));
		}
		
	}
	
	private void setupShareButton() {
		sharePrompt = "Share your Pombie Zong progress!";
		
		// Both players' scores are added even in single player, so p2Score counts toward the
		// shared total.
		int totalScore = gameManager.scoreData.p1Score + gameManager.scoreData.p2Score;
		int worldNumber = 0;
		if (gameWin) {
			worldNumber = 6;
		} else {
			worldNumber = gameManager.level.worldNumber - 1;
		}
		int wave = gameManager.scoreData.lastWave;
		
		String iOrWe = gameManager.isMultiplayer ? "We" : "I";
		if(gameOver) {
			shareText = iOrWe + " survived until Sector " + worldNumber + ", Wave " + wave +
				" in #PombieZong with a score of " + totalScore + "! http://games.example";
		} else {
			shareText = iOrWe + " just beat Sector " + worldNumber + " in #PombieZong with a score of " + totalScore + "! http://games.example";
		}
		
		Button share = new Button(skin.getDrawable("btn-share"), skin.getDrawable("btn-share-pressed"));
		share.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				zombiePaddle.zHandler.shareIntent(sharePrompt, shareText); 
			}
		});
		share.setSize(375.7f, 118.15f);
		share.setPosition(190, 12);
		share.setColor(1, 1, 1, 1f);
		menuGroup.addActor(share);

		// Same drop-in as the rows but without the closing 3-unit step. The delay matches the
		// continue button's.
		share.addAction(Actions.sequence(
			Actions.moveBy(0, 20),
			Actions.alpha(0),
			Actions.delay(ROWTIMER[6]+0.1f),
			Actions.parallel(Actions.fadeIn(0.2f), Actions.moveBy(0, -23, 0.2f))
		));
	
		zombiePaddle.audio.setupButtonSounds(share);
	}

	public void show() {
		super.show();
		// The background follows the level's world number, not the cleared sector number worked
		// out in the constructor.
		zombiePaddle.gameScreen.field.UpdateBackground(gameManager.level.worldNumber);
		if (gameWin) {
			zombiePaddle.audio.playMusic("data/music/song3a.ogg", 0.0f);
			zombiePaddle.audio.fadeMusicTo(0.3f);
		}
		
		// The pitch falls from 1.6 to 1.35 row by row. Row 2's punch fires at 0.5 + 0.17 = 0.67s,
		// just after its 0.2s fade-in has begun.
		zombiePaddle.audio.playDelayedSound("punch1.ogg", 0.25f, 1.6f, 1.0f, ROWTIMER[2] + 0.17f);
		zombiePaddle.audio.playDelayedSound("punch1.ogg", 0.25f, 1.5f, 1.0f, ROWTIMER[3] + 0.17f);
		zombiePaddle.audio.playDelayedSound("punch1.ogg", 0.25f, 1.4f, 1.0f, ROWTIMER[4] + 0.17f);
		zombiePaddle.audio.playDelayedSound("punch1.ogg", 0.25f, 1.35f, 1.0f, ROWTIMER[5] + 0.17f);
		
		zombiePaddle.audio.playDelayedSound("applause.ogg", 1.0f, 1.0f, 1.0f, ROWTIMER[6] + 0.1f);
	}
	
	private void splatFx(Vector2 position) {
		// Takes an effect from the game screen's blood-splat pool and adds it straight to the
		// stage rather than to menuGroup.
		ParticleActor pa = new ParticleActor(gameManager.gameScreen.bloodSplatParticlePool.obtain(), position, true);
		stage.addActor(pa);
		pa.pfx.start();
	}
	
	/**
	 * sectorIconGroup must already exist, as the constructor creates it just before this call.
	 * Each of the six icons is one of three kinds: cleared (i <= sector) gets a checkmark, the
	 * next one (i == sector + 1) gets a delayed flash, and the rest are darkened with a lock.
	 */
	private void setupSectorIcons() {
		float centeredX = 243.0f;
		sectorIconGroup.setPosition(centeredX, 90);
		sectorIconGroup.toFront();
		int sector = 0;
		if (gameWin) {
			sector = 6;
		} else {
			sector = gameManager.level.worldNumber-1;
		}
		
		for(int i = 1; i <= 6; i++) {
			Image icon = new Image(skin.getDrawable("sectorIcon"+i));
			icon.setScale(0.7f);
			icon.setOrigin(icon.getWidth()/2, icon.getHeight()/2);
			// Icons are 130 apart inside the group, so icon 3 sits at x 260 and icon 6 at x 650,
			// with the group itself at x 243.
			icon.setPosition((i-1)*130, 0);
			sectorIconGroup.addActor(icon);
			
			if (i <= sector) {
				Image checkmark = new Image(skin.getDrawable("checkmark"));
				checkmark.setSize(82f, 64f);
				checkmark.setOrigin(41f, 32f);
				checkmark.setColor(1, 1, 1, 0.95f);
				// Centres the checkmark on the icon's origin, then shifts it 28 right and 35 down.
				checkmark.setPosition(icon.getX()+icon.getOriginX()-checkmark.getOriginX()+28.0f, icon.getY()+icon.getOriginY()-checkmark.getOriginY()-35.0f);
				sectorIconGroup.addActor(checkmark);
			} else if(i == sector+1) {
				// The sector just past the cleared ones starts dark, flashes a particle at slot 6
				// and fades to white. On a win the sector count is 6, so no icon takes this path.
				// The position is in sectorIconGroup's coordinates, which is why the particle is added
				// to that group.
				final Vector2 position = new Vector2(icon.getX()+icon.getOriginX(), icon.getY()+icon.getOriginY()+15);
				// The zero-duration color action darkens the icon at once. It then waits
				// ROWTIMER[6], spawns the particle, and whitens the icon over 0.2s.
				icon.addAction(Actions.sequence(
						Actions.color(new Color(0.2f,0.2f,0.2f, 0.7f)),
						Actions.delay(ROWTIMER[6]),
						Actions.run(new Runnable() {
							public void run() {
								ParticleActor pa = new ParticleActor(Gdx.files.internal("data/particles/PowerupPickup.p"), zombiePaddle.assetManager.get("data/game/pack_game.atlas", TextureAtlas.class), 
										position, true, null);
								pa.setFxPosition(position.x, position.y);
								pa.pfx.allowCompletion();
								sectorIconGroup.addActor(pa);
								pa.pfx.start();
							}
						}),
						Actions.delay(0.1f),
						Actions.color(Color.WHITE, 0.2f)
				));
				
			} else {
				// Locked icons are dimmed to half-alpha black. A faint lock, tilted -10 degrees,
				// is centred on the icon and sits 4 units lower.
				icon.setColor(0,0,0, 0.5f);
				Image locked = new Image(skin.getDrawable("sectorLock"));
				locked.setSize(42.75f, 45f);
				locked.setOrigin(locked.getWidth()/2, locked.getHeight()/2);
				locked.setColor(1, 1, 1, 0.2f);
				locked.setRotation(-10);
				locked.setPosition(icon.getX()+icon.getOriginX()-locked.getOriginX(), icon.getY()+icon.getOriginY()-locked.getOriginY()-4);
				sectorIconGroup.addActor(locked);
			}
		}
		
		menuGroup.addActor(sectorIconGroup);
	}
	
	private void setupButtons() {
		Button btnContinue = new Button(skin.getDrawable("btn-continue"), skin.getDrawable("btn-continue-pressed"));
		btnContinue.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				exitMenu();
			}
		});
		btnContinue.align(Align.center);
		// Centres the button 260 units right of the screen middle at x 640.
		btnContinue.setPosition(640-btnContinue.getWidth()/2+260, 5);
		menuGroup.addActor(btnContinue);
	
		// After the usual drop-in, the button bobs forever: 5 units down and back up, one second
		// per cycle.
		btnContinue.addAction(Actions.sequence(
			Actions.moveBy(0, 20),
			Actions.alpha(0),
			Actions.delay(ROWTIMER[6]+0.1f),
			Actions.parallel(Actions.fadeIn(0.2f), Actions.moveBy(0, -23, 0.2f)),
			Actions.moveBy(0, 3, 0.01f),
			Actions.forever(
					Actions.sequence(Actions.moveBy(0, -5, 0.5f), Actions.moveBy(0, 5, 0.5f))
			)
	));

		zombiePaddle.audio.setupButtonSounds(btnContinue);
	}
	
	/**
	 * Reached only through the continue button's click listener.
	 */
	private void exitMenu() {
		zombiePaddle.audio.menuSlideFx(1);
		bg.addAction(Actions.sequence(Actions.fadeOut(0.35f)));
		// The group falls to -screenHeight over 0.35s while fading over 0.5s. The screen switch
		// runs 0.5s after the parallel step ends, so about 1s after the click.
		menuGroup.addAction(Actions.sequence(
			Actions.parallel(
					Actions.fadeOut(0.5f),
					Actions.moveTo(0, 15, 0.01f, Interpolation.sine), 
					Actions.moveTo(0, -PombieZong.screenHeight, 0.35f, Interpolation.sineIn)
			),
			Actions.delay(0.5f),
			Actions.run(new Runnable() {
				public void run() {
					// On a win, the full version goes to GameWinScreen with the high-score check
					// result. The other version goes to an upsell screen, created with a new
					// MainMenu.
					if(gameWin) {
						if(PombieZong.FULLVERSION) {
							gameManager.gameScreen.zombieGame.setScreen(new GameWinScreen(gameManager.gameScreen.zombieGame, gameManager.checkForHighScore(),gameManager.scoreData, gameManager.isMultiplayer));
						} else {
							gameManager.gameScreen.zombieGame.setScreen(new UpsellScreen(gameManager.gameScreen.zombieGame, "upsellScreen", new MainMenu(gameManager.gameScreen.zombieGame,false), true));
						}
					} else {
						// Returning to play hides ads, stops the number animators this screen
						// turned on, and starts the HUD's wipe-in and get-ready sequence.
						zombiePaddle.zHandler.showAds(false);
						zombiePaddle.setScreen(zombiePaddle.gameScreen);
						zombiePaddle.numberAnimatorManager.setActive(false);
						zombiePaddle.gameScreen.hud.wipeIn();
						zombiePaddle.gameScreen.hud.getReady();
					}
				}
			})
		));

	}
	
	/**
	 * Each row puts its name at x -280 and its value right-aligned to end at x 280. Each value
	 * starts at the previous chapter's figure and is animated to the current one, starting at its
	 * row's ROWTIMER delay.
	 */
	private void setupStatLabelsSingle() {
		Label.LabelStyle ls = new Label.LabelStyle(font, Color.WHITE);
		
		Label p1 = new Label("PLAYER 1", ls);
		p1.setFontScale(0.6f);
		p1.setPosition(-p1.getPrefWidth()/2, 0);
		row1.addActor(p1);
		
		Label score1 = new Label("SCORE", ls);
		score1.setFontScale(0.6f);
		score1.setPosition(-280, -6);
		row2.addActor(score1);
		// Only the score goes through scoreFormatter. The other counts are shown as plain
		// integers.
		Label score1Value = new Label("" + scoreFormatter.format(gameManager.prevChapterScoreData.p1Score), ls);
		score1Value.setFontScale(0.6f);
		// With x set to 280 minus the width, values end at x 280 while
		// names start at -280, both measured from the row centre.
		score1Value.setAlignment(Align.right);
		score1Value.setPosition(280-score1Value.getWidth(), -6);
		row2.addActor(score1Value);
		zombiePaddle.numberAnimatorManager.addNumberAnimator(score1Value, gameManager.prevChapterScoreData.p1Score, gameManager.scoreData.p1Score, 30, ROWTIMER[2]);
		
		Label killed1 = new Label("KILLED", ls);
		killed1.setFontScale(0.6f);
		killed1.setPosition(-280, -6);
		row3.addActor(killed1);
		Label killed1Value = new Label("" + gameManager.prevChapterScoreData.p1EnemiesKilled, ls);
		killed1Value.setFontScale(0.6f);
		killed1Value.setAlignment(Align.right);
		killed1Value.setPosition(280-killed1Value.getWidth(), -6);
		row3.addActor(killed1Value);
		zombiePaddle.numberAnimatorManager.addNumberAnimator(killed1Value, gameManager.prevChapterScoreData.p1EnemiesKilled, gameManager.scoreData.p1EnemiesKilled, 30, ROWTIMER[3]);
		
		Label combo1 = new Label("COMBO KILLS", ls);
		combo1.setFontScale(0.6f);
		combo1.setPosition(-280, -6);
		row4.addActor(combo1);
		// The combo and ultra rows add both players' counts, while the score and killed rows use
		// player 1 only.
		int prevComboKills = gameManager.prevChapterScoreData.p1ComboKills + gameManager.prevChapterScoreData.p2ComboKills;
		int comboKills = gameManager.scoreData.p1ComboKills + gameManager.scoreData.p2ComboKills;
		Label combo1Value = new Label("" + prevComboKills, ls);
		combo1Value.setFontScale(0.6f);
		combo1Value.setAlignment(Align.right);
		combo1Value.setPosition(280-combo1Value.getWidth(), combo1.getY());
		row4.addActor(combo1Value);
		zombiePaddle.numberAnimatorManager.addNumberAnimator(combo1Value, prevComboKills, comboKills, 30, ROWTIMER[4]);
		
		Label ultra = new Label("ULTRA KILLS", ls);
		ultra.setFontScale(0.6f);
		ultra.setPosition(-280, -6);
		row5.addActor(ultra);
		int prevUltraKills = gameManager.prevChapterScoreData.p1UltraKills + gameManager.prevChapterScoreData.p2UltraKills;
		int ultraKills = gameManager.scoreData.p1UltraKills + gameManager.scoreData.p2UltraKills;
		Label ultra1Value = new Label("" + prevUltraKills, ls);
		ultra1Value.setFontScale(0.6f);
		ultra1Value.setAlignment(Align.right);
		ultra1Value.setPosition(280-ultra1Value.getWidth(), ultra.getY());
		row5.addActor(ultra1Value);
		zombiePaddle.numberAnimatorManager.addNumberAnimator(ultra1Value, prevUltraKills, ultraKills, 30, ROWTIMER[5]);
	}
	
	/**
	 * Player 1 values are left-aligned at x -400. Player 2 values are right-aligned to end at 415,
	 * that is 400 minus the width plus 15. The stat names are centred on the row.
	 */
	private void setupStatLabels() {
		Label.LabelStyle ls = new Label.LabelStyle(font, Color.WHITE);
		
		int leftCol = -400;
		int rightCol = 400;
		
		Label p1 = new Label("PLAYER 1", ls);
		p1.setFontScale(0.6f);
		p1.setPosition(leftCol, 0);
		p1.setAlignment(Align.left);
		row1.addActor(p1);
		
		Label p2 = new Label("PLAYER 2", ls);
		p2.setFontScale(0.6f);
		p2.setAlignment(Align.right);
		// The width is set to the preferred width first, so getWidth in the next line measures the
		// text.
		p2.setWidth(p2.getPrefWidth());
		p2.setPosition(rightCol-p2.getWidth()+15, 0);
		row1.addActor(p2);
		
		Label score = new Label("SCORE", ls);
		score.setFontScale(0.6f);
		score.setPosition(-score.getWidth()/2, -6);
		score.setAlignment(Align.center);
		row2.addActor(score);
	
		Label killed = new Label("KILLED", ls);
		killed.setFontScale(0.6f);
		killed.setPosition(-killed.getWidth()/2, -6);
		killed.setAlignment(Align.center);
		row3.addActor(killed);
		
		Label combo = new Label("COMBO KILLS", ls);
		combo.setFontScale(0.6f);
		combo.setPosition(-combo.getWidth()/2, -6);
		combo.setAlignment(Align.center);
		row4.addActor(combo);

		Label ultra = new Label("ULTRA KILLS", ls);
		ultra.setFontScale(0.6f);
		ultra.setPosition(-combo.getWidth()/2, -6);
		ultra.setAlignment(Align.center);
		row5.addActor(ultra);
				
		Label score1Value = new Label("" + scoreFormatter.format(gameManager.prevChapterScoreData.p1Score), ls);
		score1Value.setFontScale(0.6f);
		score1Value.setPosition(leftCol, score.getY());
		score1Value.setAlignment(Align.left);
		row2.addActor(score1Value);
		// Both players' score animators share ROWTIMER[2], so the two columns count up together.
		zombiePaddle.numberAnimatorManager.addNumberAnimator(score1Value, gameManager.prevChapterScoreData.p1Score, gameManager.scoreData.p1Score, 30, ROWTIMER[2]);
		
		Label score2Value = new Label("" + scoreFormatter.format(gameManager.prevChapterScoreData.p2Score), ls);
		score2Value.setFontScale(0.6f);
		score2Value.setAlignment(Align.right);
		score2Value.setWidth(score2Value.getPrefWidth());
		score2Value.setPosition(rightCol-score2Value.getWidth()+15, score.getY());
		zombiePaddle.numberAnimatorManager.addNumberAnimator(score2Value, gameManager.prevChapterScoreData.p2Score, gameManager.scoreData.p2Score, 30, ROWTIMER[2]);
		row2.addActor(score2Value);
		
		Label killed1Value = new Label("" + gameManager.p1EnemiesKilled, ls);
		killed1Value.setFontScale(0.6f);
		killed1Value.setPosition(leftCol, killed.getY());
		killed1Value.setAlignment(Align.left);
		row3.addActor(killed1Value);
		zombiePaddle.numberAnimatorManager.addNumberAnimator(killed1Value, gameManager.prevChapterScoreData.p1EnemiesKilled, gameManager.scoreData.p1EnemiesKilled, 30, ROWTIMER[3]);
		
		Label killed2Value = new Label("" + gameManager.p2EnemiesKilled, ls);
		killed2Value.setFontScale(0.6f);
		killed2Value.setAlignment(Align.right);
		killed2Value.setPosition(rightCol-killed2Value.getWidth()+15, killed.getY());
		row3.addActor(killed2Value);
		zombiePaddle.numberAnimatorManager.addNumberAnimator(killed2Value, gameManager.prevChapterScoreData.p2EnemiesKilled, gameManager.scoreData.p2EnemiesKilled, 30, ROWTIMER[3]);
		
		Label combo1Value = new Label("" + gameManager.p1ComboKills, ls);
		combo1Value.setFontScale(0.6f);
		combo1Value.setPosition(leftCol, combo.getY());
		combo1Value.setAlignment(Align.left);
		row4.addActor(combo1Value);
		zombiePaddle.numberAnimatorManager.addNumberAnimator(combo1Value, gameManager.prevChapterScoreData.p1ComboKills, gameManager.scoreData.p1ComboKills, 30, ROWTIMER[4]);
		
		Label combo2Value = new Label("" + gameManager.p2ComboKills, ls);
		combo2Value.setFontScale(0.6f);
		combo2Value.setAlignment(Align.right);
		combo2Value.setPosition(rightCol-combo2Value.getWidth()+15, combo.getY());
		row4.addActor(combo2Value);
		zombiePaddle.numberAnimatorManager.addNumberAnimator(combo2Value, gameManager.prevChapterScoreData.p2ComboKills, gameManager.scoreData.p2ComboKills, 30, ROWTIMER[4]);
		
		Label ultra1Value = new Label("" + gameManager.prevChapterScoreData.p1UltraKills, ls);
		ultra1Value.setFontScale(0.6f);
		ultra1Value.setPosition(leftCol, ultra.getY());
		ultra1Value.setAlignment(Align.left);
		row5.addActor(ultra1Value);
		zombiePaddle.numberAnimatorManager.addNumberAnimator(ultra1Value, gameManager.prevChapterScoreData.p1UltraKills, gameManager.scoreData.p1UltraKills, 30, ROWTIMER[5]);

		Label ultra2Value = new Label("" + gameManager.prevChapterScoreData.p2UltraKills, ls);
		ultra2Value.setFontScale(0.6f);
		ultra2Value.setAlignment(Align.right);
		ultra2Value.setPosition(rightCol-ultra2Value.getWidth()+15, ultra.getY());
		row5.addActor(ultra2Value);
		zombiePaddle.numberAnimatorManager.addNumberAnimator(ultra2Value, gameManager.prevChapterScoreData.p2UltraKills, gameManager.scoreData.p2UltraKills, 30, ROWTIMER[5]);

	}
}
