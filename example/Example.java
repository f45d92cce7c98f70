/*
 * Both writers are built once from args[0], the project name, so at least one argument is
 * required. Each file's history entry is written before its read, so a file that fails still has
 * its step recorded.
 */
import AlnoRix.DigitexxWriteHistory;
import AlnoRix.DigitexxWriteLog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

// Counts the lines of each file given after the project name, logging each step and each failure.
public class Example {
    public static void main(String[] args) {
        DigitexxWriteHistory history = new DigitexxWriteHistory(args[0]);
        DigitexxWriteLog log = new DigitexxWriteLog(args[0]);
        for (int i = 1; i < args.length; i++) {
            history.writeHistory("count lines of " + args[i]);
            try {
                countLines(args[i]);
            } catch (IOException e) {
                log.saveError(e, "countLines");
            }
        }
        // The printed base path uses the same Linux check the tests use to find the log folders.
        boolean linux = System.getProperty("os.name").contains("Linux");
        System.out.println("Logs written under " + (linux ? "/mnt/production" : "P:") + "/Application/Log_SDD/" + args[0]);
    }

    static int countLines(String fileName) throws IOException {
        return Files.readAllLines(Paths.get(fileName)).size();
    }
}
