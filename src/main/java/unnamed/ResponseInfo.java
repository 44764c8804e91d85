/*
 * A message that builds, in parse, the raw bytes to be written.
 */
package unnamed;

/**
 * Something that can be written to a bed's TCP link.
 */
public interface ResponseInfo {
    byte[] parse();
}
