package unnamed;

public class DesKeyGenerator extends RandomKeyBase {

    @Override
    public byte[] generateKey() {
        byte[] bytes = new byte[8];
        do {
            random.nextBytes(bytes);
            DesParity.setOddParity(bytes);
        } while (DesParity.isWeakKey(bytes, 0));
        return bytes;
    }

    @Override
    public void init(KeyParameters param) {
        super.init(param);
        // Strength counts bytes. 0 and 7 become 8, 8 is kept and anything else is rejected.
        switch(strength) {
        case 0:
        case 7:
            strength = 8;
            break;
        case 8:
            break;
        default:
            throw new IllegalArgumentException("DES key must be 64 bits long.");
        }
    }
}
