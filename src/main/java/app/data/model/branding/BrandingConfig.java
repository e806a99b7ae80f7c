/*
 * Process-wide store for branding: a logo URL, a default-brand flag and seven packed ARGB colours.
 * getInstance creates one instance on first use, keeps it in the static field and returns that
 * same object on every later call. All readers and writers therefore share one set of values for
 * as long as the field holds it. Until they are set, the colours are 0 (fully transparent in
 * ARGB), the flag is false and logoUrl is null.
 */
package app.data.model.branding;

import androidx.annotation.ColorInt;

public class BrandingConfig {

    /**
     * Public and static, so code can read or replace the shared instance directly; if it is set to
     * null, the next getInstance call builds a fresh, empty one.
     */
    public static BrandingConfig appBrandingData;
    private boolean isDefaultAppBrand;
    private String logoUrl;

    @ColorInt private int primaryButtonColor;
    @ColorInt private int primaryButtonTextColor;
    @ColorInt private int primaryColor;
    @ColorInt private int secondaryButtonColor;
    @ColorInt private int secondaryButtonTextColor;
    @ColorInt private int toolbarColor;
    @ColorInt private int toolbarTitleColor;

    /**
     * The private constructor forces all creation through getInstance.
     */
    private BrandingConfig() {}

    public static BrandingConfig getInstance() {
        if (appBrandingData == null)
            appBrandingData = new BrandingConfig();

        return appBrandingData;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getPrimaryButtonColor() {
        return primaryButtonColor;
    }

    public int getPrimaryButtonTextColor() {
        return primaryButtonTextColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryButtonColor() {
        return secondaryButtonColor;
    }

    public int getSecondaryButtonTextColor() {
        return secondaryButtonTextColor;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public int getToolbarTitleColor() {
        return toolbarTitleColor;
    }

    public boolean isDefaultAppBrand() {
        return isDefaultAppBrand;
    }

    public void setDefaultAppBrand(boolean defaultAppBrand) {
        isDefaultAppBrand = defaultAppBrand;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setPrimaryButtonColor(int primaryButtonColor) {
        this.primaryButtonColor = primaryButtonColor;
    }

    public void setPrimaryButtonTextColor(int primaryButtonTextColor) {
        this.primaryButtonTextColor = primaryButtonTextColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryButtonColor(int secondaryButtonColor) {
        this.secondaryButtonColor = secondaryButtonColor;
    }

    public void setSecondaryButtonTextColor(int secondaryButtonTextColor) {
        this.secondaryButtonTextColor = secondaryButtonTextColor;
    }

    public void setToolbarColor(int toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public void setToolbarTitleColor(int toolbarTitleColor) {
        this.toolbarTitleColor = toolbarTitleColor;
    }
}
