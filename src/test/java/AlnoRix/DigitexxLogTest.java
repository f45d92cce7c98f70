/*
 * Exercises the history and error writers against the real per-project log folders and reads each
 * file back after writing. newProject gives each test a fresh project name and records it, so
 * deleteProjectFolders removes that folder's files and then the folder after every test. readLog
 * rebuilds the file name from today's date, the OS user and the log kind, so it finds only lines
 * written on the same day.
 */
package AlnoRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class DigitexxLogTest {
    private final List<String> projects = new ArrayList<String>();

    private String newProject() {
        // nanoTime keeps names apart across tests and within one test, so no test reads lines
        // another test wrote.
        String project = "AlnoRixTest" + System.nanoTime();
        projects.add(project);
        return project;
    }

    private File projectFolder(String project) {
        String base = System.getProperty("os.name").contains("Linux")
                ? "/mnt/production/Application/Log_SDD" : "P:/Application/Log_SDD";
        return new File(base, project);
    }

    private List<String> readLog(String project, String kind) throws IOException {
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // For kind History this gives the yyyyMMdd date, an underscore, the user name, then
        // _HistoryLog.txt.
        String name = date + "_" + System.getProperty("user.name") + "_" + kind + "Log.txt";
        return Files.readAllLines(new File(projectFolder(project), name).toPath());
    }

    @After
    public void deleteProjectFolders() {
        for (String project : projects) {
            File folder = projectFolder(project);
            File[] files = folder.listFiles();
            // listFiles returns null when the folder is missing, as when a test failed before
            // anything was written.
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            folder.delete();
        }
    }

    @Test
    public void writeHistoryAppendsInfoLinesInOrder() throws Exception {
        String project = newProject();
        DigitexxWriteHistory history = new DigitexxWriteHistory(project);
        // before and after bracket only the first write, so the stamp parsed below must fall
        // inside that window.
        long before = System.currentTimeMillis();
        history.writeHistory("open batch");
        long after = System.currentTimeMillis();
        history.writeHistory("close batch");

        List<String> lines = readLog(project, "History");
        assertEquals(2, lines.size());
        assertTrue(lines.get(0), lines.get(0).endsWith(" INFO  class DigitexxWriteHistory : - open batch"));
        assertTrue(lines.get(1), lines.get(1).endsWith(" INFO  class DigitexxWriteHistory : - close batch"));
        // The first 23 characters hold the timestamp: 10 for the date, 1 space, 8 for the time,
        // then a colon and 3 millisecond digits.
        long stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").parse(lines.get(0).substring(0, 23)).getTime();
        assertTrue(lines.get(0), stamp >= before && stamp <= after);
    }

    @Test
    public void eachHistoryLineLandsOnceInItsOwnProjectFile() throws IOException {
        String project = newProject();
        String other = newProject();
        // The first writer is created before the other project writes, and a second writer for
        // this project follows, so exactly two lines here show that neither cross-project writes
        // nor a second instance add entries.
        DigitexxWriteHistory first = new DigitexxWriteHistory(project);
        new DigitexxWriteHistory(other).writeHistory("other step");
        first.writeHistory("first step");
        new DigitexxWriteHistory(project).writeHistory("second step");

        List<String> lines = readLog(project, "History");
        assertEquals(lines.toString(), 2, lines.size());
        assertTrue(lines.get(0), lines.get(0).endsWith(" - first step"));
        assertTrue(lines.get(1), lines.get(1).endsWith(" - second step"));
        assertEquals(1, readLog(other, "History").size());
    }

    private void parseInvoice() {
        throw new IllegalStateException("bad invoice");
    }

    @Test
    public void saveErrorWritesFunctionNameAndFrames() throws IOException {
        String project = newProject();
        DigitexxWriteLog log = new DigitexxWriteLog(project);
        try {
            parseInvoice();
        } catch (IllegalStateException e) {
            log.saveError(e, "importInvoices");
        }

        List<String> lines = readLog(project, "Error");
        assertTrue(lines.get(0), lines.get(0).endsWith(" : importInvoices"));
        // Index 0 ends with the function name given to saveError, and index 2 must be the
        // innermost frame, the parseInvoice call that threw.
        assertTrue(lines.get(2), lines.get(2).startsWith("AlnoRix.DigitexxLogTest.parseInvoice("));
    }

    @Test
    public void eachErrorLandsOnceInItsOwnProjectFile() throws IOException {
        String project = newProject();
        String other = newProject();
        // This writer is only constructed; the count shows the later save lands once, and the
        // first-line check shows nothing was written before it.
        new DigitexxWriteLog(project);
        new DigitexxWriteLog(other).saveError(new IllegalStateException(), "otherImport");
        new DigitexxWriteLog(project).saveError(new IllegalStateException(), "importInvoices");

        List<String> lines = readLog(project, "Error");
        int written = 0;
        for (String line : lines) {
            if (line.endsWith(" : importInvoices")) {
                written++;
            }
        }
        assertEquals(1, written);
        assertTrue(lines.get(0), lines.get(0).endsWith(" : importInvoices"));
    }
}
