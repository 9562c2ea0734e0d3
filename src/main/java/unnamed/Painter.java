package unnamed;

public interface Painter {
   void paint(InputEvent var1, int var2, int var3);
}
