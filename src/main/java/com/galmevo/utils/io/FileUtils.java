package com.galmevo.utils.io;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

/**
 * This class provide some functions used in File operations.
 */
public final class FileUtils {

	private static final int MAX_UNIQUE_NAME_GENERATION_ATTEMPTS = 10;
	/**
	 * Seeded with the current time, so names repeat across runs started in the same millisecond.
	 */
	private static final Random RANDOM_GENERATOR = new Random(new Date().getTime());

	public static final TreeMap<String, String> IGNORE_DIRS = new TreeMap<String, String>();
	public static final TreeMap<String, String> IGNORE_FILES = new TreeMap<String, String>();
	private static final int BUFFER_SIZE = 16000;
	public static final String DEFAULT_FILE_ENCODING = "UTF-8";
	private static final int DEFAULT_FILE_BUFFER_SIZE = 8192;

	static {
		IGNORE_DIRS.put(".svn", ".svn");
		IGNORE_FILES.put("vssver.scc", "vssver.scc");
	}

	// Methods:
	public static boolean isIgnoredFile(String fileName) {
		return (IGNORE_FILES.containsKey(fileName));
	}

	public static boolean isIgnoredDir(String dirName) {
		return (IGNORE_DIRS.containsKey(dirName));
	}

	public static boolean isIgnoredFileOrDir(String name) {
		return isIgnoredDir(name) || isIgnoredFile(name);
	}

	/**
	 * Copies input stream to output stream through channels.
	 * 
	 * @param src input stream
	 * @param dest output stream
	 * @throws IOException
	 */
	public static void copyFile(FileInputStream src, FileOutputStream dest) throws IOException {

		FileChannel target = dest.getChannel();
		FileChannel source = src.getChannel();
		try {
			// Transfers from position 0 regardless of the stream's current position; one call may
			// move fewer bytes than the file holds, so it repeats until all are moved.
			for (long position = 0, size = source.size(); position < size; ) {
				position += source.transferTo(position, size - position, target);
			}
		} finally {
			src.close();
			// Closing the channel also closes the output stream it came from.
			target.close();
		}

	}
	
	public static void copyFile(final File inFile, final File outFile) throws IOException {
		copyFile( inFile, outFile, false );
	}

	/**
	 * Copies input file to output file through channels.
	 * Flag deleteAfter allows to delete input file after copying.
	 * 
	 * @param inFile input file
	 * @param outFile output file
	 * @param deleteAfter
	 * @throws IOException
	 */
	public static void copyFile(final File inFile, final File outFile, final boolean deleteAfter) throws IOException {
		// Both streams are opened before the copy starts, so an existing output file is truncated
		// even if the copy later fails.
		final FileInputStream in = new FileInputStream( inFile );
		try {
			copyFile( in, new FileOutputStream( outFile ) );
		} finally {
			in.close();
		}
		// The source is deleted only after the copy returns without an exception.
		if ( deleteAfter && !inFile.delete() ){
			throw new IOException( "File "+inFile + " not deleted." );
		}
	}

	
	/**
	 * Calculates total size of the directory passed as <tt>dir</tt> param;
	 * skips entries listed in IGNORE_DIRS and IGNORE_FILES
	 * 
	 * @param dir
	 *            the directory
	 * @return The long value - dirs size in bytes
	 */
	public static long calcDirSize(File dir) {
		long res = 0;

		// check dir's properties
		if (!dir.exists()) {
			throw new IllegalArgumentException("dir parameter is invalid: directory " + dir.getAbsolutePath()
					+ " does not exist");
		}
		if (!dir.canRead()) {
			throw new IllegalArgumentException("dir parameter is invalid: directory " + dir.getAbsolutePath()
					+ "can not be read");
		}

		// listFiles returns null on an I/O error, which would make the loop throw
		// NullPointerException.
		File[] files = dir.listFiles();
		for (File file : files) {
			if (file.isDirectory()) {
				if (!isIgnoredDir(file.getName())) {
					res += calcDirSize(file);
				}
			} else {
				if (!isIgnoredFile(file.getName())) {
					res += file.length();
				}
			}
		}
		return res;
	}

	public static File checkFileNames(File base, int suffix) {
		String fNewPath = base.getAbsolutePath();

		// Only a dot in the file's own name starts an extension, not one in a directory name.
		int idx = fNewPath.lastIndexOf(".");
		String fn = fNewPath;
		String ext = "";
		if (idx > fNewPath.lastIndexOf(File.separatorChar)) {
			fn = fNewPath.substring(0, idx);
			ext = fNewPath.substring(idx);
		}
		// For example, /a/b.txt with suffix 1 gives /a/b_1.txt, then /a/b_2.txt, and so on while
		// the name exists.
		File f = new File(fn + "_" + suffix + ext);
		if (f.exists()) {
			// Each taken name adds one recursion level, so very many existing copies deepen the
			// stack.
			return checkFileNames(base, suffix + 1);
		} else {
			return f;
		}
	}

	public static File checkFileNames(File base) {
		// The base file itself is returned when it is free, so a suffix appears only on collision.
		if (base.exists()) {
			return checkFileNames(base, 1);
		}
		return base;
	}

	private static final char[] allowed_symbols = new char[] { '-' };

	private static String cleanupString(String source) {
		if (source == null || source.length() == 0) {
			return null;
		}
		// The extension is kept unchanged; only the name before the last dot is rewritten and cut
		// to 120 characters.
		String t = (source.lastIndexOf(".") > 0) ? source.substring(0, source.lastIndexOf(".")) : source;
		int len = (t.length() > 120) ? 120 : t.length();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			// Characters that are not Java identifier parts or listed in allowed_symbols become
			// underscores, e.g. "a b!.txt" gives "a_b_.txt".
			if (Character.isJavaIdentifierPart(t.charAt(i)) || isSymbolAllowed(t.charAt(i))) {
				sb.append(t.charAt(i));
			} else {
				sb.append('_');
			}
		}
		return sb.toString()
				+ ((source.lastIndexOf(".") > 0) ? source.substring(source.lastIndexOf(".")) : "");
	}

	private static boolean isSymbolAllowed(char c) {
		for (char currentChar : allowed_symbols) {
			if (currentChar == c) {
				return true;
			}
		}
		return false;
	}

	public static byte[] loadFileAsBytes(String name) throws java.io.IOException {
		try (FileInputStream stream = new FileInputStream(name)) {
			return loadStreamAsBytesArray(stream);
		}
	}

	public static byte[] loadFileAsBytesArray(String fileName) throws IOException {
		try (FileInputStream stream = new FileInputStream(fileName)) {
			return loadStreamAsBytesArray(stream);
		}
	}

	/**
	 * Loads stream as array of bytes.
	 * 
	 * @param stream source stream.
	 * @return value load from stream.
	 * @throws IOException in case of system errors.
	 */
	public static byte[] loadStreamAsBytesArray(InputStream stream) throws IOException {
		BufferedInputStream fis = new BufferedInputStream(stream, BUFFER_SIZE);
		ByteArrayOutputStream fout = new ByteArrayOutputStream();
		byte[] buf = new byte[128];
		while (true) {
			int len = fis.read(buf, 0, buf.length);
			// The loop ends on -1; a zero-length read would also end it, but cannot happen with a
			// non-empty buffer.
			if (len <= 0) {
				break;
			}
			fout.write(buf, 0, len);
		}
		return fout.toByteArray();
	}
	
	/**
	 * Loads stream as lines by streaming.
	 * 
	 * @param stream source stream.
	 * @param handler reader handler
	 * @throws IOException in case of system errors.
	 */
	public static void loadStreamAsLines(final InputStream stream, final ReadedLineHandler handler) throws IOException {
		// Decodes with the platform default charset, not DEFAULT_FILE_ENCODING, and never closes
		// the stream.
		final BufferedReader reader = new BufferedReader(new InputStreamReader(new DataInputStream(stream)));
		int lineNumber = 0;
		for (String lineValue; ((lineValue = reader.readLine()) != null);) {
			// Line numbers passed to the handler start at 1.
			lineNumber++;
			handler.onLineReaded(lineValue, lineNumber);
		}
	}
	
	/**
	 * Loads file as lines.
	 * 
	 * @param name full qualified name of the file.
	 * @param handler reader handler
	 * @throws IOException in case of system errors.
	 */
	public static void loadFileAsLines(String name, final ReadedLineHandler handler) throws java.io.IOException {
		try (FileInputStream stream = new FileInputStream(name)) {
			loadStreamAsLines( stream, handler );
		}
	}	
	

	/**
	 * Loads file as string using some exact encoding.
	 * 
	 * @param name full qualified name of the file.
	 * @param enc exact encoding.
	 * @return value load from file.
	 * @throws IOException in case of system errors.
	 */
	@SuppressWarnings("resource")
	public static String loadFileAsString(String name, String enc) throws java.io.IOException {
		return new String(loadFileAsBytes(name), enc);
	}

	/**
	 * Loads stream as string using UTF-8 encoding.
	 * 
	 * @param stream source stream.
	 * @return value load from stream.
	 * @throws IOException in case of system errors.
	 */
	public static String loadStreamAsString(InputStream stream) throws IOException {
		return new String(loadStreamAsBytesArray(stream), DEFAULT_FILE_ENCODING);
	}

	/**
	 * Loads file as string using UTF-8 encoding.
	 * 
	 * @param name full qualified name of the file.
	 * @return value load from file.
	 * @throws IOException in case of system errors.
	 */
	@SuppressWarnings("resource")
	public static String loadFileAsString(String name) throws java.io.IOException {
		return loadFileAsString(name, FileUtils.DEFAULT_FILE_ENCODING);
	}

	public static String generateUniqueFileName(final File root, final String oldName) {
		String extension = "";
		if (oldName != null) {
			int idx = oldName.lastIndexOf('.');
			// An index of 0 still counts, so a name like ".gitignore" keeps the whole name as its
			// extension.
			if (idx >= 0) {
				extension = oldName.substring(idx);
			}
		}

		for (int i = 0; i < MAX_UNIQUE_NAME_GENERATION_ATTEMPTS; i++) {
			String name = generateUniqueName() + extension;
			File newFile = new File(root, name);
			if (!newFile.exists()) {
				// Only the generated name is returned; the file is not created, so another caller
				// may take it before use.
				return name; // success
			}
		}

		// Null after MAX_UNIQUE_NAME_GENERATION_ATTEMPTS collisions; callers must check.
		return null;
	}

	public static String generateUniqueName() {
		// Yields 0 to Integer.MAX_VALUE - 1, so names have no fixed length.
		return String.valueOf(RANDOM_GENERATOR.nextInt(Integer.MAX_VALUE));
	}

	public static void dropDirectory(final File root) {
		final File[] files = root.listFiles();
		if (files == null)
			return;

		for (File file : files) {
			// Failed deletes are ignored, so root may remain when something inside could not be
			// removed.
			if (file.isFile())
				file.delete();
			else if (file.isDirectory() && !".".equals(file.getName()) && !"..".equals(file.getName())) {
				dropDirectory(file);
			}
		}
		root.delete();
	}

	public static String getShortFilename(String urlOrPath) {
		final int index1 = urlOrPath.lastIndexOf("/");
		final int index2 = urlOrPath.lastIndexOf("\\");

		final int index = Math.max(index1, index2);

		// With no separator the index is -1 and the whole input is returned.
		return urlOrPath.substring(index + 1);
	}

	public static String getFilenameNoExtension(String urlOrPath) {
		final String shortFilename = getShortFilename(urlOrPath);
		final int index = shortFilename.lastIndexOf(".");
		return index > 0 ? shortFilename.substring(0, index) : shortFilename;
	}

	public static String getFileExtension(File file) {
		if (null == file) {
			return null;
		}
		return getFileExtension(file.getAbsolutePath());
	}

	public static String getFileExtension(String urlOrPath) {
		String fileExtension = "";

		int index = urlOrPath.lastIndexOf(".");
		// A trailing dot or a dot at position 0 yields an empty extension, e.g. "a." and ".bashrc"
		// both give "".
		if (index > 0 && urlOrPath.length() > index + 1) {
			fileExtension = urlOrPath.substring(index + 1);
		}
		return fileExtension;
	}

	/**
	 * get file name without file extension
	 */
	public static String getFileNameWithoutExtension(String fileName) {
		return getFileName(fileName, false);
	}

	/**
	 * get file name
	 * 
	 * @param fileName
	 * @param withExtension add extension to file name
	 * @return
	 */
	public static String getFileName(String fileName, boolean withExtension) {
		File file = new File(fileName);
		String name = file.getName();

		int lastDot = file.getName().lastIndexOf('.');
		// Names with no dot, a leading dot or a trailing dot are returned whole.
		if (0 < lastDot && lastDot <= file.getName().length() - 2) {
			name = file.getName().substring(0, lastDot);

			if (withExtension) {
				name = name + "." + file.getName().substring(lastDot + 1);
			}
		}
		return name;
	}

	/**
	 * Creates the parent directories of the given path locally - fails if unable to create them.
	 * 
	 * @param dir
	 */
	public static void createDirectory(File dir) throws IOException {
		// Only the parent is created, never dir itself; a path with no parent throws
		// NullPointerException.
		if (!dir.getParentFile().exists()) {
			if (!dir.getParentFile().mkdirs()) {
				throw new IOException("Problem on creation directory = " + dir);
			}
		}
	}

	/**
	 * Creates the parent directories of the given path locally on filesystem - fails if unable to
	 * create them.
	 * 
	 * @param dir
	 */
	public static void createDirectory(String dir) throws IOException {
		createDirectory(new File(dir));
	}

	/**
	 * Save backup file to local filesystem
	 * 
	 * @param originFile - source file for backup
	 * @param backupDir - parent directory for backup file
	 * @param generator - strategy of backup file name's generation
	 * @throws IOException in case of failed save
	 */
	public static void saveToBackup(final File originFile, final File backupDir, final FileNameGenerator generator,
			final boolean deleteAfter) throws IOException {

		saveToBackup(originFile.getAbsolutePath(), backupDir.getAbsolutePath(), generator, deleteAfter);
	}

	public static void saveToBackup(final String originFilePath, final String backupDirPath,
			final FileNameGenerator generator, final boolean deleteAfter) throws IOException {

		String backupFileName = null;
		do {
			// Loops until the generator returns a free name, so a generator that always repeats a
			// taken name never returns.
			backupFileName = generator.generate();

		} while (new File(backupDirPath, backupFileName).exists());

		saveToBackup(originFilePath, backupDirPath, backupFileName, deleteAfter);
	}

	public static void saveToBackup(final String originFilePath, final String backupDirPath,
			final String backupFileName, final boolean deleteAfter) throws IOException {

		final File backupDir = new File(backupDirPath);
		if (!backupDir.exists()) {
			if (!backupDir.mkdirs()) {
				throw new IOException("Problem on creation backup directory. Path: " + backupDirPath);
			}
		}

		FileUtils.copyFile(new File(originFilePath), new File(backupDirPath, backupFileName), deleteAfter);
	}

	/**
	 * Saves text to file on localFileSystem
	 * 
	 * @param file
	 * @param str
	 * @throws IOException
	 */
	public static void saveStringToFile(File file, String str) throws IOException {
		PrintWriter out = null;
		try {
			// Written as UTF-8 regardless of the platform default; an existing file is
			// overwritten.
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), DEFAULT_FILE_ENCODING));
			out.print(str);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	private static void saveStreamToFile(File file, InputStream stream) throws IOException {
		final FileOutputStream fos = new FileOutputStream(file);
		final byte[] buffer = new byte[DEFAULT_FILE_BUFFER_SIZE];
		int len;
		try {
			// The caller's stream is read to its end but not closed here.
			while ((len = stream.read(buffer, 0, buffer.length)) != -1) {
				fos.write(buffer, 0, len);
			}
		} finally {
			fos.flush();
			fos.close();
		}
	}

	public static File createTempFile(String rootDir) throws IOException {
		File tempFile = null;
		do {
			// rootDir is joined by plain concatenation, so it must end with a separator; the file
			// is not created.
			tempFile = new File(rootDir + UUID.randomUUID().toString() + ".tmp");
		} while (tempFile.exists());
		return tempFile;
	}

	public static File createTempFile() throws IOException {
		String tempDir = System.getProperty("java.io.tmpdir");
		// the temp dir property may lack a trailing separator
		if (tempDir != null && !tempDir.endsWith(File.separator)) {
			tempDir = tempDir + File.separator;
		}
		return createTempFile(tempDir);
	}

	public static File saveTempFile(final InputStream stream) throws IOException {
		File tempFile = createTempFile();
		saveStreamToFile(tempFile, stream);
		return tempFile;
	}

	/**
	 * Saves text to file on localFileSystem
	 * 
	 * @param fileName
	 * @param str
	 * @throws IOException
	 */
	public static void saveStringToFile(String fileName, String str) throws IOException {
		saveStringToFile(new File(fileName), str);
	}

	public interface FileNameGenerator {
		String generate();
	};

}
