/*
 * Serialises Int32Value as a bare JSON integer: read wraps the reader's next int, write emits the
 * wrapped value, and getValueClass reports the handled type.
 */
package unnamed;

public class Int32ValueTypeAdapter implements TypeAdapter<Int32Value> {

    @Override
    public Class<Int32Value> getValueClass() {
        return Int32Value.class;
    }

    @Override
    public Int32Value read(JsonReader reader, ReadContext ctx) {
        return new Int32Value(reader.nextInt());
    }

    @Override
    public void write(JsonWriter writer, Int32Value value, WriteContext ctx) {
        writer.writeInt(value.getValue());
    }
}
