/*
 * Decodes the whole bit sequence from bit position 5 onward with the general decoder, starting
 * from an empty buffer, and returns the resulting text.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

/**
 * Decodes all codes starting at position {@link #BLOCK_SIZE}.
 */
public final class FiveDigitAiDecoder extends AbstractDecoder {

  public static final int BLOCK_SIZE = 5;

  public FiveDigitAiDecoder(BitWriter writer) {
    super(writer);
  }

  @Override
  public String decodeInformation() throws NotFoundException, FormatException {
    StringBuilder buff = new StringBuilder();
    return getGeneralDecoder().decodeAllCodes(buff, BLOCK_SIZE);
  }

}
