/*
 * A File for the given path that reports itself as a directory whatever exists there.
 */
package unnamed;

import java.io.File;

/**
 * 必ずディレクトリ状態に応答するファイル.
 *
 */
public class AlwaysDirectoryFile extends File {

    public AlwaysDirectoryFile(String pathname) {
        super(pathname);
    }

    public boolean isDirectory() {
        return true;
    }

}
