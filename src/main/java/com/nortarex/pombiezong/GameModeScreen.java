/*
 * Builds the screen for starting a game. It lays out a back button and one- and two-player buttons
 * on the menu group it inherits. If a save exists it adds a resume panel showing the saved sector
 * and wave; otherwise it adds hint labels under the mode buttons and sets those buttons bobbing.
 * Picking a mode opens a confirmation screen when a save exists, or else goes straight to the
 * loading screen with the multiplayer flag. The constructor must build the buttons before the
 * hints, because the hints are positioned from the buttons' centres.
 */
package com.nortarex.pombiezong;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class GameModeScreen extends BasicMenu {

    private Button btn1Player;
    private Button btn2Player;

    /**
     * Java runs this field initializer after the super constructor returns, so labelStyle must
     * already be set by then.
     */
    Label menuTitle = new Label("START NEW GAME", labelStyle);

    public GameModeScreen(final PombieZong game) {
        super(game, "gameModesScreen", new MainMenu(game, false));

        menuTitle.setFontScale(.9f);
        menuTitle.setPosition(0,630);
        menuTitle.setWrap(false);
        menuTitle.setWidth(PombieZong.screenWidth);
        menuTitle.setAlignment(Align.top, Align.center);
        menuTitle.setColor(Color.WHITE);
        menuGroup.addActor(menuTitle);

        // Must run before setupModeHints, which reads btn1Player and btn2Player and would fail on
        // null if they were not yet built.
        setupButtons();

        // RESUME GAME BUTTON
        if (zombiePaddle.userPrefs.hasSavedGame()) {
            setupResumeGameButton();
            // The title sits 10 units higher when the resume panel is shown.
            menuTitle.setY(640);
        } else {
            setupModeHints();
        }
    }

    @Override public void show() {
        super.show();
    }

    private void setupButtons() {
        Button btnBack = new Button(skin.getDrawable("btn-back"), skin.getDrawable("btn-back-pressed"));
        btnBack.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                animateMenuOff();
            }
        });
        menuGroup.addActor(btnBack);
        btnBack.align(Align.center);
        // Centres the button on x 640 by subtracting half its width; a 200-wide button lands at x
        // 540.
        btnBack.setPosition(640 - (btnBack.getWidth() / 2), 5);

        btn1Player = new Button(skin.getDrawable("btn-oneplayer"), skin.getDrawable("btn-oneplayer-pressed"));
        btn1Player.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                // The save check runs at click time, so it uses the save state when the player
                // taps, not when the screen was built.
                if (zombiePaddle.userPrefs.hasSavedGame()) {
                    zombiePaddle.setScreen(new NewGameConfirm(zombiePaddle, false));
                } else {
                    // The first false marks single-player, as opposed to the true passed by the
                    // two-player button; the second false separates a new game from the resume
                    // path, which passes true.
                    zombiePaddle.setScreen(new LoadingScreen(zombiePaddle, false, false));
                }
            }
        });
        // The two mode buttons sit 230 units to either side of centre x 640, both at y 310.
        btn1Player.setPosition(640 - (btn1Player.getWidth() / 2) - 230, 310);
        btn1Player.setOrigin(btn1Player.getWidth() / 2, btn1Player.getHeight() / 2);
        menuGroup.addActor(btn1Player);

        btn2Player = new Button(skin.getDrawable("btn-twoplayer"), skin.getDrawable("btn-twoplayer-pressed"));
        btn2Player.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                if (zombiePaddle.userPrefs.hasSavedGame()) {
                    zombiePaddle.setScreen(new NewGameConfirm(zombiePaddle, true));
                } else {
                    zombiePaddle.setScreen(new LoadingScreen(zombiePaddle, true, false));
                }
            }
        });
        btn2Player.setPosition(640 - (btn2Player.getWidth() / 2) + 230, 310);
        menuGroup.addActor(btn2Player);

        // With no save, both buttons move down and bob forever in opposite phase. Each moves 10
        // units over half a second and back, so when one is at its lowest the other is at its
        // highest.
        if (!zombiePaddle.userPrefs.hasSavedGame()) {
            btn1Player.setPosition(640 - (btn1Player.getWidth() / 2) - 230, 290);
            btn2Player.setPosition(640 - (btn2Player.getWidth() / 2) + 230, 280);
            btn1Player.addAction(forever(sequence(
                    moveBy(0,-10,.5f,Interpolation.sine),
                    moveBy(0,10,.5f,Interpolation.sine))));
            btn2Player.addAction(forever(sequence(
                    moveBy(0,10,.5f,Interpolation.sine),
                    moveBy(0,-10,.5f,Interpolation.sine))));
        }

        zombiePaddle.audio.setupButtonSounds(btnBack);
        zombiePaddle.audio.setupButtonSounds(btn1Player);
        zombiePaddle.audio.setupButtonSounds(btn2Player);
    }

    private void setupModeHints() {
        Label onePlayerHint = new Label("YOU CONTROL BOTH PADDLES WITH A SINGLE SCORE.", labelStyle);
        onePlayerHint.setFontScale(.38f);
        onePlayerHint.setWidth(430);
        onePlayerHint.setWrap(true);
        onePlayerHint.setColor(1,1,1,.6f);
        // Align.center makes the point given the label's centre, so each hint is centred under its
        // button at y 220.
        onePlayerHint.setPosition(btn1Player.getX(Align.center),220,Align.center);
        onePlayerHint.setAlignment(Align.center);
        menuGroup.addActor(onePlayerHint);
        Label twoPlayerHint = new Label("EACH PLAYER CONTROLS A PADDLE WITH THEIR OWN SCORE.", labelStyle);
        twoPlayerHint.setFontScale(.38f);
        twoPlayerHint.setWidth(430);
        twoPlayerHint.setWrap(true);
        twoPlayerHint.setColor(1,1,1,.6f);
        twoPlayerHint.setPosition(btn2Player.getX(Align.center) + 3,220,Align.center);
        twoPlayerHint.setAlignment(Align.center);
        menuGroup.addActor(twoPlayerHint);
    }

    private void setupResumeGameButton() {
        boolean hasSave = true;
        Group resumeGroup = new Group();
        Image saveBacker = new Image(skin.getDrawable("btn-resume"));
        saveBacker.setColor(0,0,0,0.5f);
        saveBacker.setPosition(875,10);
        saveBacker.setSize(-520,114);
        resumeGroup.addActor(saveBacker);
        Button btnResumeGame = new Button(skin.getDrawable("btn-resume"), skin.getDrawable("btn-resume-pressed"));
        btnResumeGame.align(Align.center);
        String buttonLabel = "";
        Color textColor = Color.WHITE;
        if (hasSave) {
            zombiePaddle.audio.setupButtonSounds(btnResumeGame);
            btnResumeGame.addAction(forever(sequence(
                    moveBy(0,-5,.5f),
                    moveBy(0,5,.5f))));
            // The sector and wave come from the saved preferences and fill a two-line label;
            // sector 3 and wave 7 give "SECTOR 3" above "WAVE 7".
            int sector = zombiePaddle.userPrefs.getSaveSector();
            int wave = zombiePaddle.userPrefs.getSaveWave();
            buttonLabel = "SECTOR "+sector+"\nWAVE "+wave;
        }
        btnResumeGame.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Resumes in the mode the save was made in, with true as the final flag, unlike
                // the false passed by the new-game buttons.
                zombiePaddle.setScreen(new LoadingScreen(zombiePaddle, zombiePaddle.userPrefs.wasSaveMultiplayer(), true));
            }});
        resumeGroup.addActor(btnResumeGame);
        Label saveLevel = new Label(buttonLabel,labelStyle);
        saveLevel.setFontScale(.5f);
        saveLevel.setColor(textColor);
        // The label starts 10 units short of the button's right edge. Its position is relative to
        // resumeGroup, so it moves with the panel.
        saveLevel.setPosition(btnResumeGame.getWidth()-10,10);
        saveLevel.setAlignment(Align.top,Align.left);
        resumeGroup.addActor(saveLevel);
        // Moving the group shifts the backer, button and label together while keeping their
        // spacing.
        resumeGroup.setPosition(200,155);
        menuGroup.addActor(resumeGroup);
    }
}
