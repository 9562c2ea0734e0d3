package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Plays the scripted story screens. Phase 1 runs the opening (text, film 1, text, film 2) and
 * phase 2 shows the closing text. filmId says which film is due next and is written to the save.
 */
public final class FilmScene implements KeyHandler {

    private Game game = null;

    private SpecialActionPlayer filmPlayer = null;
    /**
     * Film due next. start() compares it with the absolute level number: 1 before the opening, 31
     * once the opening has played.
     */
    private int filmId = 1;
    private byte phase;
    private byte step;
    /** True while a film is playing. */
    public static boolean filmPlaying = false;
    private boolean showBackground = false;
    private boolean waitingInput = false;
    private String dialogText = null;
    private String buttonText = null;
    private Image background = null;

    /**
     * Constructs this film scene for the given game.
     * Initializes the action player and stores the game reference.
     *
     * @param game the game instance this scene belongs to
     */
    public FilmScene(final Game game) {
        filmPlayer = new SpecialActionPlayer();
        this.game = game;
    }

    /**
     * Executes the current game phase step for rendering purposes.
     * Advances through dialog, stage playback, and chapter transition states.
     */
    private void runStep(final TextGraphics event) {
        // Called from paint, so one step runs per frame. Steps 1 and 5 only draw and wait; key 18
        // in handleKey advances the step.
        switch (this.step) {

            // Opening reading phase: show opening text and wait
            case 0: {
                // This background is loaded here but only drawn once step 2 sets showBackground.
                background = ResourceLoader.loadImage("/res/ui/room.png");

                dialogText = "小狗阿强是出了名的气管炎（妻管严），而他的老婆小猫阿喵又是个出了名的母老虎，这天，小狗阿强回到家里……";
                buttonText = "继续";
                waitingInput = true;

                showBackground = false;
                step = 1;
                break;
            }

            case 1: {
                drawDialog(event);
                break;
            }

            // Playing phase: wait for stage playback
            case 2: {
                showBackground = true;
                filmPlayer.start(DataLoader.loadFilm("/res/film/1.txt"));
                step++;
                break;
            }

            case 3: {
                // Stays on this step every frame until the player reports that the film has ended.
                if (!filmPlayer.playing) {
                    step++;
                    showBackground = false;
                    break;
                }
                break;
            }

            // Post-stage reading phase: show chapter text and wait
            case 4: {
                background = ResourceLoader.loadImage("/res/ui/shopBack.png");

                dialogText = "小狗阿强来到了他的老朋友老狼开的店里。";
                waitingInput = true;
                step++;
                break;
            }

            case 5: {
                drawDialog(event);
                break;
            }

            case 6: {
                showBackground = true;
                filmPlayer.start(DataLoader.loadFilm("/res/film/2.txt"));
                step++;
                break;
            }

            case 7: {
                if (!filmPlayer.playing) {
                    step++;
                }
                break;
            }

            case 8: {
                // Phase 0 stops paint from running any more steps. filmId 31 makes the ending play
                // when the level's absolute value is 31.
                this.phase = 0;
                this.filmId = 31;
                clearFilm();
                // the film is seen: keep that in the save, so that it plays once
                this.game.save();
                this.game.screenType = this.game.nextScreenType;
                break;
            }
        }
    }

    /**
     * Runs the ending sequence: shows the closing text and waits for input.
     */
    private void runEnding(final TextGraphics event) {
        switch (this.step) {
            case 0: {
                this.waitingInput = true;
                this.dialogText = "最终，老狼的鱼儿之家因为破坏环境而被取缔了，小狗小强一家也被教育了一番，不过阿喵对小强的态度倒是温和了许多，这对小强来说，又何尝不是好事呢！";
                this.buttonText = "完";
                this.showBackground = false;
                this.step++;
                break;
            }

            case 1: {
                drawDialog(event);
                break;
            }
        }
    }

    /**
     * Draws the dialog text on a black screen with the button label below.
     */
    private void drawDialog(final TextGraphics event) {
        // Fills the whole 240x320 screen black, then puts the label in the bottom-right corner
        // with 10 px and 5 px margins.
        event.setColor(0);
        event.fillRect(0, 0, 240, 320);
        UiDrawer.drawTextBubble(event, dialogText, 30, 80, 180, Assets.textColor);
        event.setColor(0xc0c0c0);
        event.drawText(buttonText, 230, 315, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * While text is waiting, only key 18 acts and every other key is swallowed. Otherwise keys go
     * to the film player. Always returns -1.
     */
    public int handleKey(final byte keyCode) {
        if (waitingInput) {
            switch (keyCode) {
                case 18: {
                    switch (this.phase) {
                        case 1: {
                            this.step++;
                            break;
                        }
                        case 2: {
                            GameCanvasMain.openIntro();
                            clearFilm();
                            break;
                        }
                    }
                    waitingInput = false;
                    break;
                }
            }
            return -1;
        }

        filmPlayer.handleKey(keyCode);
        return -1;
    }

    /**
     * Returns false.
     */
    @Override
    public boolean consumesKey(final byte keyCode) {
        return false;
    }

    /**
     * Starts the film scene when the current film id matches the game mode.
     */
    public void start() {
        // Math.abs lets a negative level number match the same film.
        if (this.filmId != Math.abs(Game.currentLevel)) {
            return;
        }
        filmPlaying = true;
        System.out.println("----------have film ----------");
        this.step = 0;
        switch (Math.abs(Game.currentLevel)) {
            case 1: {
                this.phase = 1;
                break;
            }
            case 31: {
                this.phase = 2;
                break;
            }
        }
        game.enterScreen((byte) 3, (byte) 0);
    }

    /**
     * Updates the film player and starts the scene if not already playing.
     */
    @Override
    public void update() {
        // The player is updated every frame even with no film. While no film plays, start() is
        // retried each frame, so a film begins as soon as the level matches filmId.
        filmPlayer.update();
        if (this.filmPlaying) {
            return;
        }
        start();
    }

    /**
     * Paints the current film phase background and action player via the event object.
     * Dispatches to the appropriate step handler based on the current phase.
     *
     * @param event the input event object used for drawing
     */
    @Override
    public void paint(final TextGraphics event) {
        if (!filmPlaying) {
            return;
        }
        if (showBackground) {            
            event.drawImage(background, 0, 0, 0);
        }
        switch (this.phase) {
            case 1: {
                runStep(event);
                break;
            }
            case 2: {
                runEnding(event);
                break;
            }
        }
        // Drawn last so the film's actors appear above the background and dialog.
        filmPlayer.paint(event);
    }
    
    /**
     * Resets this film scene to its initial state.
     * Clears all film data and resets the film ID.
     */
    public void release() {        
        System.out.println("-----------filmManager clear -----------");
        // Resetting to 1 makes the opening due again.
        this.filmId = 1;
        clearFilm();
    }

    /**
     * Clears the current film data and resets playback state.
     */
    private void clearFilm() {
        background = null;
        filmPlaying = false;        
        showBackground = false;
        this.step = 0;
        this.filmPlayer.reset();
    }

    public void save(DataOutputStream out) throws IOException {
        // writeByte keeps only the low 8 bits; 1 and 31 both fit.
        out.writeByte(this.filmId);
    }

    public void load(DataInputStream in) throws IOException {
        // readByte is signed. Zero or negative values, as from an empty save, fall back to film 1.
        filmId = in.readByte();
        if (filmId <= 0) {
            filmId = 1;
            System.out.println("无存档，当前动画ID : 1");
        } else {
            System.out.println("film id :　" + filmId);
        }
    }
}
