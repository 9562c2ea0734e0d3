/*
 * Turns config text read through ConfigReader into game data: shop items, weapon sprites, fish,
 * missions and cutscenes. List records sit under keys "0" to count-1 with positional fields, and
 * each gets id index+1. Shop, weapon and fish arrays stay in static fields that getShop,
 * copyWeapon and getFishes read, so the matching loader must run first.
 */
package unnamed;

public final class DataLoader {
  /**
   * Null until loadShops succeeds; getShop searches this array.
   */
  public static ItemInfo[] shops = null;
  public static SpecialSprite[] weapons = null;
  public static FishData[] fishes = null;

  private DataLoader() {
  }

  public static final ItemInfo[] loadShops(String data) {
    if (data == null || data.equals("")) {
      return null;
    }
    // Once cached, later calls return the first parse even if data differs.
    if (shops != null) {
      return shops;
    }
    ConfigReader config = new ConfigReader(data);
    int count = config.getInt("count");
    if (count == -1) {
      return null;
    }
    ItemInfo[] items = new ItemInfo[count];
    for (int i = 0; i < count; i++) {
      // Record i is read from key i; a record with too few fields or a non-numeric number field
      // throws.
      String[] props = config.getStringArray(String.valueOf(i));
      items[i] = new ItemInfo();
      items[i].id = i + 1;
      items[i].name = props[0];
      items[i].description = props[1];
      items[i].price = Integer.parseInt(props[2]);
      items[i].weaponIndex = Integer.parseInt(props[3]);
      items[i].attackType = Integer.parseInt(props[4]);
      // Only the low eight bits of the parsed value survive the cast, so 300 becomes 44.
      items[i].effectType = (byte) Integer.parseInt(props[5]);
    }
    shops = items;
    return items;
  }

  public static final SpecialSprite[] loadWeapons(String data) {
    if (data == null || data.equals("")) {
      return null;
    }
    ConfigReader config = new ConfigReader(data);
    int count = config.getInt("count");
    if (count == -1) {
      return null;
    }
    // Replaced on every call and assigned before the loop, so a record that throws leaves a partly
    // filled array here.
    DataLoader.weapons = new SpecialSprite[count];
    for (int i = 0; i < count; i++) {
      String[] props = config.getStringArray(Integer.toString(i));
      SpecialSprite weapon = new SpecialSprite();
      // Ids start at 1, while copyWeapon takes the zero-based array index, so copyWeapon(0) copies
      // id 1.
      weapon.id = i + 1;
      weapon.spriteName = props[0];
      weapon.type = (byte) Integer.parseInt(props[1]);
      weapon.mode = Integer.parseInt(props[2]);
      weapon.kind = (byte) Integer.parseInt(props[3]);
      DataLoader.weapons[i] = weapon;
    }
    return DataLoader.weapons;
  }

  public static final void loadFishes(String content) {
    if (content == null || content.equals("")) {
      return;
    }
    ConfigReader config = new ConfigReader(content);
    int loopCount = config.getInt("count");
    if (loopCount == -1) {
      return;
    }
    // Replaced on every call; nothing is returned, and callers read the array through getFishes.
    DataLoader.fishes = new FishData[loopCount];
    for (int i = 0; i < loopCount; i++) {
      String[] props = config.getStringArray(Integer.toString(i));
      FishData data = new FishData();
      data.id = i + 1;
      data.name = props[0];
      data.description = props[1];
      data.fileName = props[2];
      data.type = (byte) Integer.parseInt(props[3]);
      data.price = Integer.parseInt(props[4]);
      data.speed = Integer.parseInt(props[5]);
      data.level = Integer.parseInt(props[6]);
      DataLoader.fishes[i] = data;
    }
  }

  public static final FishData[] getFishes() {
    return fishes;
  }

  public static final MissionInfo loadMissionInfo(String content, int index) {
    if (content == null || content.equals("")) {
      return null;
    }
    ConfigReader config = new ConfigReader(content);
    int total = config.getInt("count");
    // Rejects a missing count or an index above it; every later key carries the index as suffix,
    // so index 2 reads explain2, fish2, missionFish2 and so on.
    if (total == -1 || index > total) {
      System.out.println("无法提取文件数量！");
      return null;
    }
    MissionInfo result = new MissionInfo();
    String content0 = config.getStringArray(new StringBuffer().append("explain").append(index).toString())[0];
    if (content0 == null) {
      System.out.println("找不到任务说明");
    }
    result.explain = new StyledText(content0);
    String[] fishList = config.getStringArray(new StringBuffer().append("fish").append(index).toString());
    byte[][] fishBytes = new byte[fishList.length][];
    for (int j = 0; j < fishList.length; j++) {
      // Each element is split on | into one byte row, giving a jagged array with one row per
      // element; the blocks below repeat this for other keys.
      fishBytes[j] = ConfigParser.splitBytes(fishList[j], "|");
    }
    result.setFish(fishBytes);
    fishList = config.getStringArray(new StringBuffer().append("missionFish").append(index).toString());
    byte[][] twoWay = new byte[fishList.length][];
    for (int j = 0; j < fishList.length; j++) {
      twoWay[j] = ConfigParser.splitBytes(fishList[j], "|");
    }
    result.targets = twoWay;
    fishList = config.getStringArray(new StringBuffer().append("getShell").append(index).toString());
    byte[][] eBytes = new byte[fishList.length][];
    for (int j = 0; j < fishList.length; j++) {
      eBytes[j] = ConfigParser.splitBytes(fishList[j], "|");
    }
    result.givenShells = eBytes;
    fishList = config.getStringArray(new StringBuffer().append("shopShell").append(index).toString());
    byte[] fishSingle = new byte[fishList.length];
    for (int j = 0; j < fishList.length; j++) {
      // shopShell elements are single bytes; Byte.parseByte throws for values outside -128 to 127.
      fishSingle[j] = Byte.parseByte(fishList[j]);
    }
    result.shopShells = fishSingle;
    // Keeps only the last four decimal digits, so 123456 gives 3456.
    result.prize = Integer.parseInt(config.getString(new StringBuffer().append("prize").append(index).toString())) % 10000;
    result.time = Integer.parseInt(config.getString(new StringBuffer().append("time").append(index).toString()));
    result.type = Byte.parseByte(config.getString(new StringBuffer().append("backID").append(index).toString()));
    return result;
  }

  public static final SpecialActionData loadFilm(String content) {
    if (content == null || content.equals("")) {
      return null;
    }
    ConfigReader config = new ConfigReader(content);
    int count = config.getInt("count");
    if (count == -1) {
      return null;
    }
    SpecialActionData result = new SpecialActionData();
    StyledText[] texts = new StyledText[count];
    int[] frameIds = new int[count];
    int[] params = new int[count];
    // Record i gives a frame id, a parameter and a text, stored in parallel arrays at the same
    // index.
    for (int i = 0; i < count; i++) {
      String[] props = config.getStringArray(Integer.toString(i));
      frameIds[i] = Integer.parseInt(props[0]);
      params[i] = Integer.parseInt(props[1]);
      texts[i] = new StyledText(props[2]);
    }
    result.frameIds = frameIds;
    result.frameParams = params;
    result.texts = texts;
    // addNpc is optional; when getStringArray returns null, actors stays unset.
    String[] npcList = config.getStringArray("addNpc");
    if (npcList != null) {
      Actor[] actors = new Actor[npcList.length];
      for (int i = 0; i < npcList.length; i++) {
        String[] parts = ConfigParser.split(npcList[i], "|");
        Actor actor = new Actor(Integer.parseInt(parts[0]), new StringBuffer().append("/res/role/").append(parts[1]).toString());
        actor.setState(Integer.parseInt(parts[2]), (byte) 0);
        // Align 0 sets x to half the actor's width and align 1 to 240 minus that, so width 60
        // gives 30 or 210; other align values keep the position Actor set.
        switch (actor.align) {
          case 0:
            actor.setPosition(actor.getWidth() >> 1, 320);
            break;
          case 1:
            actor.setPosition(240 - (actor.getWidth() >> 1), 320);
            break;
        }
        actors[i] = actor;
      }
      result.actors = actors;
    }
    return result;
  }

  /**
   * Linear scan that returns the first entry with a matching id, else null.
   */
  public static final BaseItem findById(int targetId, BaseItem[] items) {
    if (items == null) {
      return null;
    }
    for (int i = 0; i < items.length; i++) {
      if (items[i].id == targetId) {
        return items[i];
      }
    }
    return null;
  }

  public static final ItemInfo getShop(int id) {
    return (ItemInfo) findById(id, shops);
  }

  public static final SpecialSprite copyWeapon(int idx) {
    // idx is an array index, not an id, and weapons must be loaded; the copy is built from name
    // and type, then given id and mode, while kind is left as the constructor sets it.
    SpecialSprite original = weapons[idx];
    SpecialSprite copy = new SpecialSprite(original.spriteName, original.spriteName, original.type);
    copy.id = original.id;
    copy.mode = original.mode;
    return copy;
  }
}
