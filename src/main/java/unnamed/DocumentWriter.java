/*
 * Builds an in-memory BsonDocument tree from a sequence of BSON writer calls instead of writing
 * bytes. A stack of Context objects, each linked to its parent, holds the container being filled.
 * Every scalar write goes through writeValue into that container. Start calls push a new context,
 * and end calls pop it and add the finished container to the one below. The top-level document
 * written is the rootDocument passed in, so the caller reads the result from it or from
 * getRootDocument.
 */
package unnamed;

import org.bson.BsonInvalidOperationException;
import org.bson.types.Decimal128;
import org.bson.types.ObjectId;

public class DocumentWriter extends AbstractBsonWriter {
    public final BsonDocument rootDocument;

    public DocumentWriter(BsonDocument rootDocument) {
        super(new BsonWriterSettings());
        this.rootDocument = rootDocument;
        // The bottom of the stack is a TOP_LEVEL context with no value, and writeEndDocument never
        // adds into it.
        setContext(new Context());
    }

    /**
     * Each value goes straight into the tree and nothing is buffered, so there is nothing to
     * flush.
     */
    @Override
    public void flush() {
    }

    @Override
    public void writeInt32(int value) {
        writeValue(new Int32Value(value));
    }

    @Override
    public void writeInt64(long value) {
        writeValue(new Int64Value(value));
    }

    @Override
    public void writeDouble(double value) {
        writeValue(new DoubleValue(value));
    }

    @Override
    public void writeDecimal128(Decimal128 value) {
        writeValue(new Decimal128Value(value));
    }

    @Override
    public void writeBoolean(boolean value) {
        writeValue(BooleanValue.of(value));
    }

    @Override
    public void writeDateTime(long value) {
        writeValue(new DateTimeValue(value));
    }

    @Override
    public void writeNull() {
        writeValue(new NullValue());
    }

    @Override
    public void writeUndefined() {
        writeValue(UndefinedValue.INSTANCE);
    }

    @Override
    public void writeRegularExpression(RegexValue regularExpression) {
        writeValue(regularExpression);
    }

    @Override
    public void writeDBPointer(DbPointerValue dbPointer) {
        writeValue(dbPointer);
    }

    @Override
    public void writeTimestamp(TimestampValue value) {
        writeValue(value);
    }

    @Override
    public void writeJavaScript(String code) {
        writeValue(new JavaScriptValue(code));
    }

    @Override
    public void writeJavaScriptWithScope(String code) {
        // Pushes a context whose value is the code string; writeEndDocument pairs it with the
        // scope document that follows.
        setContext(new Context(new StringValue(code), BsonContextType.JAVASCRIPT_WITH_SCOPE, getContext()));
    }

    @Override
    public void writeObjectId(ObjectId objectId) {
        writeValue(new ObjectIdValue(objectId));
    }

    @Override
    public void writeString(String value) {
        writeValue(new StringValue(value));
    }

    @Override
    public void writeSymbol(String value) {
        writeValue(new SymbolValue(value));
    }

    @Override
    public void writeBinaryData(BinaryValue binary) {
        writeValue(binary);
    }

    @Override
    public void writeMinKey() {
        writeValue(new MinKeyValue());
    }

    @Override
    public void writeMaxKey() {
        writeValue(new MaxKeyValue());
    }

    @Override
    public void writeStartDocument() {
        switch (getState()) {
            case INITIAL:
                // In the INITIAL state the first document fills rootDocument itself rather than a
                // new document, which is how the caller's document receives the output.
                setContext(new Context(rootDocument, BsonContextType.DOCUMENT, getContext()));
                break;
            case VALUE:
                setContext(new Context(new BsonDocument(), BsonContextType.DOCUMENT, getContext()));
                break;
            case SCOPE_DOCUMENT:
                setContext(new Context(new BsonDocument(), BsonContextType.SCOPE_DOCUMENT, getContext()));
                break;
            default:
                throw new BsonInvalidOperationException("Unexpected state " + getState());
        }
    }

    @Override
    public void writeEndDocument() {
        // Takes the finished container and pops first, so the value is added to the parent, not to
        // itself. Example: start, name a, int 1, end leaves root holding a: 1 and stops at
        // TOP_LEVEL without adding anything further.
        BsonValue value = Context.getValue(getContext());
        setContext(getContext().getParentContext());
        if (getContext().getContextType() == BsonContextType.JAVASCRIPT_WITH_SCOPE) {
            // The finished document is the scope; the enclosing context holds the code
            BsonDocument scopeDocument = (BsonDocument) value;
            StringValue codeValue = (StringValue) Context.getValue(getContext());
            setContext(getContext().getParentContext());
            writeValue(new JavaScriptScopeValue(codeValue.getValue(), scopeDocument));
        } else if (getContext().getContextType() != BsonContextType.TOP_LEVEL) {
            writeValue(value);
        }
    }

    public BsonDocument getRootDocument() {
        return rootDocument;
    }

    @Override
    public Context getContext() {
        return (Context) super.getContext();
    }

    /**
     * Adds to whatever container the current context holds; Context.addValue decides between
     * appending and naming.
     */
    public final void writeValue(BsonValue value) {
        getContext().addValue(value);
    }

    @Override
    public void doWriteStartArray() {
        setContext(new Context(new BsonArray(), BsonContextType.ARRAY, getContext()));
    }

    @Override
    public void doWriteEndArray() {
        // Uses the same pop-then-add order as writeEndDocument, so the array lands in its
        // enclosing container.
        BsonValue array = Context.getValue(getContext());
        setContext(getContext().getParentContext());
        writeValue(array);
    }

    public class Context extends AbstractWriterContext {
        public BsonValue value;

        public static BsonValue getValue(Context context) {

            return context.value;
        }

        // Context of BsonContextType.TOP_LEVEL
        public Context() {
            super(null, BsonContextType.TOP_LEVEL);
        }

        public Context(final BsonValue value, final BsonContextType contextType, final Context parentContext) {
            super(parentContext, contextType);
            this.value = value;
        }

        /**
         * An array gets the value appended in order. Any other container is cast to a document and
         * gets the value under the writer's current name.
         */
        public void addValue(BsonValue newValue) {
            if (value instanceof BsonArray) {
                ((BsonArray) value).add(newValue);
            } else {
                ((BsonDocument) value).put(DocumentWriter.this.getName(), newValue);
            }
        }
    }
}
