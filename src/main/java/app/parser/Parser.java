package app.parser;

/**
 * Reads a text expression. A parser made from another parser and a token reads that token within
 * the other parser's source.
 */
public class Parser {
    public final String source;
    public final Parser parent;
    private String parsed;

    public Parser(String source) {
        this.source = source;
        this.parent = null;
    }

    public Parser(Parser parent, String token) {
        // A child's source is only the token; parent just links back.
        this.source = token;
        this.parent = parent;
    }

    /** Parses the source (trimmed; null reads as empty) and gives this parser. */
    public Parser parse() {
        // Each call reads source again; null gives "", so after parse() the result is never null.
        parsed = source == null ? "" : source.trim();
        return this;
    }

    /** The parsed text (null before parse()). */
    public String getResult() {
        return parsed;
    }
}
