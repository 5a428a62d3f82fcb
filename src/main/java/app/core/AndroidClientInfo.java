/*
 * Immutable value holding device and build details as twelve nullable fields, with value-based
 * equality, hashing and text form. equals compares against any ClientInfo through its getters,
 * hashCode folds the same twelve fields in the same order, and toString lists them by name. The
 * getters return the stored fields as they are, which keeps equals working in both directions.
 */
package app.core;

/**
 * Subclass of ClientInfo whose overridden getters expose the fields below; the class is final, so
 * no subclass can change how equality behaves.
 */
public final class AndroidClientInfo extends ClientInfo {

    /**
     * The one boxed field; it may be null and is compared and hashed with the same null rules as
     * the strings.
     */
    public final Integer sdkVersion;
    public final String model;
    public final String hardware;
    public final String device;
    public final String product;
    public final String osBuild;
    public final String manufacturer;
    public final String fingerprint;
    public final String locale;
    public final String country;
    public final String mccMnc;
    public final String applicationBuild;

    /**
     * Values are stored as passed, with no null checks or defaults.
     */
    public AndroidClientInfo(Integer sdkVersion, String model, String hardware, String device,
            String product, String osBuild, String manufacturer, String fingerprint,
            String locale, String country, String mccMnc, String applicationBuild) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference short-circuits to true before any field is read.
        if (other == this) {
            return true;
        }
        // The other object only has to be a ClientInfo, not this class, so any implementation
        // whose getters return the same twelve values is equal to this one.
        if (!(other instanceof ClientInfo)) {
            return false;
        }
        ClientInfo that = (ClientInfo) other;
        Integer sdkVersion = this.sdkVersion;
        // Each check is null-safe: two nulls match, null against non-null fails, otherwise equals
        // decides, and the first mismatch returns false without reading later fields.
        if (sdkVersion == null ? that.getSdkVersion() != null : !sdkVersion.equals(that.getSdkVersion())) {
            return false;
        }
        String model = this.model;
        if (model == null ? that.getModel() != null : !model.equals(that.getModel())) {
            return false;
        }
        String hardware = this.hardware;
        if (hardware == null ? that.getHardware() != null : !hardware.equals(that.getHardware())) {
            return false;
        }
        String device = this.device;
        if (device == null ? that.getDevice() != null : !device.equals(that.getDevice())) {
            return false;
        }
        String product = this.product;
        if (product == null ? that.getProduct() != null : !product.equals(that.getProduct())) {
            return false;
        }
        String osBuild = this.osBuild;
        if (osBuild == null ? that.getOsBuild() != null : !osBuild.equals(that.getOsBuild())) {
            return false;
        }
        String manufacturer = this.manufacturer;
        if (manufacturer == null ? that.getManufacturer() != null : !manufacturer.equals(that.getManufacturer())) {
            return false;
        }
        String fingerprint = this.fingerprint;
        if (fingerprint == null ? that.getFingerprint() != null : !fingerprint.equals(that.getFingerprint())) {
            return false;
        }
        String locale = this.locale;
        if (locale == null ? that.getLocale() != null : !locale.equals(that.getLocale())) {
            return false;
        }
        String country = this.country;
        if (country == null ? that.getCountry() != null : !country.equals(that.getCountry())) {
            return false;
        }
        String mccMnc = this.mccMnc;
        if (mccMnc == null ? that.getMccMnc() != null : !mccMnc.equals(that.getMccMnc())) {
            return false;
        }
        String applicationBuild = this.applicationBuild;
        if (applicationBuild == null ? that.getApplicationBuild() != null : !applicationBuild.equals(that.getApplicationBuild())) {
            return false;
        }
        // Reached only when all twelve fields matched.
        return true;
    }

    @Override
    public final int hashCode() {
        Integer sdkVersion = this.sdkVersion;
        // The first field seeds the hash by XOR with 1000003, and each later field multiplies the
        // running value by 1000003 before XOR with its own hash, a null adding 0; int overflow
        // just wraps. Example: sdkVersion 5 seeds 5 ^ 1000003 = 1000006.
        int hash = (sdkVersion == null ? 0 : sdkVersion.hashCode()) ^ 1000003;
        String model = this.model;
        // Multiplying before the XOR makes field order matter, so swapping two values usually
        // changes the hash.
        hash = (hash * 1000003) ^ (model == null ? 0 : model.hashCode());
        String hardware = this.hardware;
        hash = (hash * 1000003) ^ (hardware == null ? 0 : hardware.hashCode());
        String device = this.device;
        hash = (hash * 1000003) ^ (device == null ? 0 : device.hashCode());
        String product = this.product;
        hash = (hash * 1000003) ^ (product == null ? 0 : product.hashCode());
        String osBuild = this.osBuild;
        hash = (hash * 1000003) ^ (osBuild == null ? 0 : osBuild.hashCode());
        String manufacturer = this.manufacturer;
        hash = (hash * 1000003) ^ (manufacturer == null ? 0 : manufacturer.hashCode());
        String fingerprint = this.fingerprint;
        hash = (hash * 1000003) ^ (fingerprint == null ? 0 : fingerprint.hashCode());
        String locale = this.locale;
        hash = (hash * 1000003) ^ (locale == null ? 0 : locale.hashCode());
        String country = this.country;
        hash = (hash * 1000003) ^ (country == null ? 0 : country.hashCode());
        String mccMnc = this.mccMnc;
        hash = (hash * 1000003) ^ (mccMnc == null ? 0 : mccMnc.hashCode());
        String applicationBuild = this.applicationBuild;
        // The last field is combined the same way; equal objects of this class always reach the
        // same value, since equals and this method read the same twelve fields.
        return (hash * 1000003) ^ (applicationBuild != null ? applicationBuild.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Produces AndroidClientInfo{sdkVersion=…, model=…, …, applicationBuild=…} in field order;
        // a null field prints as null.
        StringBuilder sb = new StringBuilder("AndroidClientInfo{sdkVersion=");
        sb.append(this.sdkVersion);
        sb.append(", model=");
        sb.append(this.model);
        sb.append(", hardware=");
        sb.append(this.hardware);
        sb.append(", device=");
        sb.append(this.device);
        sb.append(", product=");
        sb.append(this.product);
        sb.append(", osBuild=");
        sb.append(this.osBuild);
        sb.append(", manufacturer=");
        sb.append(this.manufacturer);
        sb.append(", fingerprint=");
        sb.append(this.fingerprint);
        sb.append(", locale=");
        sb.append(this.locale);
        sb.append(", country=");
        sb.append(this.country);
        sb.append(", mccMnc=");
        sb.append(this.mccMnc);
        sb.append(", applicationBuild=");
        return sb.append(this.applicationBuild).append("}").toString();
    }

    @Override
    public final Integer getSdkVersion() {
        return this.sdkVersion;
    }

    @Override
    public final String getModel() {
        return this.model;
    }

    @Override
    public final String getHardware() {
        return this.hardware;
    }

    @Override
    public final String getDevice() {
        return this.device;
    }

    @Override
    public final String getProduct() {
        return this.product;
    }

    @Override
    public final String getOsBuild() {
        return this.osBuild;
    }

    @Override
    public final String getManufacturer() {
        return this.manufacturer;
    }

    @Override
    public final String getFingerprint() {
        return this.fingerprint;
    }

    @Override
    public final String getLocale() {
        return this.locale;
    }

    @Override
    public final String getCountry() {
        return this.country;
    }

    @Override
    public final String getMccMnc() {
        return this.mccMnc;
    }

    @Override
    public final String getApplicationBuild() {
        return this.applicationBuild;
    }
}
