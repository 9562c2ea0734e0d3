/*
 * Runs the stages of a fight screen, chosen by a state byte: a HUD, a results screen, a pause menu
 * and a failed screen. The stage held in current receives update, paint and most keys, while the
 * pause menu sits on top of it without replacing it. loadStep(0) must run before update, paint or
 * handleKey, since current starts null, and loadStep(1) must load the button image before the HUD
 * paints. Pausing stops the fight's timers, and exitState back to the HUD restarts them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuController implements Renderable, Stage {

    public FightManager fight;
    public FightHud hud = null;
    private ResultsScreen results = null;
    private Stage current = null;
    private byte state;
    private PauseMenu pauseMenu = null;
    public boolean overlayActive = false;
    /**
     * Sheet of six button frames stacked vertically; drawButtons cuts out one frame of height
     * getHeight()/6.
     */
    private Image buttonImage = null;

    public MenuController(final FightManager fight) {
        this.fight = fight;
    }

    /**
     * Performs one loading step: step 0 opens the HUD,
     * step 1 loads the button image.
     *
     * @param step the step index
     * @return false after step 0, true otherwise
     */
    public boolean loadStep(final int step) {
        // Returns false after step 0 and true otherwise; step 1 loads the image only once.
        switch (step) {
            case 0: {
                switchState(MenuController.STATE_HUD);
                return false;
            }
            case 1: {
                if (buttonImage == null) {
                    buttonImage = Assets.loadImage("button.png");
                }
                break;
            }
            default: return true;
        }
        return true;
    }

    /**
     * Switches the menu to the specified state.
     *
     * @param newState one of the STATE_* constants
     */
    public void switchState(final byte newState) {
        Stage newScreen = null;
        boolean show = true;
        this.overlayActive = false;
        switch (newState) {
            // The HUD is created once and reused, while the results and failed screens are rebuilt
            // on each switch.
            case MenuController.STATE_HUD: {
                if (this.hud == null) {
                    this.hud = new FightHud(fight);
                }
                newScreen = this.hud;
                break;
            }
            case MenuController.STATE_RESULTS: {
                results = new ResultsScreen(this);
                newScreen = results;
                break;
            }
            // show stays false, so current keeps the screen underneath, which paint still draws
            // beneath the pause menu; both the static FightManager.fightActive flag and this
            // fight's fightEnabled are cleared.
            case MenuController.STATE_PAUSE: {
                show = false;
                FightManager.fightActive = false;
                fight.fightEnabled = false;
                pauseMenu = new PauseMenu(this);
                ResourceLoader.register(pauseMenu);
                this.overlayActive = true;
                break;
            }
            case MenuController.STATE_FAILED: {
                fight.fightEnabled = false;
                newScreen = new FightOverScreen(this);
                break;
            }
        }
        if (show) {
            ResourceLoader.register(newScreen);
            current = newScreen;
        }
        state = newState;
    }

    public void reset() {
    }

    @Override
    public int handleKey(final byte keyCode) {
        switch (this.state) {
            case MenuController.STATE_FAILED: 
            case MenuController.STATE_RESULTS: {
                current.handleKey(keyCode);
                break;
            }
            case MenuController.STATE_PAUSE: {
                pauseMenu.handleKey(keyCode);
                break;
            }
            case MenuController.STATE_SWITCHING: {
                break;
            }

            default: {
                boolean pause = false;
                switch (keyCode) {
                    // In the HUD state key 18 is swallowed and key 17 opens the pause menu; every
                    // other key goes to current.
                    case 18: {

                        break;
                    }

                    case 17: {
                        pause = true;
                        switchState(MenuController.STATE_PAUSE);
                        break;
                    }

                    default: {
                        current.handleKey(keyCode);                        
                        break;
                    }
                }
                // Both timers are paused after the state switch, the wait timer only while the
                // fight is waiting.
                if (pause) {
                    fight.playTimer.pause();
                    if (fight.waiting) {
                        fight.waitTimer.pause();
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public boolean consumesKey(final byte keyCode) {
        // The stage's answer is ignored and false is always returned.
        current.consumesKey(keyCode);
        return false;
    }
    
    @Override
    public void update() {
        current.update();
    }

    @Override
    public void render(final TextGraphics event, int offsetX, int offsetY) {
        paint(event);
    }

    @Override
    public void paint(final TextGraphics event) {
        current.paint(event);
        switch (state) {
            case MenuController.STATE_RESULTS:
            case MenuController.STATE_SWITCHING:
            case MenuController.STATE_FAILED: {
                break;
            }
            case MenuController.STATE_PAUSE: {
                pauseMenu.paint(event);
                break;
            }
            // The HUD state draws only the left button with frame 0; while the overlay is active
            // both buttons are drawn, with frames 2 and 3.
            default: {
                drawButtons(event, true, 0, false, 1);
            }
        }
        if (overlayActive) {
            drawButtons(event, true, 2, true, 3);
        }
    }

    private void drawButtons(final TextGraphics event, final boolean leftActive, final int leftFrame, final boolean rightActive, final int rightFrame) {
        if (leftActive) {
            // The left button is anchored by its bottom-left corner at (0, 316) and the right one
            // by its bottom-right corner at (240, 316).
            event.drawSprite(buttonImage, 0, 316, buttonImage.getWidth(), buttonImage.getHeight() / 6, leftFrame, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (rightActive) {
            event.drawSprite(buttonImage, 240, 316, buttonImage.getWidth(), buttonImage.getHeight() / 6, rightFrame, Graphics.BOTTOM | Graphics.RIGHT);
        }

    }

    /**
     * Releases all menu states and components.
     */
    public void release() {
        ResourceLoader.release(hud);
        ResourceLoader.release(pauseMenu);
        ResourceLoader.release(results);
        // After this, current is null, so a switchState is needed before the next update, paint or
        // key.
        current = null;
        System.gc();
    }

    @Override
    public byte getType() {
        return 2;
    }

    /**
     * Only a return to the HUD resumes the timers stopped by the pause key and clears the overlay;
     * any other state is just stored.
     */
    public void exitState(final byte newState) {
        switch (newState) {
            case MenuController.STATE_HUD: {
                fight.playTimer.resume();
                if (fight.waiting) {
                    fight.waitTimer.resume();
                }
                overlayActive = false;
                break;
            }
        }
        state = newState;
    }

    public static final byte STATE_HUD = 0;
    public static final byte STATE_RESULTS = 1;
    public static final byte STATE_PAUSE = 2;
    public static final byte STATE_SWITCHING = 3;
    public static final byte STATE_FAILED = 4;
}
