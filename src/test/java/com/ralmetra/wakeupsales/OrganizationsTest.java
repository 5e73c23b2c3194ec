/*
 * Robolectric tests for the organization list, the organization details and the add and edit form.
 * Organizations are seeded through the app's own add_new_org call as the signed-in user, and the
 * results are checked both on screen and in the server's company and contact records.
 * openOrganizations clicks the drawer entry afresh on each call, which reloads the list, and then
 * waits until it has an adapter and no dialog is showing. openForm builds a form and likewise
 * waits for its loading dialog to close before a test types into it.
 */
package com.ralmetra.wakeupsales;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmetra.wakeupsales.AddNewContact.AddNewContact;
import com.ralmetra.wakeupsales.Base.BaseActivity;
import com.ralmetra.wakeupsales.NewOrganization.ApiaddNewOrganization;
import com.ralmetra.wakeupsales.NewOrganization.NewOrganization;
import com.ralmetra.wakeupsales.OragnizationDetail.OrganizationDetailActivity;
import com.ralmetra.wakeupsales.Task.AddTaskActivity;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.ralmetra.wakeupsales.ServerSupport.pick;
import static com.ralmetra.wakeupsales.ServerSupport.text;
import static com.ralmetra.wakeupsales.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrganizationsTest {

    /** Opens drawer section 4 (the header is list position 0) and returns its list once loaded. */
    private static ListView openOrganizations(BaseActivity home) {
        ListView drawer = home.findViewById(R.id.left_drawer);
        // Passes a freshly built drawer row as the clicked view, where the leads tests pass null.
        drawer.performItemClick(drawer.getAdapter().getView(5, null, drawer), 5, 5);
        waitFor(() -> {
            ListView list = home.findViewById(R.id.list);
            // The list may exist before it loads, so the wait also needs an adapter and the
            // loading dialog closed.
            return list != null && list.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing();
        });
        return home.findViewById(R.id.list);
    }

    /** Adds an organization through the app's add_new_org call, as the signed-in user. */
    private static void addOrganization(Context context, String name, String phone) throws Exception {
        // The signed-in user's id from MyPrefs, or "" if none is stored.
        String id = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("id", "");
        assertEquals("success", APIclient.getClient().create(ApiInteface.class).add_new_org(new ApiaddNewOrganization(
                id, name, "info@" + name.replace(" ", "") + ".com", "www.example.com", phone, "India", "Gujarat",
                "Surat", "11-50", "YOUR_API_TOKEN")).execute().body().getStatus());
    }

    private static Map<String, String> company(String name) {
        // First match by name, or null.
        for (Map<String, String> c : ServerSupport.server().records("companies")) {
            if (c.get("name").equals(name)) {
                return c;
            }
        }
        return null;
    }

    /** The company id of the contact with this email. */
    private static String companyOf(String email) {
        String company = null;
        for (Map<String, String> c : ServerSupport.server().records("contacts")) {
            // The last contact with this email wins; null if there is none.
            company = c.get("email").equals(email) ? c.get("company_id") : company;
        }
        return company;
    }

    private static void set(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static NewOrganization openForm(Intent intent) {
        NewOrganization form = Robolectric.buildActivity(NewOrganization.class, intent).setup().get();
        // The form's lists load first behind a dialog; pickers opened earlier would be empty.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return form;
    }

    @Test
    public void listShowsPagesOfTenAndARowOpensTheDetails() throws Exception {
        // Before any organization exists the list shows the empty toast and hides the filter icon.
        BaseActivity home = ServerSupport.home("orgs1@example.com");
        openOrganizations(home);
        assertEquals("No Organizations found. Let's create one using the plus button", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.iv_filter).getVisibility());

        for (int i = 1; i <= 12; i++) { // two spaces typed in each name
            // Names "Org  01" to "Org  12" and phones "9876543201" to "9876543212".
            addOrganization(home, String.format("Org  %02d", i), "98765432" + String.format("%02d", i));
        }
        ListView list = openOrganizations(home);
        // Only the first page of ten is loaded at first.
        assertEquals(10, list.getAdapter().getCount());

        // Scrolled to the end and idle: the next page is added below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        // Unlike the leads list, the idle state alone is reported here, with no onScroll call
        // first.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getCount() == 12);

        // The twelfth row is the one added last.
        View row = list.getAdapter().getView(11, null, list);
        assertEquals("Org  12", text(row, R.id.tv_companyname));
        assertEquals("India", text(row, R.id.tv_country));
        assertEquals("O1", text(row, R.id.tv_companytext));
        row.findViewById(R.id.rel_main1).performClick();
        // A row click starts the details with the company's own id and organisation id from its
        // record.
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(OrganizationDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(company("Org  12").get("id"), details.getStringExtra("comp_id"));
        assertEquals(company("Org  12").get("org_id"), details.getStringExtra("org_id"));
    }

    @Test
    public void detailsShowTheOrganizationAndOpenItsActions() throws Exception {
        BaseActivity home = ServerSupport.home("orgs2@example.com");
        addOrganization(home, "Blue Tools", "+91 98765 43210");
        ListView list = openOrganizations(home);
        list.getAdapter().getView(0, null, list).findViewById(R.id.rel_main1).performClick();
        OrganizationDetailActivity details = Robolectric.buildActivity(OrganizationDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The details load asynchronously; a non-empty name marks that they have arrived.
        waitFor(() -> !text(details, R.id.tv_name).isEmpty());
        assertEquals("info@BlueTools.com", text(details, R.id.tv_email));
        assertEquals("+91 98765 43210", text(details, R.id.tv_phone));
        assertEquals("www.example.com", text(details, R.id.tv_website));
        assertEquals("11-50", text(details, R.id.tv_size));
        assertEquals("India Gujarat Surat", text(details, R.id.tv_country) + " " + text(details, R.id.tv_state)
                + " " + text(details, R.id.tv_city));
        String compId = company("Blue Tools").get("id");

        details.findViewById(R.id.btn_add_task).performClick();
        Intent task = shadowOf(details).getNextStartedActivity();
        assertEquals(AddTaskActivity.class.getName(), task.getComponent().getClassName());
        // The task form learns it came from an organisation, with its title and company id.
        assertEquals("organisation Blue Tools " + compId, task.getStringExtra("from") + " "
                + task.getStringExtra("org_title") + " " + task.getStringExtra("comp_id"));

        // The contact form takes the organization's fields from the details and locks them.
        details.findViewById(R.id.btn_add_contact).performClick();
        Intent contact = shadowOf(details).getNextStartedActivity();
        // The contact form gets the source and the company id.
        assertEquals("organisation " + compId, contact.getStringExtra("from") + " " + contact.getStringExtra("comp_id"));
        ServerSupport.offline(); // its size and country lists fail to load
        AddNewContact form = Robolectric.buildActivity(AddNewContact.class, contact).setup().get();
        ServerSupport.server();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Blue Tools", text(form, R.id.met_company));
        assertFalse(form.findViewById(R.id.met_company).isEnabled());
        // Size and country still show, taken from the details, though their lists failed to load.
        assertEquals("11-50 India", text(form, R.id.tv_companySize) + " " + text(form, R.id.tv_country));
        set(form, R.id.met_firstname, "Kim");
        set(form, R.id.met_email, "kim@bluetools.com");
        form.findViewById(R.id.tick).performClick();
        waitFor(form::isFinishing);
        // The new contact is filed under the organization it was started from.
        assertEquals(compId, companyOf("kim@bluetools.com"));

        // A contact added later from Contacts with no company picked is not filed under this one.
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 4, 4);
        home.findViewById(R.id.fab).performClick();
        AddNewContact plain = Robolectric.buildActivity(AddNewContact.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        set(plain, R.id.met_firstname, "Lone");
        set(plain, R.id.met_lastname, "Wolf");
        set(plain, R.id.met_email, "lone@example.com");
        plain.findViewById(R.id.tick).performClick();
        waitFor(plain::isFinishing);
        // With no company picked the contact's company id is stored as "".
        assertEquals("", companyOf("lone@example.com"));

        details.findViewById(R.id.img_back).performClick();
        // The back icon finishes the details screen.
        assertTrue(details.isFinishing());
    }

    @Test
    public void addAndEditAnOrganization() throws Exception {
        BaseActivity home = ServerSupport.home("orgs3@example.com");
        openOrganizations(home);
        home.findViewById(R.id.fab).performClick();
        NewOrganization add = openForm(shadowOf(home).getNextStartedActivity());
        set(add, R.id.met_organization, "Green Farms");
        set(add, R.id.met_email, "hello@greenfarms.com");
        set(add, R.id.met_phone, "022 2345 6789");
        set(add, R.id.met_website, "greenfarms.com");
        set(add, R.id.met_city_bill, "Leeds");
        add.findViewById(R.id.met_organization_size).performClick();
        // Size, country and state come from pickers; the state list is opened after the country is
        // picked.
        pick("51-200");
        add.findViewById(R.id.tv_billing_country).performClick();
        pick("United Kingdom");
        add.findViewById(R.id.tv_billing_state).performClick();
        pick("England");
        add.findViewById(R.id.tick).performClick();
        waitFor(add::isFinishing);
        Map<String, String> added = company("Green Farms");
        // The stored record carries the typed and picked values.
        assertEquals("hello@greenfarms.com 022 2345 6789 England Leeds", added.get("email") + " " + added.get("phone")
                + " " + added.get("state") + " " + added.get("city"));

        ListView list = openOrganizations(home);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Green Farms", text(row, R.id.tv_companyname));
        row.findViewById(R.id.rel_main1).performClick();
        // Kept as a controller so the same details screen can be paused and resumed after the
        // edit.
        ActivityController<OrganizationDetailActivity> details = Robolectric.buildActivity(OrganizationDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        waitFor(() -> "United Kingdom".equals(text(details.get(), R.id.tv_country)));
        assertEquals("51-200", text(details.get(), R.id.tv_size));

        details.get().findViewById(R.id.edit_image).performClick();
        NewOrganization edit = openForm(shadowOf(details.get()).getNextStartedActivity());
        // Opened from details, the form is in edit mode and prefilled with the saved size.
        assertEquals("Edit Organisation", text(edit, R.id.new_organization));
        assertEquals("51-200", text(edit, R.id.met_organization_size));
        set(edit, R.id.met_phone, "022 9999 0000");
        edit.findViewById(R.id.met_organization_size).performClick();
        pick("1-10");
        edit.findViewById(R.id.tick).performClick();
        waitFor(edit::isFinishing);
        // Saving an edit updates the company in place: one record under the name, not two.
        assertEquals(1, ServerSupport.server().records("companies").stream()
                .filter(c -> c.get("name").equals("Green Farms")).count());

        // Resuming reloads the details, which then show the edited phone and size.
        details.pause().resume();
        waitFor(() -> "022 9999 0000".equals(text(details.get(), R.id.tv_phone)));
        assertEquals("1-10", text(details.get(), R.id.tv_size));
    }

    @Test
    public void formRefusesEmptyFieldsAndBadPhoneOrEmail() throws Exception {
        BaseActivity home = ServerSupport.home("orgs4@example.com");
        NewOrganization form = openForm(new Intent(home, NewOrganization.class));
        form.findViewById(R.id.tick).performClick();
        // With every field empty the form refuses with a toast.
        assertEquals("Please insert data in fields", ShadowToast.getTextOfLatestToast());

        set(form, R.id.met_organization, "Red Mills");
        set(form, R.id.met_email, "mills@redmills");
        set(form, R.id.met_phone, "12ab");
        set(form, R.id.met_website, "redmills.com");
        set(form, R.id.met_city_bill, "Austin");
        form.findViewById(R.id.met_organization_size).performClick();
        pick("1-10");
        form.findViewById(R.id.tv_billing_country).performClick();
        pick("United States");
        form.findViewById(R.id.tv_billing_state).performClick();
        pick("Texas");
        form.findViewById(R.id.tick).performClick();
        // The email is checked before the phone, so the bad phone has no error yet.
        assertEquals("Input a valid email", ((MaterialEditText) form.findViewById(R.id.met_email)).getError().toString());

        set(form, R.id.met_email, "mills@redmills.com");
        form.findViewById(R.id.tick).performClick();
        assertEquals("Input a valid phone number", ((MaterialEditText) form.findViewById(R.id.met_phone)).getError().toString());
        // After both refusals the form stays open and no Red Mills company is stored.
        assertFalse(form.isFinishing());
        List<Map<String, String>> companies = ServerSupport.server().records("companies");
        assertTrue(companies.stream().noneMatch(c -> c.get("name").equals("Red Mills")));
    }
}
