/*
 * Exercises FileUtils on files under a JUnit TemporaryFolder that is emptied after each test. Most
 * fixtures come from the write helper, which relies on saveStringToFile, so a fault in saving
 * shows up across many tests. Covered are copying and moving, directory size with ignored
 * version-control names, collision-free names, loading as bytes, strings and lines, backups,
 * removal, name splitting and parent creation.
 */
package com.galmevo.utils.io;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Makes the parent folders first so nested paths like tree/sub/b.txt can be written; the File
     * is returned for later assertions.
     */
    private File write(String path, String text) throws IOException {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        FileUtils.saveStringToFile(file, text);
        return file;
    }

    @Test
    public void copyFile() throws IOException {
        File src = write("src.txt", "hello");
        File dest = new File(tmp.getRoot(), "dest.txt");
        FileUtils.copyFile(new FileInputStream(src), new FileOutputStream(dest));
        assertEquals("hello", FileUtils.loadFileAsString(dest.getPath()));

        // The destination is first made longer than the source, so a leftover tail from the old
        // content would fail the check.
        write("dest.txt", "old and longer");
        FileUtils.copyFile(src, dest);
        assertEquals("hello", FileUtils.loadFileAsString(dest.getPath()));
        assertTrue(src.exists());

        // Passing true removes the source after copying, so this acts as a move.
        FileUtils.copyFile(src, new File(tmp.getRoot(), "moved.txt"), true);
        assertFalse(src.exists());
        assertEquals("hello", FileUtils.loadFileAsString(new File(tmp.getRoot(), "moved.txt").getPath()));
    }

    @Test
    public void calcDirSizeSkipsIgnoredNames() throws IOException {
        write("tree/a.txt", "abc");
        write("tree/sub/b.txt", "de");
        write("tree/.svn/entries", "0123456789");
        write("tree/sub/vssver.scc", "01234");
        // Only a.txt with 3 bytes and sub/b.txt with 2 bytes count; the .svn folder and the
        // vssver.scc file are skipped, giving 5.
        assertEquals(5, FileUtils.calcDirSize(new File(tmp.getRoot(), "tree")));

        assertTrue(FileUtils.isIgnoredDir(".svn"));
        assertTrue(FileUtils.isIgnoredFile("vssver.scc"));
        // .svn is an ignored directory name but not an ignored file name.
        assertFalse(FileUtils.isIgnoredFile(".svn"));
        assertTrue(FileUtils.isIgnoredFileOrDir("vssver.scc"));
        assertFalse(FileUtils.isIgnoredFileOrDir("a.txt"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void calcDirSizeThrowsOnMissingDir() {
        // A missing directory is rejected rather than measured as zero.
        FileUtils.calcDirSize(new File(tmp.getRoot(), "missing"));
    }

    @Test
    public void freeAndUniqueFileNames() throws IOException {
        File base = new File(tmp.getRoot(), "b.txt");
        assertEquals(base, FileUtils.checkFileNames(base));
        write("b.txt", "");
        // Once b.txt exists, _1 goes before the extension; with b_1.txt also taken the counter
        // moves to _2.
        assertEquals(new File(tmp.getRoot(), "b_1.txt"), FileUtils.checkFileNames(base));
        write("b_1.txt", "");
        assertEquals(new File(tmp.getRoot(), "b_2.txt"), FileUtils.checkFileNames(base));
        File data = write("a.b/data", "");
        // The dot in the folder a.b is not taken as an extension, so the suffix goes at the end of
        // data.
        assertEquals(new File(tmp.getRoot(), "a.b/data_1"), FileUtils.checkFileNames(data));

        // Generated names are digits plus the original extension and name no existing file; a null
        // name gives digits only.
        String name = FileUtils.generateUniqueFileName(tmp.getRoot(), "photo.jpg");
        assertTrue(name.matches("\\d+\\.jpg"));
        assertFalse(new File(tmp.getRoot(), name).exists());
        assertTrue(FileUtils.generateUniqueFileName(tmp.getRoot(), null).matches("\\d+"));
        assertTrue(FileUtils.generateUniqueName().matches("\\d+"));
    }

    @Test
    public void loadFileAndStream() throws IOException {
        String path = write("text.txt", "caf\u00e9\nline 2").getPath();
        byte[] bytes = "caf\u00e9\nline 2".getBytes("UTF-8");
        // The text was saved as UTF-8, so é takes two bytes, and all three byte loaders must
        // return them as written.
        assertArrayEquals(bytes, FileUtils.loadFileAsBytes(path));
        assertArrayEquals(bytes, FileUtils.loadFileAsBytesArray(path));
        assertArrayEquals(bytes, FileUtils.loadStreamAsBytesArray(new ByteArrayInputStream(bytes)));
        assertEquals("caf\u00e9\nline 2", FileUtils.loadFileAsString(path));
        // Decoding the same bytes as ISO-8859-1 splits é into two characters, which shows the
        // default decoding is UTF-8.
        assertEquals("caf\u00c3\u00a9\nline 2", FileUtils.loadFileAsString(path, "ISO-8859-1"));
        assertEquals("caf\u00e9\nline 2", FileUtils.loadStreamAsString(new ByteArrayInputStream(bytes)));

        final List<String> lines = new ArrayList<String>();
        ReadedLineHandler handler = new ReadedLineHandler() {
            public void onLineReaded(String lineValue, int lineNumber) {
                lines.add(lineNumber + ":" + lineValue);
            }
        };
        // Numbering restarts at 1 for each call and CRLF is stripped like LF, giving 1:a, 2:b,
        // 1:c, 2:d; the trailing newline adds no empty line.
        FileUtils.loadStreamAsLines(new ByteArrayInputStream("a\r\nb\n".getBytes("UTF-8")), handler);
        FileUtils.loadFileAsLines(write("lines.txt", "c\nd").getPath(), handler);
        assertEquals("[1:a, 2:b, 1:c, 2:d]", lines.toString());
    }

    @Test
    public void saveStringAndTempFiles() throws IOException {
        String path = new File(tmp.getRoot(), "s.txt").getPath();
        FileUtils.saveStringToFile(path, "first, longer text");
        // The shorter second text replaces the file entirely.
        FileUtils.saveStringToFile(path, "second");
        assertEquals("second", FileUtils.loadFileAsString(path));

        // The file lands in the system temp folder, outside TemporaryFolder, so deleteOnExit
        // removes it when the JVM exits.
        File temp = FileUtils.saveTempFile(new ByteArrayInputStream("data".getBytes("UTF-8")));
        temp.deleteOnExit();
        assertEquals(new File(System.getProperty("java.io.tmpdir")).getAbsoluteFile(), temp.getParentFile().getAbsoluteFile());
        assertTrue(temp.getName().endsWith(".tmp"));
        assertEquals("data", FileUtils.loadFileAsString(temp.getPath()));

        // The argument is a folder path ending in a separator; the returned File sits there but is
        // not created.
        File created = FileUtils.createTempFile(tmp.getRoot().getPath() + File.separator);
        assertEquals(tmp.getRoot(), created.getParentFile());
        assertFalse(created.exists());
    }

    @Test
    public void saveToBackup() throws IOException {
        File origin = write("origin.txt", "keep me");
        File backupDir = new File(tmp.getRoot(), "backup/daily");
        // backup/daily does not exist yet, and the copy is still expected inside it; false keeps
        // the origin.
        FileUtils.saveToBackup(origin.getPath(), backupDir.getPath(), "named.bak", false);
        assertEquals("keep me", FileUtils.loadFileAsString(new File(backupDir, "named.bak").getPath()));

        final String[] names = { "named.bak", "named.bak", "second.bak" };
        // named.bak already exists from the first backup and is returned twice before second.bak,
        // where the test expects the copy; true then removes the origin.
        FileUtils.FileNameGenerator generator = new FileUtils.FileNameGenerator() {
            int next;

            public String generate() {
                return names[next++];
            }
        };
        FileUtils.saveToBackup(origin, backupDir, generator, true);
        assertEquals("keep me", FileUtils.loadFileAsString(new File(backupDir, "second.bak").getPath()));
        assertFalse(origin.exists());
    }

    @Test
    public void dropDirectory() throws IOException {
        write("drop/a.txt", "a");
        write("drop/sub/deeper/b.txt", "b");
        // Nested folders holding files are removed along with the top directory.
        FileUtils.dropDirectory(new File(tmp.getRoot(), "drop"));
        assertFalse(new File(tmp.getRoot(), "drop").exists());
    }

    @Test
    public void splitFileNames() {
        // The short name follows the last slash or backslash, so URLs and Windows paths both work;
        // only the last dot marks an extension.
        assertEquals("b.tar.gz", FileUtils.getShortFilename("http://h.com/a/b.tar.gz"));
        assertEquals("b.txt", FileUtils.getShortFilename("C:\\dir\\b.txt"));
        assertEquals("name", FileUtils.getShortFilename("name"));
        assertEquals("b.tar", FileUtils.getFilenameNoExtension("/a/b.tar.gz"));
        // A leading dot is not an extension, so .bashrc keeps its full name and, like a name
        // ending in a dot, has an empty extension.
        assertEquals(".bashrc", FileUtils.getFilenameNoExtension("/home/.bashrc"));

        assertEquals("gz", FileUtils.getFileExtension("/a/b.tar.gz"));
        assertEquals("", FileUtils.getFileExtension("a."));
        assertEquals("", FileUtils.getFileExtension(".bashrc"));
        assertEquals("txt", FileUtils.getFileExtension(new File("a/b.txt")));
        // The File overload gives null for a null file.
        assertNull(FileUtils.getFileExtension((File) null));

        assertEquals("b.tar", FileUtils.getFileNameWithoutExtension("/a/b.tar.gz"));
        assertEquals("b.tar.gz", FileUtils.getFileName("/a/b.tar.gz", true));
        assertEquals("noext", FileUtils.getFileName("/a/noext", true));
        assertEquals("b.", FileUtils.getFileName("/a/b.", true));
        assertEquals("README", FileUtils.getFileNameWithoutExtension("/a/README"));
    }

    @Test
    public void createDirectoryMakesParentsOnly() throws IOException {
        File dir = new File(tmp.getRoot(), "x/y/z");
        // Only the parent folders are made; z itself is not created.
        FileUtils.createDirectory(dir);
        assertTrue(dir.getParentFile().isDirectory());
        assertFalse(dir.exists());
        FileUtils.createDirectory(new File(tmp.getRoot(), "p/q").getPath());
        assertTrue(new File(tmp.getRoot(), "p").isDirectory());

        File plain = write("plain.txt", "");
        try {
            // A regular file in the parent chain makes creation fail with IOException.
            FileUtils.createDirectory(new File(plain, "sub/dir"));
            fail();
        } catch (IOException expected) {
            // the parent cannot be made under a regular file
        }
    }
}
