package app.codec;

/** Encodes text. */
public interface Encoder {
    String encode(String text);
}
