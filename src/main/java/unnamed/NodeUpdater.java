/*
 * Extends ToggleListener with a callback for the node at an index and layer.
 */
package unnamed;

public interface NodeUpdater
    extends ToggleListener
{
    void updateNode(int index, int layer);
}
