// Stand-in for Luban's OnRenameListener (top.zibin:Luban is not on Maven Central): names the output file.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
