/*
 * Implements a Room database over SQLite with thirteen tables, and hands out thirteen DAO objects
 * that are each built at most once. createOpenHelper puts a RoomOpenHelper delegate into the
 * configured SupportSQLiteOpenHelper factory. Opening the file then runs createAllTables on a new
 * database, dropAllTables followed by createAllTables on a destructive migration, and
 * onValidateSchema to compare each live table with its expected shape. onOpen stores the opened
 * connection and starts the invalidation tracker from createInvalidationTracker, which watches the
 * same thirteen table names. The table list is repeated in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so all five must change together
 * when a table or column changes.
 */
package com.alrero.isac_platform_sdk.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.instance.dao.CalendarEventDao;
import app.instance.dao.CalendarEventDaoImpl;
import app.instance.dao.InstanceDao;
import app.instance.dao.InstanceDaoImpl;
import app.instance.dao.LocationDao;
import app.instance.dao.LocationDaoImpl;
import app.instance.dao.LocationStatusDao;
import app.instance.dao.LocationStatusDaoImpl;
import app.instance.dao.MediaDao;
import app.instance.dao.MediaDaoImpl;
import app.instance.dao.NotificationDao;
import app.instance.dao.NotificationDaoImpl;
import app.instance.dao.OnBoardingStatusDao;
import app.instance.dao.OnBoardingStatusDaoImpl;
import app.instance.dao.PageDao;
import app.instance.dao.PageDaoImpl;
import app.instance.dao.ProcessDao;
import app.instance.dao.ProcessDaoImpl;
import app.instance.dao.ProcessTemplateDao;
import app.instance.dao.ProcessTemplateDaoImpl;
import app.instance.dao.ProjectDao;
import app.instance.dao.ProjectDaoImpl;
import app.instance.dao.StringResourceDao;
import app.instance.dao.StringResourceDaoImpl;
import app.instance.dao.UserDao;
import app.instance.dao.UserDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class whose DAO getters each construct their implementation with this instance
 * as the only argument.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is set once by its getter. Because the field is volatile, the
   * getter's unlocked null check sees a fully constructed object even when another thread wrote
   * it. The fields are public, so code outside the getters can also read or replace them directly.
   */
  public volatile MediaDao mediaDao;

  public volatile ProjectDao projectDao;

  public volatile ProcessDao processDao;

  public volatile PageDao pageDao;

  public volatile InstanceDao instanceDao;

  public volatile StringResourceDao stringResourceDao;

  public volatile LocationDao locationDao;

  public volatile LocationStatusDao locationStatusDao;

  public volatile UserDao userDao;

  public volatile OnBoardingStatusDao onBoardingStatusDao;

  public volatile ProcessTemplateDao processTemplateDao;

  public volatile NotificationDao notificationDao;

  /**
   * Backs getCalendarEventDao. The field name ends in "Events", while the getter and DAO type use
   * the singular.
   */
  public volatile CalendarEventDao calendarEventsDao;

  /**
   * Builds the SupportSQLiteOpenHelper that the database file is opened through. The
   * RoomOpenHelper callback below supplies every create, migrate, open and validate step. The
   * factory taken from the configuration decides which SQLite implementation actually runs them.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given version 23, which the open helper compares with the version stored in
    // the file to choose between creating, migrating or simply opening. The first hash string
    // passed after the delegate must equal the identity_hash that createAllTables writes into
    // room_master_table. On open, RoomOpenHelper reads that row and refuses the file if the two
    // differ, so both copies of the string must change together whenever the schema does.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(23) {
      // Runs when the helper creates a new database, and again right after dropAllTables during a
      // destructive migration. Every statement uses IF NOT EXISTS, so a repeated run skips objects
      // that already exist instead of failing.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // user has a two-column primary key, so one login_id can appear once per org_id. For
        // example, ("a","org1") and ("a","org2") are two separate rows, while a second
        // ("a","org1") collides with the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`login_id` TEXT NOT NULL, `user_token` TEXT NOT NULL, `name` TEXT, `profile_pic` TEXT, `last_updated` TEXT, `org_id` TEXT NOT NULL, PRIMARY KEY(`login_id`, `org_id`))");
        // media is keyed by url, so each URL has at most one row. Its updated_at is REAL, while
        // instance.updated_at is TEXT, so the two columns store their values with different types.
        // is_uploaded, retry_count, media_type, aws_task_id, updated_at and file_size are NOT NULL
        // and must be supplied on every insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media` (`url` TEXT NOT NULL, `file_path` TEXT, `org_id` TEXT, `login_id` TEXT, `project_id` TEXT, `process_id` TEXT, `instance_id` TEXT, `component_id` TEXT, `is_uploaded` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `media_type` INTEGER NOT NULL, `aws_task_id` INTEGER NOT NULL, `updated_at` REAL NOT NULL, `file_size` INTEGER NOT NULL, `workflow_action_instance_id` TEXT, `task_submitted_time` TEXT, `pickTime` TEXT, `picked` INTEGER, `requestId` TEXT, PRIMARY KEY(`url`))");
        // The unique index repeats the primary key on url. onValidateSchema expects
        // index_media_url under exactly this name, so renaming or dropping it makes validation
        // fail on a migrated file.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_media_url` ON `media` (`url`)");
        // Besides the key, project_version, hideWorkflows and is_newly_assigned_project are NOT
        // NULL INTEGER columns; every other project column accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `project` (`project_id` TEXT NOT NULL, `project_name` TEXT, `project_description` TEXT, `created_date` TEXT, `device_params` TEXT, `login_id` TEXT, `project_version` INTEGER NOT NULL, `hideWorkflows` INTEGER NOT NULL, `is_newly_assigned_project` INTEGER NOT NULL, PRIMARY KEY(`project_id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_project_project_id` ON `project` (`project_id`)");
        // process and process_template are both keyed on process_id and both carry a template
        // column. Nothing in this schema links the two tables, because no table declares a foreign
        // key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `process` (`process_id` TEXT NOT NULL, `project_id` TEXT, `process_name` TEXT, `display_order` INTEGER NOT NULL, `instance_count` INTEGER NOT NULL, `created_date` TEXT, `hide_start_action` INTEGER NOT NULL, `offline_allowed` INTEGER NOT NULL, `instance_list_header` TEXT, `icon_url` TEXT, `skipStartPage` INTEGER NOT NULL, `template` TEXT, `processTypeId` TEXT, PRIMARY KEY(`process_id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_process_process_id` ON `process` (`process_id`)");
        // Only page_id is NOT NULL, so a page row may hold just its key, with page_def, org_id and
        // image_list all null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `page` (`page_id` TEXT NOT NULL, `page_name` TEXT, `project_id` TEXT, `page_def` TEXT, `org_id` TEXT, `image_list` TEXT, PRIMARY KEY(`page_id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_page_page_id` ON `page` (`page_id`)");
        // instance is the widest table, with 49 columns. Only instance_id,
        // actual_duration_in_hours, offline_allowed, cancel_allowed, estimated_duration_in_hours
        // and synced are NOT NULL, so those six need a value on every insert. Every later INTEGER
        // column, such as picked or update_pending, may be left null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `instance` (`instance_id` TEXT NOT NULL, `project_id` TEXT, `process_id` TEXT, `instance_list_data` TEXT, `actual_start_time` TEXT, `actual_end_time` TEXT, `actual_duration_in_hours` REAL NOT NULL, `assigned_to_user_id` TEXT, `travel_time` REAL, `offline_allowed` INTEGER NOT NULL, `cancel_allowed` INTEGER NOT NULL, `workflow_input_var` TEXT, `planned_start_time` TEXT, `planned_end_time` TEXT, `estimated_duration_in_hours` REAL NOT NULL, `input_var` TEXT, `output_var` TEXT, `current_page` TEXT, `resume_key` TEXT, `login_id` TEXT, `recver` TEXT, `org_id` TEXT, `waiting_on_page` TEXT, `nav_stack` TEXT, `updated_at` TEXT, `created_at` TEXT, `action_val` TEXT, `synced` INTEGER NOT NULL, `is_sla_monitor_enabled` INTEGER, `sla_logs` TEXT, `is_sla_paused` INTEGER, `sla_time_in_hours` REAL, `instance_list_header` TEXT, `isTaskAddedOffline` INTEGER, `tempTaskId` TEXT, `processTypeId` TEXT, `parent_instance_id` TEXT, `isDmuEnabled` INTEGER, `dmuProcessId` TEXT, `requestId` TEXT, `useBufferedSync` INTEGER, `pickTime` TEXT, `picked` INTEGER, `page_navigation_type` TEXT, `task_status` INTEGER, `media_status` INTEGER, `media_updated_time` TEXT, `reference_data_version` INTEGER, `update_pending` INTEGER, PRIMARY KEY(`instance_id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_instance_instance_id` ON `instance` (`instance_id`)");
        // string_resource is keyed on (id, locale), so one id can hold one row per locale. It has
        // no separate index, and its validation block expects an empty index set to match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `string_resource` (`id` TEXT NOT NULL, `locale` TEXT NOT NULL, `system` TEXT, `target` TEXT, `scope` TEXT, `resource` TEXT NOT NULL, PRIMARY KEY(`id`, `locale`))");
        // In notification, title, message and createdDate are NOT NULL, as are the four INTEGER
        // columns isRead, isDeleted, recordVersion and isSeen.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `createdDate` TEXT NOT NULL, `modifiedDate` TEXT, `targetId` TEXT, `targetType` TEXT, `actionTitle` TEXT, `url` TEXT, `isRead` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `recordVersion` INTEGER NOT NULL, `isSeen` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_notification_id` ON `notification` (`id`)");
        // INTEGER PRIMARY KEY AUTOINCREMENT makes SQLite assign ids through sqlite_sequence and
        // never reuse one. For example, if rows 1 to 5 are deleted, the next insert gets id 6, not
        // 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `createdDate` TEXT NOT NULL)");
        // The unique indexes on the four AUTOINCREMENT id columns repeat what the primary key
        // already enforces. onValidateSchema still checks each of them by name.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_location_id` ON `location` (`id`)");
        // location_status uses the same AUTOINCREMENT key, and isLocationEnabled, reason and
        // createdDate are all NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location_status` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isLocationEnabled` INTEGER NOT NULL, `reason` TEXT NOT NULL, `createdDate` TEXT NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_location_status_id` ON `location_status` (`id`)");
        // All four calendar_events columns are NOT NULL. Nothing makes event_id or instance_id
        // unique, so duplicate values in either column are accepted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calendar_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` INTEGER NOT NULL, `instance_id` TEXT NOT NULL, `project_id` TEXT NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_calendar_events_id` ON `calendar_events` (`id`)");
        // Only id is unique in on_boarding_status, so the same userId and pageId pair can be
        // stored more than once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `on_boarding_status` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `pageId` TEXT NOT NULL, `recordVersion` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_on_boarding_status_id` ON `on_boarding_status` (`id`)");
        // process_template has only its primary key and no extra index, which matches the empty
        // index set its validation block expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `process_template` (`process_id` TEXT NOT NULL, `template` TEXT, `project_id` TEXT, PRIMARY KEY(`process_id`))");
        // room_master_table holds the identity hash that RoomOpenHelper checks on each open. It is
        // not among the tables that are dropped, cleared or tracked below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps exactly one row. A rerun after a destructive
        // migration therefore overwrites the stored hash instead of adding a second row. The
        // quoted hash must stay equal to the first hash string passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e7c45a408a3b70cc814222f294064b65')");
      }

      // Used when RoomOpenHelper falls back to a destructive migration. It removes the thirteen
      // entity tables, and createAllTables then rebuilds them empty, so every stored row is lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The order of the drops has no effect, because no table declares a foreign key. IF EXISTS
        // lets a partial or older schema be dropped without error.
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `media`");
        _db.execSQL("DROP TABLE IF EXISTS `project`");
        _db.execSQL("DROP TABLE IF EXISTS `process`");
        _db.execSQL("DROP TABLE IF EXISTS `page`");
        _db.execSQL("DROP TABLE IF EXISTS `instance`");
        _db.execSQL("DROP TABLE IF EXISTS `string_resource`");
        _db.execSQL("DROP TABLE IF EXISTS `notification`");
        _db.execSQL("DROP TABLE IF EXISTS `location`");
        _db.execSQL("DROP TABLE IF EXISTS `location_status`");
        _db.execSQL("DROP TABLE IF EXISTS `calendar_events`");
        _db.execSQL("DROP TABLE IF EXISTS `on_boarding_status`");
        _db.execSQL("DROP TABLE IF EXISTS `process_template`");
        // mCallbacks holds the RoomDatabase.Callback objects registered when the database was
        // built, and the null check covers a build with none. Each callback is told about the
        // destructive migration after all the drops, in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables and after writing the identity hash, so
      // each registered callback sees the finished tables when it is notified.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migrate step has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the invalidation tracker is initialized on it before the
        // callbacks run. As a result, a callback's onOpen already finds both in place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes any full-text-search content-sync triggers before migrations run. None of the
      // tables created here is a full-text-search table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo for each table, reads the live one with TableInfo.read, and
      // returns at the first mismatch with a message that shows both. A valid result is returned
      // only when all thirteen tables match. RoomOpenHelper uses this check after migrations, so a
      // migration that leaves out a column or index fails here.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes a name, a type affinity, a notNull flag and a primary-key position (0
        // for none), then a default value and where the definition came from. Here login_id is at
        // position 1 and org_id at position 2, following the key order in the CREATE statement. A
        // null default matches the absence of any DEFAULT clause. The map's initial capacity
        // equals the column count, 6.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(6);
        _columnsUser.put("login_id", new TableInfo.Column("login_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_token", new TableInfo.Column("user_token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("profile_pic", new TableInfo.Column("profile_pic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("last_updated", new TableInfo.Column("last_updated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("org_id", new TableInfo.Column("org_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // user declares no foreign keys and no extra indexes, so both expected sets are empty.
        // TableInfo.read also returns the live foreign keys and indexes, so adding either to the
        // live table would make this comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        // TableInfo.read asks SQLite for the table as it actually exists in the file. For a
        // missing table it finds no columns, so equals fails and the Found part of the message
        // shows an empty table.
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        // The method returns on the first mismatch, so a failure message names only one table.
        // Tables later in the method are not checked until this one matches.
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(com.alrero.isac_platform_sdk.data.db.model.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Worked case: if a migrated file's media table lacks requestId, TableInfo.read returns 18
        // columns against these 19. equals is then false, and the result names media with both
        // column listings.
        final HashMap<String, TableInfo.Column> _columnsMedia = new HashMap<String, TableInfo.Column>(19);
        _columnsMedia.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("org_id", new TableInfo.Column("org_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("login_id", new TableInfo.Column("login_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("project_id", new TableInfo.Column("project_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("process_id", new TableInfo.Column("process_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("instance_id", new TableInfo.Column("instance_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("component_id", new TableInfo.Column("component_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("is_uploaded", new TableInfo.Column("is_uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("retry_count", new TableInfo.Column("retry_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("media_type", new TableInfo.Column("media_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("aws_task_id", new TableInfo.Column("aws_task_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // updated_at is expected to be REAL and NOT NULL. Changing its type in the CREATE
        // statement without changing this line makes validation fail after every migration.
        _columnsMedia.put("updated_at", new TableInfo.Column("updated_at", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("workflow_action_instance_id", new TableInfo.Column("workflow_action_instance_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("task_submitted_time", new TableInfo.Column("task_submitted_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("pickTime", new TableInfo.Column("pickTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("picked", new TableInfo.Column("picked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("requestId", new TableInfo.Column("requestId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMedia = new HashSet<TableInfo.ForeignKey>(0);
        // The single expected index must match index_media_url in name, uniqueness and column
        // list.
        final HashSet<TableInfo.Index> _indicesMedia = new HashSet<TableInfo.Index>(1);
        _indicesMedia.add(new TableInfo.Index("index_media_url", true, Arrays.asList("url")));
        final TableInfo _infoMedia = new TableInfo("media", _columnsMedia, _foreignKeysMedia, _indicesMedia);
        final TableInfo _existingMedia = TableInfo.read(_db, "media");
        if (!_infoMedia.equals(_existingMedia)) {
          return new RoomOpenHelper.ValidationResult(false, "media(com.alrero.isac_platform_sdk.data.db.model.Media).\n"
                  + " Expected:\n" + _infoMedia + "\n"
                  + " Found:\n" + _existingMedia);
        }
        final HashMap<String, TableInfo.Column> _columnsProject = new HashMap<String, TableInfo.Column>(9);
        _columnsProject.put("project_id", new TableInfo.Column("project_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("project_name", new TableInfo.Column("project_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("project_description", new TableInfo.Column("project_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("created_date", new TableInfo.Column("created_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("device_params", new TableInfo.Column("device_params", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("login_id", new TableInfo.Column("login_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("project_version", new TableInfo.Column("project_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("hideWorkflows", new TableInfo.Column("hideWorkflows", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("is_newly_assigned_project", new TableInfo.Column("is_newly_assigned_project", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProject = new HashSet<TableInfo.Index>(1);
        _indicesProject.add(new TableInfo.Index("index_project_project_id", true, Arrays.asList("project_id")));
        final TableInfo _infoProject = new TableInfo("project", _columnsProject, _foreignKeysProject, _indicesProject);
        final TableInfo _existingProject = TableInfo.read(_db, "project");
        if (!_infoProject.equals(_existingProject)) {
          return new RoomOpenHelper.ValidationResult(false, "project(com.alrero.isac_platform_sdk.data.db.model.Project).\n"
                  + " Expected:\n" + _infoProject + "\n"
                  + " Found:\n" + _existingProject);
        }
        // process expects 13 columns and one unique index on process_id, mirroring its CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsProcess = new HashMap<String, TableInfo.Column>(13);
        _columnsProcess.put("process_id", new TableInfo.Column("process_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProcess.put("project_id", new TableInfo.Column("project_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProcess.put("process_name", new TableInfo.Column("process_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProcess.put("display_order", new TableInfo.Column("display_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProcess.put("instance_count", new TableInfo.Column("instance_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProcess.put("created_date", new TableInfo.Column("created_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProcess.put("hide_start_action", new TableInfo.Column("hide_start_action", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProcess.put("offline_allowed", new TableInfo.Column("offline_allowed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProcess.put("instance_list_header", new TableInfo.Column("instance_list_header", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProcess.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProcess.put("skipStartPage", new TableInfo.Column("skipStartPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProcess.put("template", new TableInfo.Column("template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProcess.put("processTypeId", new TableInfo.Column("processTypeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProcess = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProcess = new HashSet<TableInfo.Index>(1);
        _indicesProcess.add(new TableInfo.Index("index_process_process_id", true, Arrays.asList("process_id")));
        final TableInfo _infoProcess = new TableInfo("process", _columnsProcess, _foreignKeysProcess, _indicesProcess);
        final TableInfo _existingProcess = TableInfo.read(_db, "process");
        if (!_infoProcess.equals(_existingProcess)) {
          return new RoomOpenHelper.ValidationResult(false, "process(com.alrero.isac_platform_sdk.data.db.model.Process).\n"
                  + " Expected:\n" + _infoProcess + "\n"
                  + " Found:\n" + _existingProcess);
        }
        final HashMap<String, TableInfo.Column> _columnsPage = new HashMap<String, TableInfo.Column>(6);
        _columnsPage.put("page_id", new TableInfo.Column("page_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("page_name", new TableInfo.Column("page_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("project_id", new TableInfo.Column("project_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("page_def", new TableInfo.Column("page_def", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("org_id", new TableInfo.Column("org_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put("image_list", new TableInfo.Column("image_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPage = new HashSet<TableInfo.Index>(1);
        _indicesPage.add(new TableInfo.Index("index_page_page_id", true, Arrays.asList("page_id")));
        final TableInfo _infoPage = new TableInfo("page", _columnsPage, _foreignKeysPage, _indicesPage);
        final TableInfo _existingPage = TableInfo.read(_db, "page");
        if (!_infoPage.equals(_existingPage)) {
          return new RoomOpenHelper.ValidationResult(false, "page(com.alrero.isac_platform_sdk.data.db.model.Page).\n"
                  + " Expected:\n" + _infoPage + "\n"
                  + " Found:\n" + _existingPage);
        }
        // The instance map expects 49 columns. A column added to the CREATE statement needs a
        // matching put here; otherwise the migrated table has one more column than expected and
        // validation fails.
        final HashMap<String, TableInfo.Column> _columnsInstance = new HashMap<String, TableInfo.Column>(49);
        _columnsInstance.put("instance_id", new TableInfo.Column("instance_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("project_id", new TableInfo.Column("project_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("process_id", new TableInfo.Column("process_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("instance_list_data", new TableInfo.Column("instance_list_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("actual_start_time", new TableInfo.Column("actual_start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("actual_end_time", new TableInfo.Column("actual_end_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("actual_duration_in_hours", new TableInfo.Column("actual_duration_in_hours", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("assigned_to_user_id", new TableInfo.Column("assigned_to_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("travel_time", new TableInfo.Column("travel_time", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("offline_allowed", new TableInfo.Column("offline_allowed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("cancel_allowed", new TableInfo.Column("cancel_allowed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("workflow_input_var", new TableInfo.Column("workflow_input_var", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("planned_start_time", new TableInfo.Column("planned_start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("planned_end_time", new TableInfo.Column("planned_end_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("estimated_duration_in_hours", new TableInfo.Column("estimated_duration_in_hours", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("input_var", new TableInfo.Column("input_var", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("output_var", new TableInfo.Column("output_var", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("current_page", new TableInfo.Column("current_page", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("resume_key", new TableInfo.Column("resume_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("login_id", new TableInfo.Column("login_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("recver", new TableInfo.Column("recver", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("org_id", new TableInfo.Column("org_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("waiting_on_page", new TableInfo.Column("waiting_on_page", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("nav_stack", new TableInfo.Column("nav_stack", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("action_val", new TableInfo.Column("action_val", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // synced is NOT NULL. Every INTEGER column added after it, from is_sla_monitor_enabled
        // through update_pending, is expected to be nullable.
        _columnsInstance.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("is_sla_monitor_enabled", new TableInfo.Column("is_sla_monitor_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("sla_logs", new TableInfo.Column("sla_logs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("is_sla_paused", new TableInfo.Column("is_sla_paused", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("sla_time_in_hours", new TableInfo.Column("sla_time_in_hours", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("instance_list_header", new TableInfo.Column("instance_list_header", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("isTaskAddedOffline", new TableInfo.Column("isTaskAddedOffline", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("tempTaskId", new TableInfo.Column("tempTaskId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("processTypeId", new TableInfo.Column("processTypeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("parent_instance_id", new TableInfo.Column("parent_instance_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("isDmuEnabled", new TableInfo.Column("isDmuEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("dmuProcessId", new TableInfo.Column("dmuProcessId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("requestId", new TableInfo.Column("requestId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("useBufferedSync", new TableInfo.Column("useBufferedSync", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("pickTime", new TableInfo.Column("pickTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("picked", new TableInfo.Column("picked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("page_navigation_type", new TableInfo.Column("page_navigation_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("task_status", new TableInfo.Column("task_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("media_status", new TableInfo.Column("media_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("media_updated_time", new TableInfo.Column("media_updated_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("reference_data_version", new TableInfo.Column("reference_data_version", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstance.put("update_pending", new TableInfo.Column("update_pending", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInstance = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInstance = new HashSet<TableInfo.Index>(1);
        _indicesInstance.add(new TableInfo.Index("index_instance_instance_id", true, Arrays.asList("instance_id")));
        final TableInfo _infoInstance = new TableInfo("instance", _columnsInstance, _foreignKeysInstance, _indicesInstance);
        final TableInfo _existingInstance = TableInfo.read(_db, "instance");
        if (!_infoInstance.equals(_existingInstance)) {
          return new RoomOpenHelper.ValidationResult(false, "instance(com.alrero.isac_platform_sdk.data.db.model.Instance).\n"
                  + " Expected:\n" + _infoInstance + "\n"
                  + " Found:\n" + _existingInstance);
        }
        // string_resource's key spans two columns: id at position 1 and locale at position 2.
        // Because no index is expected, the empty index set below matches only while the live
        // table has no extra index.
        final HashMap<String, TableInfo.Column> _columnsStringResource = new HashMap<String, TableInfo.Column>(6);
        _columnsStringResource.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStringResource.put("locale", new TableInfo.Column("locale", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStringResource.put("system", new TableInfo.Column("system", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStringResource.put("target", new TableInfo.Column("target", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStringResource.put("scope", new TableInfo.Column("scope", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStringResource.put("resource", new TableInfo.Column("resource", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStringResource = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStringResource = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStringResource = new TableInfo("string_resource", _columnsStringResource, _foreignKeysStringResource, _indicesStringResource);
        final TableInfo _existingStringResource = TableInfo.read(_db, "string_resource");
        if (!_infoStringResource.equals(_existingStringResource)) {
          return new RoomOpenHelper.ValidationResult(false, "string_resource(com.alrero.isac_platform_sdk.data.db.model.StringResource).\n"
                  + " Expected:\n" + _infoStringResource + "\n"
                  + " Found:\n" + _existingStringResource);
        }
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(13);
        _columnsNotification.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("createdDate", new TableInfo.Column("createdDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("modifiedDate", new TableInfo.Column("modifiedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("targetId", new TableInfo.Column("targetId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("targetType", new TableInfo.Column("targetType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("actionTitle", new TableInfo.Column("actionTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("recordVersion", new TableInfo.Column("recordVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("isSeen", new TableInfo.Column("isSeen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(1);
        _indicesNotification.add(new TableInfo.Index("index_notification_id", true, Arrays.asList("id")));
        final TableInfo _infoNotification = new TableInfo("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "notification");
        if (!_infoNotification.equals(_existingNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "notification(com.alrero.isac_platform_sdk.data.db.model.Notification).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        // For each AUTOINCREMENT table, id is expected as a NOT NULL INTEGER at primary-key
        // position 1. The AUTOINCREMENT keyword itself is not part of what the table description
        // reads or compares.
        final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<String, TableInfo.Column>(4);
        _columnsLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("createdDate", new TableInfo.Column("createdDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocation = new HashSet<TableInfo.Index>(1);
        _indicesLocation.add(new TableInfo.Index("index_location_id", true, Arrays.asList("id")));
        final TableInfo _infoLocation = new TableInfo("location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
        final TableInfo _existingLocation = TableInfo.read(_db, "location");
        if (!_infoLocation.equals(_existingLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "location(com.alrero.isac_platform_sdk.data.db.model.Location).\n"
                  + " Expected:\n" + _infoLocation + "\n"
                  + " Found:\n" + _existingLocation);
        }
        final HashMap<String, TableInfo.Column> _columnsLocationStatus = new HashMap<String, TableInfo.Column>(4);
        _columnsLocationStatus.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationStatus.put("isLocationEnabled", new TableInfo.Column("isLocationEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationStatus.put("reason", new TableInfo.Column("reason", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationStatus.put("createdDate", new TableInfo.Column("createdDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationStatus = new HashSet<TableInfo.Index>(1);
        _indicesLocationStatus.add(new TableInfo.Index("index_location_status_id", true, Arrays.asList("id")));
        final TableInfo _infoLocationStatus = new TableInfo("location_status", _columnsLocationStatus, _foreignKeysLocationStatus, _indicesLocationStatus);
        final TableInfo _existingLocationStatus = TableInfo.read(_db, "location_status");
        if (!_infoLocationStatus.equals(_existingLocationStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "location_status(com.alrero.isac_platform_sdk.data.db.model.LocationStatus).\n"
                  + " Expected:\n" + _infoLocationStatus + "\n"
                  + " Found:\n" + _existingLocationStatus);
        }
        // calendar_events expects all four columns to be NOT NULL and one unique index on id.
        final HashMap<String, TableInfo.Column> _columnsCalendarEvents = new HashMap<String, TableInfo.Column>(4);
        _columnsCalendarEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("instance_id", new TableInfo.Column("instance_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("project_id", new TableInfo.Column("project_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalendarEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalendarEvents = new HashSet<TableInfo.Index>(1);
        _indicesCalendarEvents.add(new TableInfo.Index("index_calendar_events_id", true, Arrays.asList("id")));
        final TableInfo _infoCalendarEvents = new TableInfo("calendar_events", _columnsCalendarEvents, _foreignKeysCalendarEvents, _indicesCalendarEvents);
        final TableInfo _existingCalendarEvents = TableInfo.read(_db, "calendar_events");
        if (!_infoCalendarEvents.equals(_existingCalendarEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "calendar_events(com.alrero.isac_platform_sdk.data.db.model.CalendarEvents).\n"
                  + " Expected:\n" + _infoCalendarEvents + "\n"
                  + " Found:\n" + _existingCalendarEvents);
        }
        // on_boarding_status likewise expects four NOT NULL columns and the unique index on id.
        final HashMap<String, TableInfo.Column> _columnsOnBoardingStatus = new HashMap<String, TableInfo.Column>(4);
        _columnsOnBoardingStatus.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnBoardingStatus.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnBoardingStatus.put("pageId", new TableInfo.Column("pageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnBoardingStatus.put("recordVersion", new TableInfo.Column("recordVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOnBoardingStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOnBoardingStatus = new HashSet<TableInfo.Index>(1);
        _indicesOnBoardingStatus.add(new TableInfo.Index("index_on_boarding_status_id", true, Arrays.asList("id")));
        final TableInfo _infoOnBoardingStatus = new TableInfo("on_boarding_status", _columnsOnBoardingStatus, _foreignKeysOnBoardingStatus, _indicesOnBoardingStatus);
        final TableInfo _existingOnBoardingStatus = TableInfo.read(_db, "on_boarding_status");
        if (!_infoOnBoardingStatus.equals(_existingOnBoardingStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "on_boarding_status(com.alrero.isac_platform_sdk.data.db.model.OnBoardingStatus).\n"
                  + " Expected:\n" + _infoOnBoardingStatus + "\n"
                  + " Found:\n" + _existingOnBoardingStatus);
        }
        // process_template expects three columns and, unlike process, an empty index set.
        final HashMap<String, TableInfo.Column> _columnsProcessTemplate = new HashMap<String, TableInfo.Column>(3);
        _columnsProcessTemplate.put("process_id", new TableInfo.Column("process_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProcessTemplate.put("template", new TableInfo.Column("template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProcessTemplate.put("project_id", new TableInfo.Column("project_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProcessTemplate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProcessTemplate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProcessTemplate = new TableInfo("process_template", _columnsProcessTemplate, _foreignKeysProcessTemplate, _indicesProcessTemplate);
        final TableInfo _existingProcessTemplate = TableInfo.read(_db, "process_template");
        if (!_infoProcessTemplate.equals(_existingProcessTemplate)) {
          return new RoomOpenHelper.ValidationResult(false, "process_template(com.alrero.isac_platform_sdk.data.db.model.ProcessTemplate).\n"
                  + " Expected:\n" + _infoProcessTemplate + "\n"
                  + " Found:\n" + _existingProcessTemplate);
        }
        // Reached only when every table has matched, and the valid result lets the open continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e7c45a408a3b70cc814222f294064b65", "b64a64e51f0b51a6dbbba7d330e03c32");
    // The configuration carries the database name from the builder and the callback above. In a
    // Room configuration, a null name means an in-memory database; any other name means a file of
    // that name.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Nothing is opened at this point. The callback steps run when the helper first hands out a
    // readable or writable database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose writes the tracker watches, so a table left out of this list never
   * notifies observers of its changes.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema declares no full-text-search shadow tables and no
    // views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These thirteen names must match the table names in createAllTables exactly.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user","media","project","process","page","instance","string_resource","notification","location","location_status","calendar_events","on_boarding_status","process_template");
  }

  /**
   * Deletes every row from all thirteen tables in one transaction and then compacts the file. The
   * table definitions and room_master_table are left in place.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed when the
    // database was built, because the deletes, checkpoint and VACUUM all block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Starting through the database's own beginTransaction keeps the invalidation tracker in
      // step. The thirteen deletes then commit together, or roll back together if one of them
      // throws before setTransactionSuccessful.
      super.beginTransaction();
      // Deletes run in table-creation order, which has no effect because no foreign keys tie the
      // tables together.
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `media`");
      _db.execSQL("DELETE FROM `project`");
      _db.execSQL("DELETE FROM `process`");
      _db.execSQL("DELETE FROM `page`");
      _db.execSQL("DELETE FROM `instance`");
      _db.execSQL("DELETE FROM `string_resource`");
      _db.execSQL("DELETE FROM `notification`");
      // DELETE leaves sqlite_sequence untouched, so after a clear the next location id continues
      // past the highest id ever used. The same holds for the other three AUTOINCREMENT tables.
      _db.execSQL("DELETE FROM `location`");
      _db.execSQL("DELETE FROM `location_status`");
      _db.execSQL("DELETE FROM `calendar_events`");
      _db.execSQL("DELETE FROM `on_boarding_status`");
      _db.execSQL("DELETE FROM `process_template`");
      // Marks success only after all thirteen deletes. If anything throws before this line, it is
      // skipped and endTransaction rolls back.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally, so it runs on both the success path and the exception
      // path, followed by the checkpoint and VACUUM steps.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. When clearAllTables is called within an outer
      // transaction, endTransaction leaves that transaction open, so VACUUM is skipped and the
      // deletes commit only with the outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Uses double-checked lazy initialization. The unlocked read returns the cached DAO once it
   * exists, and only a null field makes a thread lock this database, check again and build the
   * DAO. Two threads racing here therefore get the same MediaDao instance.
   */
  @Override
  public MediaDao getMediaDao() {
    if (mediaDao != null) {
      return mediaDao;
    } else {
      synchronized(this) {
        // The check is repeated under the lock because another thread may have built the DAO while
        // this one was waiting for the lock.
        if(mediaDao == null) {
          mediaDao = new MediaDaoImpl(this);
        }
        return mediaDao;
      }
    }
  }

  /**
   * All thirteen getters lock on the database object itself. First-time construction of different
   * DAOs therefore happens one at a time, while later calls take no lock at all.
   */
  @Override
  public ProjectDao getProjectDao() {
    if (projectDao != null) {
      return projectDao;
    } else {
      synchronized(this) {
        if(projectDao == null) {
          projectDao = new ProjectDaoImpl(this);
        }
        return projectDao;
      }
    }
  }

  /**
   * ProcessDaoImpl is built with this database at most once. Later calls return the cached field
   * without locking.
   */
  @Override
  public ProcessDao getProcessDao() {
    if (processDao != null) {
      return processDao;
    } else {
      synchronized(this) {
        if(processDao == null) {
          processDao = new ProcessDaoImpl(this);
        }
        return processDao;
      }
    }
  }

  /**
   * A thread that waited on the lock finds pageDao already set and returns that instance instead
   * of creating another one.
   */
  @Override
  public PageDao getPageDao() {
    if (pageDao != null) {
      return pageDao;
    } else {
      synchronized(this) {
        if(pageDao == null) {
          pageDao = new PageDaoImpl(this);
        }
        return pageDao;
      }
    }
  }

  /**
   * InstanceDaoImpl is assigned inside the lock. Its volatile write makes the finished object
   * visible to later unlocked reads in other threads.
   */
  @Override
  public InstanceDao getInstanceDao() {
    if (instanceDao != null) {
      return instanceDao;
    } else {
      synchronized(this) {
        if(instanceDao == null) {
          instanceDao = new InstanceDaoImpl(this);
        }
        return instanceDao;
      }
    }
  }

  /**
   * Same at-most-once construction for StringResourceDaoImpl, whose instance is then shared by
   * every caller.
   */
  @Override
  public StringResourceDao getStringResourceDao() {
    if (stringResourceDao != null) {
      return stringResourceDao;
    } else {
      synchronized(this) {
        if(stringResourceDao == null) {
          stringResourceDao = new StringResourceDaoImpl(this);
        }
        return stringResourceDao;
      }
    }
  }

  /**
   * A null locationDao is the only state that leads into the locked branch. After the first build,
   * every call takes the early return.
   */
  @Override
  public LocationDao getLocationDao() {
    if (locationDao != null) {
      return locationDao;
    } else {
      synchronized(this) {
        if(locationDao == null) {
          locationDao = new LocationDaoImpl(this);
        }
        return locationDao;
      }
    }
  }

  /**
   * Each of the thirteen DAO fields has its own null check, so building the location-status DAO
   * does not build any other DAO.
   */
  @Override
  public LocationStatusDao getLocationStatusDao() {
    if (locationStatusDao != null) {
      return locationStatusDao;
    } else {
      synchronized(this) {
        if(locationStatusDao == null) {
          locationStatusDao = new LocationStatusDaoImpl(this);
        }
        return locationStatusDao;
      }
    }
  }

  /**
   * UserDaoImpl is created on first use rather than with the database, so a database that never
   * asks for it never constructs it.
   */
  @Override
  public UserDao getUserDao() {
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          userDao = new UserDaoImpl(this);
        }
        return userDao;
      }
    }
  }

  /**
   * Follows the same double-checked pattern for OnBoardingStatusDaoImpl, holding the database lock
   * only on first use.
   */
  @Override
  public OnBoardingStatusDao getOnBoardingStatusDao() {
    if (onBoardingStatusDao != null) {
      return onBoardingStatusDao;
    } else {
      synchronized(this) {
        if(onBoardingStatusDao == null) {
          onBoardingStatusDao = new OnBoardingStatusDaoImpl(this);
        }
        return onBoardingStatusDao;
      }
    }
  }

  /**
   * The DAO is constructed with this database, like every other DAO here, and cached in
   * processTemplateDao.
   */
  @Override
  public ProcessTemplateDao getProcessTemplateDao() {
    if (processTemplateDao != null) {
      return processTemplateDao;
    } else {
      synchronized(this) {
        if(processTemplateDao == null) {
          processTemplateDao = new ProcessTemplateDaoImpl(this);
        }
        return processTemplateDao;
      }
    }
  }

  /**
   * After its first construction, notificationDao stays set unless code writes to the public field
   * directly.
   */
  @Override
  public NotificationDao getNotificationDao() {
    if (notificationDao != null) {
      return notificationDao;
    } else {
      synchronized(this) {
        if(notificationDao == null) {
          notificationDao = new NotificationDaoImpl(this);
        }
        return notificationDao;
      }
    }
  }

  /**
   * Uses the same pattern, reading and writing the field calendarEventsDao, whose name differs
   * from that of the getter and its type.
   */
  @Override
  public CalendarEventDao getCalendarEventDao() {
    if (calendarEventsDao != null) {
      return calendarEventsDao;
    } else {
      synchronized(this) {
        if(calendarEventsDao == null) {
          calendarEventsDao = new CalendarEventDaoImpl(this);
        }
        return calendarEventsDao;
      }
    }
  }
}
