/*
 * Declares the HTTP endpoints the app calls, as a Retrofit service interface: Retrofit turns each
 * annotated method into a request whose URL, method, headers and body come from the annotations
 * and arguments, and the configured converter maps the response to the declared type. The
 * endpoints cover login and account changes, desk and meeting-room booking, cafeteria seats and
 * food orders, pantry orders, visitor meetings, tickets, attendance, and HVAC and lighting zones.
 * The interface holds no state. Each method only builds an unexecuted Call, so the caller decides
 * when it runs and on which thread, and the base URL, converter and client come from the Retrofit
 * instance that creates the implementation.
 */
package com.obsania.userapp.retrofit;

import com.obsania.userapp.activity.home.mvp.model.LicenseModel;
import com.obsania.userapp.activity.login.mvp.CurrentCampusModel;
import com.obsania.userapp.activity.login.mvp.ForgetPasswordResponse;
import com.obsania.userapp.activity.login.mvp.SetCurrentCampusModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.CafeteriaBookingResponse;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.CafeteriaModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.CafeteriaSlot;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.ExistingBookingModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.SeatBookingRequestBody;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.SeatStatus;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.TableListRequestBody;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.TableModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.UserVisitorExistingBookingModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.UserVisitorModel;
import com.obsania.userapp.activity.module.attendance.mvp.model.AttendanceResponce;
import com.obsania.userapp.activity.module.cafeteria.cart.mvp.model.CreateOrderResonse;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.FoodCartResponse;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.VendorMenu;
import com.obsania.userapp.activity.module.cafeteria.orderdetails.mvp.OrderDetails;
import com.obsania.userapp.activity.module.cafeteria.orderhistory.mvp.model.UsersOrder;
import com.obsania.userapp.activity.module.cafeteria.payment.mvp.PaymentConfirmResponse;
import com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp.model.Cafetoria;
import com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp.model.OfferResponse;
import com.obsania.userapp.activity.module.cafeteria.vendor.mvp.Vendors;
import com.obsania.userapp.activity.module.deskbooking.mvp.MultipleBookingResponse;
import com.obsania.userapp.activity.module.deskbooking.search_desk.mvp.ChecksumModel;
import com.obsania.userapp.activity.module.hvac.zoneoverrides.mvp.HvacZoneState;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.Control;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.EditBookingModel;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.HvacControl;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.LightControl;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.RoomAvailableControl;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.accontrolsharing.mvp.Attendee;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.accontrolsharing.mvp.MeetingRoomAttendee;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.accontrolsharing.mvp.ShareControlResponse;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.fragment.hvac.mvp.HvacControlResponse;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.fragment.lighting.mvp.LightControlResponse;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.model.SearchMeetingRoomRequest;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.model.SearchMeetingRoomResponse;
import com.obsania.userapp.activity.module.pantry.location.mvp.PantryLocationModel;
import com.obsania.userapp.activity.module.pantry.menu.mvp.model.PantryMenu;
import com.obsania.userapp.activity.module.pantry.orderdetails.mvp.PantryOrderDetails;
import com.obsania.userapp.activity.module.pantry.orderhistory.mvp.model.PantryUsersOrder;
import com.obsania.userapp.activity.module.pantry.pantryList.mvp.PantryModel;
import com.obsania.userapp.activity.module.ticket.assign_tickets.edit_assign_tickets.mvp.UpdateTicketResponse;
import com.obsania.userapp.activity.module.ticket.comment.mvp.CommentResponse;
import com.obsania.userapp.activity.module.ticket.create.mvp.model.ResourceDetails;
import com.obsania.userapp.activity.module.ticket.edit.mvp.AttachmentResponse;
import com.obsania.userapp.activity.module.ticket.edit.mvp.DeleteTicketAttachment;
import com.obsania.userapp.activity.module.ticket.home.mvp.CreatedTicketsResponse;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.AddVisitorMeetResponse;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.AddVisitorResponse;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.CarryingItem;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.VisitorInstance;
import com.obsania.userapp.activity.module.vms.approvemeeting.mvp.MeetingForApprove;
import com.obsania.userapp.activity.module.vms.bookmeeting.mvp.VisitorMeetDetails;
import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.FacilityItem;
import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.VisitorMeetRequest;
import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.VisitorMeetResponse;
import com.obsania.userapp.activity.module.vms.invitationdetails.mvp.CancelInvitationDetailsResponse;
import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model.VisitorInstancesResponse;
import com.obsania.userapp.activity.module.vms.vistormamagement.mvp.MeetingListRequest;
import com.obsania.userapp.activity.module.vms.vistormamagement.mvp.VisitorMeetingListResponse;
import com.obsania.userapp.beaconfeature.model.UserBeaconInfo;
import com.obsania.userapp.fragment.profile.mvp.ProfileImageChecksum;
import com.obsania.userapp.fragment.status.UserMeetingStatus;
import com.obsania.userapp.model.Amenities;
import com.obsania.userapp.model.AuthConfigResponse;
import com.obsania.userapp.model.AuthenticateResponse;
import com.obsania.userapp.model.BookingPreferencesResponse;
import com.obsania.userapp.model.BookingRequestBody;
import com.obsania.userapp.model.BookingResponse;
import com.obsania.userapp.model.Building;
import com.obsania.userapp.model.Campus;
import com.obsania.userapp.model.CoworkerModel;
import com.obsania.userapp.model.DeskLocateModel;
import com.obsania.userapp.model.DeskStatus;
import com.obsania.userapp.model.Floor;
import com.obsania.userapp.model.FloorPlanDetail;
import com.obsania.userapp.model.LoggedInResponse;
import com.obsania.userapp.model.LoginResponse;
import com.obsania.userapp.model.LogoutResponse;
import com.obsania.userapp.model.MeetingRoom;
import com.obsania.userapp.model.NotificationResponse;
import com.obsania.userapp.model.OrgDetailsResponse;
import com.obsania.userapp.model.Response;
import com.obsania.userapp.model.RoomAmenities;
import com.obsania.userapp.model.SaveUserResponse;
import com.obsania.userapp.model.SendFCMTokenResponse;
import com.obsania.userapp.model.TimeSlot;
import com.obsania.userapp.model.UserProfileModel;
import com.obsania.userapp.model.UserProfileResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit.create builds the implementation as a dynamic proxy, so every method here must stay
 * abstract and carry exactly one HTTP-method annotation; a malformed annotation surfaces as an
 * exception when the method is first invoked (unless eager validation is on), not at compile time.
 * A returned Call can be executed or enqueued only once, so retries need clone(). Paths without a
 * leading slash resolve under the base URL's path, while paths that begin with a slash resolve
 * from the host root.
 */
public interface RetrofitInterface {


    @Headers("Content-Type:application/json")
    @POST("api/user/desk/reserve")
    Call<BookingResponse> bookDesk(@Body BookingRequestBody bodyRequest);



    /**
     * The id path segment receives the argument named eventId, and the free-form map is serialized
     * by the converter, so its keys must match what the server reads because nothing here checks
     * them.
     */
    @Headers("Content-Type:application/json")
    @POST("api/room/{id}/book")
    Call<DefaultStatusModel> bookMeeting(@Path("id") int eventId, @Body Map<String,Object> editMeetingRoomRequest);


    @Headers("Content-Type:application/json")
    @GET("api/org/get")
    Call<OrgDetailsResponse> getOrgDetails();

    /**
     * Returns the raw image bytes as an OkHttp ResponseBody with no conversion; the caller must
     * read and close it, or the connection is not released.
     */
    @GET("api/org/{id}/logo/get")
    Call<ResponseBody> getOrgImage(@Path("id") int orgId);


    /**
     * Unlike most JSON POSTs here it sets no explicit Content-Type header, so the request body
     * carries whatever media type the converter assigns to the serialized map.
     */
    @POST("api/hvaczone/allowed/control")
    Call<Control> getHvacZoneAllowedControl(@Body HashMap<String, Object> request);

    @GET("api/facility/{campusId}/licenseAllowed")
    @Headers("Content-Type:application/json")
    Call<LicenseModel> getLicenseDetails(@Path("campusId") String id);

    /**
     * The room id is an int but the event id travels as a String, the same mixed pairing used by
     * the attendee, sharing and room light/HVAC endpoints further down.
     */
    @GET("api/room/{roomId}/event/{roomEventId}/available/control")
    Call<RoomAvailableControl> getRoomAvailableControls(@Path("roomId")int roomId, @Path("roomEventId")String roomEventId);

    @POST("api/room/event/{id}/edit")
    @Headers("Content-Type:application/json")
    Call<EditBookingModel> editMeeting(@Path("id")int id, @Body Map<String,Object> editMeetingRequest);

    /**
     * Sent as a form-encoded body built from params, with caller-supplied headers added per call
     * through the header map. Retrofit throws IllegalArgumentException if either map holds a null
     * key or value, so every field must be filled before the call.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> loginToApp(@HeaderMap HashMap<String,String> headermap,@FieldMap Map<String, String> params);

    @GET("api/user/userprofile/get")
    @Headers("Content-Type:application/json")
    Call<UserProfileModel> getUserProfileInfo();



    /**
     * The date is inserted into the path exactly as given, so the caller must format it the way
     * the server expects; a primitive campus id can never be missing from the path.
     */
    @Headers("Content-Type:application/json")
    @GET("api/user/desk/reserved/campus/{campusId}/{date}")
    Call<List<DeskStatus>> getReservedDeskStatus(@Path("campusId") int campusId, @Path("date") String date);


    /**
     * The campus id goes out as the campus query parameter; being a primitive it is always
     * present, unlike the Integer query values further down.
     */
    @Headers({"Content-Type:application/json"})
    @GET("api/cafeteria/get/list")
    Call<List<CafeteriaModel>> getCafeteriaList(@Query("campus") int campusId);

    @Headers({"Content-Type:application/json"})
    @GET("api/cafeteria/current/booking")
    Call<SeatStatus> getReservedSeatStatus(@Query("campus") int campusId);

    @Headers({"Content-Type:application/json"})
    @POST("api/cafeteria/available/tables")
    Call<List<TableModel>> getAllTables(@Body TableListRequestBody body);

    @Headers({"Content-Type:application/json"})
    @GET("api/cafeteria/slot/get/info")
    Call<List<CafeteriaSlot>> getCafeteriaSlots(@Query("campus") int campusId, @Query("cafeteria") int cafeteriaId);

    @Headers({"Content-Type:application/json"})
    @POST("api/cafeteria/table/book")
    Call<CafeteriaBookingResponse> bookSeat(@Body SeatBookingRequestBody body);

    @Headers({"Content-Type:application/json"})
    @POST("api/cafeteria/booking/remove")
    Call<Response> cancelSeatBooking(@Query("campus") int campusId, @Query("all") boolean all);

    @Headers({"Content-Type:application/json"})
    @POST("api/cafeteria/existing/bookings")
    Call<UserVisitorExistingBookingModel> checkExistingBookings(@Body ExistingBookingModel body);

    @Headers({"Content-Type:application/json"})
    @POST("api/fcmnotification/usertoken/save")
    Call<SendFCMTokenResponse> sendFCMTokenToServer(@Body HashMap<String, String > body);


    /**
     * Both this and changePassword post a string-to-string map, so any numeric values must already
     * be converted to strings by the caller.
     */
    @Headers("Content-Type:application/json")
    @POST("api/user/mpin/reset")
    Call<Response> changeMpin(@Body HashMap<String,String> request);


    @Headers("Content-Type:application/json")
    @POST("api/user/changepass")
    Call<Response> changePassword(@Body HashMap<String,String> request);

    /**
     * Lives under the api/open prefix like forgetPassword, but unlike it declares no Content-Type
     * header, and its reply maps to DefaultStatusModel rather than the shared Response type.
     */
    @POST("api/open/user/changepass")
    Call<DefaultStatusModel> changePasswordFirstTimeLogin(@Body HashMap<String,String> request);

    @Headers("Content-Type:application/json")
    @POST("api/open/forget/password")
    Call<ForgetPasswordResponse> forgetPassword(@Body HashMap<String,String> request);



    /**
     * The map values are Objects, so their JSON shape depends entirely on how the converter
     * serializes the runtime types placed in the map.
     */
    @Headers("Content-Type:application/json")
    @POST("api/user/desk/notification/response")
    Call<NotificationResponse> getNotificationResponse(@Body HashMap<String,Object> request);

    @GET("api/user/get/bookingpreference/{campusId}")
    @Headers("Content-Type:application/json")
    Call<BookingPreferencesResponse> getBookingPreferences(@Path("campusId") int campusId);


    @Headers("Content-Type:application/json")
    @POST("api/user/desk/cancel")
    Call<Response> cancelBooking(@Body HashMap<String,Object> request);


    @Headers("Content-Type:application/json")
    @POST("api/user/desk/select")
    Call<BookingResponse> bookSelectedDesk(@Body BookingRequestBody bodyRequest);

    /**
     * This path starts with a slash, so it resolves from the host root and drops any path segment
     * that the base URL carries, unlike the neighbouring desk endpoints; the group variants also
     * answer with MultipleBookingResponse instead of BookingResponse.
     */
    @Headers("Content-Type:application/json")
    @POST("/api/user/desk/group/reserve")
    Call<MultipleBookingResponse> bookMultiDesk(@Body BookingRequestBody bodyRequest);

    @Headers("Content-Type:application/json")
    @POST("/api/user/desk/group/select")
    Call<MultipleBookingResponse> bookMultiSelectedDesk(@Body BookingRequestBody bodyRequest);

    /**
     * The body map is typed to Long values, so booking ids keep 64-bit range; for example, an id
     * of 3000000000 would not fit in an int.
     */
    @Headers("Content-Type:application/json")
    @POST("api/user/desk/confirm")
    Call<Response> confirmBooking(@Body HashMap<String,Long> bookingId);

    @Headers("Content-Type:application/json")
    @POST("api/user/desk/release")
    Call<Response> releaseDesk(@Body HashMap<String,Object> request);

    @GET("logout")
    @Headers("Content-Type:application/json")
    Call<LogoutResponse> getLogoutResponse();


    /**
     * Same endpoint family as getDeskLocationForCurrentCampus, but the campus segment is fixed to
     * the literal 0 in the path and cannot be set by the caller.
     */
    @GET("api/user/desk/locate/{userid}/0/{date}")
    @Headers("Content-Type:application/json")
    Call<List<DeskLocateModel>> getDeskLocation(@Path("userid") String userid, @Path("date") String date);

    /**
     * The campus id is a boxed Integer; a null path value makes Retrofit throw
     * IllegalArgumentException instead of building the URL, so callers must supply a campus.
     */
    @GET("api/user/desk/locate/{userid}/{campusId}/{date}")
    @Headers("Content-Type:application/json")
    Call<List<DeskLocateModel>> getDeskLocationForCurrentCampus(@Path("userid") String userid,@Path("campusId")Integer campusId, @Path("date") String date);



    @Headers("Content-Type:application/json")
    @POST("api/user/change/profile")
    Call<SaveUserResponse> saveUser(@Body HashMap<String,Object> request);


    /**
     * Returns the facility tree untyped, as a list of string-keyed maps; nested values come back
     * as whatever generic types the converter produces, and the caller must cast them.
     */
    @GET("api/facility/gettree")
    @Headers("Content-Type:application/json")
    Call<List<Map<String, Object>>> getFacilityTree();

    @Headers("Content-Type:application/json")
    @POST("api/room/available/get")
    Call<SearchMeetingRoomResponse> getMeetingList(@Body SearchMeetingRoomRequest request);

    @Headers("Content-Type:application/json")
    @GET("api/login/user/details")
    Call<UserProfileResponse> getUserDetails();



    @GET("api/room/for/user")
    @Headers("Content-Type:application/json")
    Call<List<UserMeetingStatus>> getUserAllMeetings();

    /**
     * This call and the two after it share the api/open prefix and take no parameters other than
     * the authenticate body map.
     */
    @GET("api/open/auth/config")
    @Headers("Content-Type:application/json")
    Call<AuthConfigResponse> getAuthConfigResponse();

    @Headers("Content-Type:application/json")
    @POST("api/open/authenticate")
    Call<AuthenticateResponse> getAuthenticateResponse(@Body HashMap<String,Object> body);

    @GET("api/open/isLoggedIn")
    @Headers("Content-Type:application/json")
    Call<LoggedInResponse> getLogggedInStatus();


    @Headers("Content-Type:application/json")
    @GET("api/facility/nonadmin/get/all/campus")
    Call<List<Campus>> getAllCampus();


    @Headers("Content-Type:application/json")
    @GET("api/facility/nonadmin/get/campus/{campusId}/building")
    Call<List<Building>> getAllBuildings(@Path("campusId") int campusId);


    @Headers("Content-Type:application/json")
    @GET("api/facility/nonadmin/get/building/{buildingId}/floor")
    Call<List<Floor>> getAllFloors(@Path("buildingId") int buildingId);


    /**
     * Leading slash: this resolves from the host root, not under the base URL path. The trailing
     * status segment is fixed at 1 in the path, so the caller cannot ask for another status here;
     * the light and HVAC zone lists below use the same fixed segment.
     */
    @Headers("Content-Type:application/json")
    @GET("/api/room/nonadmin/get/all/floor/{floorId}/status/1")
    Call<List<MeetingRoom>> getAllMeetingRooms(@Path("floorId") int floorId);


    @Headers("Content-Type:application/json")
    @GET("api/slot/nonadmin/campus/{campusId}/get/all")
    Call<List<TimeSlot>> getAllTimeSlotInCampus(@Path("campusId") int campusId);


    /**
     * The search text goes as the q query parameter; Retrofit URL-encodes it, so spaces and
     * symbols in a typed query are safe to pass as-is.
     */
    @Headers("Content-Type:application/json")
    @GET("api/user/email/ac")
    Call<List<CoworkerModel>> getCoworker(@Query("q") String query);

    /**
     * Starts with a slash, so it resolves from the host root. Both query values are boxed: a null
     * campus id is simply left out of the URL rather than failing, and a null query text drops q
     * the same way.
     */
    @Headers("Content-Type:application/json")
    @GET("/api/cafeteria/diner/ac")
    Call<List<UserVisitorModel>> getUserVisitor(@Query("campus") Integer campusId, @Query("q") String query );


    /**
     * The domain is placed in the path, so it must be a single path segment; the reply is mapped
     * to the general-purpose Response type.
     */
    @Headers("Content-Type:application/json")
    @GET("api/open/domain/{domain}/getcmurl")
    Call<Response> getBaseUrl(@Path("domain") String domain);

    @Multipart
    @POST("api/user/change/profile/pic")
    Call<ResponseBody> changeProfileImage(@Part MultipartBody.Part file);

    /**
     * Fetches only a checksum for the profile image rather than the image itself, so a caller can
     * compare it with a stored value before downloading the image again.
     */
    @GET("api/user/{userId}/profileimage/get/checksum")
    Call<ProfileImageChecksum> getProfileImageChecksum(@Path("userId") int userId);

    @Headers("Content-Type:application/json")
    @GET("api/user/get/last/campus")
    Call<CurrentCampusModel> getLastCampus();

    @Headers("Content-Type:application/json")
    @GET("api/desk/amenity/get/all")
    Call<List<Amenities>> getAllAmenities();


    /**
     * Overloaded with the two-int downloadFloorPlan below; this one hits the device/ path with
     * caller-supplied headers and a String floor id, while the other hits the api/facility plan
     * path without extra headers. Java picks the overload from the argument types.
     */
    @GET("device/facility/get/floorplan/{floorId}")
    Call<ResponseBody> downloadFloorPlan(@HeaderMap HashMap<String,String> headermap, @Path("floorId") String floorId);

    @Headers("Content-Type:application/json")
    @GET("api/user/info")
    Call<UserBeaconInfo> getUserInfo();


    /**
     * Both segments are ints, and type selects among the plan kinds the server offers; the bytes
     * come back raw and the caller must close the body.
     */
    @GET("api/facility/plan/get/{type}/{floorId}")
    Call<ResponseBody> downloadFloorPlan(@Path("type")int type, @Path("floorId")int floorID);

    @GET("api/facility/plan/details/{type}/{floorId}")
    Call<FloorPlanDetail> getFloorPlanDetails(@Path("type")int type, @Path("floorId")int floorID);


    @POST("api/visitor/meet/save")
    Call<VisitorMeetResponse> saveVisitorMeet(@Body VisitorMeetRequest visitorMeetRequest);

    @GET("api/visitor/meet/get/{visitorMeetId}")
    Call<VisitorMeetDetails> getVisitorMeetDetails(@Path("visitorMeetId") int visitorMeetId);

    /**
     * Posts to the same api/visitor/meet/getall path as getVisitorRequest, but sends a typed
     * request and maps the reply to a different model; the two differ only in how the same
     * endpoint's JSON is read.
     */
    @POST("api/visitor/meet/getall")
    Call<VisitorMeetingListResponse> getVisitorMeetingList(@Body MeetingListRequest visitorMeetingListRequest);


    @GET("api/visitor/item/get/facility/{campusId}")
    Call<List<FacilityItem>> getAllowedItemList(@Path("campusId")int campusId);


    @GET("api/visitor/ac")
    Call<List<CoworkerModel>> searchVisitor(@Query("q") String visitorName );

    /**
     * Same endpoint as getVisitorMeetingList with an untyped string map body; the reply is read as
     * VisitorInstancesResponse, so the fields that class declares must be present in this
     * endpoint's output.
     */
    @POST("api/visitor/meet/getall")
    Call<VisitorInstancesResponse> getVisitorRequest(@Body Map<String, String> meetingListRequest);

    /**
     * The purposes come back as a plain string-to-string map, whatever the server sends as keys
     * and labels.
     */
    @GET("api/visitor/meet/purposes")
    Call<Map<String, String>> getMeetingPurposes();

    @POST("api/visitor/addby/employee")
    Call<AddVisitorResponse> addVisitor(@Body Map<String , Object> request);

    /**
     * This call and the two after it each return a string-to-string lookup map for one AC setting
     * (mode, fan speed, swing), with no parameters.
     */
    @GET("api/hvaczone/acmode")
    Call<HashMap<String, String>> getAllACModes();

    @GET("api/hvaczone/acfanspeed")
    Call<HashMap<String, String>> getAllFanSpeeds();

    @GET("api/hvaczone/acswing")
    Call<HashMap<String, String>> getAllSwingDirection();


    /**
     * Same path as getAllowedItemList above, with the same JSON deserialized into CarryingItem
     * instead of FacilityItem.
     */
    @GET("api/visitor/item/get/facility/{campusId}")
    Call<List<CarryingItem>> getAllCarryingItems(@Path("campusId") int campusId);


    @GET("api/roomevent/attendees/get/{roomId}/{eventId}")
    Call<List<MeetingRoomAttendee>> getAllAttendies(@Path("roomId") int roomId, @Path("eventId") String eventId);

    /**
     * The attendee list itself is handed to the converter as the request body, not wrapped in a
     * map.
     */
    @POST("api/roomevent/controls/post/{roomId}/{eventId}")
    Call<ShareControlResponse> shareAcControl(@Path("roomId") int roomId, @Path("eventId") String eventID, @Body List<Attendee> attendees);


    @GET("api/ticket/status/list")
    Call<Map<String, String>> getTicketStatusList();


    @POST("api/visitor/meet/visitorinstances/getall")
    Call<VisitorInstancesResponse> getAllVisitorInstances(@Body Map<String, Object> request);


    /**
     * Same endpoint as saveVisitorInstance below: this one posts an untyped map, the other a typed
     * VisitorInstance, and both map the reply to AddVisitorMeetResponse.
     */
    @POST("api/visitor/meet/{visitorMeetId}/visitorinstance/save")
    Call<AddVisitorMeetResponse> editVisitorInstance(@Path("visitorMeetId") String visitorMeetId, @Body Map<String, Object> visitorInstRequest);



    /**
     * The only DELETE in the interface; the instance id in the path is all the request carries.
     */
    @DELETE("api/visitor/meet/visitorinstance/{visitorInstanceId}/delete")
    Call<DefaultStatusModel> deleteVisitorInstance(@Path("visitorInstanceId") int visitorInstanceId);


    @POST("api/visitor/instance/approve/items")
    Call<DefaultStatusModel> saveApproveItemStatus(@Body Map<Object, Object> visitorInstRequest);


    /**
     * Shares the device/facility floor plan path with the header-taking downloadFloorPlan, adding
     * /checksum, so a caller can check the checksum before fetching the plan bytes; the header map
     * rules for null keys and values apply here too.
     */
    @GET("device/facility/get/floorplan/{floorId}/checksum")
    Call<ChecksumModel> getFloorPlanChecksum(@HeaderMap HashMap<String,String> headermap,@Path("floorId") String floorId);

    /**
     * Leading slash, so resolved from the host root; all three path segments are primitives and
     * always present.
     */
    @GET("/api/pantry/list/{campus}/{resourceType}/{resourceId}")
    Call<List<PantryModel>> getAllPantrys(@Path("campus") int campus, @Path("resourceType") int resourceType, @Path("resourceId") int resourceId);


    /**
     * Also rooted at the host; a null campusId or query is dropped from the URL rather than sent.
     */
    @GET("/api/resource/pantry/ac")
    Call<List<PantryLocationModel>> getAllLocations(@Query("q")String query,@Query("campusId")Integer campusId);

    @Headers("Content-Type:application/json")
    @GET("api/room/amenity/get/all")
    Call<List<RoomAmenities>> getAllRoomAmenities();

    /**
     * The visitor meet id is a String and the floor id an int in the path, while the extra search
     * criteria go in the string map body.
     */
    @POST("api/visitor/meet/{visitorMeetId}/getRooms/{floorId}")
    Call<SearchMeetingRoomResponse> getVisitorBookingMeetingRooms(@Path("visitorMeetId")String visitorMeetId,@Path("floorId")int id,@Body Map<String,String> visitorMeetingRequest);

    /**
     * A POST with no body: the visitor meet and room ids in the path are the whole request.
     */
    @POST("api/visitor/meet/{visitorMeetId}/book/room/{roomId}")
    Call<DefaultStatusModel> bookMeetingRoomForVisitor(@Path("visitorMeetId") String visitorMeetId, @Path("roomId") int roomId );

    @GET("api/pantry/menu/current/{pantry}")
    Call<List<PantryMenu>> getPantryMenu(@Path("pantry")int pantry);

    /**
     * The food cart session is a String path segment taken from the reply of getfoodCartSession,
     * which posts to api/foodcart/save.
     */
    @GET("api/foodcart/get/{foodCartSession}/{cafeteriaId}")
    Call<FoodCartResponse> getFoodCart(@Path("foodCartSession")String foodCartSession,@Path("cafeteriaId")String cafeteriaId);

    /**
     * The query string is written into the relative URL itself, so every call sends detailed=1;
     * the cafeteria id is an Integer here but a String in getFoodCart, and null would throw.
     */
    @GET("api/foodcart/get/{foodCartSession}/{cafeteriaId}?detailed=1")
    Call<FoodCartResponse> getDetailedFoodCart(@Path("foodCartSession")String foodCartSession,@Path("cafeteriaId")Integer cafeteriaId);

    @GET("api/foodorder/user/get/{orderId}")
    Call<OrderDetails> getOrderDetails(@Path("orderId")int orderId);

    @GET("api/vendor/menu/current/get/{vendorId}")
    Call<List<VendorMenu>> getVendorMenu(@Path("vendorId")int vendorId);

    /**
     * Despite the name this posts to the save endpoint, so it can change server state; the reply
     * carries the cart in the same FoodCartResponse shape as the fetch calls.
     */
    @POST("api/foodcart/save")
    Call<FoodCartResponse> getfoodCartSession(@Body HashMap<String,Object> map);

    @GET("api/ticket/{ticketID}/attachment/list")
    Call<List<AttachmentResponse>> getTicketAttachments(@Path("ticketID") String ticketId);

    @POST("api/foodorder/user/filter")
    Call<UsersOrder> getUsersOrder(@Body HashMap<Object, Object> stringObjectHashMap);

    @GET("api/ticket/{ticketID}/comment/get")
    Call<List<CommentResponse>> getTicketComments(@Path("ticketID") String ticketId);

    @GET("api/resource/get/{resourceId}")
    Call<ResourceDetails> getResourceDetails(@Path("resourceId") String resourceId);

    @GET("api/resource/get/type/{type}/id/{id}")
    Call<ResourceDetails> getResourceDetailsNewApi(@Path("type") String type, @Path("id") String id);


    /**
     * Multipart upload whose only part is the prebuilt file part; the ticket id fills the path.
     */
    @Multipart
    @POST("api/ticket/{ticket}/attachment/upload")
    Call<DefaultStatusModel> uploadTicketAttachment(@Path("ticket") String ticket, @Part MultipartBody.Part file);


    @POST("api/foodorder/payment/confirm")
    Call<PaymentConfirmResponse> confirmFoodCartPaymentBy(@Body HashMap<String, Object> stringObjectHashMap);

    @POST("api/foodorder/create")
    Call<CreateOrderResonse> createFoodCartOrder(@Body HashMap<String, Object> stringObjectHashMap);

    /**
     * A GET under api/open with no parameters; the reply is left as an untyped map for the caller
     * to read.
     */
    @GET("api/open/resend/otp")
    @Headers("Content-Type:application/json")
    Call<Map<String, Object>> resendOTP();


    @POST("api/ticket/create")
    Call<DefaultStatusModel> createTicket(@Body Map<Object, Object> ticketRequest);


    @POST("api/foodcart/item/change")
    Call<FoodCartResponse> changeFoodCartItem(@Body HashMap<Object, Object> request);


    /**
     * Cancels by order id alone: a POST with no body, unlike cancelPantryOrder, which posts a map
     * to an update endpoint.
     */
    @POST("api/foodorder/user/cancel/{orderid}")
    Call<DefaultStatusModel> cancelFoodOrder(@Path("orderid") int orderid);


    @POST("api/pantry/order/create")
    Call<DefaultStatusModel> createPantryFoodCartOrder(@Body HashMap<String, Object> stringObjectHashMap);

    @POST("api/pantry/order/filter")
    Call<PantryUsersOrder> getPantryUsersOrder(@Body HashMap<Object, Object> stringObjectHashMap);

    @POST("api/pantry/order/user/update")
    Call<DefaultStatusModel> cancelPantryOrder(@Body HashMap<String, Object> stringObjectHashMap);

    @GET("api/pantry/order/user/get/{orderId}")
    Call<PantryOrderDetails> getPantryOrderDetails(@Path("orderId")int orderId);

    @POST("api/foodorder/payment/verify")
    Call<PaymentConfirmResponse> verifyOnlinePayment(@Body HashMap<String, Object> map);

    @POST("api/vendor/filter")
    Call<Vendors> getAllVendors(@Body HashMap<Object, Object> map);

    @POST("api/enclosedarea/filter")
    Call<Cafetoria> getAllCafeteria(@Body HashMap<Object, Object> map);

    @POST("api/vendor/menu/offer/filter")
    Call<OfferResponse> getCafeteriaOffers(@Body HashMap<Object, Object> map);

    @Headers({"Content-Type:application/json"})
    @POST("api/room/unbook/event/{id}")
    Call<DefaultStatusModel> cancelMeeting(@Path("id") int id);

    /**
     * approveVisitorMeetStatus and declineVisitorMeetStatus take the same path id and string map
     * and differ only in the last path segment, empApprove versus empReject.
     */
    @POST("api/visitor/meet/{visitorMeetid}/statusupdate/empApprove")
    Call<DefaultStatusModel> approveVisitorMeetStatus(@Path("visitorMeetid") String id, @Body Map<String, String> map);

    @POST("api/visitor/meet/{visitorMeetid}/statusupdate/empReject")
    Call<DefaultStatusModel> declineVisitorMeetStatus(@Path("visitorMeetid") String visitorMeetId, @Body Map<String, String> map);

    @POST("api/ticket/update")
    Call<DefaultStatusModel> updateTicket(@Body Map<String, Object> map);

    @POST("api/ticket/admin/update")
    Call<UpdateTicketResponse> updateAssignedTicket(@Body Map<String, Object> map);

    /**
     * No body; the int meet id in the path is the whole request, unlike the String ids used by the
     * approve and decline calls.
     */
    @POST("api/visitor/meet/{visitorMeetId}/statusupdate/cancel")
    Call<CancelInvitationDetailsResponse> cancelInvitation(@Path("visitorMeetId") int visitorMeetId);


    @POST("api/ticket/filter")
    Call<CreatedTicketsResponse> getAllTicketByFilter(@Body Map<String, Object> map);

    /**
     * Despite being a removal it uses POST, with the ticket id and attachment id both as int path
     * segments and no body.
     */
    @POST("api/ticket/{ticket}/attachment/delete/{id}")
    Call<DeleteTicketAttachment> removeTicketAttachment(@Path("ticket") int ticket,
                                                        @Path("id") int id);

    @POST("api/ticket/comment/save")
    Call<DefaultStatusModel> saveTicketComment(@Body Map<String, Object> map);

    @POST("api/ticket/comment/{commentId}/delete")
    Call<DefaultStatusModel> deleteTicketComment(@Path("commentId") int commentId);

    @POST("api/visitor/meet/{visitorMeetId}/visitorinstance/save")
    Call<AddVisitorMeetResponse> saveVisitorInstance(@Path("visitorMeetId") String id,@Body VisitorInstance visitorInstance);

    /**
     * The zone state comes back as a list, so one request can return several zones' states.
     */
    @POST("api/hvaczone/state")
    Call<List<HvacZoneState>> getHvacState(@Body HashMap<String, Object> map);

    /**
     * The campus is set through the path alone; the POST carries no body.
     */
    @Headers("Content-Type:application/json")
    @POST("api/user/set/current/campus/{campus}")
    Call<SetCurrentCampusModel> setCurrentCampus(@Path("campus") int id);

    @POST("api/hvaczone/override")
    Call<DefaultStatusModel> overrideHvacZone(@Body HashMap<String, Object> map);

    /**
     * The id list itself is passed to the converter as the body, not wrapped in a map.
     */
    @POST("api/hvaczone/override/cancel")
    Call<DefaultStatusModel> cancelOverrides(@Body List<Integer> idList);

    @GET("api/lightzone/get/all/floor/{floorId}/status/1")
    Call<List<LightControl>> getLightZoneList(@Path("floorId") int floorId);

    @GET("api/hvaczone/get/all/floor/{floorId}/status/1")
    Call<List<HvacControl>> getHvacZoneList(@Path("floorId") int floorId);

    /**
     * Returns the nested LightControl.Control type, a different class from the Control returned by
     * getHvacZoneAllowedControl, even though both endpoints take the same kind of request map.
     */
    @POST("api/lightzone/allowed/control")
    Call<LightControl.Control> getLightZoneAllowedControl(@Body HashMap<String, Object> request);


    @POST("api/lightzone/override")
    Call<LightControlResponse> overrideLightZone(@Body HashMap<String, Object> map);

    /**
     * The room id path name here is id, while saveHvacSettings names it roomId; the names only
     * have to match their own placeholders, and both take the event id as a String.
     */
    @POST("api/room/{id}/event/{eventId}/light/control")
    Call<LightControlResponse> saveLightSettings(@Path("id") int id, @Path("eventId") String eventId, @Body HashMap<String, Object> map);

    @POST("api/room/{roomId}/event/{roomEventId}/hvac/control")
    Call<HvacControlResponse> saveHvacSettings(@Path("roomId") int roomId, @Path("roomEventId") String roomEventId, @Body HashMap<String, Object> map);

    @GET("api/visitor/meet/unscheduled/{id}")
    Call<MeetingForApprove> getMeetingForApprove(@Path("id") int id);



    /**
     * The attendance request is a string-only map, so any date or id must already be formatted as
     * text by the caller.
     */
    @POST("api/attendance/by/user")
    Call<AttendanceResponce> getAttendanceForDate(@Body Map<String, String> map);


}
