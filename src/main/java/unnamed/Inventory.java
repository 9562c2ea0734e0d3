/*
 * Tracks the player's money, a debt balance, a score, three bags of item counts indexed by item
 * type and a list of shell counts. Bag and shell entries are ItemCount records found by linear id
 * search and created on first add. The getters turn these records into FishData or shop ItemInfo
 * arrays and return null when nothing is held. Starting money depends on Game.currentLevel, and
 * only money and score are written to the save stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class Inventory {

    private int money;
    /**
     * Second balance that spendMoney draws down once money runs out; getMoney reports money plus
     * debt.
     */
    private int debt;
    public int score;
    private Vector[] bags = null;
    public Vector shells = null;
    private Game game = null;

    public Inventory(final Game game) {
        this.game = game;
        initialize();
    }

    private void initialize() {
        bags = new Vector[3];
        shells = new Vector();
        for (int i = 0; i < bags.length; i++) {
            bags[i] = new Vector();
        }
        // Level -1 starts with 150 and any other level with 1000; reset repeats this rule.
        if (Game.currentLevel == -1) {
            this.money = 150;
        } else {
            this.money = 1000;
        }
    }

    public int getMoney() {
        return this.money + this.debt;
    }

    public void addScore(final int value) {
        if (value < 0) {
            return;
        }
        score += value;        
    }

    public void addMoney(final int value) {
        this.money += value;
        if (this.money < 0) {
            this.money = 0;
        }
    }

    /**
     * Example: money 30, debt 50, spend 50 gives money -20, so debt becomes 30 and money 0;
     * getMoney then returns 30. Debt is clamped so it never goes below 0.
     */
    public void spendMoney(final int value) {
        this.money -= value;
        if (this.money < 0) {
            this.debt += this.money;
            if (this.debt < 0) {
                this.debt = 0;
            }
            this.money = 0;
        }
    }

    public void addItem(final int enumID, final int itemType, final int quantity) {
        ItemCount entry;
        // Bag index 0 holds weapons, 1 tools and 2 armors, as the getters below read them; an
        // index of 3 or more is logged and ignored.
        if (itemType >= bags.length) {
            System.out.println("------查找类型越界！-------");
            return;
        }
        entry = Inventory.findEntry(bags[itemType], enumID);
        if (entry == null) {
            entry = new ItemCount(enumID);
            bags[itemType].addElement(entry);
        }
        entry.addBonus(quantity);

        // Tools added outside level 0 are passed, together with the whole tool bag, to the mission
        // data for target checks.
        if (itemType == 1 && Game.currentLevel != 0) {
            game.missionData.checkTargets(entry, bags[1]);
        }
    }

    public void addShell(final int enumID, final int count) {
        ItemCount entry;
        entry = findEntry(this.shells, enumID);
        if (entry == null) {
            // Shell ids are 1-based indexes into DataLoader.shops, so a new id above its length is
            // rejected; ids that already have an entry skip this check.
            if (enumID > DataLoader.shops.length) {
                System.out.println("-----shellID，OutofBounds-------" + enumID);
                return;
            }
            entry = new ItemCount(enumID);
            this.shells.addElement(entry);
        }
        // Shells add to the base value, while removeShell lowers the bonus value.
        entry.baseValue += count;
    }

    public void removeShell(final int enumID, final int count) {
        ItemCount entry = findEntry(this.shells, enumID);

        if (entry != null) {
            if (entry.getTotal() == 0) {
                System.out.println("没有找到可删除的数据！");
                return;
            }
            entry.reduceBonus(count);
            return;
        }
        System.out.println("没有找到可删除的数据！");
    }

    public ItemInfo[] getShells() {
        if (shells.size() == 0) {
            return null;
        }
        final ItemInfo[] temp = new ItemInfo[shells.size()];
        ItemCount entry = null;
        int total = 0;
        for (int i = 0; i < shells.size(); i++) {
            entry = (ItemCount) shells.elementAt(i);
            if (entry.getTotal() > 0) {
                // The returned entries are the DataLoader.shops objects themselves, so their
                // quantity field is overwritten with this inventory's count.
                temp[total] = DataLoader.shops[entry.id - 1];
                temp[total].quantity = entry.getTotal();
                total++;
            }
        }        
        if (total == 0) {
            return null;
        }
        final ItemInfo[] result = new ItemInfo[total];
        System.arraycopy(temp, 0, result, 0, total);
        return result;
    }

    public FishData[] getTools() {
        return Inventory.toItems(bags[1]);
    }

    public FishData[] getWeapons() {
        return Inventory.toItems(bags[0]);
    }

    public FishData[] getArmors() {
        return Inventory.toItems(bags[2]);
    }

    public static FishData[] toItems(final Vector vector) {
        if (vector == null || vector.size() == 0) {
            return null;
        }
        final FishData[] items = new FishData[vector.size()];
        ItemCount entry = null;
        FishData item = null;
        for (int i = 0; i < vector.size(); i++) {
            item = new FishData();
            entry = (ItemCount) vector.elementAt(i);
            item.id = entry.id;
            item.quantity = entry.getTotal();
            items[i] = item;
        }
        return items;
    }

    public static ItemCount findEntry(final Vector vector, final int enumID) {
        if (vector == null || vector.size() == 0) {
            return null;
        }
        ItemCount entry;
        for (int i = 0; i < vector.size(); i++) {
            entry = (ItemCount) vector.elementAt(i);
            if (entry.id == enumID) {
                return entry;
            }
        }
        return null;
    }

    public void clearAll() {
        if (shells != null) {
            shells.removeAllElements();
        }
        for (int i = 0; i < bags.length; i++) {
            bags[i].removeAllElements();
        }
    }

    /**
     * Unlike clearAll, keeps the shell entries and only zeroes their bonus values, while the bags
     * are emptied.
     */
    public void resetCounts() {
        clearCounts(shells);
        if (bags == null) {
            return;
        }
        for (int i = 0; i < bags.length; i++) {
            if (bags[i] == null) {
                continue;
            }
            bags[i].removeAllElements();
        }
    }

    private void clearCounts(final Vector vector) {
        if (vector == null || vector.size() == 0) {
            return;
        }
        ItemCount entry;
        for (int i = 0; i < vector.size(); i++) {
            entry = (ItemCount) vector.elementAt(i);
            entry.bonusValue = 0;
        }
    }

    /**
     * Restores the starting money, clears the score and empties all bags and shells.
     */
    public void reset() {
        if (Game.currentLevel == -1) {
            this.money = 150;
        } else {
            this.money = 1000;
        }
        score = 0;
        clearAll();
    }

    public void save(DataOutputStream out) throws IOException {
        out.writeInt(this.money);
        out.writeInt(score);
    }

    public void load(DataInputStream in) throws IOException {
        // reset runs first, so bags and shells are empty; money and score are then read in the
        // order save wrote them.
        reset();
        this.money = in.readInt();
        this.score = in.readInt();
    }

}
