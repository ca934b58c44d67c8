// Stands in for libaums' Partition (me.jahnen.libaums:core, not served).
package me.jahnen.libaums.core.partition;

import me.jahnen.libaums.core.fs.FileSystem;

public interface Partition {
    FileSystem getFileSystem();
}
