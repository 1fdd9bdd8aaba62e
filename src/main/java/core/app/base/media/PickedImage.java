package core.app.base.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image the user picked (gallery, camera) or one of the app's own saved images, as the image
 * picker and the photo manager hand it on. {@link #path} is the file to use; the processed-copy
 * fields ({@link #compressedPath} and its alternates) are empty unless a cropped or compressed copy
 * was made, so callers fall back to {@link #path}.
 */
public class PickedImage implements Parcelable {
    public long id;
    /** 1 = image (the only kind the app picks). */
    public int mediaType = 1;
    /** The image file. */
    public String path;
    /** The file as picked, before any processing. */
    public String originalPath;
    /** A compressed copy, "" / null when none. */
    public String compressedPath;
    public String mimeType;
    /** Time the image was taken or saved, ms since epoch. */
    public long date;
    public String name;
    public int width;
    public int height;
    /** File size in bytes. */
    public long size;
    /** Id of the image in the media store, 0 for plain files. */
    public long mediaId;
    /** Name (or path) of the folder holding it. */
    public String folder;
    public boolean checked;
    public String absolutePath;
    public String fileName;
    public long duration;
    /** content:// or file:// uri of the picked image. */
    public String uri;

    /** A real-file copy (when {@link #path} is not a plain file), else empty. */
    public String realPath;
    /** A cropped/edited copy, else empty. */
    public String editedPath;
    /** The copy to prefer over {@link #path} when set (cropped or compressed). */
    public String preferredPath;
    /** An uploaded or processed copy's address, else empty. */
    public String url;
    /** The source file of {@link #path} (before copying into the app), else empty. */
    public String sourcePath;

    /**
     * Leaves mediaType at 1 and every other field at zero, false or null.
     */
    public PickedImage() {
    }

    public PickedImage(long id, int mediaType, String path, String originalPath, String compressedPath,
                       String mimeType, long date, String name, int width, int height, long size,
                       long mediaId, String folder, boolean checked, String absolutePath,
                       String fileName, long duration, String uri) {
        this.id = id;
        this.mediaType = mediaType;
        this.path = path;
        this.originalPath = originalPath;
        this.compressedPath = compressedPath;
        this.mimeType = mimeType;
        this.date = date;
        this.name = name;
        this.width = width;
        this.height = height;
        this.size = size;
        this.mediaId = mediaId;
        this.folder = folder;
        this.checked = checked;
        this.absolutePath = absolutePath;
        this.fileName = fileName;
        this.duration = duration;
        this.uri = uri;
    }

    /**
     * As the full constructor; each set bit i of {@code defaults} (bit 0 = id ... bit 17 = uri)
     * takes that field's default instead of the argument (so 0x3ffff = all defaults).
     */
    public PickedImage(long id, int mediaType, String path, String originalPath, String compressedPath,
                       String mimeType, long date, String name, int width, int height, long size,
                       long mediaId, String folder, boolean checked, String absolutePath,
                       String fileName, long duration, String uri, int defaults) {
        // Each argument is kept unless its bit is set. For example defaults = (1 << 6) | (1 << 13)
        // = 0x2040 sets date to the current time and checked to false, and takes every other field
        // from the arguments. Bit 13 is a plain and: a set bit forces checked to false.
        this((defaults & 1) != 0 ? 0L : id,
                (defaults & (1 << 1)) != 0 ? 1 : mediaType,
                (defaults & (1 << 2)) != 0 ? null : path,
                (defaults & (1 << 3)) != 0 ? null : originalPath,
                (defaults & (1 << 4)) != 0 ? null : compressedPath,
                (defaults & (1 << 5)) != 0 ? null : mimeType,
                (defaults & (1 << 6)) != 0 ? System.currentTimeMillis() : date,
                (defaults & (1 << 7)) != 0 ? null : name,
                (defaults & (1 << 8)) != 0 ? 0 : width,
                (defaults & (1 << 9)) != 0 ? 0 : height,
                (defaults & (1 << 10)) != 0 ? 0L : size,
                (defaults & (1 << 11)) != 0 ? 0L : mediaId,
                (defaults & (1 << 12)) != 0 ? null : folder,
                (defaults & (1 << 13)) == 0 && checked,
                (defaults & (1 << 14)) != 0 ? null : absolutePath,
                (defaults & (1 << 15)) != 0 ? null : fileName,
                (defaults & (1 << 16)) != 0 ? 0L : duration,
                (defaults & (1 << 17)) != 0 ? null : uri);
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getMediaType() { return mediaType; }
    public void setMediaType(int mediaType) { this.mediaType = mediaType; }
    public String getPath() { return path; }

    /** Sets the file; the original path follows it when not set yet. */
    public void setPath(String path) {
        this.path = path;
        // Only an empty originalPath is filled, so later calls with a processed file keep the
        // first file as the original.
        if (originalPath == null || originalPath.isEmpty()) {
            originalPath = path;
        }
    }

    public String getOriginalPath() { return originalPath; }
    public void setOriginalPath(String originalPath) { this.originalPath = originalPath; }
    public String getCompressedPath() { return compressedPath; }
    public void setCompressedPath(String compressedPath) { this.compressedPath = compressedPath; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public String getName() { return name; }

    /** Sets the display name; the file name follows it when not set yet. */
    public void setName(String name) {
        this.name = name;
        // The file name is filled only when empty, so renaming later does not change it.
        if (fileName == null || fileName.isEmpty()) {
            fileName = name;
        }
    }

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getMediaId() { return mediaId; }
    public void setMediaId(long mediaId) { this.mediaId = mediaId; }
    public String getFolder() { return folder; }
    public void setFolder(String folder) { this.folder = folder; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public String getAbsolutePath() { return absolutePath; }
    public void setAbsolutePath(String absolutePath) { this.absolutePath = absolutePath; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }

    /**
     * Records a processed (compressed or cropped) copy of the image under every name callers read
     * it by.
     */
    public void setProcessedPath(String processed) {
        // path and originalPath are left as they are; all five processed names get the same value,
        // so whichever one a caller reads gives this copy.
        compressedPath = processed;
        realPath = processed;
        editedPath = processed;
        preferredPath = processed;
        url = processed;
    }

    @Override
    public boolean equals(Object o) {
        // Equality looks only at mediaType, mediaId and path; two objects for the same file are
        // equal even when size, checked state or processed copies differ.
        if (this == o) return true;
        if (!(o instanceof PickedImage)) return false;
        PickedImage other = (PickedImage) o;
        return mediaType == other.mediaType && mediaId == other.mediaId
                && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects hash alike; change both together.
        int h = path == null ? 0 : path.hashCode();
        // The mediaId term folds the long into an int the way Long.hashCode does, high 32 bits
        // xored into the low 32.
        return 31 * (31 * h + mediaType) + (int) (mediaId ^ (mediaId >>> 32));
    }

    @Override
    public String toString() {
        return "PickedImage(path=" + path + ", size=" + size + ")";
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added, removed or moved must change
     * both places, or every later field comes back shifted.
     */
    protected PickedImage(Parcel in) {
        id = in.readLong();
        mediaType = in.readInt();
        path = in.readString();
        originalPath = in.readString();
        compressedPath = in.readString();
        mimeType = in.readString();
        date = in.readLong();
        name = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        mediaId = in.readLong();
        folder = in.readString();
        // checked travels as an int, 1 for true and 0 for false.
        checked = in.readInt() != 0;
        absolutePath = in.readString();
        fileName = in.readString();
        duration = in.readLong();
        uri = in.readString();
        // The five processed-copy fields follow uri; they are in neither constructor and keep
        // their values through a parcel only by these reads.
        realPath = in.readString();
        editedPath = in.readString();
        preferredPath = in.readString();
        url = in.readString();
        sourcePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(mediaType);
        dest.writeString(path);
        dest.writeString(originalPath);
        dest.writeString(compressedPath);
        dest.writeString(mimeType);
        dest.writeLong(date);
        dest.writeString(name);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeLong(mediaId);
        dest.writeString(folder);
        dest.writeInt(checked ? 1 : 0);
        dest.writeString(absolutePath);
        dest.writeString(fileName);
        dest.writeLong(duration);
        dest.writeString(uri);
        dest.writeString(realPath);
        dest.writeString(editedPath);
        dest.writeString(preferredPath);
        dest.writeString(url);
        dest.writeString(sourcePath);
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR field; it rebuilds objects through the parcel
     * constructor.
     */
    public static final Creator<PickedImage> CREATOR = new Creator<PickedImage>() {
        @Override
        public PickedImage createFromParcel(Parcel in) {
            return new PickedImage(in);
        }

        @Override
        public PickedImage[] newArray(int size) {
            return new PickedImage[size];
        }
    };
}
