/*
 * Holds a base amount and a bonus for one item id; reduceBonus never lets the total drop below
 * zero.
 */
package unnamed;

public final class ItemCount {
	public int id;
	public int baseValue;
	public int bonusValue;

	public ItemCount(int id) {
		this.id = id;
	}

	public final void addBonus(int amount) {
		this.bonusValue += amount;
	}

	public final void reduceBonus(int amount) {
		this.addBonus(-amount);
		if (this.bonusValue < -this.baseValue)
			this.bonusValue = -this.baseValue;
	}

	public final int getTotal() {
		return this.baseValue + this.bonusValue;
	}
}
