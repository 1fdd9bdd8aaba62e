package app.chain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Builds a chain of parts; start() begins a new chain with this part, add() appends a part. */
public class ChainBuilder {
    private final List<ChainBuilder> parts = new ArrayList<>();

    public ChainBuilder start() {
        // start() returns a new builder whose first part is this one; this builder itself is left
        // unchanged.
        ChainBuilder chain = new ChainBuilder();
        chain.parts.add(this);
        return chain;
    }

    public ChainBuilder add(ChainBuilder part) {
        parts.add(part);
        return this;
    }

    public List<ChainBuilder> getParts() {
        return Collections.unmodifiableList(parts);
    }
}
