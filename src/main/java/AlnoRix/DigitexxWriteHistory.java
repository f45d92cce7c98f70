/*
 * Writes history lines for one project into a text file per day and per user, through log4j. The
 * constructor resolves the file once. The path is a base directory chosen by operating system,
 * then a subfolder named after the project, then a file name built from the current date and the
 * user name. writeHistory then only sends each step to that logger at INFO level.
 */
package AlnoRix;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class DigitexxWriteHistory {
    private String pattern = "%d{yyyy-MM-dd HH:mm:ss:SSS} %-5p " + "class %c{1} : - %m%n";
    private Logger logger;
    private PatternLayout patternLayout;
    private FileAppender myAppender;
    private String projectName;
    private String filePathWINDOW = "P:/Application/Log_SDD";
    private String filePathLINUX = "/mnt/production/Application/Log_SDD";
    public DigitexxWriteHistory(String _projectName) {
        projectName = _projectName;
        logger = getLogger(DigitexxWriteHistory.class);
    }

    private Logger getLogger(Class currentClass) {
        String filePath = "";
        String fileLogName = "";
        // The date is read once, at construction, so an instance kept past midnight keeps writing
        // to the earlier day's file.
        String date = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
        String userName = System.getProperty("user.name");
        String osName = System.getProperty("os.name");
        // Any os.name containing "Linux" uses the mounted path; every other system uses the
        // drive-letter path.
        if (osName.contains("Linux")) {
            filePath = filePathLINUX;
        } else {
            filePath = filePathWINDOW;
        }
        fileLogName += date + "_" + userName + "_" + "HistoryLog.txt";
        String fullPath = filePath + "/" + projectName;
        String fullPathName = filePath + "/" + projectName + "/" + fileLogName;
        File file = new File(fullPath);
        if (!file.exists()) {
            // mkdirs also creates missing parent folders; its boolean result isn't checked.
            file.mkdirs();
        }
        // One logger per project, named "<project>.AlnoRix.DigitexxWriteHistory"; its earlier
        // appender is dropped below, so each line is written once, into this project's file.
        logger = Logger.getLogger(projectName + "." + currentClass.getName());

        patternLayout = new PatternLayout();
        patternLayout.setConversionPattern(pattern);

        try {
            myAppender = new FileAppender(patternLayout, fullPathName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger.removeAllAppenders();
        logger.addAppender(myAppender);
        return logger;
    }

    public void writeHistory(String currentStep) {
        // Each line is formatted by the pattern field: a timestamp to milliseconds, the level
        // padded to five characters, the last part of the logger name, then the message.
        logger.info(currentStep);
    }
}
