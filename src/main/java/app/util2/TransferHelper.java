package app.util2;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;

import java.util.Locale;

/**
 * Formats byte counts for display and lazily builds one S3 TransferUtility shared through static
 * fields. getTransferUtility creates the S3 client and utility only when none exists and session
 * credentials are available, so getS3Client returns null until that succeeds. clearTransferUtility
 * drops the utility so the next getTransferUtility call builds a fresh client and utility, for
 * example from new credentials.
 */
public class TransferHelper {
    public static AmazonS3Client s3Client = null;

    public static TransferUtility transferUtility = null;

    /**
     * Always starts in KB; for example 1,048,576 bytes gives 1024 KB, which is not below 512, then
     * 1.00 MB, returned as "1.00 MB" in the default locale.
     */
    public static String formatFileSize(long size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        // Divide by 1024 per step until the value falls below 512 of the current unit
        for (int i = 0; i < 4; i++) {
            value /= 1024.0;
            if (value < 512.0) {
                return String.format(Locale.getDefault(), "%.2f %s", value, units[i]);
            }
        }
        // Reached only for sizes of 512 TB and up, which yield an empty string.
        return "";
    }

    public static TransferUtility getTransferUtility(Context context) {
        try {
            DataManager dataManager = AppDataManager.getInstance();
            ClientConfiguration s3Config = new ClientConfiguration();
            // Connection and socket timeouts are 240000 ms, which is four minutes, with up to five
            // retries on errors.
            s3Config.setConnectionTimeout(240000);
            s3Config.setMaxErrorRetry(5);
            s3Config.setSocketTimeout(240000);
            // An existing utility is reused as is, so new credentials take effect only after
            // clearTransferUtility.
            if (transferUtility == null) {
                // Without a repository or credentials model nothing is built and the current field
                // value, possibly null, is returned.
                if (dataManager.getRepository() != null && dataManager.getRepository().getAwsCredentialsModel() != null) {
                    BasicSessionCredentials awsCredentials = new BasicSessionCredentials(dataManager.getRepository().getAwsCredentialsModel().getAccessKeyId(),
                            dataManager.getRepository().getAwsCredentialsModel().getSecretAccessKey(), dataManager.getRepository().getAwsCredentialsModel().getSessionToken());
                    s3Client = new AmazonS3Client(awsCredentials,
                            Region.getRegion(dataManager.getBucketRegion(context)), s3Config);
                    // Setting: the system property platform.s3Endpoint points the client at another S3 server (path-style).
                    String s3Endpoint = System.getProperty("platform.s3Endpoint");
                    if (s3Endpoint != null) {
                        s3Client.setEndpoint(s3Endpoint);
                        s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
                    }
                    TransferUtility.Builder builder = TransferUtility.builder();
                    builder.s3Client(s3Client);
                    builder.context(context);
                    transferUtility = builder.build();
                }
            }
        } catch (Exception ex) {
            // Failures are logged and swallowed; the caller gets whatever transferUtility held,
            // which may be null.
            AppLogger.logError("Error while initializing transferutility", "", ex);
        }
        return transferUtility;
    }

    public static AmazonS3Client getS3Client() {
        return s3Client;
    }

    public static void clearTransferUtility() {
        // s3Client is left set until the next successful build replaces it.
        transferUtility = null;
    }
}
