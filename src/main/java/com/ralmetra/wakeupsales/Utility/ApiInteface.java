/*
 * Declares the server's endpoints for Retrofit: APIclient.getClient().create(ApiInteface.class)
 * turns the interface into an object whose methods each build a POST to the named path, serialise
 * the body with the Gson converter APIclient installs, and parse the reply into the same class.
 * Nothing is sent until the returned Call is run, either with execute() on the calling thread, as
 * the tests do, or with enqueue() for a callback. Paths carry no leading slash, so they resolve
 * under BASE_URL's path, which Retrofit requires to end in a slash.
 */
package com.ralmetra.wakeupsales.Utility;

import com.ralmetra.wakeupsales.AddNewContact.ApiAddNewContact;
import com.ralmetra.wakeupsales.AddNewContact.ApiGetContactDefault;
import com.ralmetra.wakeupsales.AddressBook.ApisyncContact;
import com.ralmetra.wakeupsales.AppUpdate.Api_app_update;
import com.ralmetra.wakeupsales.Base.ApiDashboard;
import com.ralmetra.wakeupsales.Calendar.APiClickDate;
import com.ralmetra.wakeupsales.Calendar.ApiCalenderView;
import com.ralmetra.wakeupsales.Contact.ApiContactListModel;
import com.ralmetra.wakeupsales.ContactDetails.ApiContactDetails;
import com.ralmetra.wakeupsales.ExtendTrial.api_extend_trial;
import com.ralmetra.wakeupsales.ForgotPassword.ApiChangePassword;
import com.ralmetra.wakeupsales.LeadDetails.ApiLeadDetails;
import com.ralmetra.wakeupsales.LeadDetails.Leadupadate;
import com.ralmetra.wakeupsales.Leads.ApiLeadListing;
import com.ralmetra.wakeupsales.Login.ApiLogin;
import com.ralmetra.wakeupsales.NewOpportunities.ApiAddLeadDefault;
import com.ralmetra.wakeupsales.NewOpportunities.ApiAddNewOpportunities;
import com.ralmetra.wakeupsales.NewOrganization.ApiaddDefaultVlaue;
import com.ralmetra.wakeupsales.NewOrganization.ApiaddNewOrganization;
import com.ralmetra.wakeupsales.Notes.ApiAddNote;
import com.ralmetra.wakeupsales.Notification.Apinotification;
import com.ralmetra.wakeupsales.OpportunitiesFilter.ApiDefultOpportunity;
import com.ralmetra.wakeupsales.OragnizationDetail.ApiOrganizationDetail;
import com.ralmetra.wakeupsales.Organization.ApiOrganizationList;
import com.ralmetra.wakeupsales.ProfilePage.ApiProfiledetails;
import com.ralmetra.wakeupsales.Signup.ApiSignUp;
import com.ralmetra.wakeupsales.Task.ApiAddTaskDefault;
import com.ralmetra.wakeupsales.Task.ApiCompleteTask;
import com.ralmetra.wakeupsales.Task.ApiTaskListModel;
import com.ralmetra.wakeupsales.Task.ApiaddnewTask;
import com.ralmetra.wakeupsales.Team.ApiTeam;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * One POST per server call; the body class is both the request and the reply.
 */
public interface ApiInteface {

    /**
     * Each path string is the server's endpoint name exactly as written, spelling included;
     * renaming a Java method is harmless, but editing the string changes the URL that is called.
     */
    @POST("getDashboard_details")
    Call<ApiDashboard> getDashboard_details(@Body ApiDashboard body);

    @POST("get_app_update")
    Call<Api_app_update> get_app_update(@Body Api_app_update body);

    @POST("post_forgot_login")
    Call<ApiChangePassword> post_forgot_login(@Body ApiChangePassword body);

    @POST("get_trial")
    Call<api_extend_trial> get_trial(@Body api_extend_trial body);

    @POST("get_calender_task")
    Call<ApiCalenderView> get_calender_task(@Body ApiCalenderView body);

    @POST("get_date_task")
    Call<APiClickDate> get_date_task(@Body APiClickDate body);

    @POST("get_complete_values")
    Call<ApiCompleteTask> get_complete_values(@Body ApiCompleteTask body);

    @POST("getaddleaddefult")
    Call<ApiAddLeadDefault> getaddleaddefult(@Body ApiAddLeadDefault body);

    /**
     * The path is getaddleaddefult with a 1 added, and the reply is parsed into Leadupadate rather
     * than ApiAddLeadDefault, so the two are separate endpoints with different reply shapes.
     */
    @POST("getaddleaddefult1")
    Call<Leadupadate> getaddleaddefult1(@Body Leadupadate body);

    /**
     * add_lead and update_lead send the same body class, so only the path tells the server whether
     * to create or update; add_task with update_task, and add_new_org with update_org, follow the
     * same pattern.
     */
    @POST("add_lead")
    Call<ApiAddNewOpportunities> add_lead(@Body ApiAddNewOpportunities body);

    @POST("update_lead")
    Call<ApiAddNewOpportunities> update_lead(@Body ApiAddNewOpportunities body);

    @POST("add_contact")
    Call<ApiAddNewContact> add_contact(@Body ApiAddNewContact body);

    @POST("getContact_default")
    Call<ApiGetContactDefault> getContact_default(@Body ApiGetContactDefault body);

    /**
     * The tests run this with execute() and expect getStatus() on the reply body to be "success";
     * Retrofit's body() is null on a non-2xx reply.
     */
    @POST("add_task")
    Call<ApiaddnewTask> add_task(@Body ApiaddnewTask body);

    @POST("update_task")
    Call<ApiaddnewTask> update_task(@Body ApiaddnewTask body);

    @POST("gettaskdefault")
    Call<ApiAddTaskDefault> gettaskdefault(@Body ApiAddTaskDefault body);

    @POST("sync_contact")
    Call<ApisyncContact> sync_contact(@Body ApisyncContact body);

    @POST("getcontact_list")
    Call<ApiContactListModel> getcontact_list(@Body ApiContactListModel body);

    @POST("get_org_default")
    Call<ApiaddDefaultVlaue> get_org_default(@Body ApiaddDefaultVlaue body);

    @POST("update_org")
    Call<ApiaddNewOrganization> update_org(@Body ApiaddNewOrganization body);

    @POST("add_new_org")
    Call<ApiaddNewOrganization> add_new_org(@Body ApiaddNewOrganization body);

    @POST("getLead_list")
    Call<ApiLeadListing> getLead_list(@Body ApiLeadListing body);

    @POST("get_defult_filter_lead")
    Call<ApiDefultOpportunity> get_defult_filter_lead(@Body ApiDefultOpportunity body);

    @POST("get_lead_details")
    Call<ApiLeadDetails> get_lead_details(@Body ApiLeadDetails body);

    @POST("get_contact_details")
    Call<ApiContactDetails> get_contact_details(@Body ApiContactDetails body);

    @POST("get_profile_details")
    Call<ApiProfiledetails> get_profile_details(@Body ApiProfiledetails body);

    @POST("getnotification")
    Call<Apinotification> getnotification(@Body Apinotification body);

    @POST("login")
    Call<ApiLogin> login(@Body ApiLogin body);

    @POST("sign_up")
    Call<ApiSignUp> sign_up(@Body ApiSignUp body);

    @POST("get_task_list")
    Call<ApiTaskListModel> get_task_list(@Body ApiTaskListModel body);

    @POST("get_org_list")
    Call<ApiOrganizationList> get_org_list(@Body ApiOrganizationList body);

    @POST("get_org_details")
    Call<ApiOrganizationDetail> get_org_details(@Body ApiOrganizationDetail body);

    @POST("add_note")
    Call<ApiAddNote> add_note(@Body ApiAddNote body);

    /**
     * get_team, assign_team and remove_team all send and parse ApiTeam, so any field set on the
     * body goes out with whichever of the three is called.
     */
    @POST("get_team")
    Call<ApiTeam> get_team(@Body ApiTeam body);

    @POST("assign_team")
    Call<ApiTeam> assign_team(@Body ApiTeam body);

    @POST("remove_team")
    Call<ApiTeam> remove_team(@Body ApiTeam body);
}
