package app.main.core.image;

import java.util.ArrayList;

import core.app.base.media.PickedImage;

/**
 * Hands a list of images to the picture preview screen (too many to put in an Intent); the
 * preview takes them and clears this.
 */
public final class SelectedImages {
    /**
     * Static, so the list stays referenced until the preview clears it.
     */
    public static ArrayList<PickedImage> images;

    private SelectedImages() {
    }
}
