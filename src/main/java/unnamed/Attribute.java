package unnamed;

public final class Attribute {
	public int capacity;
	public int baseValue;
	public int bonusValue;

	public Attribute(int capacity) {
		this.capacity = capacity;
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
