package unnamed;

import java.util.Vector;

/**
 * Places items left to right and wraps to a new row when the next item would reach the area's
 * right edge. Each item is centred vertically in its row.
 */
public final class FlowPanel extends Node implements Painter {

    /**
     * Items added to this flow panel, in insertion order.
     */
    private Vector items = null;

    /**
     * Current cursor X and Y positions for placing the next item.
     */
    private int cursorX;
    private int cursorY;

    /**
     * Maximum height of items in the current row.
     */
    private int rowHeight;

    /**
     * Initializes the internal item vector.
     */
    public FlowPanel() {
        items = new Vector();
    }

    /**
     * Paints all items, shifting them horizontally by {@code align} times
     * half of the space left in the current row, then paints any child node.
     *
     * @param event the input event object used for drawing
     * @param offsetX the X offset applied to child items during painting
     * @param offsetY the Y offset applied to child items during painting
     */
    @Override
    public void paint(final TextGraphics event, final int offsetX, final int offsetY) {
        if (items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                final Painter painter = (Painter) items.elementAt(i);
                // Every item is shifted by align times half the space left in the last row. With
                // areaWidth 200 and 150 used, align 1 shifts everything 25 px.
                painter.paint(event, offsetX + align * (areaWidth - (cursorX - startX)) / 2, offsetY);
            }
        }
        // Delegate paint to any child node
        if (child != null) {
            ((Painter) child).paint(event, offsetX, offsetY);
        }
    }

    /**
     * Adds a node as a new item in this flow panel.
     * Sets the item bounds, visibility, and position, advancing the cursor
     * to the next row if the current row is full.
     *
     * @param node the node to add as a flow panel item
     */
    public void addItem(final Node node) {
        node.setBounds(x, y, width, height);
        node.setArea(0, 0, areaWidth, areaHeight);
        node.align = 0;

        // The strict < makes an item that exactly reaches the edge wrap, while relayout allows a 5
        // px overrun.
        if (cursorX + node.getMinWidth() < startX + areaWidth) {
            
            // Growing rowHeight does not re-centre items already placed in this row.
            if (node.measure(false) > rowHeight) {
                rowHeight =  node.measure(false);
            }

            node.setPosition(cursorX, cursorY + (rowHeight - node.measure(false)) / 2);
            cursorX += node.getMinWidth();
        } else {
            
            cursorX = startX;
            cursorY += rowHeight;
            rowHeight = node.measure(false);
            node.setPosition(cursorX, cursorY + (rowHeight - node.measure(false)) / 2);
            cursorX += node.getMinWidth();
        }

        items.addElement(node);
    }

    /**
     * Sets the position of this node and resets the cursor to the new position.
     *
     * @param setX the new X position
     * @param setY the new Y position
     */
    @Override
    public void setPosition(final int setX, final int setY) {
        super.setPosition(setX, setY);
        // Only items added later start from the new position; existing items are not moved.
        cursorX = setX;
        cursorY = setY;
    }
  
    @Override
    public int measure(final boolean includeChild) {
        if (items.size() == 0) {
            return 0;
        }
        // Height is the rows above the last one (cursorY - baseY), plus the last row, plus a 5 px
        // gap. An empty panel measures 0.
        int total = rowHeight + 5 + (cursorY - baseY);
        if (includeChild && child != null) {
            total += child.measure(true);
        }
        return total;
    }

    /**
     * Recomputes the rows and moves every item by the difference between
     * this panel's baseY and the first item's baseY.
     */
    @Override
    public void relayout() {
        // Vector.firstElement throws on an empty panel, so relayout needs at least one item.
        Node firstItem = (Node) items.firstElement();
        final int offsetY = baseY - firstItem.baseY;
        int rowHeight = firstItem.measure(false);

        for (int i = 0; i < items.size(); i++) {
            final Node item = (Node) items.elementAt(i);
            if (cursorX + item.getMinWidth() <= startX + areaWidth + 5) {
                cursorX += item.getMinWidth();
                if (item.measure(false) > rowHeight) {
                    rowHeight =  item.measure(false);
                }
            } else {
                cursorX = startX;
                cursorY += rowHeight;
                rowHeight = item.measure(false);
                cursorX += item.getMinWidth();
            }
            // Items are only moved vertically by the panel's shift; their x is left as placed.
            item.setOffset(0, offsetY);
        }
        this.rowHeight = rowHeight;
        super.relayout();
    }
}
