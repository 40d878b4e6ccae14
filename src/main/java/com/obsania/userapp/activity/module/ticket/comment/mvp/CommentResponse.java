/*
 * Holds one ticket comment with a nested CommentUser author, both mapped by Gson. Both classes are
 * Serializable, so a list of comments can be put in an Intent extra; EditTicketActivity does this
 * when it opens the comment screen. Each field is boxed or a reference and stays null when its key
 * is absent.
 */
package com.obsania.userapp.activity.module.ticket.comment.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Comment on a ticket with its author.
 */
public class CommentResponse implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("comment")
    @Expose
    private String comment;
    /**
     * Null when the comment has no "user" object, so reading the author's names needs a check
     * first.
     */
    @SerializedName("user")
    @Expose
    private CommentUser user;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public CommentUser getUser() {
        return user;
    }

    public void setUser(CommentUser user) {
        this.user = user;
    }

    /**
     * Author of a ticket comment.
     */
    public static class CommentUser implements Serializable {
        /**
         * Boxed, so an author without "id" reads as null.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * name, firstName, lastName and fullName each come straight from the reply. fullName is
         * not built from the first and last names here, so any of them may be set while the others
         * are null.
         */
        @SerializedName("firstName")
        @Expose
        private String firstName;
        @SerializedName("lastName")
        @Expose
        private String lastName;
        @SerializedName("fullName")
        @Expose
        private String fullName;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }
    }
}
