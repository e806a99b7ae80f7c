/*
 * Forwards Timber log calls to SLF4J and, when logging is enabled, sets up logback to write them
 * as rolling HTML files in a Logs folder under the app's files directory. The constructor builds
 * that path and calls configureFileLogging only if AppDataManager reports logging enabled. The log
 * method then maps each Timber priority to the matching level on one shared static logger.
 * configureFileLogging resets the logback context and attaches an asynchronous rolling file
 * appender to the root logger, which is how the static logger's events reach the file.
 */
package com.alrero.isac_platform_sdk.utils;

import android.content.Context;

import ch.qos.logback.classic.AsyncAppender;
import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;

import ch.qos.logback.core.encoder.LayoutWrappingEncoder;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.util.FileSize;
import ch.qos.logback.core.util.StatusPrinter;

import app.data.manager2.AppDataManager;
import ch.qos.logback.classic.html.HTMLLayout;

import org.slf4j.LoggerFactory;

import timber.log.Timber;

public class FileLoggingTree extends Timber.Tree {
    public static org.slf4j.Logger logger = LoggerFactory.getLogger(FileLoggingTree.class);

    public FileLoggingTree(Context context){
        String logsDirPath = context.getFilesDir()+"/Logs";
        AppDataManager.getInstance().getLogFile("logs.html");
        if(AppDataManager.getInstance().isLoggingEnabled()) {
            configureFileLogging(logsDirPath);
        }
    }


    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        // Verbose messages are not written to the file
        if (priority == 2) {
            return;
        }

        // Priorities 3 to 6 are Android's DEBUG, INFO, WARN and ERROR; any other value falls
        // through the switch and nothing is logged.
        switch (priority) {
            case 3:
                logger.debug(message);
                break;
            case 4:
                logger.info(message);
                break;
            case 5:
                logger.warn(message);
                break;
            case 6:
                logger.error(message);
                break;
        }

    }


    public final void configureFileLogging(String logsDirPath){
        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        // Clears any existing logback configuration so only the appenders built below are
        // attached.
        loggerContext.reset();
        SizeBasedTriggeringPolicy timeBasedFNATP = new SizeBasedTriggeringPolicy();
        timeBasedFNATP.setContext(loggerContext);
        // 3 MB per file
        timeBasedFNATP.setMaxFileSize(new FileSize(3 * 1024 * 1024L));

        RollingFileAppender rollingFileAppender = new RollingFileAppender();
        rollingFileAppender.setContext(loggerContext);

        rollingFileAppender.setAppend(true);
        rollingFileAppender.setFile(logsDirPath+"/logs.html");
        rollingFileAppender.setTriggeringPolicy(timeBasedFNATP);

        // On each rollover logs.html becomes logs1.html and older files shift up to logs5.html,
        // with the oldest deleted, so at most six files of about 3 MB each are kept.
        FixedWindowRollingPolicy rollingPolicy = new FixedWindowRollingPolicy();
        rollingPolicy.setContext(loggerContext);
        rollingPolicy.setFileNamePattern( logsDirPath + "/logs%i.html" );
        rollingPolicy.setMaxIndex(5);
        rollingPolicy.setMinIndex(1);
        rollingPolicy.setParent(rollingFileAppender);
        rollingPolicy.start();

        HTMLLayout layout = new HTMLLayout();
        layout.setContext(loggerContext);
        // HTMLLayout gives each conversion word its own table column: time, level, thread and
        // message.
        layout.setPattern("%d{HH:mm:ss.SSS}%level%thread%msg");
        layout.start();
        
        LayoutWrappingEncoder encoder = new LayoutWrappingEncoder();
        encoder.setContext(loggerContext);
        encoder.setLayout(layout);
        encoder.start();

        rollingFileAppender.setRollingPolicy(rollingPolicy);
        rollingFileAppender.setEncoder(encoder);
        timeBasedFNATP.start();
        rollingFileAppender.start();

        // Queues events so that file writes happen on the appender's worker thread instead of the
        // caller's.
        AsyncAppender asyncAppender = new AsyncAppender();
        asyncAppender.setContext(loggerContext);
        asyncAppender.setName("ASYNC");
        asyncAppender.addAppender(rollingFileAppender);
        asyncAppender.start();

        Logger rootLogger = (Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        // DEBUG lets through every level the log method forwards.
        rootLogger.setLevel(Level.DEBUG);
        rootLogger.addAppender(asyncAppender);

        StatusPrinter.print(loggerContext);
    }
}
