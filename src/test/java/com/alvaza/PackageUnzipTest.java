/*
 * Builds small zip files in a temporary folder and checks FileUtils.unzip in three ways. It checks
 * which path unzip returns for the unpacked content. It also checks that an entry naming a parent
 * folder fails with IOException and leaves no file beside the target. The zip helper stores each
 * entry's own name as its bytes, so every file has some content. TemporaryFolder removes every
 * file and folder it made after each test.
 */
package com.alvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvaza.base.lib.utils.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Unpacking a resource package (an MV or AE template zip): where the content is found, and
 * entries that would land outside the target folder.
 */
public class PackageUnzipTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Entries are written in the order given, each holding its own name as content.
     */
    private File zip(String... entries) throws IOException {
        File zip = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes());
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void aPackageWithOneTopFolderIsFoundInIt() throws IOException {
        File target = tmp.newFolder();
        // Every entry sits under the one top folder mv1, so unzip returns that folder's absolute
        // path rather than the target.
        String path = FileUtils.unzip(zip("mv1/config.json", "mv1/img/a.png").getPath(), target.getPath());
        assertEquals(new File(target, "mv1").getAbsolutePath(), path);
        assertTrue(new File(target, "mv1/img/a.png").isFile());
    }

    @Test
    public void looseFilesAreFoundInTheTarget() throws IOException {
        File target = tmp.newFolder();
        // config.json lies at the root beside a folder, so there is no single top folder and the
        // target itself is returned.
        String path = FileUtils.unzip(zip("config.json", "mv1/a.png").getPath(), target.getPath());
        assertEquals(target.getAbsolutePath(), path);
    }

    @Test
    public void anEntryOutsideTheTargetIsRefused() throws IOException {
        File target = tmp.newFolder();
        try {
            // This entry resolves to the target's parent. unzip must throw before writing it, and
            // the catch then confirms that no file appeared there.
            FileUtils.unzip(zip("../evil.txt").getPath(), target.getPath());
            fail("entry outside the target was written");
        } catch (IOException expected) {
            assertFalse(new File(target.getParentFile(), "evil.txt").exists());
        }
    }
}
