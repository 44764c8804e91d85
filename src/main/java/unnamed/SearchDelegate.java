/*
 * Adapts an InnerParser to the TextParser interface by passing the length estimate and both
 * parseInto overloads unchanged to the wrapped parser.
 */
package unnamed;

public class SearchDelegate implements TextParser, InnerParser {
    /**
     * A ParserAdapter gives back the parser it holds, anything already a TextParser is returned as
     * is, null stays null, and only other parsers get a new SearchDelegate.
     */
    public static TextParser unwrap(InnerParser parser) {
        if (parser instanceof ParserAdapter) {
            return ((ParserAdapter) parser).getUnderlying();
        }
        if (parser instanceof TextParser) {
            return (TextParser) parser;
        }
        return parser != null ? new SearchDelegate(parser) : null;
    }

    public final InnerParser delegate;

    public SearchDelegate(InnerParser parser) {
        this.delegate = parser;
    }

    @Override
    public int estimateParsedLength() {
        return this.delegate.estimateParsedLength();
    }

    @Override
    public int parseInto(ParseBucket bucket, String str, int i) {
        return this.delegate.parseInto(bucket, str, i);
    }

    @Override
    public int parseInto(ParseBucket bucket, CharSequence charSequence, int i) {
        return this.delegate.parseInto(bucket, charSequence, i);
    }

    /**
     * Two delegates are equal when their wrapped parsers are equal, so wrapping the same parser
     * twice gives equal objects.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SearchDelegate)) {
            return false;
        }
        return this.delegate.equals(((SearchDelegate) obj).delegate);
    }
}
