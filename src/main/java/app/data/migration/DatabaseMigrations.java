/*
 * Defines the Room Migration steps that upgrade the app's SQLite schema from version 3 through 23,
 * with one public static field per single-version step. Room chains steps by their start and end
 * versions: moving from 10 to 13 runs MIGRATION_10_11, then 11_12, then 12_13, and a missing step
 * leaves no path. Each migrate body runs raw SQL through execSQL to add columns or create tables.
 * After the last step, Room checks the resulting tables against its entity definitions, so the
 * names, types and nullability here must match those entities.
 */
package app.data.migration;

import timber.log.Timber;
import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room migrations between database schema versions.
 */
public class DatabaseMigrations {

    /**
     * SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given; DEFAULT 0
     * meets that rule and gives every existing media row a file_size of 0.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE media "
                    + "ADD COLUMN file_size INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The statements between BEGIN and COMMIT form one SQLite transaction, so a failure
            // before COMMIT leaves neither the table nor its index committed.
            database.execSQL("BEGIN");
            // Every column except modifiedDate, targetId and targetType is NOT NULL, and id is a
            // TEXT primary key; these must match the notification entity or Room's post-migration
            // check fails.
            database.execSQL("CREATE TABLE notification ("
                    + "id TEXT NOT NULL, "
                    + "title TEXT NOT NULL, "
                    + "message TEXT NOT NULL, "
                    + "createdDate TEXT NOT NULL, "
                    + "modifiedDate TEXT, "
                    + "targetId TEXT, "
                    + "targetType TEXT, "
                    + "isRead INTEGER NOT NULL, "
                    + "isDeleted INTEGER NOT NULL, "
                    + "recordVersion INTEGER NOT NULL, "
                    + "PRIMARY KEY(id))");
            // Room compares indices as part of its schema check, so this index's name and column
            // must match what the entity declares.
            database.execSQL("CREATE UNIQUE INDEX index_notification_id ON notification (id)");
            database.execSQL("COMMIT");
        }
    };

    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("BEGIN");
            // All five new columns are nullable and have no defaults, so rows already in instance
            // read NULL for each until written.
            database.execSQL("ALTER TABLE instance "
                    + "ADD COLUMN is_sla_monitor_enabled INTEGER");
            database.execSQL("ALTER TABLE instance "
                    + "ADD COLUMN sla_logs TEXT");
            database.execSQL("ALTER TABLE instance "
                    + "ADD COLUMN is_sla_paused INTEGER");
            // sla_time_in_hours is REAL, so fractional values such as 1.5 hours are kept as is.
            database.execSQL("ALTER TABLE instance "
                    + "ADD COLUMN sla_time_in_hours REAL");
            database.execSQL("ALTER TABLE instance "
                    + "ADD COLUMN instance_list_header TEXT");
            database.execSQL("COMMIT");
        }
    };

    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("BEGIN");
            // location and location_status are created empty, so their NOT NULL columns need no
            // default, unlike NOT NULL columns added by ALTER TABLE.
            database.execSQL("CREATE TABLE location ("
                    + "id INTEGER NOT NULL, "
                    + "latitude REAL NOT NULL, "
                    + "longitude REAL NOT NULL, "
                    + "createdDate TEXT NOT NULL, "
                    + "PRIMARY KEY(id))");
            database.execSQL("CREATE UNIQUE INDEX index_location_id ON location (id)");

            // SQLite has no separate boolean type, so the isLocationEnabled flag is declared
            // INTEGER.
            database.execSQL("CREATE TABLE location_status ("
                    + "id INTEGER NOT NULL, "
                    + "isLocationEnabled INTEGER NOT NULL, "
                    + "reason TEXT NOT NULL, "
                    + "createdDate TEXT NOT NULL, "
                    + "PRIMARY KEY(id))");
            database.execSQL("CREATE UNIQUE INDEX index_location_status_id ON location_status (id)");
            database.execSQL("COMMIT");
        }
    };

    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("BEGIN");
            // event_id is INTEGER next to the TEXT instance_id and project_id, and all four
            // columns are NOT NULL.
            database.execSQL("CREATE TABLE calendar_events ("
                    + "id INTEGER NOT NULL, "
                    + "event_id INTEGER NOT NULL, "
                    + "instance_id TEXT NOT NULL, "
                    + "project_id TEXT NOT NULL, "
                    + "PRIMARY KEY(id))");
            // Room matches indices by name, so the entity must declare exactly
            // index_calendar_event_id, singular "event" included.
            database.execSQL("CREATE UNIQUE INDEX index_calendar_event_id ON calendar_events (id)");
            database.execSQL("COMMIT");
        }
    };

    /**
     * Adds travel_time to instance and a flag marking newly assigned projects.
     */
    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("BEGIN");
            // travel_time is nullable with no default, so existing instances read NULL.
            database.execSQL("ALTER TABLE instance "
                    + "ADD COLUMN travel_time REAL");
            // NOT NULL needs a non-null default on ALTER TABLE; existing project rows take 0 here
            // rather than NULL.
            database.execSQL("ALTER TABLE project "
                    + "ADD COLUMN is_newly_assigned_project INTEGER NOT NULL DEFAULT '0'");
            database.execSQL("COMMIT");
        }
    };

    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("BEGIN");
            // Existing notifications start with isSeen 0 under the NOT NULL default, the same
            // pattern as the project flag in MIGRATION_8_9.
            database.execSQL("ALTER TABLE notification ADD COLUMN isSeen INTEGER NOT NULL DEFAULT '0'");
            database.execSQL("COMMIT");
        }
    };


    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("BEGIN");
            // Existing process rows get skipStartPage 0, since a NOT NULL column added here must
            // carry a default.
            database.execSQL("ALTER TABLE process ADD COLUMN skipStartPage INTEGER NOT NULL DEFAULT '0'");
            database.execSQL("COMMIT");
        }
    };

    /**
     * Added planned_end_time column to the instance table
     */
    public static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("BEGIN");
            database.execSQL("ALTER TABLE instance ADD COLUMN planned_end_time TEXT");
            database.execSQL("COMMIT");
        }
    };

    /**
     * Added workflow_action_instance_id and task_submitted_time column for media
     */
    public static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("BEGIN");
            database.execSQL("ALTER TABLE media ADD COLUMN workflow_action_instance_id TEXT");
            database.execSQL("ALTER TABLE media ADD COLUMN task_submitted_time TEXT");
            database.execSQL("COMMIT");
        }
    };

    public static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("BEGIN");
            // Three nullable instance columns; existing rows read NULL for parent_instance_id,
            // isDmuEnabled and dmuProcessId.
            database.execSQL("ALTER TABLE instance ADD COLUMN parent_instance_id TEXT");
            database.execSQL("ALTER TABLE instance ADD COLUMN isDmuEnabled INTEGER");
            database.execSQL("ALTER TABLE instance ADD COLUMN dmuProcessId TEXT");
            database.execSQL("COMMIT");
        }
    };

    /**
     * Added requestId and useBufferedSync columns for instance table
     */
    public static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Logs through Timber with a format string; the second argument fills the %s tag.
            Timber.v("%s: DB migration to add requestId and useBufferedSync",
                    "MigrationRules");
            database.execSQL("BEGIN");
            database.execSQL("ALTER TABLE instance ADD COLUMN requestId TEXT");
            database.execSQL("ALTER TABLE instance ADD COLUMN useBufferedSync INTEGER");
            database.execSQL("COMMIT");
        }
    };
    /**
     * Added pickTime column for instance table and
     * Added picked, pickTime and requestId columns for media table
     */
    public static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Timber.v("%s: DB_MIGRATION_FROM_15_TO_16",
                    "MigrationRules");
            database.execSQL("BEGIN");
            // pickTime and picked are added to both instance and media; media also gains
            // requestId, which instance received in MIGRATION_14_15.
            database.execSQL("ALTER TABLE instance ADD COLUMN pickTime TEXT");
            database.execSQL("ALTER TABLE instance ADD COLUMN picked INTEGER");
            database.execSQL("ALTER TABLE media ADD COLUMN pickTime TEXT");
            database.execSQL("ALTER TABLE media ADD COLUMN picked INTEGER");
            database.execSQL("ALTER TABLE media ADD COLUMN requestId TEXT");
            database.execSQL("COMMIT");
        }
    };

    /**
     * Added task_status, media_status and media_updated_time columns to save in Instance Table
     */
    public static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Timber.v("%s: DB_MIGRATION_FROM_16_TO_17, add task_status and media_status columns in instance table",
                    "MigrationRules");
            database.execSQL("BEGIN");
            // task_status and media_status are INTEGER and media_updated_time is TEXT, all
            // nullable, so existing instances read NULL.
            database.execSQL("ALTER TABLE instance ADD COLUMN task_status INTEGER");
            database.execSQL("ALTER TABLE instance ADD COLUMN media_status INTEGER");
            database.execSQL("ALTER TABLE instance ADD COLUMN media_updated_time TEXT");
            database.execSQL("COMMIT");
        }
    };

    public static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Timber.v("%s: DB_MIGRATION_FROM_17_TO_18, add page_navigation_type column in instance table",
                    "MigrationRules");
            database.execSQL("BEGIN");
            // page_navigation_type is nullable TEXT with no default, so existing rows read NULL.
            database.execSQL("ALTER TABLE instance ADD COLUMN page_navigation_type TEXT");
            database.execSQL("COMMIT");
        }
    };

    public static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("BEGIN");
            // on_boarding_status is keyed by an INTEGER id, with userId, pageId and recordVersion
            // all required.
            database.execSQL("CREATE TABLE on_boarding_status ("
                    + "id INTEGER NOT NULL, "
                    + "userId TEXT NOT NULL, "
                    + "pageId TEXT NOT NULL, "
                    + "recordVersion INTEGER NOT NULL, "
                    + "PRIMARY KEY(id))");
            database.execSQL("CREATE UNIQUE INDEX index_on_boarding_status_id ON on_boarding_status (id)");
            database.execSQL("COMMIT");
        }
    };

    public static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("BEGIN");
            // A default without NOT NULL: existing rows and inserts that omit the column get 0,
            // but an explicit NULL is still accepted. The same holds for update_pending.
            database.execSQL("ALTER TABLE instance "
                    + "ADD COLUMN reference_data_version INTEGER DEFAULT '0'");
            database.execSQL("ALTER TABLE instance "
                    + "ADD COLUMN update_pending INTEGER DEFAULT '0'");
            database.execSQL("COMMIT");
        }
    };

    public static final Migration MIGRATION_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("BEGIN");
            // actionTitle and url are nullable, so notifications stored before this step read NULL
            // for both.
            database.execSQL("ALTER TABLE notification ADD COLUMN actionTitle TEXT");
            database.execSQL("ALTER TABLE notification ADD COLUMN url TEXT");
            database.execSQL("COMMIT");
        }
    };

    public static final Migration MIGRATION_21_22 = new Migration(21, 22) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("BEGIN");

            // creating process template table
            database.execSQL("CREATE TABLE process_template ("
                    + "process_id TEXT NOT NULL, "
                    + "template TEXT, "
                    + "project_id TEXT, "
                    + "PRIMARY KEY(process_id))");

            // isTaskAddedOffline and tempTaskId are nullable with no defaults, so existing
            // instances read NULL.
            database.execSQL("ALTER TABLE instance "
                    + "ADD COLUMN isTaskAddedOffline INTEGER");
            database.execSQL("ALTER TABLE instance "
                    + "ADD COLUMN tempTaskId TEXT");


            // process also gains a template column, alongside the separate process_template table
            // created above.
            database.execSQL("ALTER TABLE process "
                    + "ADD COLUMN template TEXT");
            database.execSQL("COMMIT");
        }
    };

    public static final Migration MIGRATION_22_23 = new Migration(22, 23) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("BEGIN");
            // processTypeId goes onto both instance and process, as nullable TEXT in each.
            database.execSQL("ALTER TABLE instance "
                    + "ADD COLUMN processTypeId TEXT");
            database.execSQL("ALTER TABLE process "
                    + "ADD COLUMN processTypeId TEXT");
            database.execSQL("COMMIT");

        }
    };

}
