// Stands in for libaums' UsbFile (me.jahnen.libaums:core, not served); callers use it only as a type.
package me.jahnen.libaums.core.fs;

public interface UsbFile {
}
