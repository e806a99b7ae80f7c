/*
 * Holds one recorded location-enabled state, with its reason and time, as a row of the
 * location_status table, and turns it into a LocationStatusModel. The id is assigned by the
 * database, the enabled state is kept as an int flag, and createdDate is text that the DAO orders
 * by through SQLite datetime.
 */
package app.instance.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import app.data.manager2.AppDataManager;
import com.alrero.isac_platform_sdk.data.network.request_models.location_status.LocationStatusModel;

@Entity(tableName = "location_status", indices = { @Index(value = "id", unique = true) })
public class LocationStatus {

    @ColumnInfo(name = "id")
    @NonNull
    @PrimaryKey(autoGenerate = true)
    public int locationId;

    @ColumnInfo(name = "isLocationEnabled")
    @NonNull
    public int locationEnabled;

    @ColumnInfo(name = "reason")
    @NonNull
    public String reason;

    @ColumnInfo(name = "createdDate")
    @NonNull
    public String createdDate;

    public String getCreatedDate() {
        return createdDate;
    }

    public int getLocationId() {
        return locationId;
    }

    public int getLocationEnabled() {
        return locationEnabled;
    }

    // Fills the model from the current fields plus the host from AppDataManager as the user id.
    // status is true only when locationEnabled is exactly 1, so 0 or 2 both give false, and the
    // device OS is set to the fixed text android.
    public LocationStatusModel toModel() {
        LocationStatusModel model = new LocationStatusModel();
        model.setUserId(AppDataManager.getInstance().getHost());
        model.setLastSeenTime(getCreatedDate());
        model.setReason(getReason());
        model.setStatus(getLocationEnabled() == 1);
        model.setDeviceOs("android");

        return model;
    }

    public String getReason() {
        return reason;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setLocationEnabled(int isLocationEnabled) {
        this.locationEnabled = isLocationEnabled;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "LocationStatus(id=" + getLocationId() + ", isLocationEnabled=" + getLocationEnabled() + ", reason="
                + getReason() + ", createdDate=" + getCreatedDate() + ")";
    }
}
