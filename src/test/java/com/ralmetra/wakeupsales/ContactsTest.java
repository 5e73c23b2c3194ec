/*
 * Robolectric tests of the contacts screens. They run against a server reached through
 * ServerSupport. Each test signs in its own account, seeds data through direct api() calls, drives
 * screens by clicking views and calling scroll or lifecycle hooks, and then checks both what the
 * screens show and the raw records from server(). Asynchronous replies are awaited with waitFor or
 * waitDialogs and never with fixed sleeps. The helpers at the end find records by email, id or
 * title and render list rows so their texts can be read.
 */
package com.ralmetra.wakeupsales;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ralmetra.wakeupsales.AddNewContact.AddNewContact;
import com.ralmetra.wakeupsales.AddNewContact.ApiAddNewContact;
import com.ralmetra.wakeupsales.AddressBook.AddressBookListActivity;
import com.ralmetra.wakeupsales.AddressBook.ApisyncContact;
import com.ralmetra.wakeupsales.Base.BaseActivity;
import com.ralmetra.wakeupsales.ContactDetails.ContactDetailsActivity;
import com.ralmetra.wakeupsales.LeadDetails.LeadDetailsActivity;
import com.ralmetra.wakeupsales.NewOpportunities.ApiAddNewOpportunities;
import com.ralmetra.wakeupsales.NewOpportunities.NewOpportunities;
import com.ralmetra.wakeupsales.Notes.ApiAddNote;
import com.ralmetra.wakeupsales.Task.AddTaskActivity;
import com.ralmetra.wakeupsales.Task.ApiaddnewTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import static com.ralmetra.wakeupsales.ServerSupport.api;
import static com.ralmetra.wakeupsales.ServerSupport.field;
import static com.ralmetra.wakeupsales.ServerSupport.pick;
import static com.ralmetra.wakeupsales.ServerSupport.pref;
import static com.ralmetra.wakeupsales.ServerSupport.server;
import static com.ralmetra.wakeupsales.ServerSupport.text;
import static com.ralmetra.wakeupsales.ServerSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test uses a distinct sign-in email. Lookups like contact(email) scan every contact on the
 * server, so unique emails keep them from matching another test's records.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /** Contacts listed page by page: later pages reach the ListView, a failed one is asked for again, one footer, coming back reloads from page 0. */
    @Test
    public void listsContactsPageByPageAndReloadsFromTheFirstPageOnReturn() throws Exception {
        BaseActivity home = ServerSupport.home("contacts1@example.com");
        StringBuilder values = new StringBuilder();
        // Builds 22 entries, for i from 10 to 31. For example, i=10 gives "Person,N10,555010|", a
        // contact with first name Person and last name N10. With ten rows to a page, as asserted
        // below, pages 0, 1 and 2 hold 10, 10 and 2 contacts.
        for (int i = 10; i < 32; i++) {
            values.append("Person,N").append(i).append(",5550").append(i).append("|");
        }
        // sync_contact imports all 22 in one call, the same call the phone book import makes.
        assertEquals("success", api().sync_contact(new ApisyncContact(
                pref("id"), pref("org_id"), values.toString(), "YOUR_API_TOKEN")).execute().body().getStatus());
        final ListView list = openContacts(home);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("Person N10", rowText(list, 0, R.id.task_name));
        // Initials come from the first letters of "Person" and "N10", giving "PN".
        assertEquals("PN", rowText(list, 0, R.id.text));
        assertEquals("Contact", rowText(list, 0, R.id.contact_type));

        // scrolled to the last row, the list goes idle
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // The first visible row is 0 and the visible count equals the total, so the last row is on
        // screen, which is the condition for loading the next page.
        scroll.onScroll(list, 0, list.getCount(), list.getCount());
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getCount() == 21); // 20 rows and the loading footer, the ListView told of them
        // Row 11 of the joined list is the second page's second contact: 10 + 11 gives N21.
        assertEquals("Person N21", rowText(list, 11, R.id.task_name));

        // the third page is lost on the way: the user is told, and the next scroll asks for it again
        Fragment section = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The working service is kept so it can be put back after the failure.
        Object reachable = ReflectionHelpers.getField(section, "apiService");
        // Every request from the section now fails, so the third page request cannot succeed.
        ReflectionHelpers.setField(section, "apiService", ServerSupport.unreachable());
        scroll.onScroll(list, 0, list.getCount(), list.getCount());
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> "server data not found".equals(ShadowToast.getTextOfLatestToast()));
        ReflectionHelpers.setField(section, "apiService", reachable);
        // Only the idle state is sent, with no new onScroll, yet the missing third page is
        // expected to be asked for and to arrive.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 23 means the failed attempt left no second footer behind.
        waitFor(() -> list.getAdapter().getCount() == 23); // 22 rows and still one footer
        // Row 21 is the last of the 22 seeded contacts, N31.
        assertEquals("Person N31", rowText(list, 21, R.id.task_name));

        // A fresh contact is added behind the list's back; only a reload from page 0 can bring it
        // to row 0.
        addContact("Aaron", "Able", "aaron@example.com", "", "", "", "", "", "", "");
        // Pausing and resuming the home screen is what triggers the reload.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        waitFor(() -> "Aaron Able".equals(rowText(list, 0, R.id.task_name)));

        row(list, 0).findViewById(R.id.rel_main_layout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The details screen gets the server's id for the row, not the row's position.
        assertEquals(contact("aaron@example.com").get("id"), next.getStringExtra("contact_id"));

        // turned while the list reloads: the reply finds the old screen gone, and the new one comes up
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        home.recreate();
        // activity1 points at the current home screen, so the wait ends only once a new instance
        // exists and shows its dashboard counter.
        waitFor(() -> BaseActivity.activity1 != home && BaseActivity.activity1.findViewById(R.id.tv_count_opp) != null
                && BaseActivity.activity1.findViewById(R.id.tv_count_opp).isShown());
    }

    /** The empty list, the floating button, the form's errors, a known company, the pickers, add_contact. */
    @Test
    public void addsAContactWithAKnownCompanyAndThePickers() throws Exception {
        BaseActivity home = ServerSupport.home("contacts2@example.com");
        openContacts(home);
        // With no contacts the section shows this toast instead of rows.
        assertEquals("No Contacts found. Let's create or sync using the plus button", ShadowToast.getTextOfLatestToast());
        // Seeds Globex with website, size and address so the form's company field has a known
        // company to suggest.
        addContact("Old", "Hand", "old@globex.example", "", "Globex", "https://globex.example", "11-50",
                "United States", "Springfield", "Texas");

        home.findViewById(R.id.fab).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        final AddNewContact form = Robolectric.buildActivity(AddNewContact.class, next).setup().get();
        // The form loads its lists behind a progress dialog; typing before it closes could race
        // that load.
        waitDialogs();
        // Saving an empty form reports the first name first.
        form.findViewById(R.id.tick).performClick();
        assertEquals("Please input first name", String.valueOf(field(form, R.id.met_firstname).getError()));
        field(form, R.id.met_firstname).setText("Jo");
        field(form, R.id.met_lastname).setText("Bloggs");
        form.findViewById(R.id.tick).performClick();
        // The expected error ends with a space; the match is exact.
        assertEquals("Please input email ", String.valueOf(field(form, R.id.met_email).getError()));
        // "jo@" is not empty, so it passes the first email check and fails the format check.
        field(form, R.id.met_email).setText("jo@");
        form.findViewById(R.id.tick).performClick();
        assertEquals("Input a valid email", String.valueOf(field(form, R.id.met_email).getError()));
        field(form, R.id.met_email).setText("jo@globex.example");

        final AutoCompleteTextView company = form.findViewById(R.id.met_company);
        company.setText("Glo");
        company.showDropDown();
        // Committing a completion acts out choosing "Globex" from the dropdown. The lines below
        // expect that choice to copy the company's stored website, city, country, state and size
        // into the form.
        company.onCommitCompletion(new CompletionInfo(0, 0, "Globex"));
        assertEquals("Globex", company.getText().toString());
        assertEquals("https://globex.example", text(form, R.id.met_website));
        assertEquals("Springfield", text(form, R.id.met_city));
        assertEquals("United States", text(form, R.id.tv_country));
        assertEquals("Texas", text(form, R.id.tv_state));
        assertEquals("11-50", text(form, R.id.tv_companySize));

        // Each picker overrides a value the company filled in.
        form.findViewById(R.id.tv_country).performClick();
        pick("India");
        form.findViewById(R.id.tv_state).performClick();
        pick("Karnataka");
        form.findViewById(R.id.tv_companySize).performClick();
        pick("51-200");
        form.findViewById(R.id.tick).performClick();
        // The form closes itself only after the save reply arrives.
        waitFor(form::isFinishing);
        assertEquals("success", ShadowToast.getTextOfLatestToast());

        Map<String, String> jo = contact("jo@globex.example");
        assertEquals("Bloggs", jo.get("last_name"));
        assertEquals("Karnataka", jo.get("state"));
        // The same company_id as the earlier contact shows that the known company was reused
        // rather than created again.
        assertEquals(contact("old@globex.example").get("company_id"), jo.get("company_id"));
        // The contact stores a country id, so the name is read through the countries table.
        assertEquals("India", byId("countries", jo.get("country")).get("name"));

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        final ListView list = home.findViewById(R.id.list);
        // The adapter may still be null while the reload is pending, so it is checked before its
        // count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Jo is expected first, ahead of the older contact.
        assertEquals("Jo Bloggs", rowText(list, 0, R.id.task_name));
        assertEquals("Globex", rowText(list, 0, R.id.organisation_name));
    }

    /** The pencil on contact details opens the form filled in; saving updates that contact. */
    @Test
    public void editsAContactFromItsDetails() throws Exception {
        BaseActivity home = ServerSupport.home("contacts3@example.com");
        addContact("Jane", "Van Doe", "jane@initech.example", "5550100", "Initech", "https://initech.example",
                "", "", "", "");
        ContactDetailsActivity details = openFirstContact(home);
        details.findViewById(R.id.edit_image).performClick();
        AddNewContact form = Robolectric.buildActivity(AddNewContact.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // The form's fields are filled after its load completes, so the checks wait for the dialog
        // first.
        waitDialogs();
        assertEquals("Jane", text(form, R.id.met_firstname));
        assertEquals("Van Doe", text(form, R.id.met_lastname));
        assertEquals("jane@initech.example", text(form, R.id.met_email));
        assertEquals("5550100", text(form, R.id.met_phone));
        assertEquals("Initech", text(form, R.id.met_company));
        assertEquals("https://initech.example", text(form, R.id.met_website));

        field(form, R.id.met_phone).setText("5550199");
        // Two spaces are kept on purpose, to see how the name and initials are shown afterwards.
        field(form, R.id.met_firstname).setText("Mary  Jane"); // two spaces typed
        form.findViewById(R.id.tick).performClick();
        waitFor(form::isFinishing);
        // Exactly one record with this email proves the save updated the contact instead of adding
        // a new one.
        int janes = 0;
        for (Map<String, String> c : server().records("contacts")) {
            janes += c.get("email").equals("jane@initech.example") ? 1 : 0;
        }
        assertEquals(1, janes);
        assertEquals("5550199", contact("jane@initech.example").get("phone"));
        // Fields left unchanged on the form must keep their stored values.
        assertEquals("Van Doe", contact("jane@initech.example").get("last_name"));

        // The details screen reloads on resume after the edit.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(details); // back on the details, reloaded
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(details);
        waitDialogs();
        // The full name keeps both spaces, while the initials take "M" and "J", so the empty word
        // between the spaces adds no letter.
        assertEquals("Mary  Jane Van Doe", text(details, R.id.tv_opportunity_name));
        assertEquals("MJ", text(details, R.id.tv_sh_name));
    }

    /** The phone book, read through the contacts provider after READ_CONTACTS is granted, synced. */
    @Test
    public void importsThePhoneBook() throws Exception {
        // Queries to the contacts authority now reach PhoneBook and its three fixed rows.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        BaseActivity home = ServerSupport.home("contacts4@example.com");
        openContacts(home);
        home.findViewById(R.id.fab_get_address).performClick();
        // Tapping the import button should only ask for READ_CONTACTS; the address book opens
        // after the result is delivered below.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, asked.requestedPermissions);
        // Permission is granted in the shadow application first, so checks made during the
        // callback see it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Read Contacts permission granted", ShadowToast.getTextOfLatestToast());

        AddressBookListActivity book = Robolectric.buildActivity(AddressBookListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView rows = book.findViewById(R.id.address_list);
        assertEquals(3, rows.getAdapter().getCount());
        // Rows keep the provider's order, with the three-word name in row 2.
        assertEquals("Cy Young Jr", rowText(rows, 2, R.id.text_name));
        // This ticks Ann and then closes the screen without syncing.
        row(rows, 0).findViewById(R.id.check_contact).performClick(); // Ann ticked, then the screen closed
        book.findViewById(R.id.cross_icon).performClick();
        assertTrue(book.isFinishing());

        home.findViewById(R.id.fab_get_address).performClick();
        book = Robolectric.buildActivity(AddressBookListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        rows = book.findViewById(R.id.address_list);
        // The reopened screen starts with no ticks, so the earlier selection was not kept.
        assertFalse(((CheckBox) row(rows, 0).findViewById(R.id.check_contact)).isChecked());
        // Tapping the header twice ticks all and then clears all, leaving only the two rows ticked
        // next.
        book.findViewById(R.id.check_all).performClick(); // every row ticked, then none again
        book.findViewById(R.id.check_all).performClick();
        row(rows, 1).findViewById(R.id.check_contact).performClick();
        row(rows, 2).findViewById(R.id.check_contact).performClick();
        // Only Bob and Cy are sent for sync.
        book.findViewById(R.id.tick).performClick();
        waitFor(book::isFinishing);
        assertEquals("success", ShadowToast.getTextOfLatestToast());

        Intent back = shadowOf(book).getNextStartedActivity();
        // The address book sends the user back to home with status "contact".
        assertEquals("contact", back.getStringExtra("status"));
        // A fresh home screen is built from that intent.
        BaseActivity again = Robolectric.buildActivity(BaseActivity.class, back).setup().get();
        // the section is added once the new screen's dashboard reply arrives
        waitFor(() -> again.findViewById(R.id.list) != null && ((ListView) again.findViewById(R.id.list)).getCount() == 2
                && "2".equals(pref("all_contacts")));
        // "Cy Young Jr" is stored with last name "Young".
        assertEquals("Young", contact("contacts4@example.com", "Cy").get("last_name"));
        assertEquals("333", contact("contacts4@example.com", "Cy").get("phone"));
    }

    /** The info tab with its opportunities, the notes, tasks and activity tabs, email and the floating buttons. */
    @Test
    public void showsAContactsDetails() throws Exception {
        BaseActivity home = ServerSupport.home("contacts5@example.com");
        addContact("Rita", "Ray", "rita@umbrella.example", "5550142", "Umbrella", "https://umbrella.example",
                "", "India", "", "");
        String id = contact("rita@umbrella.example").get("id");
        String user = pref("id");
        String org = pref("org_id");
        // Two deals are linked to the contact with type "contact". Their amounts add up to 5000 +
        // 2500.50 = 7500.5, which the header must show.
        for (String amount : new String[]{"5000", "2500.50"}) {
            assertEquals("success", api().add_lead(new ApiAddNewOpportunities(user, org, "Deal " + amount, "", "", "",
                    "true", "", "USD", "Fixed bid", amount, "", "", "", id, "contact", "YOUR_API_TOKEN"))
                    .execute().body().getStatus());
        }
        assertEquals("success", api().add_task(new ApiaddnewTask(user, org, "Call Rita", "2030-01-15", "", "Call",
                "High", "contact", id, "", "", "YOUR_API_TOKEN", "")).execute().body().getStatus());
        assertEquals("success", api().add_note(new ApiAddNote(user, "contact", id, "Met at the fair", "Wants a demo",
                "YOUR_API_TOKEN")).execute().body().getStatus());

        ContactDetailsActivity details = openFirstContact(home);
        assertEquals("Rita Ray", text(details, R.id.tv_opportunity_name));
        assertEquals("RR", text(details, R.id.tv_sh_name));
        // The total prints as 7500.5, with no trailing zero.
        assertEquals("USD 7500.5", text(details, R.id.tv_usd));
        assertEquals("rita@umbrella.example", text(details, R.id.tv_email_value));
        assertEquals("5550142", text(details, R.id.tv_contact_value));
        assertEquals("Umbrella", text(details, R.id.tv_company_name_value));
        assertEquals("India", text(details, R.id.tv_address_value));
        // The contact has no Facebook link, so its icon is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.img_facebook).getVisibility());

        ExpandableListView deals = details.findViewById(R.id.oppertunity_expandable_listview);
        assertTrue(details.findViewById(R.id.rel_oportunity).isShown());
        // Clicking flat position 0, the first group header, expands the deals group.
        deals.performItemClick(null, 0, 0);
        assertEquals(2, deals.getExpandableListAdapter().getChildrenCount(0));
        // In flat positions, 0 is the group, 1 is its first child and 2 its second. The second
        // child is the older "Deal 5000", so newer deals are listed first.
        deals.performItemClick(null, 2, 2); // the older deal, listed second
        Intent lead = shadowOf(details).getNextStartedActivity();
        assertEquals(LeadDetailsActivity.class.getName(), lead.getComponent().getClassName());
        assertEquals(leadId("Deal 5000"), lead.getStringExtra("lead_id"));

        details.findViewById(R.id.img_email).performClick();
        // The email button starts a chooser, and the actual send intent sits inside it as
        // EXTRA_INTENT.
        Intent mail = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"rita@umbrella.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        details.findViewById(R.id.add_lead).performClick();
        Intent newLead = shadowOf(details).getNextStartedActivity();
        assertEquals(NewOpportunities.class.getName(), newLead.getComponent().getClassName());
        // A new deal started here is handed the contact's name and phone.
        assertEquals("Rita Ray", newLead.getStringExtra("lead_name"));
        assertEquals("5550142", newLead.getStringExtra("lead_ph"));

        details.findViewById(R.id.btn_notes_details).performClick();
        // The notes and tasks tabs share this one ListView, which is refilled on each switch.
        ListView tab = details.findViewById(R.id.contact_details_list);
        assertEquals("Met at the fair", rowText(tab, 0, R.id.tv_note_titel));
        details.findViewById(R.id.btn_tasks_details).performClick();
        assertEquals("Call Rita", rowText(tab, 0, R.id.task_name));
        details.findViewById(R.id.add_task).performClick();
        Intent task = shadowOf(details).getNextStartedActivity();
        assertEquals(AddTaskActivity.class.getName(), task.getComponent().getClassName());
        // A new task started from details is linked through the contact's id.
        assertEquals(id, task.getStringExtra("contact_id"));
        details.findViewById(R.id.btn_address_details).performClick();
        ExpandableListView acts = details.findViewById(R.id.simple_expandable_listview);
        List<String> done = new ArrayList<>();
        for (int i = 0; i < acts.getExpandableListAdapter().getChildrenCount(0); i++) {
            // Activity entries carry extra data after "###", so only the first part is compared.
            done.add(((String) acts.getExpandableListAdapter().getChild(0, i)).split("###")[0]);
        }
        // The list is printed in the failure message so a mismatch shows the actual entries.
        assertTrue(done.toString(), done.contains("Contact created Contact") && done.contains("Note added Note"));
    }

    /** The phone book the app reads: three people, one with a trailing space and one with a three-word name. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            rows.addRow(new Object[]{"Ann Lee", "111"});
            // "Bob " ends with a space, to test how the import handles it.
            rows.addRow(new Object[]{"Bob ", "222"});
            rows.addRow(new Object[]{"Cy Young Jr", "333"});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Adds a contact through add_contact as the signed-in user (a new company is made from its fields). */
    private static void addContact(String first, String last, String email, String phone, String company,
                                   String website, String size, String country, String city, String state) throws Exception {
        // The empty strings are optional form fields the form's callers leave blank.
        assertEquals("success", api().add_contact(new ApiAddNewContact(pref("id"), first, last, email, phone, company,
                "", website, size, country, city, state, "", "YOUR_API_TOKEN")).execute().body().getStatus());
    }

    /**
     * Finds the first contact with this email across all accounts, or fails the test with an
     * AssertionError naming the email.
     */
    private static Map<String, String> contact(String email) {
        for (Map<String, String> c : server().records("contacts")) {
            if (c.get("email").equals(email)) {
                return c;
            }
        }
        throw new AssertionError("no contact " + email);
    }

    /** The contact of this first name in the account of the user with this email. */
    private static Map<String, String> contact(String userEmail, String first) {
        // The loop keeps the org_id of the last matching user. If no user matches, org stays null,
        // no contact's org_id equals null, and the method fails.
        String org = null;
        for (Map<String, String> u : server().records("users")) {
            org = u.get("email").equals(userEmail) ? u.get("org_id") : org;
        }
        for (Map<String, String> c : server().records("contacts")) {
            if (c.get("org_id").equals(org) && c.get("first_name").equals(first)) {
                return c;
            }
        }
        throw new AssertionError("no contact " + first);
    }

    /**
     * Finds a row of any table by its id, for example a country by the id stored on a contact.
     */
    private static Map<String, String> byId(String table, String id) {
        for (Map<String, String> r : server().records(table)) {
            if (r.get("id").equals(id)) {
                return r;
            }
        }
        throw new AssertionError("no " + table + " " + id);
    }

    /**
     * Returns the id of the first lead with this title; the titles used in these tests are unique.
     */
    private static String leadId(String title) {
        for (Map<String, String> l : server().records("leads")) {
            if (l.get("title").equals(title)) {
                return l.get("id");
            }
        }
        throw new AssertionError("no lead " + title);
    }

    /** Opens the Contacts section from the drawer and waits for its first page. */
    private static ListView openContacts(BaseActivity home) {
        ListView drawer = home.findViewById(R.id.left_drawer);
        // The click passes a null view and goes through the drawer's item-click listener.
        drawer.performItemClick(null, 4, 4); // index 3 below the drawer's header
        waitDialogs();
        // The list comes back once the first page's progress dialog has closed.
        return home.findViewById(R.id.list);
    }

    private static ContactDetailsActivity openFirstContact(BaseActivity home) {
        // This depends on openContacts having waited for the first page, or row 0 would not exist
        // yet.
        row(openContacts(home), 0).findViewById(R.id.rel_main_layout).performClick();
        ContactDetailsActivity details = Robolectric.buildActivity(ContactDetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitDialogs();
        return details;
    }

    /** Waits until the latest "Please wait..." dialog has been dismissed. */
    private static void waitDialogs() {
        // The wait ends only when the newest dialog is a ProgressDialog that has closed. If
        // another kind of dialog was shown last, it keeps waiting.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter build a fresh row view each time, so clicks
        // on it go through the adapter's own listeners and not through a view on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(ListView list, int position, int id) {
        return text(row(list, position), id);
    }
}
