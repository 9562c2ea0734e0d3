/*
 * Shows end-of-mission results on a scrolling board that slides in. On key 18 it pays the totals
 * into the inventory and moves to the next screen. loadStep builds it in two steps: id 0 fetches
 * the inventory and number images, and id 1 builds the chain of panels and the loading sprite. The
 * panel builders must run in buildMissionPanel's order, because later panels show the score,
 * equipScore and totalScore fields that earlier ones compute, and handleKey pays out those same
 * fields.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ResultsScreen implements Stage {

    private MenuController controller;

    private ScrollPanel board;

    private Inventory inv;

    private Image numberImage;

    private Image tmWordsImage;
    private Image scoreWordsImage;


    private Sprite loadingSprite;

    private Image equipIcon;


    /**
     * slideX, slidingDone, tick and bobOffset drive the slide-in and the pointer's sideways bob in
     * update.
     */
    private boolean slidingDone;

    private int slideX;

    private int tick;


    /**
     * Set by key 18; paint then animates the loading sprite.
     */
    private boolean loaded;

    private int bobOffset = 3;

    private Image missionPointImage;
    private int equipScore;

    private int totalScore;

    private int score;

    public ResultsScreen(MenuController controller) {
        board = null;
        inv = null;
        numberImage = null;
        tmWordsImage = null;
        scoreWordsImage = null;
        equipIcon = null;
        missionPointImage = null;
        bobOffset = 3;

        loaded = false;
        slidingDone = false;
        this.controller = controller;

    }


    @Override
    public final boolean loadStep(int id) {
        // Ids other than 0 and 1 return true without doing any work.
        switch (id) {
            case 0:
                inv = controller.fight.game.inventory;

                missionPointImage = ResourceLoader.loadImage("/res/ui/missionPoint.png");

                numberImage = Assets.loadImage("missionNum.png");


                return false;
            case 1:

                buildMissionPanel();

                loaded = false;
                slideX = 120;
                Image loadingImage = ResourceLoader.loadImage("/res/ui/loading.png");
                // The loading strip holds 8 equal frames side by side. The sprite sits 5 px from
                // the bottom-right corner of the 240x320 screen.
                loadingSprite = new Sprite(loadingImage, loadingImage.getWidth() / 8, loadingImage.getHeight());
                loadingSprite.setFrameSequence(new int[]{0, 1, 2, 3, 4, 5, 6, 7});
                loadingSprite.setPosition((240 - loadingSprite.getWidth()) - 5, (320 - loadingSprite.getHeight()) - 5);
                return false;
        }

        return true;
    }

    /**
     * Each addChild hangs a node under the previous one, so the chain reads from top to bottom:
     * header, strip, stage panel, optional equipment panel, total panel, second header, strip,
     * score summary and bonus panel.
     */
    private final void buildMissionPanel() {
        this.board = new ScrollPanel();

        this.board.setBounds(30, 40, 180, 240);


        Image missionWordImage = ResourceLoader.loadImage("/res/ui/missionWords.png");

        IconButton foldabble = new IconButton(missionWordImage, missionWordImage.getWidth(), missionWordImage.getHeight() / 9, 6);
        foldabble.setOffset(0, 3);
        this.board.addChild(foldabble);

        Image seqmentImage = Assets.loadImage("seqment.png");
        ImageStrip missionStrip = new ImageStrip(seqmentImage, seqmentImage.getWidth() / 3, seqmentImage.getHeight());
        foldabble.addChild(missionStrip);
        Node panel;
        panel = this.buildStagePanel(missionStrip);
        // When the inventory has no shells, buildEquipPanel returns its parent unchanged, so the
        // total panel attaches straight to the stage panel.
        panel = this.buildEquipPanel(panel);
        panel = this.buildTotalPanel(panel);
        foldabble = new IconButton(missionWordImage, missionWordImage.getWidth(), missionWordImage.getHeight() / 9, 5);
        panel.addChild(foldabble);
        ImageStrip bonusStrip = new ImageStrip(seqmentImage, seqmentImage.getWidth() / 3, seqmentImage.getHeight());
        foldabble.addChild(bonusStrip);

        buildBonusPanel(buildScoreSummary(bonusStrip));

        // Refreshed once, after the whole chain exists.
        this.board.refreshScrollBar();
    }

    private final Node buildStagePanel(Node parent) {
        FlowPanel block = new FlowPanel();
        parent.addChild(block);
        tmWordsImage = Assets.loadImage("tmWords.png");
        block.addItem(new IconButton(tmWordsImage, tmWordsImage.getWidth() / 3, tmWordsImage.getHeight(), 0));
        scoreWordsImage = Assets.loadImage("scoreWords.png");
        block.addItem(new IconButton(scoreWordsImage, scoreWordsImage.getWidth(), scoreWordsImage.getHeight() / 5, 0));
        // score is added to rather than reset, so it starts from its current value, which is 0 on
        // a new instance.
        score = sumScores(inv.getWeapons(), score);
        FishData[] seq;
        // With at least one armor, the mission prize is added once, and entries from index 1 on
        // add price times quantity. Example: a prize of 100 plus an entry of quantity 2 whose fish
        // price is 10 gives 120.
        if ((seq = inv.getArmors()) != null && seq.length >= 1) {
            score += controller.fight.game.missionData.getPrize();
            for (int i = 1; i < seq.length; ++i) {
                FishData r = seq[i];

                // Ids are 1-based, hence id - 1 as the index into DataLoader.fishes.
                FishData fish = DataLoader.fishes[r.id - 1];
                score += fish.price * r.quantity;

            }

        }
        IconButton money = new IconButton(numberImage, numberImage.getWidth() / 12, numberImage.getHeight(), score);
        money.iconMode = 1;
        block.addItem(money);
        return block;
    }

    private final Node buildEquipPanel(Node parent) {

        this.equipScore = 0;

        ItemInfo[] equipList = this.inv.getShells();

        int j = 0;

        if (equipList != null) {
            for (int i = 0; i < equipList.length; ++i) {
                j += equipList[i].quantity;
            }
        }

        // The quantity total only decides whether this panel appears; j > 0 also means equipList
        // is non-null in the loop below.
        if (j == 0) {
            return parent;
        }

        FlowPanel block = new FlowPanel();
        parent.addChild(block);
        this.equipIcon = Assets.loadImage("equipIcon.png");
        block.addItem(new IconButton(this.equipIcon, this.equipIcon.getWidth() / 12, this.equipIcon.getHeight(), 0));
        block.addItem(new IconButton(this.scoreWordsImage, this.scoreWordsImage.getWidth(), this.scoreWordsImage.getHeight() / 5, 1));

        for (int i = 0; i < equipList.length; ++i) {
            final ItemInfo itemInfo = DataLoader.shops[equipList[i].id - 1];
            // Shells count at half price, with integer division before the multiply: price 15 and
            // quantity 3 give 7 * 3 = 21.
            this.equipScore += itemInfo.price / 2 * equipList[i].quantity;
        }

        IconButton money = new IconButton(this.numberImage, this.numberImage.getWidth() / 12, this.numberImage.getHeight(), this.equipScore);
        money.iconMode = 1;
        block.addItem(money);
        return block;
    }

    private final Node buildTotalPanel(Node parent) {

        FlowPanel block = new FlowPanel();
        parent.addChild(block);
        block.addItem(new IconButton(this.tmWordsImage, this.tmWordsImage.getWidth() / 3, this.tmWordsImage.getHeight(), 2));
        block.addItem(new IconButton(this.scoreWordsImage, this.scoreWordsImage.getWidth(), this.scoreWordsImage.getHeight() / 5, 2));
        // Reads equipScore and score, so it must follow buildStagePanel and buildEquipPanel.
        IconButton money = new IconButton(this.numberImage, this.numberImage.getWidth() / 12, this.numberImage.getHeight(), this.inv.getMoney() + this.equipScore + this.score);
        money.iconMode = 1;
        block.addItem(money);
        return block;
    }


    private final Node buildScoreSummary(Node parent) {
        FlowPanel block = new FlowPanel();
        parent.addChild(block);
        block.addItem(new IconButton(this.scoreWordsImage, this.scoreWordsImage.getWidth(), this.scoreWordsImage.getHeight() / 5, 3));
        // Unlike score, this sum prices every entry of all three lists, including armor entry 0.
        totalScore = this.sumScores(this.inv.getWeapons(), totalScore);
        totalScore = this.sumScores(this.inv.getArmors(), totalScore);
        totalScore = this.sumScores(this.inv.getTools(), totalScore);

        IconButton money = new IconButton(this.numberImage, this.numberImage.getWidth() / 12, this.numberImage.getHeight(), totalScore);
        money.iconMode = 1;
        block.addItem(money);
        return block;
    }

    private final int sumScores(FishData[] seq, int totalScore) {
        if (seq == null) {
            return totalScore;
        }
        for (int j = 0; j < seq.length; ++j) {
            FishData r = seq[j];
            FishData fish = DataLoader.fishes[r.id - 1];
            totalScore += fish.price * r.quantity;
        }
        return totalScore;
    }

    private final Node buildBonusPanel(Node parent) {
        FlowPanel block = new FlowPanel();
        parent.addChild(block);
        block.addItem(new IconButton(this.scoreWordsImage, this.scoreWordsImage.getWidth(), this.scoreWordsImage.getHeight() / 5, 4));
        // Adds the inventory's stored score to totalScore, so buildScoreSummary must run first.
        IconButton money = new IconButton(this.numberImage, this.numberImage.getWidth() / 12, this.numberImage.getHeight(), this.inv.score + this.totalScore);
        money.iconMode = 1;
        block.addItem(money);
        return block;
    }

    @Override
    public final int handleKey(byte keyCode) {
        // Every key goes to the board first; only key 18 also ends the screen.
        this.board.onKey(keyCode);
        switch (keyCode) {
            case 18:
                // Money grows by score plus equipScore and the stored score by totalScore; then
                // the inventory lists are cleared.
                this.loaded = true;
                this.inv.addMoney(this.score + this.equipScore);

                this.inv.addScore(this.totalScore);
                this.inv.clearAll();
                // A level of -1 becomes 0 before the next screen is chosen. Outside the
                // play-requested path, the level advances: levels below 31 are saved and open the
                // world map, while 31 and above call film.update.
                if (Game.currentLevel == -1) {
                    Game.currentLevel = 0;
                }
                if (MainMenuScreen.playRequested) {
                    GameCanvasMain.openLoadingScreen();
                } else {
                    Game.advanceLevel();
                    if (Game.currentLevel < 31) {
                        this.controller.fight.game.save();
                        GameCanvasMain.openWorldMap();
                    } else {
                        this.controller.fight.game.film.update();
                    }
                }
                break;
        }
        return -1;
    }


    public final boolean consumesKey(byte keyCode) {
        return false;
    }

    @Override
    public final void update() {
        // From slideX 120 with board.x 30, steps of 10 reach 20 on the tenth tick. That is below
        // 25, so slideX snaps to 30 and sliding stops.
        if (!this.slidingDone) {
            this.slideX -= 10;
            if (this.slideX < this.board.x - 5) {
                this.slideX = this.board.x;
                this.slidingDone = true;
            }
        } else {
            ++this.tick;
            // Every 8 ticks, bobOffset flips between 3 and -3, moving the pointer 6 px.
            if (this.tick % 8 == 0) {
                this.bobOffset = -this.bobOffset;
            }
        }
    }

    @Override
    public final void paint(TextGraphics g) {
        UiDrawer.drawBackground(g);
        // The frame follows slideX and is tall enough for the board plus the pointer image below
        // it; its contents appear only once sliding is done.
        UiDrawer.drawFrame(g, this.slideX, (this.board.y - 5), (this.board.getWidth() + 10), (this.board.getHeight() + 8 + this.missionPointImage.getHeight()));
        if (this.slidingDone) {
            this.board.paint(g, 0, 0);

            // Passes half the image width with frame 0, anchored top-right 10 px in from the
            // board's right edge, minus bobOffset.
            g.drawSprite(this.missionPointImage, (this.board.x + this.board.getWidth() - 10 - this.bobOffset), (this.board.y + this.board.getHeight()), this.missionPointImage.getWidth() >> 1, this.missionPointImage.getHeight(), 0, Graphics.TOP | Graphics.RIGHT);
            if (this.loaded) {
                this.loadingSprite.nextFrame();
                this.loadingSprite.paint(g.graphics);
            }
        }
    }

    /**
     * Clears only board and tick; the loaded images and computed scores stay.
     */
    public final void release() {
        this.board = null;
        this.tick = 0;
    }


    public final void reset() {
    }


}
