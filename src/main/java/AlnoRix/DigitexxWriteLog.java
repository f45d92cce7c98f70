/*
 * Records exceptions for one project into an error file per day and per user, through the
 * com.enterprisedt debug Logger. The constructor builds the file path as the history writer does
 * and raises the library's level to ERROR. For each path not yet in the static filesAdded set, it
 * registers one global appender that forwards only lines from this project's logger. saveError
 * turns an exception, its frames and its cause into one text block and logs it at ERROR level
 * under the caller's function name.
 */
package AlnoRix;

import com.enterprisedt.util.debug.Appender;
import com.enterprisedt.util.debug.FileAppender;
import com.enterprisedt.util.debug.Level;
import com.enterprisedt.util.debug.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class DigitexxWriteLog {
    /**
     * Full file paths whose appender is already registered. The set is static, so it is shared by
     * every instance, and two writers for the same project, user and day share one appender.
     */
    private static Set<String> filesAdded = new HashSet<String>();
    private Logger logger;
    private Logger logFile;
    private String projectName;
    private String filePathWINDOW = "P:/Application/Log_SDD";
    private String filePathLINUX = "/mnt/production/Application/Log_SDD";
    public DigitexxWriteLog(String _projectName) {
        projectName = _projectName;
        logFile = getLogger(DigitexxWriteLog.class);
    }

    private Logger getLogger(Class currentClass) {
        String filePath = "";
        String fileLogName = "";
        String date = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
        String userName = System.getProperty("user.name");
        String osName = System.getProperty("os.name");
        if (osName.contains("Linux")) {
            filePath = filePathLINUX;
        } else {
            filePath = filePathWINDOW;
        }
        fileLogName += date + "_" + userName + "_" + "ErrorLog.txt";
        String fullPath = filePath + "/" + projectName;
        String fullPathName = filePath + "/" + projectName + "/" + fileLogName;
        File file = new File(fullPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // setLevel is called on the Logger class, so the ERROR threshold applies to every logger
        // of this library in the process, not only this one.
        Logger.setLevel(Level.ERROR);
        // One logger per project, named "<project>.AlnoRix.DigitexxWriteLog".
        final String loggerName = projectName + "." + currentClass.getName();
        try {
            // Appenders are global and can't be removed: each file's is added once per run, and
            // takes only the lines of its own project's logger.
            if (!filesAdded.contains(fullPathName)) {
                final FileAppender fileAppender = new FileAppender(fullPathName);
                Logger.addAppender(new Appender() {
                    public void log(String line) {
                        // The filter relies on each line starting with the level's text, then the
                        // logger name in brackets; for project "Demo" that name is
                        // "[Demo.AlnoRix.DigitexxWriteLog]".
                        if (line.startsWith(Level.ERROR + " [" + loggerName + "]")) {
                            fileAppender.log(line);
                        }
                    }

                    public void log(Throwable t) {
                        // Only other loggers pass a Throwable; saveError writes its trace as text.
                    }

                    public void close() {
                        fileAppender.close();
                    }
                });
                // The path is marked only after the appender is added, so if the FileAppender
                // constructor throws, the path stays unmarked and the next instance tries again.
                filesAdded.add(fullPathName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Logger.getLogger(loggerName);
    }

    public void saveError(Exception e, String functionName) {
        String errorTemp = "";
        // The exception's type and message, its frames and its cause are written, with a blank
        // line after the trace.
        errorTemp += e + "\r\n";
        for (int i = 0; i < e.getStackTrace().length; i++) {
            // Each stack frame becomes its own line ending in CRLF.
            errorTemp += e.getStackTrace()[i] + "\r\n";
        }
        if (e.getCause() != null) {
            // Only the cause's own text is added, not its frames or any deeper causes.
            errorTemp += "Caused by: " + e.getCause() + "\r\n";
        }
        errorTemp += "\r\n";

        // The function name goes on its own line before the block, so each entry reads as the
        // name, then the exception.
        logFile.error(functionName + "\r\n" + errorTemp);

    }
}
