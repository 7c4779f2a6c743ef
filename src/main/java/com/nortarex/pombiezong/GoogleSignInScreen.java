/*
 * Shows a first-run menu that offers sign-in. The BasicMenu constructor receives the name
 * "googleSignIn" and a new MainMenu, which is built up front. show runs the base setup first,
 * because the buttons and labels here use its skin, labelStyle and menuGroup. It then marks the
 * first run as seen and writes the prefs at once. Either button stores the user's choice in
 * userPrefs and calls animateMenuOff, and the sign-in button also starts the platform login.
 */
package com.nortarex.pombiezong;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class GoogleSignInScreen extends BasicMenu {
    public GoogleSignInScreen(final PombieZong game) {
    	super(game, "googleSignIn", new MainMenu(game, true));
    }

    /**
     * The two buttons sit 230 units either side of x = 640, each offset by half its own width so
     * that its centre lands there.
     */
    private void setupButtons() {
        Button btnNoThanks = new Button(skin.getDrawable("btn-signin-nothanks"),
        		skin.getDrawable("btn-signin-nothanks-pressed"));
        btnNoThanks.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Declining sets the ignore flag, so the user's choice is kept in userPrefs.
                zombiePaddle.userPrefs.setIgnoreGoogle(true);
                animateMenuOff();
            }
        });
        btnNoThanks.setPosition(640f - btnNoThanks.getWidth() / 2 - 230, 46);
        btnNoThanks.setOrigin(btnNoThanks.getWidth()/2, btnNoThanks.getHeight()/2);
        menuGroup.addActor(btnNoThanks);

        Button btnSignIn = new Button(skin.getDrawable("btn-signin"),
        		skin.getDrawable("btn-signin-pressed"));
        btnSignIn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Sign-in requests the platform login and clears the ignore flag before the menu
                // animates away.
                zombiePaddle.platformInterface.Login();
                zombiePaddle.userPrefs.setIgnoreGoogle(false);
                animateMenuOff();
            }
        });
        btnSignIn.setPosition(640f - btnSignIn.getWidth() / 2 + 230, 50);
        
        menuGroup.addActor(btnSignIn);
        }
    
    //we extend show so we can mark the first run as seen and add the update notes
    @Override
    public void show() {
    	super.show();
    	zombiePaddle.userPrefs.setSeenFirstRun(true);
    	// Prefs are written right away so the seen-first-run flag is stored as soon as the screen
    	// shows.
    	zombiePaddle.userPrefs.writePrefs();
    	
    	setupButtons();
    	Label menuTitle = new Label("NEW UPDATE!", labelStyle);
        menuTitle.setFontScale(0.9f);
        menuTitle.setPosition(0,630);
        menuTitle.setWrap(false);
        menuTitle.setWidth(PombieZong.screenWidth);
        menuTitle.setAlignment(Align.top, Align.center);
        menuTitle.setColor(Color.WHITE);
        
        menuGroup.addActor(menuTitle);
        
        Label versionLabel = new Label("VERSION 1.2", labelStyle);
        versionLabel.setFontScale(0.5f);
        versionLabel.setPosition(340,550);
        versionLabel.setWrap(false);
        versionLabel.setWidth(600);
        versionLabel.setAlignment(Align.top, Align.center);
        versionLabel.setColor(Color.WHITE);
        
        menuGroup.addActor(versionLabel);
        
        
        Label notes = new Label("TEMP: LIST OF UPDATED STUFF HERE...", labelStyle);
        notes.setFontScale(0.4f);
        notes.setWidth(2000);
        notes.setAlignment(Align.bottom, Align.center);
        notes.setPosition(-360,415);
        notes.setWrap(true);
        
        menuGroup.addActor(notes);
    }
}
