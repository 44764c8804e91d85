/*
 * Converts RawDocument to and from JSON streams by piping bytes: reading copies the reader's
 * content into a byte buffer, and writing streams the document's bytes into the writer.
 */
package unnamed;

public class RecordSerializer implements TypeAdapter<RawDocument> {
    @Override
    public Class<RawDocument> getTargetClass() {
        return RawDocument.class;
    }

    @Override
    public RawDocument read(JsonReader jsonReader, ReadContext readContext) {
        // Copies the reader's content into a buffer and wraps the written bytes
        ByteArrayOutput byteArrayOutput = new ByteArrayOutput(0);
        StreamReader streamReader = new StreamReader(byteArrayOutput);
        try {
            streamReader.pipe(jsonReader);
            // The document is bounded by offset 0 and getPosition(), the write position after
            // piping.
            return new RawDocument(byteArrayOutput.getBuffer(), 0, byteArrayOutput.getPosition());
        } finally {
            streamReader.close();
            byteArrayOutput.close();
        }
    }

    @Override
    public void write(JsonWriter jsonWriter, RawDocument rawDocument, WriteContext writeContext) {
        StreamWriter streamWriter = new StreamWriter(new ByteSource(rawDocument.toBytes()));
        try {
            jsonWriter.pipe(streamWriter);
        } finally {
            streamWriter.close();
        }
    }
}
