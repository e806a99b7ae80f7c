/*
 * Room database for the app's local data, kept in a file named alrero_mob at schema version 23
 * with thirteen entity tables. Each table is reached through an abstract DAO accessor that Room
 * implements at compile time, and getInstance builds one shared database that registers every
 * upgrade step from version 3 up to 23.
 */
package com.alrero.isac_platform_sdk.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.instance.dao.CalendarEvent;
import app.instance.dao.CalendarEventDao;
import app.instance.dao.InstanceDao;
import app.instance.dao.LocationDao;
import app.instance.dao.LocationEntity;
import app.instance.dao.LocationStatus;
import app.instance.dao.LocationStatusDao;
import app.instance.dao.Media;
import app.instance.dao.MediaDao;
import app.instance.dao.NotificationDao;
import app.instance.dao.OnBoardingStatusDao;
import app.instance.dao.NotificationEntity;
import app.instance.dao.OnBoardingStatus;
import app.instance.dao.PageDao;
import app.instance.dao.PageEntity;
import app.instance.dao.ProcessDao;
import app.instance.dao.ProcessEntity;
import app.instance.dao.ProcessTemplate;
import app.instance.dao.ProcessTemplateDao;
import app.instance.dao.ProjectDao;
import app.instance.dao.ProjectEntity;
import app.instance.dao.StringResourceDao;
import app.instance.dao.StringResourceEntity;
import app.instance.dao.TaskInstance;
import app.instance.dao.UserEntity;
import app.instance.dao.UserDao;
import app.data.migration.DatabaseMigrations;

/**
 * Changing or adding an entity here changes the schema, so version must rise and a matching
 * migration must be added in getInstance; with exportSchema false Room writes no schema file.
 */
@Database(entities = {UserEntity.class, Media.class, ProjectEntity.class,
        ProcessEntity.class, PageEntity.class, TaskInstance.class,
        StringResourceEntity.class, NotificationEntity.class,
        LocationEntity.class, LocationStatus.class, CalendarEvent.class, OnBoardingStatus.class, ProcessTemplate.class},
        version = 23, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // A lazily created singleton. getInstance is synchronised, so concurrent callers share
    // one database.
    public static AppDatabase instance = null;

    // Room generates these bodies; callers take DAOs from the shared instance instead of building
    // them.
    public abstract UserDao getUserDao();
    public abstract MediaDao getMediaDao();
    public abstract ProjectDao getProjectDao();
    public abstract ProcessDao getProcessDao();
    public abstract PageDao getPageDao();
    public abstract InstanceDao getInstanceDao();
    public abstract StringResourceDao getStringResourceDao();
    public abstract NotificationDao getNotificationDao();
    public abstract OnBoardingStatusDao getOnBoardingStatusDao();
    public abstract LocationDao getLocationDao();
    public abstract LocationStatusDao getLocationStatusDao();
    public abstract CalendarEventDao getCalendarEventDao();

    public abstract ProcessTemplateDao getProcessTemplateDao();

    // The first call builds the database from the given context, and later calls return that same
    // object whatever context they pass. When an older file is opened the steps run in sequence,
    // e.g. version 20 runs 20 to 21, 21 to 22 and 22 to 23. A file below version 3 has no path,
    // and with no destructive fallback set, Room fails to open it.
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance =  Room.databaseBuilder(context,
                    AppDatabase.class,"alrero_mob")
                    .addMigrations(
                            DatabaseMigrations.MIGRATION_3_4,
                            DatabaseMigrations.MIGRATION_4_5,
                            DatabaseMigrations.MIGRATION_5_6,
                            DatabaseMigrations.MIGRATION_6_7,
                            DatabaseMigrations.MIGRATION_7_8,
                            DatabaseMigrations.MIGRATION_8_9,
                            DatabaseMigrations.MIGRATION_9_10,
                            DatabaseMigrations.MIGRATION_10_11,
                            DatabaseMigrations.MIGRATION_11_12,
                            DatabaseMigrations.MIGRATION_12_13,
                            DatabaseMigrations.MIGRATION_13_14,
                            DatabaseMigrations.MIGRATION_14_15,
                            DatabaseMigrations.MIGRATION_15_16,
                            DatabaseMigrations.MIGRATION_16_17,
                            DatabaseMigrations.MIGRATION_17_18,
                            DatabaseMigrations.MIGRATION_18_19,
                            DatabaseMigrations.MIGRATION_19_20,
                            DatabaseMigrations.MIGRATION_20_21,
                            DatabaseMigrations.MIGRATION_21_22,
                            DatabaseMigrations.MIGRATION_22_23)
                    .build();
        }
        return instance;
    }

}
