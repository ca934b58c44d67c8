/*
 * Gathers file operations used around backups: making, copying, deleting and encrypting files,
 * reading name parts and MIME types, and telling the media scanner about new files. Copy and
 * encryption failures reach callers as BIUException carrying an error code. The create and delete
 * helpers report through IOException or a boolean.
 */
package com.obtazo.otg.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.obtazo.otg.backupcore.exception.BIUException;
import com.obtazo.otg.backupcore.exception.DetailedErrorCode;
import com.obtazo.otg.backupcore.exception.ErrorCode;
import com.obtazo.otg.encryption.BIUEncryptionService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class FileUtils {

	/**
	 * Creates the missing parent folders and the file. With replace, an existing file is deleted
	 * first, so the result is empty; without it, an existing file is kept as it is.
	 */
	public static File createNewFile(String path, boolean replace) throws IOException {
		File file = new File(path);
		if (replace && file.exists()) {
			file.delete();
		}
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// mkdirs makes every missing level; for "a/b/c.txt" with neither a nor b present, it
			// creates both.
			parent.mkdirs();
		}
		// File.createNewFile returns false and leaves an existing file alone, which keeps content
		// in the no-replace case. It throws IOException if the folder still does not exist.
		file.createNewFile();
		return file;
	}

	/**
	 * Overwrites dst with the bytes of src. Read or write failures become BIUException(ErrorCode.ERROR_FILEIO).
	 */
	public static boolean copyContent(File src, File dst) throws BIUException {
		// FileOutputStream truncates dst first. try-with-resources closes both streams, and an
		// IOException while closing also lands in the catch.
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
			byte[] buffer = new byte[64 * 1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Never returns false: every failure leaves as an exception.
			return true;
		} catch (IOException e) {
			throw new BIUException(ErrorCode.ERROR_FILEIO, DetailedErrorCode.INTERNAL_FILEIO_STREAMREADWRITE, e.toString());
		}
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static boolean deleteRecursively(File file) {
		// listFiles gives null for a plain file or an unreadable folder, which ends the recursion
		// there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children go first because File.delete removes only empty folders; any child that
				// stays makes the final delete, and so the result, fail.
				deleteRecursively(child);
			}
		}
		return file.delete();
	}

	/**
	 * Empties the folder and keeps the folder itself.
	 */
	public static void delAllFilesInFolder(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// If the folder is missing or is a plain file, listFiles gives null and nothing
				// happens.
				deleteRecursively(child);
			}
		}
	}

	/**
	 * "data.sqlite" gives "data".
	 */
	public static String getPrefix(File file) {
		// Only the file name is passed, so dots in parent folder names never affect the result.
		return PathUtils.getPrefix(file.getName());
	}

	/**
	 * "data.sqlite" gives "sqlite".
	 */
	public static String getSuffix(File file) {
		return PathUtils.getSuffix(file.getName());
	}

	/**
	 * MIME type from the file extension, such as "image/jpeg" or "video/mp4"; "" when unknown.
	 */
	public static String getMimeType(String path) {
		String mime = URLConnection.guessContentTypeFromName(path);
		// Returns "" instead of null so callers can compare the result directly.
		return mime == null ? "" : mime;
	}

	/**
	 * Asks the media scanner to add the file, so galleries see it.
	 */
	public static void notifyMdeiaUpdate(Context context, File file) {
		// Null MIME types let the scanner infer them. The null callback means the caller is not
		// told when scanning ends.
		MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
	}

	public static void encryptFile(File src, File dst) throws BIUException {
		try {
			// Any exception, I/O failures included, becomes ERROR_ENCRYPTION, not ERROR_FILEIO as
			// in copyContent.
			BIUEncryptionService.Companion.getInstance().encryptFile(src, dst);
		} catch (Exception e) {
			throw new BIUException(ErrorCode.ERROR_ENCRYPTION, DetailedErrorCode.INTERNAL_ENCRYPTION_NORMAL, e.toString());
		}
	}

	public static void decryptFile(File src, File dst) throws BIUException {
		try {
			BIUEncryptionService.Companion.getInstance().decryptFile(src, dst);
		} catch (Exception e) {
			throw new BIUException(ErrorCode.ERROR_ENCRYPTION, DetailedErrorCode.INTERNAL_ENCRYPTION_NORMAL, e.toString());
		}
	}
}
