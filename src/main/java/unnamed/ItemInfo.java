/*
 * Shop item record that adds a weapon index, attack type and effect type to the base item; each
 * new instance starts with quantity 1.
 */
package unnamed;

public final class ItemInfo extends BaseItem {

    public ItemInfo() {
        this.quantity = 1;
    }

    public int weaponIndex;
    public int attackType;
    public byte effectType;

    public String toString() {
        return "[" + id + " , " + name + " , " + description + " ," + "price " + price + " ," + "weaponIndex " + weaponIndex + " ," + "attackTpe " + attackType + " ," + "effectType " + effectType + "]";
    }
}
