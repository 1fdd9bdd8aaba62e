package app.meta;

/** A named entry of a given type. */
public class Descriptor {
    public final int type;
    public final String name;

    public Descriptor(int type, String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public String toString() {
        // Gives "price(3)" for name price and type 3.
        return name + "(" + type + ")";
    }
}
