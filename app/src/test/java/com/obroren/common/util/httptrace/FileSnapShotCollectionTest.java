package com.obroren.common.util.httptrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.SwitchStandIn;

/**
 * Snapshots of the switch's pages are written to the directory the collection is set to: each page's text to
 * its data file and the index to snapshot.properties, which a new collection reads back (a failed fetch keeps its
 * status and no file).
 */
public class FileSnapShotCollectionTest {
    private SwitchStandIn sw;
    private File dir;

    @Before
    public void start() throws Exception {
        sw = stubs.LicensedSwitch.start(0);
        dir = Files.createTempDirectory("snapshots").toFile();
    }

    @After
    public void stop() throws Exception {
        sw.stop();
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
    }

    @Test(timeout = 30000)
    public void writesAndReadsBackSnapshots() throws Exception {
        FileSnapShotCollection snaps = new FileSnapShotCollection(5);
        snaps.setBase(dir.getPath());

        URL page = new URL(sw.getBaseUrl() + "NewSwitch.html");
        HttpURLConnection c = (HttpURLConnection) page.openConnection();
        String text;
        try (InputStream in = c.getInputStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        SnapShot good = snaps.addSnapShot(page, text.toCharArray());
        URL missing = new URL(sw.getBaseUrl() + "noSuchPage.html");
        int status = ((HttpURLConnection) missing.openConnection()).getResponseCode();
        assertEquals(404, status);
        snaps.addSnapShot(missing, status);
        snaps.genProperties();

        File props = new File(snaps.getPropfile());
        assertEquals(new File(dir, "snapshot.properties"), props);
        assertTrue(props.isFile());
        assertEquals(new File(dir, "data0").getPath(), good.getFile());
        // the page text, as the snapshot prints it (one line end after it)
        assertEquals(text + System.lineSeparator(), new String(Files.readAllBytes(new File(good.getFile()).toPath()), StandardCharsets.ISO_8859_1));

        FileSnapShotCollection read = new FileSnapShotCollection(5);
        read.setBase(dir.getPath());
        read.readProps();
        assertEquals(2, read.countSnapShot());
        SnapShot back = read.findSnapShot(page.toString(), new Date());
        assertTrue(back.isGood());
        assertEquals(good.getFile(), back.getFile());
        SnapShot failed = read.findSnapShot(missing.toString(), new Date());
        assertFalse(failed.isGood());
        assertEquals(404, failed.getStatus());
        assertNull(failed.getFile());
    }
}
