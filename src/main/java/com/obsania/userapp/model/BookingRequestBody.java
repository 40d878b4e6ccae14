/*
 * Carries a desk-booking request: campus, floor, slot, start date and time, duration, wanted
 * amenities, the users and desks involved, plus selection state such as the selected user,
 * excluded desks and a set of user–desk pairs. Gson writes each field under its @SerializedName
 * key, whether the field is public or private. The copy constructor lets a screen start a new
 * request from an existing one and then change it. Being Serializable, the object can also be
 * passed by Java serialization.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BookingRequestBody implements Serializable {
    /**
     * Not set by the copy constructor, so a copy always starts with this null.
     */
    @SerializedName("firstSelectedUserId")
    private Integer firstSelectedUserId;

    /**
     * Leaves every field null, or false for skipDefaultAndAssign.
     */
    public BookingRequestBody() {

    }

    /**
     * Shallow copy. Integer and String values are immutable, so replacing them on the copy does
     * not affect the model. However, amenityIds, users, userDesks, excludeDesks, usersDeskMapForUI
     * and collegueDetails are the very same objects, so adding to one of these lists or sets
     * changes the original too. A null model gives the same empty request as the no-argument
     * constructor.
     */
    public BookingRequestBody(BookingRequestBody model){
        if(model!=null){
            campus = model.getCampus();
            // floor and the private fields below are read directly, which Java allows because
            // model is an instance of the same class.
            floor = model.floor;
            slot = model.getSlot();
            startDate = model.getStartDate();
            bookingStart = model.getBookingStart();
            bookingDuration = model.getBookingDuration();
            amenityIds = model.getAmenityIds();
            users = model.getUsers();
            skipDefaultAndAssign = model.skipDefaultAndAssign;
            coworker = model.coworker;
            desk = model.desk;
            userDesks = model.userDesks;
            selectedUser = model.selectedUser;
            excludeDesks = model.excludeDesks;
            usersDeskMapForUI = model.usersDeskMapForUI;
            collegueDetails = model.collegueDetails;
        }
    }

    @SerializedName("campus")
    public Integer campus;

    @SerializedName("slot")
    public Integer slot;

    @SerializedName("startDate")
    public String startDate;

    @SerializedName("bookingStart")
    public String bookingStart;

    @SerializedName("bookingDuration")
    public Integer bookingDuration;

    @SerializedName("amenityIds")
    public List<Integer> amenityIds;

    @SerializedName("users")
    public List<Integer> users;

    /**
     * Primitive, so it is false unless set. Under Gson's default settings null boxed fields are
     * left out of the JSON, but this one is always written.
     */
    @SerializedName("skipDefaultAndAssign")
    public boolean skipDefaultAndAssign;

    @SerializedName("coworker")
    public Integer coworker;

    @SerializedName("desk")
    private Integer desk;

    @SerializedName("floor")
    private Integer floor;

    /**
     * Gson writes the Integer keys as JSON object member names, which are strings, for example
     * {"12":34}.
     */
    @SerializedName("userDesks")
    private Map<Integer,Integer> userDesks;

    @SerializedName("selectedUser")
    private Integer selectedUser;

    /**
     * A Set, so adding the same desk id twice keeps one entry.
     */
    @SerializedName("excludeDesks")
    private Set<Integer> excludeDesks;

    /**
     * Which entries count as duplicates depends on how UserDeskSelectModel defines equals and
     * hashCode.
     */
    @SerializedName("usersDeskMapForUI")
    private Set<UserDeskSelectModel> usersDeskMapForUI;

    /**
     * The field and its key keep the spelling collegueDetails, and the getter and setter match it.
     */
    @SerializedName("collegueDetails")
    private CoworkerModel collegueDetails;


    public Integer getCampus() {
        return campus;
    }

    public void setCampus(Integer campus) {
        this.campus = campus;
    }

    public Integer getSlot() {
        return slot;
    }

    public void setSlot(Integer slot) {
        this.slot = slot;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getBookingStart() {
        return bookingStart;
    }

    public void setBookingStart(String bookingStart) {
        this.bookingStart = bookingStart;
    }

    public Integer getBookingDuration() {
        return bookingDuration;
    }

    public void setBookingDuration(Integer bookingDuration) {
        this.bookingDuration = bookingDuration;
    }

    public List<Integer> getAmenityIds() {
        return amenityIds;
    }

    public void setAmenityIds(List<Integer> amenityIds) {
        this.amenityIds = amenityIds;
    }

    public List<Integer> getUsers() {
        return users;
    }

    public void setUsers(List<Integer> users) {
        this.users = users;
    }

    public boolean isSkipDefaultAndAssign() {
        return skipDefaultAndAssign;
    }

    public void setSkipDefaultAndAssign(boolean skipDefaultAndAssign) {
        this.skipDefaultAndAssign = skipDefaultAndAssign;
    }

    public Integer getCoworker() {
        return coworker;
    }

    public void setCoworker(Integer coworker) {
        this.coworker = coworker;
    }

    public Integer getDesk() {
        return desk;
    }

    public void setDesk(Integer desk) {
        this.desk = desk;
    }

    public Map<Integer, Integer> getUserDesks() {
        return userDesks;
    }

    public void setUserDesks(Map<Integer, Integer> userDesks) {
        this.userDesks = userDesks;
    }

    public Integer getSelectedUser() {
        return selectedUser;
    }

    public void setSelectedUser(Integer selectedUser) {
        this.selectedUser = selectedUser;
    }

    public Set<Integer> getExcludeDesks() {
        return excludeDesks;
    }

    public void setExcludeDesks(Set<Integer> excludeDesks) {
        this.excludeDesks = excludeDesks;
    }

    public Set<UserDeskSelectModel> getUsersDeskMapForUI() {
        return usersDeskMapForUI;
    }

    public void setUsersDeskMapForUI(Set<UserDeskSelectModel> usersDeskMapForUI) {
        this.usersDeskMapForUI = usersDeskMapForUI;
    }

    public CoworkerModel getCollegueDetails() {
        return collegueDetails;
    }

    public void setCollegueDetails(CoworkerModel collegueDetails) {
        this.collegueDetails = collegueDetails;
    }

    public Integer getFloor() {
        return floor;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    public Integer getFirstSelectedUserId() {
        return firstSelectedUserId;
    }

    public void setFirstSelectedUserId(Integer firstSelectedUserId) {
        this.firstSelectedUserId = firstSelectedUserId;
    }
}
