/*
 * Holds one installation record as plain strings, including its timestamps, expiry flag and
 * network address, plus a nested version record, and is Serializable so it can be passed through
 * Intents and Bundles. Values are stored exactly as set, with no parsing, checks or defaults, so
 * any field may be null. toString prints the flat fields for logging.
 */
package com.talvavan.pay.model;

import java.io.Serializable;

public class InstallationDataInfoModel implements Serializable {

    /**
     * Field names stay in snake_case to match their accessor names, such as getApp_id, so the
     * accessors and fields line up name for name.
     */
    private String app_id;
    private String created_at;
    private String device_brand;
    private String device_model;
    private String device_name;
    private String device_sn;
    private String id;
    private String ip_v4;
    /**
     * The expiry flag is kept as a String rather than a boolean, so callers must read its text
     * form themselves.
     */
    private String is_expired;
    private String language;
    private String region;
    private String store_id;
    private String system;
    private String system_version;
    private String timezone;
    private String updated_at;
    /**
     * The only nested value; it is left out of toString.
     */
    private InstallationVersionInfo version;
    private String version_id;

    /**
     * Getters return the stored references directly, and nothing is defaulted, so an unset field
     * comes back as null.
     */
    public String getApp_id() {
        return app_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public String getId() {
        return id;
    }

    public String getIp_v4() {
        return ip_v4;
    }

    public String getIs_expired() {
        return is_expired;
    }

    public String getLanguage() {
        return language;
    }

    public String getRegion() {
        return region;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getSystem() {
        return system;
    }

    public String getSystem_version() {
        return system_version;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public InstallationVersionInfo getVersion() {
        return version;
    }

    public String getVersion_id() {
        return version_id;
    }

    /**
     * Setters accept any value, including null or empty strings, without checking it.
     */
    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIp_v4(String ip_v4) {
        this.ip_v4 = ip_v4;
    }

    public void setIs_expired(String is_expired) {
        this.is_expired = is_expired;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setVersion(InstallationVersionInfo version) {
        this.version = version;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    /**
     * Prints 17 of the 18 fields under the label "InstallationInfoModel", leaving out the nested
     * version; a null field prints as "null" through %s.
     */
    @Override
    public String toString() {
        return String.format("InstallationInfoModel{id='%s', app_id='%s', version_id='%s', store_id='%s', system='%s', system_version='%s', device_brand='%s', device_model='%s', device_sn='%s', device_name='%s', region='%s', language='%s', timezone='%s', ip_v4='%s', is_expired='%s', created_at='%s', updated_at='%s'}", id, app_id, version_id, store_id, system, system_version, device_brand, device_model, device_sn, device_name, region, language, timezone, ip_v4, is_expired, created_at, updated_at);
    }

    /**
     * Because this is a non-static inner class, each instance holds a reference to an enclosing
     * InstallationDataInfoModel, and one can only be created through such an instance; serializing
     * it also serializes that outer object.
     */
    public class InstallationVersionInfo implements Serializable {

        private String description ;
        /**
         * Stored as text like the other flags, with no conversion to a boolean.
         */
        private String force_upgrade ;
        private String id ;
        private String introduction ;
        private String publish_code ;

        public String getDescription() {
            return description;
        }

        public String getForce_upgrade() {
            return force_upgrade;
        }

        public String getId() {
            return id;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getPublish_code() {
            return publish_code;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setForce_upgrade(String force_upgrade) {
            this.force_upgrade = force_upgrade;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        /**
         * Like the outer setters, these accept null without any check.
         */
        public void setPublish_code(String publish_code) {
            this.publish_code = publish_code;
        }
    }

}
