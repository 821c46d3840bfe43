/*
 * Narrows the parent filter. An entry must first pass the parent's extension or directory test,
 * which applies to directories too, and then must match pattern. In contains mode, the name,
 * extension included, must contain pattern, with case counted. Otherwise, the name before the last
 * dot must equal pattern exactly.
 */
package app.filebrowser2;

import java.io.File;

/**
 * 按文件名匹配的过滤器
 */
public class FileNameMatchFilter extends FileNameFilter {

    /**
     * 该变量为true时检测文件名中是否含有pattern字符串，默认为false。
     */
    public boolean containsMode;
    public String pattern;

    public FileNameMatchFilter(boolean containsMode, String pattern, String[] acceptExtension,
                               boolean includeDirectories) {
        super(acceptExtension, includeDirectories);
        this.pattern = pattern;
        this.containsMode = containsMode;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean baseAccept = super.accept(dir, filename);

        if (!baseAccept) {
            return false;
        }

        //如果filename中包含pattern即可，即使例如“莫言演讲.txt”这种文件名，只要以莫言关键字搜索即可出结果。
        if (containsMode) {
            return filename.indexOf(pattern) >= 0;
        }

        int n = filename.lastIndexOf(".");

        // Requiring n > 0 rejects names that start with their only dot, such as ".txt". For
        // example, "notes.txt" is compared as "notes".
        if (n > 0) {
            String str = filename.subSequence(0, n).toString();
            return str.equals(pattern);
        }

        return false;
    }
}
