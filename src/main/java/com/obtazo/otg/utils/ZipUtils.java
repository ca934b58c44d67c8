/*
 * Packs a list of files into a flat zip archive, streaming each one through a single 64 KB buffer.
 */
package com.obtazo.otg.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	/**
	 * Writes the files, each under its own name, into a new zip archive. Folders are skipped.
	 */
	public static void zipFiles(File[] files, File zipFile) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
			byte[] buffer = new byte[64 * 1024];
			for (File file : files) {
				if (!file.isFile()) {
					continue;
				}
				// Each entry carries only the bare file name, so two files with the same name from
				// different folders give a duplicate entry, which ZipOutputStream rejects with a
				// ZipException.
				out.putNextEntry(new ZipEntry(file.getName()));
				try (InputStream in = new FileInputStream(file)) {
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				}
				out.closeEntry();
			}
		}
	}
}
