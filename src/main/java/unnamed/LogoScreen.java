/*
 * Drives the startup sequence: a centred game logo, a prompt asking whether to turn music on, and
 * a scripted logo animation, plus two exit dialogs. The byte state selects what paint, update and
 * handleKey do. State 1 waits 2000 ms and then moves to 0; a key in state 0 sets the music flag
 * and moves to 2; in state 2, update steps through timeline rows and then opens the title screen.
 * loadStep must run before painting, and loadExitDialog before either dialog. frameIndex and
 * frameDelay are static, so all instances share the animation position.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import liangZG.MIDlet.GameMIDlet;

public final class LogoScreen implements Stage {
    //游戏logo界面图片
    public Image gameLogo;

    public Image secondBackground;

    public Image background; //背景图片

    private Image[] logoFrames; //logo动态图片

    private Image logoAlt1; //logo动态图片

    private Image logoAlt2; //logo动态图片

    private Image soundAskImage; //声音提示图片


    /**
     * Shared by two waits: the 2000 ms logo hold in state 1 and the hold on the last animation
     * row, where 0 means that hold has not started.
     */
    private long stateStartTime ; //状态开始时间

    public byte state; //状态


    //游戏logo动画的时间控制
    public static int frameDelay = 40;
    private SoundPlayer soundPlayer; //音频播放器

    /**
     * 0 means advanceAnimation has not recorded a frame time yet.
     */
    public long lastFrameTime = 0;

    //logo动画的帧索引
    public static int frameIndex = 0;

//游戏logo动画的x坐标

    public int[] columnX = new int[]{35, 88, 140};

//游戏logo动画的y坐标

    public int[] offsets = new int[]{16, 14, 5, 1, -3, -2, 2};
//游戏logo动画的类型

    public int[] kinds = new int[]{18, 15, -2, 0};
//游戏logo动画的时间控制

    public int[][] timeline = new int[][]{
            {2, offsets[6], 0, offsets[6], 1, offsets[6], 500},
            {2, offsets[2], 0, offsets[2], 1, offsets[2], frameDelay},
            {2, offsets[1], 0, offsets[1], 1, offsets[1], frameDelay},
            {2, offsets[0], 0, offsets[0], 1, offsets[0], frameDelay, 2},
            {-1, kinds[0], -1, kinds[0], -1, kinds[0], frameDelay},
            {-1, kinds[0], 5, kinds[0], -1, kinds[0], frameDelay},
            {-1, kinds[0], 5, kinds[1], -1, kinds[0], frameDelay},
            {-1, kinds[0], 5, kinds[2], -1, kinds[0], frameDelay},
            {-1, kinds[0], 5, kinds[3], -1, kinds[0], frameDelay},
            {-1, kinds[0], 5, kinds[0], -1, kinds[0], frameDelay},
            {-1, kinds[0], 5, kinds[1], 5, kinds[0], frameDelay, 1},
            {-1, kinds[0], 5, kinds[2], 5, kinds[1], frameDelay},
            {5, kinds[0], 5, kinds[3], 5, kinds[2], frameDelay},
            {5, kinds[1], 5, kinds[0], 5, kinds[3], frameDelay},
            {5, kinds[2], 5, kinds[1], 5, kinds[0], frameDelay},
            {5, kinds[3], 5, kinds[2], 5, kinds[1], frameDelay},
            {5, kinds[0], 5, kinds[3], 5, kinds[2], frameDelay},
            {5, kinds[1], 5, kinds[0], 5, kinds[3], frameDelay},
            {5, kinds[2], 2, offsets[0], 5, kinds[0], frameDelay},
            {5, kinds[3], 2, offsets[1], 5, kinds[1], frameDelay},
            {5, kinds[0], 2, offsets[2], 5, kinds[2], frameDelay},
            {5, kinds[1], 2, offsets[3], 5, kinds[3], frameDelay},
            {5, kinds[2], 2, offsets[4], 5, kinds[0], frameDelay},
            {5, kinds[3], 2, offsets[5], 5, kinds[1], frameDelay},
            {3, offsets[0], 2, offsets[6], 5, kinds[2], frameDelay},
            {3, offsets[1], 2, offsets[6], 5, kinds[3], frameDelay},
            {3, offsets[2], 2, offsets[6], 5, kinds[0], frameDelay},
            {3, offsets[3], 2, offsets[6], 5, kinds[1], frameDelay},
            {3, offsets[4], 2, offsets[6], 5, kinds[2], frameDelay},
            {3, offsets[5], 2, offsets[6], 5, kinds[3], frameDelay},
            {4, offsets[0], 2, offsets[6], 3, offsets[6], frameDelay},
            {4, offsets[1], 2, offsets[6], 3, offsets[6], frameDelay},
            {4, offsets[2], 2, offsets[6], 3, offsets[6], frameDelay},
            {4, offsets[6], 2, offsets[6], 3, offsets[6], 1000}
    };
    public String confirmLabel; //确认标签

    public String backLabel; //返回标签

    private String soundPrompt; //声音提示

    /**
     * Stays null until loadExitDialog runs. Entry 0 is the text for dialog mode 3; entries 1
     * onward are the centred lines for mode 4.
     */
    private String[] exitMessages; //退出提示

    private Image lastImage; //退出图片

    //构造函数
    public LogoScreen() {
        // Only the labels are set here; images, the prompt text and the dialog text are loaded
        // later by loadStep and loadExitDialog.
        confirmLabel = "确定";
        backLabel = "返回";
        soundPrompt = null;
        exitMessages = null;
        lastImage = null;
    }

    @Override
    public final void paint(TextGraphics g) {

        // Each paint first clears the full 240x320 screen, so states with no case below, such as 3
        // and 4, show only black here.
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setClip(0, 0, 240, 320);
        switch (state) {
            case 0:
                g.drawImage(gameLogo, (240 - gameLogo.getWidth()) / 2, (320 - gameLogo.getHeight()) / 2, 0);
                drawSoundPrompt(g);
                return;
            case 1:
                g.drawImage(gameLogo, (240 - gameLogo.getWidth()) / 2, (320 - gameLogo.getHeight()) / 2, 0);
                return;
            case 2:
                // The animation draws on the underlying Graphics, with its own clip and
                // translation.
                paintLogos(g.graphics);
                return;
        }

    }

    private final void drawSoundPrompt(TextGraphics g) {
        drawBottomBar(g);
        // The prompt sits 10 px above the bar line at y 313 minus the image height. Its x, (240 -
        // width) >> 1, centres it because the shift binds more loosely than the subtraction.
        int i = 313 - soundAskImage.getHeight();
        g.setColor(16777215);
        g.drawText(soundPrompt, 240 - g.getFont().stringWidth(soundPrompt) >> 1, i - 10, Graphics.BOTTOM | Graphics.LEFT);
    }

    private final void drawBottomBar(TextGraphics g) {
        // drawSprite is given half the image width: frame 0 is anchored bottom-left at x 1 and
        // frame 1 bottom-right at x 239, both at y 317.
        g.drawSprite(soundAskImage, 1, 317, soundAskImage.getWidth() >> 1, soundAskImage.getHeight(), 0, Graphics.BOTTOM | Graphics.LEFT);
        g.drawSprite(soundAskImage, 239, 317, soundAskImage.getWidth() >> 1, soundAskImage.getHeight(), 1, Graphics.BOTTOM | Graphics.RIGHT);
        int i = 313 - soundAskImage.getHeight();
        // Three one-pixel lines in three colours run across the screen at rows i, i - 1 and i - 2,
        // just above the bar image.
        g.setColor(1130591);
        g.drawLine(0, i, 240, i);
        g.setColor(362688);
        g.drawLine(0, i - 1, 240, i - 1);
        g.setColor(12176844);
        g.drawLine(0, i - 2, 240, i - 2);
    }

    /**
     * Reads lastImage and exitMessages without null checks, so loadExitDialog must run first. Mode
     * 3 passes exitMessages[0] at (30, 40) with the values 180 and 320, plus both labels; mode 4
     * centres each remaining message on its own line.
     */
    private final void drawDialog(TextGraphics g, byte b) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.drawImage(this.lastImage, 240 - this.lastImage.getWidth() >> 1, 0, 0);
        switch (b) {
            case 3:
                g.setColor(16777215);
                g.drawText(this.exitMessages[0], 30, 40, 180, 320);
                g.drawText(this.confirmLabel, 5, 300, 0);
                g.drawText(this.backLabel, 205, 300, 0);
                return;

            case 4:
                g.setColor(16777215);
                for(int i=1;i<this.exitMessages.length;i++){
                    // Line i goes to y = 40 + (i - 1) * (lineHeight + 2); with a line height of
                    // 16, messages 1, 2 and 3 land at y 40, 58 and 76.
                    g.drawText(this.exitMessages[i], 240 - g.getFont().stringWidth(this.exitMessages[i]) >> 1, 40 + (i - 1) * (FontSize.lineHeight + 2), 0);
                }

                g.drawText("确定", 5, 300, 0);
                g.drawText("退出", 205, 300, 0);
                break;
        }
    }

    public final void drawMoreGamesDialog(TextGraphics g) {
        drawDialog(g,(byte) 3);
    }

    public final void drawExitDialog(TextGraphics g) {
        drawDialog(g,(byte) 4);
    }

    /**
     * Drops only the animation images. paintLogos reads background and logoFrames, so state 2
     * cannot be painted again until loadStep reloads them.
     */
    public final void release() {
        this.logoAlt1 = null;
        this.logoAlt2 = null;
        this.background = null;
        this.logoFrames = null;
    }

    /**
     * Ignores its argument, loads every resource in one call and always returns true.
     */
    @Override
    public final boolean loadStep(int i) {
        this.stateStartTime = System.currentTimeMillis();
        // All loads share one try block, so the first failing resource leaves every field after it
        // unloaded. The error is only printed, and the prompt text is still set.
        try {
            soundPlayer = new SoundPlayer("/bin/s.mp3", "audio/mpeg", 1);
            gameLogo = Image.createImage("/bin/gameLogo.png");
            background = Image.createImage("/bin/bg.png");
            secondBackground = Image.createImage("/bin/bg1.png");
            soundAskImage = Image.createImage("/bin/soundAsk.png");
            logoFrames = new Image[6];
            for (int i1 = 0; i1 < 6; i1++) {
                // Loads logo0.png to logo5.png; the timeline rows use indexes 0 to 5 into this
                // array.
                logoFrames[i1] = Image.createImage("/bin/logo" + i1 + ".png");
            }
            logoAlt1 = Image.createImage("/bin/logo51.png");
            logoAlt2 = Image.createImage("/bin/logo52.png");
        } catch (Exception e) {
            System.out.println("there is a error when init");
            e.printStackTrace();
        }
        soundPrompt = "是否开启音乐";
        System.gc();
        return true;
    }

    /**
     * Loads the dialog text and images only while they are still null, so repeated calls do not
     * reload them. An IOException is printed and leaves the failed image null.
     */
    public final void loadExitDialog() {

            if (exitMessages == null) {
                exitMessages = new String[]{"您确定访问更多游戏频道，并退出游戏吗？", "更多精彩游戏", "尽在游戏频道","    "};;
            }
            try {
                if (lastImage == null) {
                    this.lastImage = Image.createImage("/bin/last.png");
                }
                if (soundAskImage == null) {
                    this.soundAskImage = Image.createImage("/bin/soundAsk.png");
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

    }

    public final void reset() {
        this.background = null;
        this.logoFrames = null;
        this.logoAlt1 = null;
        this.logoAlt2 = null;
    }


    /**
     * Every path returns -1. State 0 accepts only keys 17 and 18: 17 turns music on, starts the
     * sound and restarts stateStartTime; 18 turns music off; both then move to state 2. In state
     * 3, only key 17 acts, opening the page and exiting. In state 4, key 17 opens the page before
     * exiting and key 18 exits directly.
     */
    public final int handleKey(byte b) {
        switch (state) {
            case 0:
                switch (b) {
                    case 17:
                        SoundSettings.setMusicOn(true);
                        soundPlayer.play();
                        stateStartTime = System.currentTimeMillis();
                        break;
                    case 18:
                        SoundSettings.setMusicOn(false);
                        break;
                    default:
                        return -1;
                }
                state = 2;
                break;
            case 3:
                switch (b) {
                    case 17: // 确认按钮
                        openGamePage();
                        GameCanvasMain.exitGame();
                        break;
                    default:
                        return -1;
                }
                break;
            case 4:
                switch (b) {
                    case 17:
                        openGamePage();
                        break;
                    case 18:
                        break;
                    default:
                        return -1;
                }
                GameCanvasMain.exitGame();
                break;
        }
        return -1;

    }


    private final void openGamePage() {
        try {
            GameMIDlet.midlet.platformRequest("  ");
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Claims every key, whatever the state.
     */
    public final boolean consumesKey(byte b) {
        return true;
    }

    /**
     * Each timeline row holds three (type, value) pairs, one per column, and a delay in ms at
     * index 6. Type -1 skips the column, and types 3 and 4 use the first or last column's x. For
     * type 5 the value picks the image: kinds[0] draws logoAlt1, kinds[1] logoFrames[5], kinds[2]
     * logoAlt2, and kinds[3] draws nothing. Any other type draws logoFrames[type] at y 100 plus
     * the value. Example: row 0 draws frames 2, 0 and 1 at x 35, 88 and 140, y 102.
     */
    public final void paintLogos(Graphics g) {
        // 绘制logo动画
        g.setClip(0, 0, 240, 320);
        g.setColor(1776411);
        g.fillRect(0, 0, 240, 320);
        // Tiles enough copies to span the 240 px width; with a 100 px wide image, 240 / 100 + 1 =
        // 3 copies cover 300 px.
        for (int i = 0; i < 240 / secondBackground.getWidth() + 1; i++) {
            g.drawImage(secondBackground, i * secondBackground.getWidth(), 30, 0);
        }
        // All column coordinates below are relative to this (32, 30) shift, which is undone after
        // the loop.
        g.translate(32, 30);
        g.drawImage(background, 0, 0, 0);

        for (int i = 0; i < 3; i++) {

            if (timeline[frameIndex][i * 2] != -1) {
                int imageX = columnX[i];
                if (timeline[frameIndex][i * 2] == 3) {
                    imageX = columnX[0];
                } else if (timeline[frameIndex][i * 2] == 4) {
                    imageX = columnX[2];
                }
                if (timeline[frameIndex][i * 2] == 5) {
                    // Only columns 1 and 2 are moved 1 px left when the alternate images are
                    // drawn.
                    int[] ints = new int[]{0, -1, -1};
                    if (timeline[frameIndex][i * 2 + 1] == kinds[0]) {
                        g.drawImage(logoAlt1, imageX + ints[i], 73, Graphics.TOP | Graphics.HCENTER);
                    } else if (timeline[frameIndex][i * 2 + 1] == kinds[1]) {
                        g.drawImage(logoFrames[timeline[frameIndex][i * 2]], imageX, 100, Graphics.VCENTER | Graphics.HCENTER);
                    } else if (timeline[frameIndex][i * 2 + 1] == kinds[2]) {
                        g.drawImage(logoAlt2, imageX + ints[i], 72, Graphics.TOP | Graphics.HCENTER);
                    }
                } else {
                    g.drawImage(logoFrames[timeline[frameIndex][i * 2]], imageX, 100 + timeline[frameIndex][i * 2 + 1], Graphics.VCENTER | Graphics.HCENTER);
                }
            }
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }

    /**
     * State 1 holds the logo for 2000 ms, then zeroes stateStartTime so the end-of-animation hold
     * can start its own clock.
     */
    public final void update() {
        switch (state) {
            case 1:
                if (System.currentTimeMillis() - stateStartTime >= 2000) {
                    state = 0;
                    stateStartTime = 0;
                    break;
                }
                break;
            case 2:

                advanceAnimation();
                break;
            case 3:
                break;
        }

    }

    /**
     * Blocks the calling thread for the current row's delay before it advances, so update does not
     * return until that frame time has passed.
     */
    private final void advanceAnimation() {

        try {
            Thread.sleep(timeline[frameIndex][6]);
            frameIndex++;
            // After the first call, it also keeps at least frameDelay ms between successive frame
            // times. The rows were built with delays of at least frameDelay, so this extra sleep
            // matters only if frameDelay is raised.
            if (lastFrameTime == 0) {

                lastFrameTime = System.currentTimeMillis();

            } else {
                long elapsed;

                if ((elapsed = System.currentTimeMillis() - lastFrameTime) < frameDelay) {
                    try {
                        Thread.sleep(frameDelay - elapsed);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                lastFrameTime = System.currentTimeMillis();

            }
            // Past the last row, the index stays there so the final frame keeps painting. Once
            // 2000 ms have passed since stateStartTime (set here if it is still 0), the sound
            // player is released, the title opens and state returns to 0.
            if (frameIndex >= timeline.length) {
                frameIndex = timeline.length - 1;

                if (stateStartTime == 0) {
                    stateStartTime = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - stateStartTime > 2000) {
                    soundPlayer.dispose();
                    soundPlayer = null;
                    GameCanvasMain.openTitle();

                    state = 0;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
