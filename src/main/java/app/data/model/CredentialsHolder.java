/*
 * Mutable box for one AwsCredentialsModel that stays null until setAwsCredentialsModel runs; the
 * getter hands back the stored reference, so every caller shares one object.
 */
package app.data.model;

import com.alrero.isac_platform_sdk.data.network.response_models.aws_credentials.AwsCredentialsModel;

public class CredentialsHolder {
    private AwsCredentialsModel awsCredentialsModel;

    public AwsCredentialsModel getAwsCredentialsModel() {
        return awsCredentialsModel;
    }

    public void setAwsCredentialsModel(AwsCredentialsModel awsCredentialsModel) {
        this.awsCredentialsModel = awsCredentialsModel;
    }
}
