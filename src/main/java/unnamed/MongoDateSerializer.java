package unnamed;

/**
 * Writes a Long timestamp as an extended JSON {@code $date} value, using the
 * fallback serializer for values outside the supported range.
 */
public class MongoDateSerializer implements JsonSerializer<Long> {
    public static final JsonSerializer<Long> fallbackSerializer = new FallbackDateSerializer();
    public static final long MAX_MILLIS = 253402300799999L;

    @Override
    public void a(Long value, JsonWriter writer) {
        // Negative values and values above MAX_MILLIS go to the fallback. 0 and MAX_MILLIS
        // themselves are written as $date.
        if (value < 0 || value > MAX_MILLIS) {
            fallbackSerializer.a(value, writer);
        } else {
            writer.g();
            writer.w("$date", DateFormatter.format(value));
            writer.i();
        }
    }
}
