/*
 * Base for layout elements chained one below another. Each node holds one child: addChild passes
 * it this node's area, positions it at startX and at baseY plus this node's measure, and gives it
 * this node's bounds. relayout walks the chain and repeats the positioning after sizes change.
 */
package unnamed;

public abstract class Node extends BaseScreen {
    public int x;

    public int y;

    public int width;

    public int height;

    public Node child = null;

    public byte align = 1;

    public int offsetX;

    public int offsetY;

    public int textColor = Assets.textColor;

    public final void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }


    public void addChild(Node child) {
        if (child == null) {
            return;
        }
        child.setArea(0, 0, areaWidth, areaHeight);
        child.setPosition(startX, baseY + measure(false));
        this.child = child;
        this.child.setBounds(this.x, this.y, this.width, this.height);
    }

    /**
     * Returns 0 here, so unless a subclass overrides it the child sits at baseY.
     */
    public int measure(boolean b) {
        return 0;
    }

    public int getMinWidth() {
        return 0;
    }

    public final void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void relayout() {
        if(this.child == null){
            return;
        }
        child.setPosition(child.startX,baseY+measure(false));
        child.relayout();
    }
}
