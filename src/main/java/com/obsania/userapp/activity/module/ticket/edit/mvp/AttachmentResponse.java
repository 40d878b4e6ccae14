/*
 * Gson model for one ticket attachment, together with the nested user who uploaded it. Each field
 * is bound to the JSON key in its @SerializedName. @Expose only changes anything when Gson is
 * built with excludeFieldsWithoutExposeAnnotation. Gson fills fields directly by reflection, so
 * the getters and setters are for app code. Every field uses a boxed or reference type, so an
 * absent or null JSON value stays null rather than becoming 0 or false.
 */
package com.obsania.userapp.activity.module.ticket.edit.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttachmentResponse {

    /**
     * Null when the key is missing; unbox only after checking.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Kept as raw server text; no date parsing or time-zone handling happens here.
     */
    @SerializedName("uploadedAt")
    @Expose
    private String uploadedAt;
    /**
     * Deserialized from a nested JSON object into the inner UploadedBy type.
     */
    @SerializedName("uploadedBy")
    @Expose
    private UploadedBy uploadedBy;
    @SerializedName("ticketId")
    @Expose
    private Integer ticketId;
    /**
     * Holds a number, not a path or file content; the display name is in filename.
     */
    @SerializedName("file")
    @Expose
    private Integer file;
    @SerializedName("filename")
    @Expose
    private String filename;
    /**
     * Taken as sent by the server; nothing here checks it against the extension in filename.
     */
    @SerializedName("mimeType")
    @Expose
    private String mimeType;
    /**
     * Together with height, null when the server omits the dimensions, for example for a non-image
     * file.
     */
    @SerializedName("width")
    @Expose
    private Integer width;
    @SerializedName("height")
    @Expose
    private Integer height;
    /**
     * Stored as an opaque string; no verification is done in this class.
     */
    @SerializedName("checksum")
    @Expose
    private String checksum;

    public Integer getId() {
        return id;
    }

    /**
     * Setters let code build or adjust an instance by hand; deserialization does not go through
     * them.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getUploadedAt() {
        return uploadedAt;
    }

    public void setUploadedAt(String uploadedAt) {
        this.uploadedAt = uploadedAt;
    }

    public UploadedBy getUploadedBy() {
        return uploadedBy;
    }

    public void setUploadedBy(UploadedBy uploadedBy) {
        this.uploadedBy = uploadedBy;
    }

    public Integer getTicketId() {
        return ticketId;
    }

    public void setTicketId(Integer ticketId) {
        this.ticketId = ticketId;
    }

    public Integer getFile() {
        return file;
    }

    public void setFile(Integer file) {
        this.file = file;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }


    /**
     * A non-static inner class, so creating one in code needs an enclosing instance, as in
     * attachment.new UploadedBy().
     */
    public class UploadedBy {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("displayName")
        @Expose
        private String displayName;
        @SerializedName("email")
        @Expose
        private String email;
        /**
         * Phone number kept as text, so leading zeros or a plus sign survive.
         */
        @SerializedName("mobileno")
        @Expose
        private String mobileno;
        /**
         * Numeric code with no meaning given here; compare it with equals, not ==, since it is a
         * boxed Integer.
         */
        @SerializedName("authtype")
        @Expose
        private Integer authtype;
        @SerializedName("extension")
        @Expose
        private String extension;
        @SerializedName("displayNameHi")
        @Expose
        private String displayNameHi;
        /**
         * A number rather than a Boolean, unlike allowPassword and atDeskInUse, so it must be
         * compared as an Integer.
         */
        @SerializedName("active")
        @Expose
        private Integer active;
        /**
         * Numeric value, not an image URL or bytes.
         */
        @SerializedName("profileImage")
        @Expose
        private Integer profileImage;
        @SerializedName("gender")
        @Expose
        private String gender;
        @SerializedName("firstName")
        @Expose
        private String firstName;
        @SerializedName("lastName")
        @Expose
        private String lastName;
        /**
         * Integer, not Boolean, even though its name reads like a flag.
         */
        @SerializedName("allowSeatSelection")
        @Expose
        private Integer allowSeatSelection;
        /**
         * A Boolean that may be null; Boolean.TRUE.equals(getAllowPassword()) avoids an unboxing
         * NullPointerException.
         */
        @SerializedName("allowPassword")
        @Expose
        private Boolean allowPassword;
        @SerializedName("beaconUid")
        @Expose
        private String beaconUid;
        @SerializedName("lastLocationCampus")
        @Expose
        private Integer lastLocationCampus;
        @SerializedName("atDeskInUse")
        @Expose
        private Boolean atDeskInUse;
        /**
         * Raw timestamp text, like uploadedAt.
         */
        @SerializedName("lastLocationUpdatedAt")
        @Expose
        private String lastLocationUpdatedAt;
        @SerializedName("lastNearestDevice")
        @Expose
        private Integer lastNearestDevice;
        @SerializedName("lastFacility")
        @Expose
        private Integer lastFacility;
        /**
         * Counter as reported by the server; nothing here increments or limits it.
         */
        @SerializedName("failedMpinAttempts")
        @Expose
        private Integer failedMpinAttempts;
        @SerializedName("managedByUserId")
        @Expose
        private Integer managedByUserId;
        /**
         * A separate JSON field; it is never built from firstName and lastName here, so the values
         * can differ.
         */
        @SerializedName("fullName")
        @Expose
        private String fullName;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobileno() {
            return mobileno;
        }

        public void setMobileno(String mobileno) {
            this.mobileno = mobileno;
        }

        public Integer getAuthtype() {
            return authtype;
        }

        public void setAuthtype(Integer authtype) {
            this.authtype = authtype;
        }

        public String getExtension() {
            return extension;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public String getDisplayNameHi() {
            return displayNameHi;
        }

        public void setDisplayNameHi(String displayNameHi) {
            this.displayNameHi = displayNameHi;
        }

        public Integer getActive() {
            return active;
        }

        public void setActive(Integer active) {
            this.active = active;
        }

        public Integer getProfileImage() {
            return profileImage;
        }

        public void setProfileImage(Integer profileImage) {
            this.profileImage = profileImage;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public Integer getAllowSeatSelection() {
            return allowSeatSelection;
        }

        public void setAllowSeatSelection(Integer allowSeatSelection) {
            this.allowSeatSelection = allowSeatSelection;
        }

        public Boolean getAllowPassword() {
            return allowPassword;
        }

        public void setAllowPassword(Boolean allowPassword) {
            this.allowPassword = allowPassword;
        }

        public String getBeaconUid() {
            return beaconUid;
        }

        public void setBeaconUid(String beaconUid) {
            this.beaconUid = beaconUid;
        }

        public Integer getLastLocationCampus() {
            return lastLocationCampus;
        }

        public void setLastLocationCampus(Integer lastLocationCampus) {
            this.lastLocationCampus = lastLocationCampus;
        }

        public Boolean getAtDeskInUse() {
            return atDeskInUse;
        }

        public void setAtDeskInUse(Boolean atDeskInUse) {
            this.atDeskInUse = atDeskInUse;
        }

        public String getLastLocationUpdatedAt() {
            return lastLocationUpdatedAt;
        }

        public void setLastLocationUpdatedAt(String lastLocationUpdatedAt) {
            this.lastLocationUpdatedAt = lastLocationUpdatedAt;
        }

        public Integer getLastNearestDevice() {
            return lastNearestDevice;
        }

        public void setLastNearestDevice(Integer lastNearestDevice) {
            this.lastNearestDevice = lastNearestDevice;
        }

        public Integer getLastFacility() {
            return lastFacility;
        }

        public void setLastFacility(Integer lastFacility) {
            this.lastFacility = lastFacility;
        }

        public Integer getFailedMpinAttempts() {
            return failedMpinAttempts;
        }

        public void setFailedMpinAttempts(Integer failedMpinAttempts) {
            this.failedMpinAttempts = failedMpinAttempts;
        }

        public Integer getManagedByUserId() {
            return managedByUserId;
        }

        public void setManagedByUserId(Integer managedByUserId) {
            this.managedByUserId = managedByUserId;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

    }

}
