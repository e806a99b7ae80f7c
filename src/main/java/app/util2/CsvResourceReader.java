/*
 * Loads string resources from a CSV file in the app's assets into StringResourceModel objects, one
 * per row with columns id, locale, system, target, scope and resource. opencsv reads every row at
 * once; rows with more than six fields have the surplus fields joined back into the resource text,
 * while shorter rows are skipped and logged. Any exception during reading makes the method return
 * null, whereas an empty file gives an empty list; the reader is closed in every case.
 */
package app.util2;

import timber.log.Timber;
import android.content.Context;

import app.data.model.StringResourceModel;

import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CsvResourceReader {
    public static List<StringResourceModel> readResourcesFromCsv(Context context, String fileName) {
        List<StringResourceModel> resources = new ArrayList<>();
        CSVReader csvReader = null;
        try {
            csvReader = new CSVReader(new InputStreamReader(context.getAssets().open(fileName)));
            List<String[]> recordList = csvReader.readAll();
            if (recordList != null && !recordList.isEmpty()) {
                for (String[] record : recordList) {
                    // Exactly six fields map one to one onto the model's six properties.
                    if (record != null && record.length == 6) {
                       resources.add(createResource(record[0], record[1], record[2], record[3], record[4], record[5]));
                    } else if (record != null && record.length > 6) {
                        // The resource column contained commas; join the remaining columns back together
                        StringBuilder stringBuilder = new StringBuilder();
                        // Joins fields 5 onward with commas; for example trailing fields "a", "b",
                        // "c" become "a,b" plus "," plus "c", and the final comma is trimmed on
                        // the next step.
                        for (int i = 5; i < record.length; i++) {
                            stringBuilder.append(record[i]);
                            stringBuilder.append(",");
                        }
                        // substring drops the one trailing comma that the loop appends after the
                        // last field.
                        resources.add(createResource(record[0], record[1], record[2], record[3], record[4], stringBuilder.substring(0, stringBuilder.length() - 1)));
                    } else if (record != null && record.length > 0) {
                        // Rows with one to five fields are logged by their first field and
                        // skipped; rows with no fields are skipped silently.
                        Timber.v("%s: Unable to get string resource for id:%s", "CsvFileUtils", record[0]);
                    }
                }
            } else {
                Timber.v("%s: Unable to get the list of string resources as the list of string resource array is either null or empty.", "CsvFileUtils");
            }
        } catch (IOException e) {
            AppLogger.logError("Error occurred while reading CSV file.", "CsvFileUtils", e);
            // Returning null here, and in the general catch below, lets callers tell a read
            // failure from an empty file, which yields an empty list.
            return null;
        } catch (Exception e) {
            AppLogger.logError("Error occurred while reading CSV file and getting a list of string resources.", "CsvFileUtils", e);
            return null;
        } finally {
            // Runs after the return statements in the catch blocks too, so the asset stream is
            // closed even when reading fails.
            try {
                if (csvReader != null) {
                    csvReader.close();
                }
            } catch (IOException e) {
                AppLogger.logError("Error occurred while closing CSVReader.", "CsvFileUtils", e);
            }
       }
        return resources;
    }

    /**
     * Copies the six values into a new model in constructor-like order; no value is checked or
     * trimmed.
     */
    public static StringResourceModel createResource(String id, String locale, String system, String target, String scope, String resource) {
        StringResourceModel stringResourceModel = new StringResourceModel();
        stringResourceModel.setId(id);
        stringResourceModel.setLocale(locale);
        stringResourceModel.setSystem(system);
        stringResourceModel.setTarget(target);
        stringResourceModel.setScope(scope);
        stringResourceModel.setResource(resource);
        return stringResourceModel;
    }
}
