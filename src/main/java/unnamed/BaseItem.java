/*
 * Plain shared data fields, with no behaviour, inherited by entries such as ItemInfo.
 */
package unnamed;

public abstract class BaseItem {
  public int id;
  public String name;
  public String description;
  public int posY;
  public byte type;
  public int price;
  public int quantity;
}
