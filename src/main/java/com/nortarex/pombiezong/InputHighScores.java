/*
 * Builds a screen where one or two players pick three-letter initials after a new high score, then
 * records the score and opens the high-score table. The constructor loads this screen's atlas,
 * lays out the continue button and each player's initials panel, fills the letters from saved
 * preferences, and adds the score labels. Each letter is kept as an index into charInitials,
 * stored in the six-slot initialIndexes array: slots 0-2 are player 1 and slots 3-5 are player 2,
 * the same order as labels and boxes. Arrow clicks change the slot under the player's focus, and
 * updateInitials redraws every label from those indexes.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class InputHighScores extends BasicMenu {
    /**
     * Scores and stats of the finished session; shown in the labels and passed into the high-score
     * entry when continue is clicked.
     */
    SessionScoreData scoreData;
    boolean isMultiplayer;
    /**
     * Alphabet the initials cycle through; an initial is stored as its position here, so 0 is 'A'
     * and 25 is 'Z'.
     */
    char[] charInitials;

    /**
     * p1group holds player 1's panel, letter labels and boxes; p1selectGroup holds the pulsing
     * highlight and the arrows, and slides over the focused box.
     */
    Group p1group, p1selectGroup;
    Button p1up, p1down;

    Group p2group, p2selectGroup;
    Button p2up, p2down;
    /**
     * Which of the player's three letters (0 to 2) the arrows edit; player 2's letter is at slot
     * p2focus + 3.
     */
    int p1focus, p2focus;

    /**
     * Letter index for each initial slot, indexing into charInitials.
     */
    int initialIndexes[] = new int[6];
    /**
     * Filled in the same slot order as initialIndexes, so labels.get(i) shows initialIndexes[i];
     * holds three entries in single-player and six in multiplayer.
     */
    ArrayList<Label> labels = new ArrayList<Label>();
    /**
     * Clickable boxes in the same slot order as labels; resetPlayerFocus finds a player's boxes by
     * starting at index 0 or 3.
     */
    ArrayList<Button> boxes = new ArrayList<Button>();

    public InputHighScores(PombieZong zp, SessionScoreData sdata, boolean multiplayer) {
        super(zp,"inputHighScores", null);
        isMultiplayer = multiplayer;
        p1focus = 0;
        p2focus = 0;
        scoreData = sdata;

        charInitials = new char[] {'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O',
                'P','Q','R','S','T','U','V','W','X','Y','Z'};

        // finishLoading blocks until the atlas is loaded, so its regions exist before addRegions
        // and before the setup methods look up drawables such as hsinput1.
        zombiePaddle.assetManager.load("data/ui/pack_highScore.atlas", TextureAtlas.class);
        zombiePaddle.assetManager.finishLoading();
        skin.addRegions(zombiePaddle.assetManager.get("data/ui/pack_highScore.atlas", TextureAtlas.class));

        // Must run before updateInitials: setupButtons calls setupPlayer1 and setupPlayer2, which
        // create the labels that updateInitials fills.
        setupButtons();

        // Loads letter indexes from saved initials first, then writes them into the labels,
        // replacing the '+' text.
        setupInitials();
        updateInitials();

        Label headingLabel = new Label("NEW HIGH SCORE!", labelStyle);
        headingLabel.setFontScale(0.99f);
        headingLabel.setPosition(0, 640);
        headingLabel.setWidth(PombieZong.screenWidth);
        headingLabel.setAlignment(Align.center);
        menuGroup.addActor(headingLabel);

        Label totalScore = new Label(""+scoreFormatter.format(scoreData.totalScore), labelStyle);
        totalScore.setPosition(0, 568);
        totalScore.setFontScale(0.98f);
        totalScore.setAlignment(Align.center);
        totalScore.setWidth(PombieZong.screenWidth);
        menuGroup.addActor(totalScore);

        Label individualScores = new Label("("+scoreFormatter.format(scoreData.p1Score)+" + "+scoreFormatter.format(scoreData.p2Score)+")", labelStyle);
        individualScores.setFontScale(.6f);
        individualScores.setPosition(0,500);
        individualScores.setAlignment(Align.center);
        individualScores.setWidth(PombieZong.screenWidth);
        menuGroup.addActor(individualScores);

        // Single-player has no second score, so the same label shows the session time instead; a
        // time of 125 seconds gives min 2 and secs 5, padded to "TIME 2:05".
        if (!isMultiplayer) {
            int min = Math.round(scoreData.time/60);
            int secs = Math.round(scoreData.time % 60);
            String sec = ""+secs;
            if (secs < 10) sec = "0"+sec;
            individualScores.setText("TIME "+min+":"+sec);
        }
    }

    /**
     * Resets all six slots to 0 ('A'), then puts saved letter i into slot i, so slots with no
     * saved letter show 'A'.
     */
    private void setupInitials() {
        char[] savedInitials = zombiePaddle.userPrefs.getInitials();
        Gdx.app.debug("ZombiePaddle","Initials: "+String.valueOf(savedInitials));
        for(int i=0;i<6;i++) {
            initialIndexes[i]=0;
        }
        for(int i=0;i<savedInitials.length;i++) {
            initialIndexes[i]=convertCharToIndex(savedInitials[i]);
        }
    }

    /**
     * Linear search over the 26 letters; a character not found, such as lowercase 'a', leaves
     * index at 0 and shows as 'A'.
     */
    private int convertCharToIndex(char c) {
        int index=0;
        for(int i=0;i<charInitials.length;i++) {
            if (c == charInitials[i]) index = i;
        }
        return index;
    }

    /**
     * Builds player 1's panel: background, paddle image, a movable select group with a pulsing
     * highlight and up/down arrows, and three letter labels with boxes that move the focus when
     * clicked. The labels and boxes take indexes 0-2 in their lists because this runs before
     * setupPlayer2.
     */
    private void setupPlayer1(Skin skin) {
        p1group = new Group();

        Image panel = new Image(skin.getDrawable("hsinput1"));
        p1group.addActor(panel);
        Image paddle = new Image(skin.getDrawable("hsPaddle"));
        paddle.setPosition(-8,120);
        p1group.addActor(paddle);

        // Initialize the select group and all
        // of its actor buttons for the selected
        // initial (up/down arrows)
        p1selectGroup = new Group();
        p1selectGroup.setPosition(44, 0);
        p1group.addActor(p1selectGroup);

        Image highlight = new Image(skin.getDrawable("selectedInitial"));
        highlight.setPosition(0, 67);
        // Pulses the highlight: fades to half alpha over 0.5 s, back to full over 0.5 s, and
        // repeats.
        highlight.addAction(repeat(RepeatAction.FOREVER, sequence(alpha(0.5f, .5f), alpha(1f,.5f)) ));
        p1selectGroup.addActor(highlight);

        p1up = new Button(skin.getDrawable("arrowUp"), skin.getDrawable("arrowUp-pressed"));
        p1up.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Up passes direction -1, stepping back in the alphabet, e.g. 'C' to 'B', and
                // wrapping 'A' to 'Z'.
                scroll(initialIndexes[p1focus],1,-1);
                updateInitials();
            }
        });
        p1selectGroup.addActor(p1up);
        p1up.setPosition(22,107);

        p1down = new Button(skin.getDrawable("arrowDown"), skin.getDrawable("arrowDown-pressed"));
        p1down.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Down passes direction 1, stepping forward, e.g. 'B' to 'C', and wrapping 'Z' to
                // 'A'.
                scroll(initialIndexes[p1focus],1,1);
                updateInitials();
            }
        });
        p1selectGroup.addActor(p1down);
        p1down.setPosition(22,27);

        // The '+' text is only shown until the constructor's updateInitials call replaces it with
        // a letter.
        Label p1aLabel = new Label("+", labelStyle);
        Label p1bLabel = new Label("+", labelStyle);
        Label p1cLabel = new Label("+", labelStyle);

        // Label x positions 58, 180 and 299 line up with boxes at 55, 177 and 298, about 122
        // apart, the same step updatePlayerFocus uses for the select group.
        p1aLabel.setPosition(58,204);
        p1aLabel.setFontScale(.99f);
        p1aLabel.setWrap(false);
        p1aLabel.setWidth(115);
        p1aLabel.setHeight(117);
        p1aLabel.setAlignment(Align.center);
        menuGroup.addActor(p1aLabel);
        p1bLabel.setPosition(180,204);
        p1bLabel.setFontScale(.99f);
        p1bLabel.setWrap(false);
        p1bLabel.setWidth(115);
        p1bLabel.setHeight(117);
        p1bLabel.setAlignment(Align.center);
        menuGroup.addActor(p1bLabel);
        p1cLabel.setPosition(299,204);
        p1cLabel.setFontScale(.99f);
        p1cLabel.setWrap(false);
        p1cLabel.setWidth(115);
        p1cLabel.setHeight(117);
        p1cLabel.setAlignment(Align.center);
        menuGroup.addActor(p1cLabel);

        labels.add(p1aLabel);
        labels.add(p1bLabel);
        labels.add(p1cLabel);

        Button p1a = new Button(skin.getDrawable("initial"), skin.getDrawable("initialPressed"));
        p1a.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                updatePlayerFocus(1,0);
            }
        });
        // Boxes start at 40% alpha; resetPlayerFocus makes them opaque white once a box is
        // clicked.
        p1a.setColor(1,1,1,.4f);
        menuGroup.addActor(p1a);
        p1a.setPosition(55,189);
        boxes.add(p1a);

        Button p1b = new Button(skin.getDrawable("initial"), skin.getDrawable("initialPressed"));
        p1b.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                updatePlayerFocus(1,1);
            }
        });
        p1b.setColor(1,1,1,.4f);
        menuGroup.addActor(p1b);
        p1b.setPosition(177,189);
        boxes.add(p1b);

        Button p1c = new Button(skin.getDrawable("initial"), skin.getDrawable("initialPressed"));
        p1c.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                updatePlayerFocus(1,2);
            }
        });
        p1c.setColor(1,1,1,.4f);
        menuGroup.addActor(p1c);
        p1c.setPosition(298,189);
        boxes.add(p1c);

        // Adding the labels and boxes to p1group moves them out of menuGroup, since a scene2d
        // actor has one parent, so their positions are relative to the player panel.
        p1group.addActor(p1aLabel);
        p1group.addActor(p1bLabel);
        p1group.addActor(p1cLabel);

        p1group.addActor(p1a);
        p1group.addActor(p1b);
        p1group.addActor(p1c);

        menuGroup.addActor(p1group);

        // Multiplayer places player 1 at x 160 and player 2 at 649; single-player moves the lone
        // panel to x 404 and adds a second paddle at x 445, where player 2's panel draws its
        // paddle.
        if (isMultiplayer) {
            p1group.setPosition(160,144);
        } else {
            p1group.setPosition(404,144);
            Image paddle2 = new Image(skin.getDrawable("hsPaddle"));
            paddle2.setPosition(445,120);
            p1group.addActor(paddle2);
        }
        menuGroup.addActor(p1group);
    }

    /**
     * Same layout as setupPlayer1 but for player 2, with the paddle on the right; its labels and
     * boxes take indexes 3-5 because setupPlayer1 has already added three of each.
     */
    private void setupPlayer2(Skin skin) {
        p2group = new Group();

        Image panel = new Image(skin.getDrawable("hsinput1"));
        p2group.addActor(panel);
        Image paddle = new Image(skin.getDrawable("hsPaddle"));
        paddle.setPosition(445,120);
        p2group.addActor(paddle);

        // Initialize the select group and all
        // of its actor buttons for the selected
        // initial (up/down arrows)
        p2selectGroup = new Group();
        p2selectGroup.setPosition(44, 0);
        p2group.addActor(p2selectGroup);

        Image highlight = new Image(skin.getDrawable("selectedInitial"));
        highlight.setPosition(0, 67);
        highlight.addAction(repeat(RepeatAction.FOREVER, sequence(alpha(0.5f, .5f), alpha(1f,.5f)) ));
        p2selectGroup.addActor(highlight);

        p2up = new Button(skin.getDrawable("arrowUp"), skin.getDrawable("arrowUp-pressed"));
        p2up.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Player 2's focused letter is at slot p2focus + 3; direction -1 steps back in the
                // alphabet.
                scroll(initialIndexes[p2focus+3],2,-1);
                updateInitials();
            }
        });
        p2selectGroup.addActor(p2up);
        p2up.setPosition(22,107);

        p2down = new Button(skin.getDrawable("arrowDown"), skin.getDrawable("arrowDown-pressed"));
        p2down.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Direction 1 steps player 2's focused letter forward, wrapping 'Z' to 'A'.
                scroll(initialIndexes[p2focus+3],2,1);
                updateInitials();
            }
        });
        p2selectGroup.addActor(p2down);
        p2down.setPosition(22,27);

        Label p2aLabel = new Label("+", labelStyle);
        Label p2bLabel = new Label("+", labelStyle);
        Label p2cLabel = new Label("+", labelStyle);

        p2aLabel.setPosition(58,204);
        p2aLabel.setFontScale(.99f);
        p2aLabel.setWrap(false);
        p2aLabel.setWidth(115);
        p2aLabel.setHeight(117);
        p2aLabel.setAlignment(Align.center);
        menuGroup.addActor(p2aLabel);
        p2bLabel.setPosition(180,204);
        p2bLabel.setFontScale(.99f);
        p2bLabel.setWrap(false);
        p2bLabel.setWidth(115);
        p2bLabel.setHeight(117);
        p2bLabel.setAlignment(Align.center);
        menuGroup.addActor(p2bLabel);
        p2cLabel.setPosition(299,204);
        p2cLabel.setFontScale(.99f);
        p2cLabel.setWrap(false);
        p2cLabel.setWidth(115);
        p2cLabel.setHeight(117);
        p2cLabel.setAlignment(Align.center);
        menuGroup.addActor(p2cLabel);

        labels.add(p2aLabel);
        labels.add(p2bLabel);
        labels.add(p2cLabel);

        Button p2a = new Button(skin.getDrawable("initial"), skin.getDrawable("initialPressed"));
        p2a.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                updatePlayerFocus(2,0);
            }
        });
        p2a.setColor(1,1,1,.4f);
        menuGroup.addActor(p2a);
        p2a.setPosition(55,189);
        boxes.add(p2a);

        Button p2b = new Button(skin.getDrawable("initial"), skin.getDrawable("initialPressed"));
        p2b.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                updatePlayerFocus(2,1);
            }
        });
        p2b.setColor(1,1,1,.4f);
        menuGroup.addActor(p2b);
        p2b.setPosition(177,189);
        boxes.add(p2b);

        Button p2c = new Button(skin.getDrawable("initial"), skin.getDrawable("initialPressed"));
        p2c.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                updatePlayerFocus(2,2);
            }
        });
        p2c.setColor(1,1,1,.4f);
        menuGroup.addActor(p2c);
        p2c.setPosition(298,189);
        boxes.add(p2c);

        p2group.addActor(p2aLabel);
        p2group.addActor(p2bLabel);
        p2group.addActor(p2cLabel);

        p2group.addActor(p2a);
        p2group.addActor(p2b);
        p2group.addActor(p2c);

        p2group.setPosition(649,144);

        menuGroup.addActor(p2group);
    }

    /**
     * Creates the continue button, then the player panels; player 2's panel is built only in
     * multiplayer, so labels and boxes end up with 3 or 6 entries.
     */
    private void setupButtons() {
        Button btnFinished = new Button(skin.getDrawable("btn-continue"), skin.getDrawable("btn-continue-pressed"));
        btnFinished.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (isMultiplayer) {
                    // Initials are read back from the label texts, not from initialIndexes; the
                    // two agree because each letter change calls updateInitials.
                    String p1Initials = ""+labels.get(0).getText()+labels.get(1).getText()+labels.get(2).getText();
                    String p2Initials = ""+labels.get(3).getText()+labels.get(4).getText()+labels.get(5).getText();
                    System.out.println(p1Initials);
                    System.out.println(p2Initials);
                    // Saved initials become the starting letters the next time setupInitials runs.
                    zombiePaddle.userPrefs.setInitials(p1Initials, p2Initials);

                    // addScore returns the rank to highlight, which HighScoreMenu gets along with
                    // a MainMenu to open next; writeData saves the table before the screen
                    // changes.
                    int highlightRank = zombiePaddle.highScore.highScoreData.addScore(
                            scoreData.p1Score, scoreData.p2Score,
                            p1Initials, p2Initials,
                            true,scoreData.time,
                            scoreData.enemiesKilled,
                            scoreData.enemiesMissed,
                            scoreData.lastSector,
                            scoreData.lastWave,
                            scoreData.powerupsCollected,
                            scoreData.comboKills,
                            scoreData.ultraKills
                    );
                    zombiePaddle.highScore.writeData();
                    zombiePaddle.setScreen(new HighScoreMenu(zombiePaddle, highlightRank, new MainMenu(zombiePaddle,false)));
                } else {
                    String p1Initials = ""+labels.get(0).getText()+labels.get(1).getText()+labels.get(2).getText();
                    System.out.println(p1Initials);
                    zombiePaddle.userPrefs.setInitials(p1Initials);

                    // Single-player entry: player 2 score 0, empty initials, and false where the
                    // multiplayer call passes true.
                    int highlightRank = zombiePaddle.highScore.highScoreData.addScore(
                            scoreData.p1Score, 0,
                            p1Initials, "",
                            false, scoreData.time,
                            scoreData.enemiesKilled,
                            scoreData.enemiesMissed,
                            scoreData.lastSector,
                            scoreData.lastWave,
                            scoreData.powerupsCollected,
                            scoreData.comboKills,
                            scoreData.ultraKills
                    );
                    zombiePaddle.highScore.writeData();
                    zombiePaddle.setScreen(new HighScoreMenu(zombiePaddle, highlightRank, new MainMenu(zombiePaddle,false)));
                }

            }
        });

        menuGroup.addActor(btnFinished);
        btnFinished.align(Align.center);
        // Centres the button on x 640 using its own width, 5 units above the bottom.
        btnFinished.setPosition(640 - btnFinished.getWidth() / 2,5);

        setupPlayer1(skin);
        if (isMultiplayer) setupPlayer2(skin);
    }

    /**
     * Redraws each existing label from its slot's index; in single-player only slots 0-2 are read.
     */
    private void updateInitials() {
        for(int i=0;i<labels.size();i++) {
            labels.get(i).setText(""+charInitials[initialIndexes[i]]);
        }
    }

    /**
     * Resets box colours, records the new focus, and slides the select group over the chosen box
     * in 0.25 s with sine easing; x = newFocus*122 + 44, so focus 0, 1 and 2 give 44, 166 and 288.
     */
    private void updatePlayerFocus(int playerNum, int newFocus) {
        resetPlayerFocus(playerNum);

        if (playerNum == 1) {
            p1focus = newFocus;
            p1selectGroup.addAction(moveTo(newFocus*122+44, 0, .25f, Interpolation.sine ));
        } else {
            p2focus = newFocus;
            p2selectGroup.addAction(moveTo(newFocus*122+44, 0, .25f, Interpolation.sine ));
        }
    }

    /**
     * Starts at the player's first box index (0 or 3) and runs to the end of the list, clearing
     * pending actions on each box and setting it to opaque white.
     */
    private void resetPlayerFocus(int playerNum) {
        // Get each of the playerNum box boundaries.
        int j;
        if (playerNum == 1) {
            j = 0;
        } else {
            j = 3;
        }
        for(int i=j;i<boxes.size();i++) {
            boxes.get(i).clearActions();
            boxes.get(i).addAction(parallel(Actions.color(Color.WHITE), Actions.alpha(1f)));
        }
    }

    /**
     * Finds the next letter index with wrap-around and stores it in the given player's focused
     * slot; currIndex is that slot's current value. For example, currIndex 25 with direction 1
     * gives 0, currIndex 0 with direction -1 gives 25, and currIndex 4 with direction 1 gives 5.
     */
    private void scroll(int currIndex, int playerNum, int direction) {
        int i;

        if ( ( currIndex == charInitials.length-1 ) && (direction == 1) ) {
            i = 0;
        } else if ( ( currIndex == 0 ) && (direction == -1) ) {
            i = charInitials.length-1;
        } else {
            i = currIndex+direction;
        }

        if (playerNum == 1) {
            initialIndexes[p1focus]=i;
        } else {
            initialIndexes[p2focus+3]=i;
        }
        updateInitials();
    }
}
