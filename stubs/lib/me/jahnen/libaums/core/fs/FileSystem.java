// Stands in for libaums' FileSystem (me.jahnen.libaums:core, not served).
package me.jahnen.libaums.core.fs;

public interface FileSystem {
    long getCapacity();

    long getFreeSpace();
}
