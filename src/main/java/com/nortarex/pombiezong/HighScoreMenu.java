/*
 * Builds a scene2d high-score screen that lists the shared score list as a table of rows and
 * slides a per-row detail page in beside it. The constructor first builds the bottom button, the
 * hidden detail page and the table group, then the row actors, then binds row clicks. Row clicks
 * must come last because they look the row buttons up by name. A row click fills the detail page
 * from that row and scrolls it in. While it shows, the showingInfo flag makes the button or back
 * key scroll the table back instead of leaving the menu.
 */
package com.nortarex.pombiezong;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class HighScoreMenu extends BasicMenu {
	
	Table scoresTable;
	private Image highlightRow;
	HighScore highScore;
	private PombieZong zombiePaddle;
	Group tableGroup;
	private Group infoGroup;
	private Group sectorIcons;
	
	/**
	 * Index of the row to highlight; -1 matches no row and also makes the bottom button read back
	 * instead of continue.
	 */
	private int highlightRank;
	
	/**
	 * True while the detail page is on screen; both the button listener and checkForBack read it
	 * to choose between scrolling left and leaving the menu.
	 */
	private boolean showingInfo;
	
	public HighScoreMenu(PombieZong parent, int _highlightRank, Screen _previousMenu) {
		super(parent, "highScoresScreen", _previousMenu);
		
		highlightRank = _highlightRank;
		
		zombiePaddle = parent;
		highScore = zombiePaddle.highScore;
		// Order matters: addScoreLabels adds to tableGroup, which setupStage creates, and
		// setupRowButtonListeners finds buttons that addScoreLabels names.
		setupStage();
		addScoreLabels();
		setupRowButtonListeners();
	}
	
	private void setupStage() {
		
		setupButtons();
		setupInfoPage();
		
		// add a bit of motion
		animateMenuOn();
		
		// no info at present
		showingInfo = false;
		
		// add menu panel
		Group menuPanelGroup = new Group();
		stage.addActor(menuPanelGroup);
		menuPanelGroup.setPosition(0, 0);
		menuPanelGroup.setColor(0, 0, 0, 0);
		// Both moves target (0, 0), where the group already sits, so only the 0.3 s fade from
		// alpha 0 changes what is seen.
		menuPanelGroup.addAction(parallel(
				fadeIn(0.3f),
				sequence(
						moveTo(0, 0, 0.35f, Interpolation.sineOut),
						moveTo(0, 0, 0.1f, Interpolation.sineIn)
					)
			)
		);


		// add table group
		tableGroup = new Group();
		// Every row actor goes into this group, so one alpha or position action moves the whole
		// table; it starts transparent and fades in over 0.3 s.
		tableGroup.setColor(1, 1, 1, 0);
		menuGroup.addActor(tableGroup);
		tableGroup.setPosition(0, 0);
		tableGroup.addAction(parallel(
				fadeIn(0.3f),
				sequence(
						moveTo(0, 0, 0.35f, Interpolation.sineOut),
						moveTo(0, 0, 0.1f, Interpolation.sineIn)
					)
			)
		);

	}
	
	private void setupButtons() {
		// create button
		String btnDrawable;
		// A rank of -1 means no row is highlighted, so the button reads back; any other rank makes
		// it read continue.
		if (highlightRank == -1) {
			btnDrawable = "btn-back";
		} else {
			btnDrawable = "btn-continue";
		}
		// The pressed state uses the same drawable name plus a -pressed suffix, so the skin must
		// hold both names.
		Button btnBack = new Button(skin.getDrawable(btnDrawable), skin.getDrawable(btnDrawable+"-pressed"));
		btnBack.setName("btnBack");
		btnBack.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				if (showingInfo) {
					scrollLeft();
				} else {
					animateMenuOff();
				}
			}
		});
		btnBack.align(Align.center);
		// Centred on x 640 and placed 15 px above the bottom edge.
		btnBack.setPosition(640f - btnBack.getWidth() / 2f, 15);
		menuGroup.addActor(btnBack);
		
		// setup sounds
		zombiePaddle.audio.setupButtonSounds(btnBack);
	}
	
	private void addScoreLabels() {

		// Row i sits at y = 640 - 54 * i, so row 0 is at 640 and row 9 at 154.
		int rowY = 640;
		int rowH = 54;

		// add highlight row
		highlightRow = new Image(skin.getDrawable("white"));
		highlightRow.setColor(0.58f, 0.72f, 0.20f, 0.5f);
		highlightRow.setSize(1019, rowH);
		highlightRow.setVisible(false);
		// Pulses forever between alpha 0.2 and 0.5, one second each way.
		highlightRow.addAction(forever(sequence(
				alpha(0.2f, 1f),
				alpha(0.5f, 1f)
			)));
		tableGroup.addActor(highlightRow);
		
		for (int i = 0; i < highScore.highScoreData.numRows(); i++) {
			
			boolean aiPlayer = false;
			// Rows whose first initials contain --- are treated as AI entries: they are dimmed and
			// get no arrow, and their info button is disabled.
			if (highScore.highScoreData.getRow(i).p1Initials.contains("---")) {
				aiPlayer = true;
			}

			// move highlight row into position if this one needs highlighting
			if (highlightRank == i) {
				highlightRow.setPosition(133, rowY);
				highlightRow.setVisible(true);
			}
			
			// add divider below every row except the last
			if (i < highScore.highScoreData.numRows() - 1) {
				Image divider = new Image(skin.getDrawable("highScoreDivider"));
				// 10 * 101.4 gives about 1014 px, close to the 1019 px highlight width, and the
				// divider sits 8 px below the row.
				divider.setSize(10 * 101.4f, 11f);
				divider.setPosition(133, rowY - 8);
				tableGroup.addActor(divider);
			}
			
			int totalScore = highScore.highScoreData.getRow(i).totalScore;
			
			// add score label
			Label scoreLabel = new Label(""+scoreFormatter.format(totalScore), labelStyle);
			scoreLabel.setPosition(260f, rowY);
			tableGroup.addActor(scoreLabel);

			// add 1 or 2 player icon
			Image pIcon;
			if (highScore.highScoreData.getRow(i).wasTwoPlayer) {
				pIcon = new Image(skin.getDrawable("icon2Player"));
				
			} else {
				pIcon = new Image(skin.getDrawable("icon1Player"));
			}
			pIcon.setScale(0.55f);
			pIcon.setPosition(640f, rowY+2);
			tableGroup.addActor(pIcon);
			
			// add initials
			Label initials = new Label(""+highScore.highScoreData.getRow(i).p1Initials + " " + highScore.highScoreData.getRow(i).p2Initials, labelStyle);
			
			initials.setPosition(780f, rowY);
			
			// check for AI player
			if (aiPlayer) {
				scoreLabel.setColor(new Color(1,1,1,0.5f));
				pIcon.setColor(new Color(1,1,1,0.25f));
				initials.setColor(new Color(1,1,1,0.5f));
			} else {
				
				// add arrow
				Image arrow = new Image(skin.getDrawable("arrowRight"));
				arrow.setScale(0.4f);
				arrow.setPosition(1050f, rowY-1);
				tableGroup.addActor(arrow);
			}

			tableGroup.addActor(initials);
			
			// add button that is only visible while pressed
			Button btnInfo = new Button(null, skin.getDrawable("black"));
			btnInfo.setName("btnInfo"+i);
			btnInfo.setColor(1, 1, 1, 0.5f);
			btnInfo.setSize(1020, rowH);
			btnInfo.setPosition(135, rowY);
			tableGroup.addActor(btnInfo);
			
			if (aiPlayer) {
				// Disabling the button and making it untouchable keeps AI rows from firing the
				// listener that setupRowButtonListeners adds later.
				btnInfo.setDisabled(true);
				btnInfo.setTouchable(Touchable.disabled);
			}
			
			// move down to the next row
			rowY -= rowH;
			
		}
	}
	
	private void setupRowButtonListeners() {
		// num is a final per-iteration copy, so each anonymous listener opens the page for its own
		// row index.
		for (int i = 0; i <= 9; i++) { 
			final int num = i;
			Button btnInfo = tableGroup.findActor("btnInfo"+num);
			btnInfo.addListener(
				new ClickListener() {
					@Override
					public void clicked (InputEvent event, float x, float y) {
						showInfoPage(num);
					}
				});
		}
		
	}

	
	private void setupInfoPage() {
		infoGroup = new Group();
		
		infoGroup.setColor(1,1,1,0);
		// Starts one screen width to the right and transparent, so it is off screen until
		// scrollRight slides it in.
		infoGroup.setPosition(PombieZong.screenWidth, 0);
		menuGroup.addActor(infoGroup);
		
		// add rank label
		Label rank = new Label("RANK #10 - TOTAL SCORE", labelStyle);
		rank.setName("rank");
		rank.setFontScale(0.5f);
		rank.setPosition(0f, 620f);
		
		rank.setWrap(false);
		rank.setWidth(PombieZong.screenWidth);
		rank.setAlignment(Align.top, Align.center);
		rank.setColor(Color.WHITE);
		
		infoGroup.addActor(rank);
		
		// add total score label
		Label totalScore = new Label("123500", labelStyle);
		totalScore.setName("totalScore");
		totalScore.setPosition(0f, 597f);
		totalScore.setFontScale(0.9f);
		
		totalScore.setWrap(false);
		totalScore.setWidth(PombieZong.screenWidth);
		totalScore.setAlignment(Align.top, Align.center);
		totalScore.setColor(Color.WHITE);
		
		infoGroup.addActor(totalScore);
		
		// add divider
		Image divider = new Image(skin.getDrawable("highScoreDivider"));
		divider.setSize(10 * 101.4f, 11f);
		divider.setPosition(133, 553);
		infoGroup.addActor(divider);
		
		// add p1 initials label
		Label p1Initials = new Label("---", labelStyle);
		p1Initials.setName("p1Initials");
		p1Initials.setPosition(0f, 500f);
		p1Initials.setFontScale(0.75f);
		
		p1Initials.setWrap(false);
		p1Initials.setWidth(PombieZong.screenWidth);
		p1Initials.setAlignment(Align.top, Align.center);
		p1Initials.setColor(Color.WHITE);
		
		infoGroup.addActor(p1Initials);
		
		// add p2 initials label
		Label p2Initials = new Label("---", labelStyle);
		p2Initials.setName("p2Initials");
		p2Initials.setPosition(0f, 450f);
		p2Initials.setFontScale(0.75f);
		
		p2Initials.setWrap(false);
		p2Initials.setWidth(PombieZong.screenWidth);
		p2Initials.setAlignment(Align.top, Align.center);
		p2Initials.setColor(Color.WHITE);
		
		infoGroup.addActor(p2Initials);
		
		// add another divider
		Image divider2 = new Image(skin.getDrawable("highScoreDivider"));
		divider2.setName("divider2");
		divider2.setSize(10 * 101.4f, 11f);
		divider2.setPosition(133, 420);
		infoGroup.addActor(divider2);
		
		// add stats label
		Label stats = new Label("SURVIVED TO: N/A\nTIME PLAYED: N/A\nENEMIES KILLED: N/A\nPOWERUPS COLLECTED: N/A\nCOMBO KILLS: N/A\nULTRA KILLS: N/A", labelStyle);
		stats.setAlignment(Align.left, Align.left);
		stats.setName("stats");
		stats.setFontScale(0.45f);
		stats.setPosition(400f, 200f);
		
		stats.setWrap(false);
		stats.setWidth(800f);
		stats.setColor(Color.WHITE);
		
		infoGroup.addActor(stats);
		
		// add bobbing sector icons, one per sector, all hidden until needed
		sectorIcons = new Group();
		infoGroup.addActor(sectorIcons);
		sectorIcons.setPosition(180f, 140f);
		// The whole icon group bobs 10 px down and back up over two seconds, forever.
		sectorIcons.setScale(1.3f);
		sectorIcons.addAction(forever(sequence(
				moveBy(0, -10, 1f, Interpolation.sine),
				moveBy(0, 10, 1f, Interpolation.sine)
			)));
		// Icons are named sector1 to sector6 so showInfoPage can toggle each one by name.
		for (int i = 1; i <= 6; i++) {
			Image sectorIcon = new Image(skin.getDrawable("sectorIcon"+i));
			sectorIcon.setName("sector"+i);
			sectorIcon.setVisible(false);
			sectorIcons.addActor(sectorIcon);
		}
		
	}
	
	/**
	 * Fills the detail page from row entryNum and starts the slide; the shown rank is one-based,
	 * so entry 0 reads RANK #1.
	 */
	protected void showInfoPage(int entryNum) {
		
		// scroll to info page
		scrollRight();
		
		// get row data
		SessionScoreData row = highScore.highScoreData.getRow(entryNum);
		
		// update labels
		// rank
		int num = entryNum+1;
		((Label) infoGroup.findActor("rank")).setText("RANK #" + num);

		// total score
		((Label) infoGroup.findActor("totalScore")).setText(""+scoreFormatter.format(row.totalScore));
		
		
		// Two-player rows show each player's initials with their own score and push the second
		// divider, stats and icons 50 px down to make room. One-player rows hide the second label
		// and move those three items back up by the same 50 px.
		if (row.wasTwoPlayer) {
			// 2 player
			((Label) infoGroup.findActor("p1Initials")).setText(row.p1Initials + ": " + scoreFormatter.format(row.p1Score));
			infoGroup.findActor("p2Initials").setVisible(true);
			((Label) infoGroup.findActor("p2Initials")).setText(row.p2Initials + ": " + scoreFormatter.format(row.p2Score));

			infoGroup.findActor("divider2").setPosition(133, 420);
			infoGroup.findActor("stats").setPosition(400f, 150f);
			sectorIcons.setPosition(180f, 140f);
		} else {
			// 1 player
			((Label) infoGroup.findActor("p1Initials")).setText(""+row.p1Initials);
			infoGroup.findActor("p2Initials").setVisible(false);


			infoGroup.findActor("divider2").setPosition(133, 470);
			infoGroup.findActor("stats").setPosition(400f, 200f);
			sectorIcons.setPosition(180f, 190f);
		}
		
		// misc stats - "survived to"
		String survived = "SURVIVED TO: N/A";
		// A lastSector of 0 is read as no recorded progress and leaves the text at N/A.
		if (row.lastSector != 0) {
			survived = "SURVIVED TO: SECTOR " + row.lastSector + ", WAVE " + row.lastWave;
		}
				
		// sector icons
		for (int i = 1; i <= 6; i++) {
			boolean visible;
			// Only the icon matching lastSector is shown; a value outside 1 to 6, including 0,
			// hides all six.
			if (i == row.lastSector) {
				visible = true;
			} else {
				visible = false;
			}
			sectorIcons.findActor("sector"+i).setVisible(visible);
		}
		
		((Label) infoGroup.findActor("stats")).setText(
				  survived + "\n"
				+ "TIME PLAYED: " + row.getTime() + "\n"
				+ "ZOMBIES KILLED: " + row.getEnemyStats() + "\n"
				+ "POWERUPS COLLECTED: " + row.powerupsCollected + "\n"
				+ "COMBO KILLS: " + row.comboKills + "\n"
				+ "ULTRA KILLS: " + row.ultraKills
				
				);
	}	
	
	
	
	private void scrollRight() {
		// scroll table off to left

		tableGroup.addAction(sequence(
				parallel(moveTo(0, 0), alpha(1)),
				parallel(fadeOut(0.75f), moveTo(-PombieZong.screenWidth, 0, 0.75f, Interpolation.sine))
				));
		infoGroup.addAction(sequence(
				parallel(moveTo(PombieZong.screenWidth, 0), alpha(0)),
				parallel(fadeIn(0.75f), moveTo(0, 0, 0.75f, Interpolation.sine))
				));
		
		showingInfo = true;
		
		zombiePaddle.audio.menuSlideFx(0);
		
	}
	/**
	 * Reverse of scrollRight. Clearing showingInfo lets back leave the menu again.
	 */
	private void scrollLeft() {
		// scroll table back in from the left

		tableGroup.addAction(sequence(
				parallel(moveTo(-PombieZong.screenWidth, 0), alpha(0)),
				parallel(fadeIn(0.75f), moveTo(0, 0, 0.75f, Interpolation.sine))
				));
		// The info page jumps on screen at full alpha, then slides out to the start position that
		// setupInfoPage gave it, one screen width to the right.
		infoGroup.addAction(sequence(
				parallel(moveTo(0, 0), alpha(1)),
				parallel(fadeOut(0.75f), moveTo(PombieZong.screenWidth, 0, 0.75f, Interpolation.sine))
				));


		showingInfo = false;
		
		zombiePaddle.audio.menuSlideFx(1);
		
	}
	
	
	/**
	 * Acts on release, not press. lastBackBtnState records that back or escape went down, and the
	 * action fires on the first poll that finds the key up, so holding the key triggers once.
	 * Nothing happens when previousMenu is null.
	 */
	@Override
	public void checkForBack() {
		// check for "back" button on Android or escape key
			
		// back button logic
		if (previousMenu != null) {
			// check if pressed
			if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.ESCAPE)) {
				// if pressed
				if (!lastBackBtnState) {
					// record back button as true if not 
					lastBackBtnState = true;
				}
			} else {
				// if not pressed
				if (lastBackBtnState) {
					// check if back button has previously been pressed
					// leave the info page, or return to previous menu
					if (showingInfo) {
						scrollLeft();
					} else {
						animateMenuOff();
					}
				}
				lastBackBtnState = false;
			}
		}
	}
	
}
