/*
 * Runs a three-page tutorial on a Scene2D stage before a game starts, then hands off to a new
 * GameScreen. The constructor builds every actor up front: the background, three page groups, a
 * flickering overlay, static bursts, the buttons and a black fader. Only page0 starts visible, and
 * the others wait at alpha 0. The continue button's listener drives the shared page counter,
 * cross-fading 0 to 1 to 2 and then leaving through exitTutorials, which the skip button also
 * calls directly. Draw order follows the order actors are added to the stage, so the fader, added
 * last, covers everything else.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class TutorialScreen extends BasicMenu {

    Group              overlay;
    Image              fader;
    /**
     * Gates continue clicks; the constructor sets it true and nothing in this class changes it.
     */
    boolean            okToContinue;
    Group              page0;
    Group              page1;
    Group              page2;
    /**
     * Index of the page currently shown: 0, 1 or 2. Any other value makes the continue button
     * exit.
     */
    int                page;
    private LabelStyle labelStyleWhite;
    private Group      staticGroup;
    Image              static1;
    Image              static2;
    boolean			   isMultiplayer;

    public TutorialScreen(PombieZong zgame, boolean multiplayer) {
        super(zgame, "tutorialMenu", null);
        isMultiplayer = multiplayer;
        okToContinue = true;
        // Replaces the inherited labelStyle with a yellow-green tint; page 1 and 2 captions and
        // the SKIP label use it.
        labelStyle = new LabelStyle(font, new Color(0.78f, 1f, 0.11f, 1f));
        labelStyleWhite = new LabelStyle(font, Color.WHITE);

        // Pulls the tutorial atlas from the asset manager, so it must already be loaded there
        // before this screen is built; AssetManager.get throws for an asset that is not loaded.
        skin.addRegions(zombiePaddle.assetManager.get("data/ui/pack_tutorial", TextureAtlas.class));

        // Runs before the pages are added, so the background is the first stage child and draws
        // behind everything.
        setupBackground();
        page = 0;
        page0 = new Group();
        stage.addActor(page0);
        page1 = new Group();
        page1.setVisible(false);
        // Alpha 0 plus invisible lets the later fadeIn start from fully transparent.
        page1.setColor(1, 1, 1, 0);
        stage.addActor(page1);
        page2 = new Group();
        page2.setVisible(false);
        page2.setColor(1, 1, 1, 0);
        stage.addActor(page2);

        setupPage0();
        setupPage1();
        setupPage2();
        // The overlay is added after the pages, so the scanlines and warp lines draw over the page
        // content.
        setupOverlay();

        staticGroup = new Group();
        stage.addActor(staticGroup);
        setupStaticFx();
        // Moves page0 above the overlay and static groups that were added after it; pages 1 and 2
        // stay beneath them.
        page0.toFront();
        setupContinueButton();
        addSkipAllButton();
        // Called last so the fader is the topmost stage child when the screen opens.
        setupFader();
    }

    @Override
    public void show() {
        super.show();
        // Turns ads off, plays the game-over track and fades it to 0.45 volume.
        zombiePaddle.zHandler.showAds(false);
        zombiePaddle.audio.playMusic("data/music/gameOverMusic.ogg", 0);
        zombiePaddle.audio.fadeMusicTo(0.45f);
    }

    /**
     * Builds the animated CRT-style effects. Scanlines go straight onto the stage, while the two
     * warp lines live in the overlay group, whose alpha flicker scales theirs.
     */
    private void setupOverlay() {
        overlay = new Group();
        stage.addActor(overlay);
        Image scanlines = new Image(skin.getDrawable("scanlines"));
        scanlines.setColor(new Color(1, 1, 1, 0.15f));
        scanlines.setSize(PombieZong.screenWidth, PombieZong.screenHeight);
        stage.addActor(scanlines);
        // Each 0.75 s loop snaps the scanlines to the origin and slides them 17 px down, then
        // repeats.
        scanlines.addAction(Actions.forever(Actions.sequence(Actions.moveTo(0, 0), Actions.moveBy(0, -17f, 0.75f))));
        Image warpline = new Image(skin.getDrawable("warp"));
        warpline.setColor(new Color(1, 1, 1, 0));
        warpline.setSize(PombieZong.screenWidth, 110);
        overlay.addActor(warpline);
        // Four-second loop: the band jumps to y 610, glides to 305 while rising to alpha 0.1, then
        // glides to 0 while fading out.
        warpline.addAction(Actions.forever(Actions.sequence(
                Actions.moveTo(0, 610),
                Actions.parallel(Actions.alpha(0.1f, 2f), Actions.moveTo(0, 305, 2f)),
                Actions.parallel(Actions.alpha(0, 2f), Actions.moveTo(0, 0, 2f)))));

        Image warpline2 = new Image(skin.getDrawable("warp"));
        warpline2.setColor(new Color(1, 1, 1, 0));
        warpline2.setSize(PombieZong.screenWidth, 32);
        overlay.addActor(warpline2);
        // Also a four-second loop (0.5 + 1.5 + 1.5 + 0.5), but thinner and fainter, starting
        // higher at y 688.
        warpline2.addAction(Actions.forever(Actions.sequence(
                Actions.delay(0.5f),
                Actions.moveTo(0, 688),
                Actions.parallel(Actions.alpha(0.05f, 1.5f), Actions.moveTo(0, 344, 1.5f)),
                Actions.parallel(Actions.alpha(0, 1.5f), Actions.moveTo(0, 0, 1.5f)),
                Actions.delay(0.5f))));

        // Group alpha multiplies into its children when drawn, so this 0.6 s loop
        // (0.1+0.1+0.05+0.2+0.1+0.05) flickers both warp lines between 0.7 and full strength.
        overlay.addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.alpha(0.8f, 0.1f),
                                Actions.alpha(1f, 0.1f),
                                Actions.alpha(0.7f, 0.05f),
                                Actions.alpha(1f, 0.2f),
                                Actions.alpha(0.8f, 0.1f),
                                Actions.alpha(1f, 0.05f)
                        )
                )
        );
    }

    /**
     * Creates the two hidden static images that animateStatic plays on each page change. They are
     * tinted green and 1380 px wide, and the second is flipped 180° about its centre.
     */
    public void setupStaticFx() {
        static1 = new Image(skin.getDrawable("static"));
        static1.setColor(new Color(0.5f, 1, 0, 1f));
        static1.setSize(1380, PombieZong.screenHeight);
        static1.setVisible(false);
        staticGroup.addActor(static1);

        static2 = new Image(skin.getDrawable("static"));
        static2.setColor(new Color(0.5f, 1, 0, 1f));
        static2.setSize(1380, PombieZong.screenHeight);
        // The origin must be set before the rotation, or the 180° turn pivots on the bottom-left
        // corner and swings the image off screen.
        static2.setOrigin(static2.getWidth() / 2, static2.getHeight() / 2);
        static2.setRotation(180f);
        static2.setVisible(false);
        staticGroup.addActor(static2);
    }

    /**
     * Plays one 0.5 s static burst. The two images slide 100 px in opposite directions, rise to
     * alpha 0.5 in 0.25 s, fade out in 0.25 s and hide again.
     */
    private void animateStatic() {
        // Clearing first means a rapid second click restarts the burst instead of stacking two
        // sequences that fight over position and alpha.
        static1.clearActions();
        static1.addAction(Actions.sequence(
                        Actions.moveTo(0, 0),
                        Actions.alpha(0),
                        Actions.visible(true),
                        Actions.parallel(
                                Actions.moveTo(-100, 0, 0.5f),
                                Actions.sequence(
                                        Actions.alpha(0.5f, 0.25f),
                                        Actions.fadeOut(0.25f)
                                )
                        ), Actions.visible(false)
                )
        );
        static2.clearActions();
        static2.addAction(Actions.sequence(
                        Actions.moveTo(-100, 0),
                        Actions.alpha(0),
                        Actions.visible(true),
                        Actions.parallel(
                                Actions.moveTo(0, 0, 0.5f),
                                Actions.sequence(
                                        Actions.alpha(0.5f, 0.25f),
                                        Actions.fadeOut(0.25f)
                                )
                        ), Actions.visible(false)
                )
        );
    }


    /**
     * Draws a dim SKIP caption and lays a larger invisible hit area over the lower-right corner
     * that jumps straight to exitTutorials from any page.
     */
    private void addSkipAllButton() {
        Label skip = new Label("SKIP", labelStyle);
        skip.setColor(1, 1, 1, 0.6f);
        skip.setPosition(940, 45);
        skip.setFontScale(0.5f);
        // A 280 px width with right alignment pins the text's right edge at x 1220.
        skip.setWidth(280);
        skip.setAlignment(Align.right);
        stage.addActor(skip);

        final Button btnSkip = new Button(skin.getDrawable("white"), skin.getDrawable("white"));
        // Alpha 0 hides the white drawable, but the button still receives touches because hit
        // testing ignores alpha.
        btnSkip.setColor(1, 1, 1, 0);
        btnSkip.setSize(300, 160);
        // At 300 px wide and placed 230 px from the right edge, 70 px of the hit area sits off
        // screen.
        btnSkip.setPosition(PombieZong.screenWidth - 230, 0);
        btnSkip.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                exitTutorials();
            }
        });

        stage.addActor(btnSkip);
        zombiePaddle.audio.setupButtonSounds(btnSkip);
    }

    /**
     * Builds the bobbing continue button whose listener advances through the pages.
     */
    private void setupContinueButton() {
        final Button btnContinue = new Button(skin.getDrawable("btn-continue"), skin.getDrawable("btn-continue-pressed"));
        btnContinue.align(Align.center);
        btnContinue.setPosition(640, 72, Align.center);
        zombiePaddle.audio.setupButtonSounds(btnContinue);
        // Bobs down 5 px and back each second, so it always returns to its starting position.
        btnContinue.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, -5, 0.5f),
                Actions.moveBy(0, 5, 0.5f)
        )));

        btnContinue.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each accepted click plays the static burst and sound, then branches on the
                // current page.
                if (okToContinue) {
                    animateStatic();
                    zombiePaddle.audio.playSound("static.ogg", 0.2f, 1, 0);
                    if (page == 0) {
                        // From page 0, page0 fades out over 0.5 s while page1 appears 0.15 s in
                        // and fades in over 0.5 s, so the two overlap.
                        page0.addAction(Actions.sequence(
                                        Actions.fadeOut(0.5f),
                                        Actions.visible(false)
                                )
                        );
                        page1.addAction(Actions.sequence(
                                Actions.delay(0.15f),
                                Actions.visible(true), Actions.fadeIn(0.5f)));
                        zombiePaddle.audio.playDelayedSound("tutorialStart.ogg", 1f, 0.85f, 0, 0.4f);
                        // The counter changes at once, before the fades finish, so a quick second
                        // click moves on from the new page.
                        page = 1;
                    } else if (page == 1) {
                        page1.addAction(Actions.sequence(
                                        Actions.fadeOut(0.5f),
                                        Actions.visible(false)
                                )
                        );
                        // From page 1, page2 becomes visible at alpha 0 but waits 0.5 s for page1
                        // to finish fading, so there is no overlap.
                        page2.addAction(Actions.sequence(
                                Actions.visible(true),
                                Actions.delay(0.5f),
                                Actions.fadeIn(0.5f)));
                        zombiePaddle.audio.playDelayedSound("tutorialStart.ogg", 1f, 0.85f, 0, 0.4f);
                        page = 2;
                    } else {
                        // Any click on the last page leaves the tutorial.
                        exitTutorials();
                    }
                }
            }
        });
        stage.addActor(btnContinue);
    }

    /**
     * Fades the screen to black, then replaces this screen with a fresh GameScreen built with the
     * multiplayer flag given to the constructor.
     */
    private void exitTutorials() {
        zombiePaddle.audio.fadeMusicTo(0, 30);
        // Brings the fader above the buttons and everything else added since setupFader.
        fader.toFront();
        fader.addAction(
                Actions.sequence(
                        Actions.visible(true),
                        Actions.fadeIn(0.5f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Runs inside the stage's action update once the fade completes,
                                // so the screen switch happens only after the screen is fully
                                // black.
                                zombiePaddle.audio.musicTrack.stop();
                                zombiePaddle.gameScreen = new GameScreen(zombiePaddle, isMultiplayer, false);
                                zombiePaddle.setScreen(zombiePaddle.gameScreen);
                            }
                        })
                )
        );
    }

    /**
     * Fills page 0: the general slides in, his arm swings down, and a heading and speech text
     * appear.
     */
    private void setupPage0() {
        zombiePaddle.audio.playDelayedSound("menuSlide.ogg", 0.25f, 1.2f, 0, 0.55f);
        // The 0.75 passed here equals the arm's 0.75 s delay below.
        zombiePaddle.audio.playDelayedSound("generalSlap.ogg", 0.3f, 1f, 0, 0.75f);
        Image generalArm = new Image(skin.getDrawable("general-arm"));
        generalArm.setSize(781, 214);
        // Pivot for the swing: the arm rotates about this point, 50 px in and 100 px up from its
        // corner.
        generalArm.setOrigin(50, 100);
        generalArm.setPosition(382, 102);
        generalArm.setRotation(0);
        page0.addActor(generalArm);
        // Starts hidden and flipped 180°, waits 0.75 s, swings to 0° in 0.15 s while fading in,
        // then tips to 10° in 0.03 s and rests there.
        generalArm.addAction(Actions.sequence(
                        Actions.alpha(0f),
                        Actions.rotateTo(180f),
                        Actions.delay(0.75f),
                        Actions.parallel(Actions.rotateTo(0f, 0.15f), Actions.fadeIn(0.1f)),
                        Actions.rotateTo(10f, 0.03f)
                )
        );
        Image general = new Image(skin.getDrawable("general"));
        general.setSize(477, 445);
        page0.addActor(general);
        // Slides in from x −200 to 0 over 0.5 s with sineOut easing while fading in.
        general.addAction(Actions.sequence(
                Actions.alpha(0f),
                Actions.moveTo(-200, 0),
                Actions.parallel(Actions.moveTo(0, 0, 0.5f, Interpolation.sineOut), Actions.fadeIn(0.5f))));

        Label listenUp = new Label("OKAY, LISTEN UP!", labelStyleWhite);
        listenUp.setAlignment(Align.center, Align.center);
        listenUp.setFontScale(0.7f);
        listenUp.setPosition(0, 580);
        // Full screen width combined with centre alignment centres the heading horizontally.
        listenUp.setWidth(PombieZong.screenWidth);
        page0.addActor(listenUp);

        // The apostrophes are drawn as separate "," labels positioned over the gaps
        Label generalText = new Label("YOU RE OUR LAST LINE OF\nDEFENSE AGAINST THE HORDE.\nLET S REVIEW THE MISSION...", labelStyleWhite);
        generalText.setFontScale(0.55f);
        generalText.setPosition(250, 420);
        page0.addActor(generalText);
        // Both marks share the text's 0.55 scale so they match its glyph size.
        Label apos1 = new Label(",", labelStyleWhite);
        apos1.setFontScale(0.55f);
        apos1.setPosition(344, 450);
        page0.addActor(apos1);
        Label apos2 = new Label(",", labelStyleWhite);
        apos2.setFontScale(0.55f);
        apos2.setPosition(345, 532);
        page0.addActor(apos2);


    }

    /**
     * Fills page 1 with the control diagram: two paddles, drag hints, the blade, a target zombie
     * and its crosshairs, and two captions.
     */
    private void setupPage1() {
        Image paddle1 = new Image(skin.getDrawable("tutorial-paddle"));
        paddle1.setPosition(137, 206);
        page1.addActor(paddle1);

        Image paddle2 = new Image(skin.getDrawable("tutorial-paddle"));
        paddle2.setPosition(1030, 305);
        page1.addActor(paddle2);

        Image drag1 = new Image(skin.getDrawable("tutorial-drag1"));
        drag1.setSize(161, 515);
        drag1.setPosition(17, 120);
        page1.addActor(drag1);

        Image drag2 = new Image(skin.getDrawable("tutorial-drag2"));
        drag2.setSize(166, 515);
        drag2.setPosition(1102, 120);
        page1.addActor(drag2);

        Image blade = new Image(skin.getDrawable("tutorial-blade"));
        blade.setPosition(408, 350);
        blade.setOrigin(blade.getWidth() / 2, blade.getHeight() / 2);
        page1.addActor(blade);
        // Rotates the blade in 15° jumps every 0.5 s rather than smoothly, so one full turn takes
        // 24 steps, or 12 s.
        blade.addAction(Actions.forever(
                Actions.sequence(
                        Actions.rotateBy(15),
                        Actions.delay(0.5f)
                )
        ));

        Image zombie1 = new Image(skin.getDrawable("tutorial-zombie"));
        zombie1.setPosition(715, 378);
        page1.addActor(zombie1);

        Image crosshairs = new Image(skin.getDrawable("tutorial-target"));
        crosshairs.setPosition(635, 310);
        crosshairs.setSize(328, 327);
        crosshairs.setOrigin(164, 157);
        crosshairs.setColor(1, 1, 1, 0.2f);
        page1.addActor(crosshairs);

        Image bladeLine1 = new Image(skin.getDrawable("tutorial-ball-bounce1"));
        bladeLine1.setRotation(15f);
        bladeLine1.setPosition(213, 311);
        bladeLine1.setColor(1, 1, 1, 0.5f);
        page1.addActor(bladeLine1);

        // The drawable name must match the atlas region exactly as written, or getDrawable fails.
        Image bladeLine2 = new Image(skin.getDrawable("tutorial-ball-boucne2"));
        bladeLine2.setRotation(-23f);
        bladeLine2.setPosition(200, 329);
        page1.addActor(bladeLine2);

        Label txtTouch = new Label("TOUCH & DRAG\nBEHIND PADDLES", labelStyle);
        txtTouch.setFontScale(0.55f);
        txtTouch.setPosition(160, 490);
        page1.addActor(txtTouch);

        Label txtKill = new Label("KILL ZOMBIES\nWITH BLADE", labelStyle);
        txtKill.setFontScale(0.55f);
        txtKill.setPosition(710, 180);
        page1.addActor(txtKill);
    }

    /**
     * Fills page 2 with the objectives: faded zombies, the no-exit arrow, a pulsing power-up and
     * two captions.
     */
    private void setupPage2() {
        Image paddle1 = new Image(skin.getDrawable("tutorial-paddle"));
        paddle1.setPosition(137, 190);
        page2.addActor(paddle1);

        Image paddle2 = new Image(skin.getDrawable("tutorial-paddle"));
        paddle2.setPosition(1030, 320);
        page2.addActor(paddle2);

        Image zombie1 = new Image(skin.getDrawable("tutorial-zombie"));
        zombie1.setPosition(235, 365);
        // Centre origin, so the 180° turn flips the zombie in place; zombies 3 and 4 are left
        // unrotated.
        zombie1.setOrigin(zombie1.getWidth() / 2, zombie1.getHeight() / 2);
        zombie1.setRotation(180f);
        // All four zombies are drawn at 0.38 alpha.
        zombie1.setColor(1, 1, 1, 0.38f);
        page2.addActor(zombie1);

        Image zombie2 = new Image(skin.getDrawable("tutorial-zombie"));
        zombie2.setPosition(315, 155);
        zombie2.setOrigin(zombie2.getWidth() / 2, zombie2.getHeight() / 2);
        zombie2.setRotation(180f);
        zombie2.setColor(1, 1, 1, 0.38f);
        page2.addActor(zombie2);

        Image zombie3 = new Image(skin.getDrawable("tutorial-zombie"));
        zombie3.setPosition(875, 490);
        zombie3.setColor(1, 1, 1, 0.38f);
        page2.addActor(zombie3);

        Image zombie4 = new Image(skin.getDrawable("tutorial-zombie"));
        zombie4.setPosition(970, 100);
        zombie4.setColor(1, 1, 1, 0.38f);
        page2.addActor(zombie4);


        Image noexitarrow = new Image(skin.getDrawable("tutorial-arrow"));
        noexitarrow.setPosition(75, 386);
        page2.addActor(noexitarrow);
        Image noexit = new Image(skin.getDrawable("tutorial-noexit"));
        noexit.setPosition(250, 386);
        page2.addActor(noexit);

        Image powerup = new Image(skin.getDrawable("tutorial-powerup"));
        // Scaling pivots on the horizontal centre, 35 px above the bottom.
        powerup.setOrigin(powerup.getWidth() / 2, 35);
        powerup.setPosition(490, 232);
        page2.addActor(powerup);
        // scaleTo without a duration applies instantly, so the icon snaps between 1.05×0.95 and
        // 0.95×1.05 every 0.5 s, a one-second cycle.
        powerup.addAction(Actions.forever(
                Actions.sequence(
                        Actions.scaleTo(1.05f, 0.95f),
                        Actions.delay(0.5f),
                        Actions.scaleTo(0.95f, 1.05f),
                        Actions.delay(0.5f)
                )));
        Label txtNoEscape = new Label("DON\'T LET THE\nZOMBIES ESCAPE!", labelStyle);
        txtNoEscape.setFontScale(0.55f);
        txtNoEscape.setPosition(419, 400);
        page2.addActor(txtNoEscape);

        Label txtPowerup = new Label("COLLECT\nPOWER-UPS", labelStyle);
        txtPowerup.setFontScale(0.55f);
        txtPowerup.setPosition(678, 250);
        page2.addActor(txtPowerup);
    }

    /**
     * Creates the full-screen black image that fades the screen in on entry and is reused by
     * exitTutorials to fade it out.
     */
    private void setupFader() {
        fader = new Image(skin.getDrawable("black"));
        // The image has no parent yet, so this call changes nothing; being added last is what puts
        // it on top.
        fader.toFront();
        fader.setSize(PombieZong.screenWidth, PombieZong.screenHeight);
        fader.setColor(0, 0, 0, 1);
        // Fades from opaque to clear over 0.5 s, then hides the image so it no longer blocks
        // touches to the buttons beneath.
        fader.addAction(
                Actions.sequence(
                        Actions.fadeOut(0.5f),
                        Actions.visible(false)
                )
        );
        stage.addActor(fader);
    }

    /**
     * Uses a full-screen texture from the asset manager instead of the inherited background,
     * stored in the inherited bg field.
     */
    @Override
    protected void setupBackground() {
        bg = new Image(zombiePaddle.assetManager.get("data/ui/bgs/tutorial-bg.png", Texture.class));
        bg.setSize(PombieZong.screenWidth, PombieZong.screenHeight);
        stage.addActor(bg);
    }
}
