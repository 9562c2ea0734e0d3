package unnamed;

public interface Painter {
   void paint(TextGraphics var1, int var2, int var3);
}
