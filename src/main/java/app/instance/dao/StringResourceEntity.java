/*
 * Room entity for the string_resource table: one resource string per id and locale, with optional
 * system, target and scope text and plain accessors.
 */
package app.instance.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * The key is the id and locale pair, so one id can appear once per locale, e.g. id "title" under
 * "en" and under "fr" are two rows, while a second row for the same pair conflicts.
 */
@Entity(tableName = "string_resource", primaryKeys = {"id", "locale"})
public class StringResourceEntity {

  @ColumnInfo(name = "id")
  @NonNull
  public String id;

  @ColumnInfo(name = "locale")
  @NonNull
  public String locale;

  @ColumnInfo(name = "system")
  public String system;

  @ColumnInfo(name = "target")
  public String target;

  @ColumnInfo(name = "scope")
  public String scope;

  // NonNull makes Room declare the column NOT NULL, so inserting an entity whose resource is null
  // fails; the setter does not check.
  @ColumnInfo(name = "resource")
  @NonNull
  public String resource;


  public String getId() {
    return id;
  }

  public String getLocale() {
    return locale;
  }

  public String getResource() {
    return resource;
  }

  public String getScope() {
    return scope;
  }

  public String getSystem() {
    return system;
  }

  public String getTarget() {
    return target;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setLocale(String locale) {
    this.locale = locale;
  }

  public void setResource(String resource) {
    this.resource = resource;
  }

  public void setScope(String scope) {
    this.scope = scope;
  }

  public void setSystem(String system) {
    this.system = system;
  }

  public void setTarget(String target) {
    this.target = target;
  }

  @Override
  public String toString() {
    return "StringResource{" +
            "id='" + id + '\'' +
            ", locale='" + locale + '\'' +
            ", system='" + system + '\'' +
            ", target='" + target + '\'' +
            ", scope='" + scope + '\'' +
            ", resource='" + resource + '\'' +
            '}';
  }
}
