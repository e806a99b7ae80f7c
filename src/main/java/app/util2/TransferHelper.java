package app.util2;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;

import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;

import java.util.Locale;

public class TransferHelper {
    public static AmazonS3Client s3Client = null;

    public static TransferUtility transferUtility = null;

    public static String formatFileSize(long size) {
        String[] units = {"", "", "", ""};
        double value = size;
        // Divide by 1024 per step until the value falls below 512 of the current unit
        for (int i = 0; i < 4; i++) {
            value /= 1024.0;
            if (value < 512.0) {
                return String.format(Locale.getDefault(), "", value, units[i]);
            }
        }
        return "";
    }

    public static TransferUtility getTransferUtility(Context context) {
        try {
            DataManager dataManager = AppDataManager.getInstance();
            ClientConfiguration s3Config = new ClientConfiguration();
            s3Config.k(240000);
            s3Config.l(5);
            s3Config.m(240000);
            if (transferUtility == null) {
                if (dataManager.getRepository() != null && dataManager.getRepository().getAwsCredentialsModel() != null) {
                    BasicSessionCredentials awsCredentials = new BasicSessionCredentials(dataManager.getRepository().getAwsCredentialsModel().getAccessKeyId(),
                            dataManager.getRepository().getAwsCredentialsModel().getSecretAccessKey(), dataManager.getRepository().getAwsCredentialsModel().getSessionToken());
                    s3Client = new AmazonS3Client(awsCredentials,
                            Region.e(dataManager.getAppDataPath(context)), s3Config);
                    TransferUtility.Builder builder = TransferUtility.d();
                    builder.c(s3Client);
                    builder.b(context);
                    transferUtility = builder.a();
                }
            }
        } catch (Exception ex) {
            AppLogger.logError("Error while initializing transferutility", "", ex);
        }
        return transferUtility;
    }

    public static AmazonS3Client getS3Client() {
        return s3Client;
    }

    public static void clearTransferUtility() {
        transferUtility = null;
    }
}
