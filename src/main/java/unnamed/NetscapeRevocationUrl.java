package unnamed;

/**
 * Extension whose value is the string copied from another ExtensionBase.
 */
public class NetscapeRevocationUrl extends ExtensionBase {
    /**
     * Constructor.
     * @param extension the ExtensionBase to copy data from.
     */
    public NetscapeRevocationUrl(ExtensionBase extension) {
        super(extension.getString());
    }

    /**
     * Return a string representation of this extension.
     * @return a string.
     */
    @Override
    public String toString() {
        return "NetscapeRevocationURL: " + getString();
    }
}
