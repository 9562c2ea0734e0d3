/*
 * Runs the shop: state 0 browses a grid of shell icons with a walking wolf and a description box,
 * state 1 shows a scrolling buy panel with a count selector and a total, and state 3 asks whether
 * to leave. loadStep must run through steps 0 and 1 before painting, since it fills the item list,
 * the money and all the images. Keys go to the message box while one is shown; otherwise handleKey
 * routes them by state. Buying adds shells and spends money through the game inventory, and
 * setState re-reads the money every time the state changes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopScreen extends BaseScreen implements Stage {

	private UiManager ui;

	private Image equipIcons;

	private Image moneyLabel;

	private Image shopCursor;

	private Image moneyDigits;

	private Image missionCursor;

	private byte state;

	private Image tipButton;

	private Image buttonImage;

	private Actor wolf;

	/**
	 * How many icons fit in one row of the grid; equipIcon.png holds 12 icons side by side, so
	 * with a width of 240 and 40-pixel icons this is 6.
	 */
	private int columns;

	private boolean messageShown;

	private MessageBox messageBox;

	private byte[] itemIds;

	private int money;

	private int selected;

	private boolean showButtons;

	private ItemInfo currentItem;

	/**
	 * Left edge of the money label, set once in loadStep from the digit count the money had then.
	 */
	private int moneyX;

	private int count;

	private String prompt;

	private ScrollPanel panel;

	private IconButton itemIcon;

	private Selector countSelector;

	private IconButton priceIcon;

	private TextBlock descriptionBlock;

	private IconButton totalIcon;

	private int tick;

	/**
	 * Sign flips every 8 ticks, so both cursors sway 6 pixels back and forth.
	 */
	private int bobOffset = 3;

	public ShopScreen(UiManager gui) {
		super();
		this.itemIds = null;

		this.equipIcons = null;

		this.moneyLabel = null;

		this.moneyDigits = null;

		this.shopCursor = null;

		this.missionCursor = null;

		this.wolf = null;

		this.prompt = null;

		this.messageBox = null;

		this.messageShown = false;

		this.showButtons = true;

		this.panel = null;

		this.itemIcon = null;

		this.countSelector = null;

		this.priceIcon = null;

		this.descriptionBlock = null;

		this.totalIcon = null;

		this.tipButton = null;

		this.buttonImage = null;

		this.currentItem = null;

		this.count = 1;

		ui = gui;
	}

	/**
	 * Step 0 reads data and step 1 loads images; any later step returns true to mark loading as
	 * finished.
	 */
	public final boolean loadStep(int step) {
		switch (step) {
		case 0:
			itemIds = ui.game.missionData.getShopShells();
			money = ui.game.inventory.getMoney();
			messageBox = new MessageBox();
			// The first item in the list is shown until the player moves the cursor.
			currentItem = DataLoader.shops[itemIds[0]];
			UiDrawer.setBox(new StyledText(currentItem.description), 20, 40, 200, 80);
			itemIds = ui.game.missionData.getShopShells();

			return false;
		case 1:
			this.equipIcons = Assets.loadImage("equipIcon.png");
			// icons per row that fit into the screen width
			this.columns = this.width / (this.equipIcons.getWidth() / 12);

			this.moneyDigits = Assets.loadImage("numMoney.png");
			this.moneyLabel = Assets.loadImage("tmWords.png");

			this.shopCursor = ResourceLoader.loadImage("/res/ui/shopPoint.png");
			this.missionCursor = ResourceLoader.loadImage("/res/ui/missionPoint.png");

			this.tipButton = Assets.loadImage("tipButton.png");

			this.buttonImage = Assets.loadImage("button.png");

			this.wolf = new Actor("/res/role/wolf");
			this.wolf.setPosition(this.wolf.getWidth() >> 1, 310);
			// Right-aligns the label and the digits 10 pixels from the 240-pixel edge: money 1500
			// with 10-pixel digits gives 240 minus a third of the label width, minus 40, minus 10.
			this.moneyX = 240 - this.moneyLabel.getWidth() / 3
					- Integer.toString(this.money).length()
					* this.moneyDigits.getWidth() / 10 - 10;

			return false;

		default:
			return true;
		}
	}

	/**
	 * The money is refreshed first, so the header shows the balance after a purchase once the
	 * state changes.
	 */
	public final void setState(byte state) {
		this.money = ui.game.inventory.getMoney();
		switch (state) {
		case 1:
			buildBuyPanel();

			break;

		default:
			break;
		}
		this.state = state;
	}

	/**
	 * The first call builds the panel tree once; later calls reuse the same widgets and only
	 * update the icon, the text and the prices for the item now selected.
	 */
	private final void buildBuyPanel() {
		if (this.panel == null) {
			this.panel = new ScrollPanel();
			this.panel.setBounds(30, 40, 180, 240);
			Image words = ResourceLoader.loadImage("/res/ui/missionWords.png");
			IconButton title;
			(title = new IconButton(words, words.getWidth(), words.getHeight() / 9, 2)).setOffset(0, 3);
			this.panel.addChild(title);

			Image segment = Assets.loadImage("seqment.png");
			ImageStrip strip = new ImageStrip(segment, segment.getWidth() / 3, segment.getHeight());
			title.addChild(strip);
			this.descriptionBlock = new TextBlock(new StyledText(currentItem.name + "："
					+ currentItem.description));

			this.descriptionBlock.setOffset(5, 0);

			strip.addChild(this.descriptionBlock);
			FlowPanel row;

			(row = new FlowPanel()).align = 1;
			this.descriptionBlock.addChild(row);
			this.itemIcon = new IconButton(this.equipIcons, this.equipIcons.getWidth() / 12, this.equipIcons
					.getHeight(), itemIds[selected]);

			row.addItem(this.itemIcon);

			Image digits = ResourceLoader.loadImage("/res/ui/missionNum.png");
			this.countSelector = new Selector(1, digits, digits.getWidth() / 12, digits
					.getHeight());

			this.countSelector.max = 100;

			row.addItem(this.countSelector);

			// multiplication sign between count and unit price
			row.addItem(new IconButton(digits, digits.getWidth() / 12, digits
					.getHeight(), 10));

			this.priceIcon = new IconButton(digits, digits.getWidth() / 12, digits
					.getHeight(), currentItem.price);
			this.priceIcon.iconMode = 1;

			row.addItem(this.priceIcon);
			IconButton footer = new IconButton(words, words.getWidth(), words.getHeight() / 9, 4);
			row.addChild(footer);
			ImageStrip footerStrip = new ImageStrip(segment, segment.getWidth() / 3, segment.getHeight());
			footer.addChild(footerStrip);
			buildTotalRow(footerStrip);

			this.panel.refreshScrollBar();

		} else {
			// Reuse path: scrolls back to the top and re-enables both count arrows before showing
			// the new item.
			this.panel.resetScroll();

			this.countSelector.setArrows(true, true);

			this.itemIcon.frameIndex = itemIds[selected];

			this.descriptionBlock.textData = new StyledText(currentItem.name + "：" + currentItem.description);

			this.priceIcon.frameIndex = currentItem.price;

			this.totalIcon.frameIndex = currentItem.price;

			this.panel.refreshScrollBar();
			this.panel.relayout();
		}

		// Each opening starts the count at 1, and the total shows one unit price to match.
		this.count = 1;

		this.countSelector.value = this.count;
	}

	/**
	 * Adds the total row under the given parent and keeps its price icon in totalIcon;
	 * handleBuyKey later sets that icon's frame to count times unit price.
	 */
	private final Node buildTotalRow(Node parent) {
		FlowPanel row;
		(row = new FlowPanel()).align = 1;

		parent.addChild(row);
		Image words = ResourceLoader.loadImage("/res/ui/tmWords.png");

		row.addItem(new IconButton(words, words.getWidth() / 3, words.getHeight(), 2));
		Image digits = ResourceLoader.loadImage("/res/ui/missionNum.png");

		this.totalIcon = new IconButton(digits, digits.getWidth() / 12, digits.getHeight(), currentItem.price);
		this.totalIcon.iconMode = 1;

		row.addItem(this.totalIcon);

		return null;
	}

	/**
	 * While the message box is shown it gets every key: a result of 0 or more records the purchase
	 * and shows a new message, so the box stays up, and a negative result closes it and returns to
	 * the grid. The return value is always -1.
	 */
	public final int handleKey(byte key) {
		if (this.messageShown) {
			int result;
			if ((result = this.messageBox.handleKey(key)) >= 0) {
				this.messageBox.show(new String[] { "恭喜，购买成功！" }, (byte) 0);

				// Shell ids are one above the item index, and the money spent uses the unit price
				// held in the price icon's frame.
				ui.game.inventory.addShell(itemIds[selected] + 1, count);

				ui.game.inventory.spendMoney(count * this.priceIcon.frameIndex);
			} else {
				setState((byte) 0);

				this.messageShown = false;
			}
		} else {
			switch (state) {
			case 0:
				handleNavKey(key);
				break;

			case 1:
				handleBuyKey(key);
				break;

			case 3:
				switch (key) {
				case 17:
					GameCanvasMain.openIntro();
					break;

				case 18:
					state = 0;
					break;
				}

			}
		}
		return -1;

	}

	/**
	 * Keys 15 and 16 change the count by one, keeping it from 1 up to the selector's maximum of
	 * 100 and no higher than the money allows; the total is recomputed only for those two keys.
	 */
	private final void handleBuyKey(byte key) {
		boolean changed = false;
		// Both arrows are re-enabled on every key; a limit reached below turns one of them off
		// again.
		this.countSelector.setArrows(true, true);
		switch (key) {
		case 15:
			if (this.count > 1) {
				this.count -= 1;
			} else {
				this.count = 1;
				this.countSelector.setArrows(false, true);
			}
			changed = true;
			break;

		case 16:
			if (this.count < this.countSelector.max) {
				this.count += 1;
				// With a price of 30 and 100 money, going from 3 to 4 would cost 120, so the count
				// goes back to 3 and the right arrow is turned off.
				if (this.count
						* this.priceIcon.frameIndex > money) {
					this.count -= 1;
					this.countSelector.setArrows(true, false);
				}
			} else {
				this.count = this.countSelector.max;
				this.countSelector.setArrows(true, false);
			}
			changed = true;
			break;

		case 13:
		case 14:
			this.panel.onKey(key);
			break;

		// Shows a message of type 0 when the total is more than the money and a type-1 message
		// otherwise; from then on handleKey sends keys to the box.
		case 17:
		case 19:
			if (this.count * this.priceIcon.frameIndex > money) {
				this.messageBox.show(new String[] { "余额不足！" }, (byte) 0);
			} else {
				this.messageBox.show(new String[] { "是否确认购买？" }, (byte) 1);
			}
			this.messageShown = true;

			break;

		case 18:
			setState((byte) 0);
		}

		if (changed) {
			this.countSelector.value = this.count;
			this.totalIcon.frameIndex = this.count * this.priceIcon.frameIndex;
		}
	}

	/**
	 * Keys 15 and 16 step through the list with wraparound at both ends, and keys 13 and 14 move
	 * by a whole row; each move refreshes the description box.
	 */
	private final void handleNavKey(byte key) {
		boolean changed = true;
		switch (key) {
		case 15:
			this.selected -= 1;

			if (this.selected < 0) {
				this.selected = this.itemIds.length - 1;
			}

			break;

		case 16:
			this.selected += 1;

			if (this.selected > this.itemIds.length - 1) {
				this.selected = 0;
			}

			break;

		case 13:
			this.selected -= this.columns;

			// wrap to the last row when moving up from the first one
			if (this.selected < 0) {
				// Moving up from the first row lands on the last row, which may be short, so the
				// target depends on how many items it holds.
				switch (this.itemIds.length % this.columns) {
				case 1:
					this.selected = this.itemIds.length - 1;
					break;
				// With 10 items in rows of 4, the last row holds indexes 8 and 9: starting from 0
				// gives -4 and 9 + (-4/3) = 8, and starting from 3 gives -1 and 9 + 0 = 9.
				case 2:
					this.selected = (this.itemIds.length - 1)
							+ this.selected
							/ (this.itemIds.length % this.columns + 1);
					break;

				case 0:
					this.selected = this.itemIds.length + this.selected;
					break;

				// With 11 items in rows of 4, the last row starts at 8: starting from 1 gives -3
				// and 11 - 3 - 3 + 4 = 9, and starting from 3 is capped at the last index, 10.
				default:
					// the same column of the last row, or its last cell
					this.selected = Math.min(this.itemIds.length - 1, this.itemIds.length
							- this.itemIds.length % this.columns + this.selected + this.columns);
					break;
				}

			}

			break;

		case 14:
			// Moving down past the last item wraps to the same column of the first row.
			if (this.selected + this.columns > this.itemIds.length - 1) {
				this.selected %= this.columns;
			} else {
				this.selected += this.columns;
			}

			break;

		case 19:
			changed = false;
			setState((byte) 1);

			break;

		case 17:
			changed = false;
			this.prompt = "是否确认离开游戏？";
			state = 3;

			break;

		// Key 18 leaves for the fight at once and skips the refresh below.
		case 18:
			GameCanvasMain.enterFight();
			return;
		}

		// The item shown, the description box and the wolf's animation are reset after every
		// cursor move.
		if (changed) {
			currentItem = DataLoader.shops[itemIds[selected]];
			UiDrawer.setBox(new StyledText(currentItem.description), 20, 40, 200, 80);

			this.wolf.setState(0, (byte) 0);
		}
	}

	public final boolean consumesKey(byte key) {
		return false;
	}

	/**
	 * The wolf animates only while the grid is shown, but the sway timer runs in every state.
	 */
	public final void update() {
		switch (state) {
		case 0:
			this.wolf.update();

			break;

		default:
			break;
		}

		tick++;

		if (tick % 8 == 0) {
			bobOffset = -bobOffset;
		}
	}

	/**
	 * State 3 draws only the prompt screen; the other states draw the money header first, and the
	 * message box goes on top of everything.
	 */
	public final void paint(TextGraphics g) {
		switch (state) {
		case 3:
			UiDrawer.drawTitleScreen(g, this.prompt);

			break;

		default:
			g.drawSprite(this.moneyLabel, this.moneyX, 5, this.moneyLabel.getWidth() / 3,
					this.moneyLabel.getHeight(), 2, 0);

			g.drawNumber(this.money, this.moneyDigits, this.moneyDigits.getWidth() / 10, this.moneyDigits
					.getHeight(), this.moneyX + this.moneyLabel.getWidth() / 3,
					5 + (this.moneyLabel.getHeight() - this.moneyDigits.getHeight()) / 2,
					0);

			switch (state) {
			case 0:
				paintShop(g);

				break;

			case 1:
				UiDrawer.drawBackground(g);

				UiDrawer.drawFrame(g, this.panel.x - 5, this.panel.y, this.panel.getWidth() + 10, this.panel.getHeight()
						+ this.tipButton.getHeight() / 2);

				this.panel.paint(g, 0, 0);

				UiDrawer.drawButtons(g, this.panel.x, this.panel.y, this.panel.getWidth(), this.panel
						.getHeight());
				break;

			default:
				break;
			}

		}

		if (this.messageShown) {
			this.messageBox.paint(g);
		}

	}

	private final void paintShop(TextGraphics g) {
		this.wolf.paint(g);

		// The cursor sits to the right of its icon: columns are an icon width plus 5 pixels apart
		// and rows are 45 pixels apart, and the sway offset moves it sideways.
		g.drawImage(this.shopCursor, this.x + this.selected % this.columns
				* (this.equipIcons.getWidth() / 12 + 5)
				+ this.equipIcons.getWidth() / 12 + 4
				- bobOffset, this.y
				+ this.selected / this.columns
				* 45
				- this.equipIcons.getHeight()
				+ this.equipIcons.getHeight() / 2, Graphics.TOP | Graphics.RIGHT);

		UiDrawer.drawBox(g);

		if (this.showButtons) {
			g.drawSprite(this.buttonImage, 2, 318, this.buttonImage.getWidth(), this.buttonImage
					.getHeight() / 6, 5, Graphics.BOTTOM | Graphics.LEFT);

			g.drawSprite(this.missionCursor, 235 - bobOffset, 315, this.missionCursor
					.getWidth() >> 1, this.missionCursor.getHeight(), 0, Graphics.BOTTOM | Graphics.RIGHT);

		}
	}

	/**
	 * Drops the images and panel and releases the wolf; loadStep must run again before the screen
	 * is painted after this.
	 */
	public final void release() {
		this.panel = null;
		this.tipButton = null;

		this.shopCursor = null;

		this.moneyLabel = null;

		this.moneyDigits = null;

		this.buttonImage = null;

		if (this.wolf != null) {
			this.wolf.release();
		}

		this.wolf = null;
		this.panel = null;

		System.out.println("-----------clear shopUI------------");

		System.gc();
	}

	public final void reset() {
	}

}
