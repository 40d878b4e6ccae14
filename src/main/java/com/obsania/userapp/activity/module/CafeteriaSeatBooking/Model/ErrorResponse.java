/*
 * Gson model for the error body of a cafeteria booking call: a list of general messages and a
 * FieldErrors object whose lists hold the messages for single request fields. Any list, and the
 * FieldErrors object itself, is null when its key is absent, so callers check for null before
 * iterating.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Error body of a failed cafeteria booking call: general errors plus per-field errors.
 */
public class ErrorResponse {

    @SerializedName("errors")
    @Expose
    private List<String> errors;
    /**
     * Null whenever the JSON has no fieldErrors key, which is a different case from errors being
     * an empty list.
     */
    @SerializedName("fieldErrors")
    @Expose
    private FieldErrors fieldErrors;

    public List<String> getErrors() {
        return errors;
    }

    public void setErrors(List<String> errors) {
        this.errors = errors;
    }

    public FieldErrors getFieldErrors() {
        return fieldErrors;
    }

    public void setFieldErrors(FieldErrors fieldErrors) {
        this.fieldErrors = fieldErrors;
    }

    /**
     * Error messages keyed by the request field they refer to.
     */
    public static class FieldErrors {

        /**
         * The four keys match the cafeteria, users, visitors and tables keys of
         * SeatBookingRequestBody, so each list reports on that part of the request; each holds
         * message texts, not ids.
         */
        @SerializedName("cafeteria")
        @Expose
        private List<String> cafeteria;
        @SerializedName("users")
        @Expose
        private List<String> users;
        @SerializedName("visitors")
        @Expose
        private List<String> visitors;
        @SerializedName("tables")
        @Expose
        private List<String> tables;

        public List<String> getCafeteria() {
            return cafeteria;
        }

        public void setCafeteria(List<String> cafeteria) {
            this.cafeteria = cafeteria;
        }

        public List<String> getUsers() {
            return users;
        }

        public void setUsers(List<String> users) {
            this.users = users;
        }

        public List<String> getVisitors() {
            return visitors;
        }

        public void setVisitors(List<String> visitors) {
            this.visitors = visitors;
        }

        public List<String> getTables() {
            return tables;
        }

        public void setTables(List<String> tables) {
            this.tables = tables;
        }
    }
}
