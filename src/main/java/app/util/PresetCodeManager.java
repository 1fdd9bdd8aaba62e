package app.util;

import com.taldeto.code.db.model.ScanPreset;

import java.util.List;

/**
 * The current user's preset codes kept in memory while a scan screen runs, so each scan can find
 * its preset (and the preset's name) without a database query. A preset's content may hold two
 * codes joined by "%gc%"; a scan matches either one.
 */
public final class PresetCodeManager {

    /** Told when the cached presets change. */
    public interface Callback {
        void onPresetsChanged(List<ScanPreset> presets);
    }

    public static final PresetCodeManager INSTANCE = new PresetCodeManager();

    /** The cached presets; null when none are loaded. */
    public static volatile List<ScanPreset> presetCodes;

    /** The screen that wants to hear about changes; set it to null when the screen goes away. */
    public static Callback callback;

    private PresetCodeManager() {
    }

    public static List<ScanPreset> getPresetList() {
        return presetCodes;
    }

    public static void setPresetList(List<ScanPreset> list) {
        presetCodes = list;
        Callback cb = callback;
        if (cb != null) {
            cb.onPresetsChanged(list);
        }
    }

    /** The cached preset whose content (either of its codes) is {@code code}, or null. */
    public static ScanPreset find(String code) {
        List<ScanPreset> list = presetCodes;
        if (list == null || code == null) {
            return null;
        }
        for (ScanPreset preset : list) {
            String content = preset.getContent();
            if (content == null) {
                continue;
            }
            String[] parts = content.split("%gc%");
            if (code.equals(parts[0]) || (parts.length > 1 && code.equals(parts[1]))) {
                return preset;
            }
        }
        return null;
    }

    /**
     * The name to show for a scanned code: its preset's name; without a preset, the code itself
     * when {@code useCodeAsName}, else "".
     */
    public static String formatName(String code, boolean useCodeAsName) {
        ScanPreset preset = find(code);
        if (preset != null && preset.getName() != null) {
            return preset.getName();
        }
        return useCodeAsName && code != null ? code : "";
    }

    public static String formatName(String code) {
        return formatName(code, false);
    }

    /**
     * {@link #formatName(String, boolean)} with Java-side defaults: bit 1 of {@code defaults}
     * takes the default ({@code false}) for {@code useCodeAsName}.
     */
    public static String formatName$default(PresetCodeManager manager, String code, boolean useCodeAsName, int defaults) {
        return formatName(code, (defaults & 2) == 0 && useCodeAsName);
    }

    /** Drops the cache and the listener (the scan screen is closing). */
    public static void destroy() {
        presetCodes = null;
        callback = null;
    }
}
