/*
 * Stand-in for the app's CRM JSON server, which cannot be had; written from the app's calls
 * (Utility.ApiInteface, the Api* request/reply classes and their callers). Every ApiInteface
 * method is a POST route of the same name that takes the request class as JSON and answers with
 * the same class's JSON names; a reply has "status" ("success" or "error") and a "message".
 * State is kept in memory (Store) and every reply is computed from the stored records; the store
 * starts empty and accounts are made by sign_up.
 *
 * Routes are one method each, registered in the table in the constructor. Placeholder tokens and
 * the splash key are accepted as they come; passwords arrive encrypted and are stored and compared
 * as the strings they are.
 */
package crmstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrmServer {

    /** One route: the request's JSON in, the reply's JSON out. */
    interface Route {
        JsonObject handle(JsonObject req);
    }

    /** Thrown by a route to answer status "error" with this message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }

    static final int PAGE_SIZE = 10;
    static final int TRIAL_DAYS = 14;
    static final long DAY = 24L * 60 * 60 * 1000;

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Store db = new Store();
    private HttpServer http;
    private ExecutorService executor;

    private CrmServer() {
        // Start, account and home
        routes.put("get_app_update", this::getAppUpdate);
        routes.put("login", this::login);
        routes.put("sign_up", this::signUp);
        routes.put("post_forgot_login", this::postForgotLogin);
        routes.put("get_trial", this::getTrial);
        routes.put("getDashboard_details", this::getDashboardDetails);
        // Leads
        routes.put("getLead_list", this::getLeadList);
        routes.put("get_defult_filter_lead", this::getDefultFilterLead);
        routes.put("getaddleaddefult", this::getaddleaddefult);
        routes.put("add_lead", this::addLead);
        routes.put("update_lead", this::updateLead);
        routes.put("get_lead_details", this::getLeadDetails);
        routes.put("getaddleaddefult1", this::getaddleaddefult1);
        // Contacts
        routes.put("getcontact_list", this::getcontactList);
        routes.put("getContact_default", this::getContactDefault);
        routes.put("add_contact", this::addContact);
        routes.put("sync_contact", this::syncContact);
        routes.put("get_contact_details", this::getContactDetails);
        // Organizations (companies in the CRM)
        routes.put("get_org_list", this::getOrgList);
        routes.put("get_org_details", this::getOrgDetails);
        routes.put("get_org_default", this::getOrgDefault);
        routes.put("add_new_org", this::addNewOrg);
        routes.put("update_org", this::updateOrg);
        // Tasks and calendar
        routes.put("get_task_list", this::getTaskList);
        routes.put("gettaskdefault", this::gettaskdefault);
        routes.put("add_task", this::addTask);
        routes.put("update_task", this::updateTask);
        routes.put("get_complete_values", this::getCompleteValues);
        routes.put("get_calender_task", this::getCalenderTask);
        routes.put("get_date_task", this::getDateTask);
        // Profile, notifications, notes, team
        routes.put("get_profile_details", this::getProfileDetails);
        routes.put("getnotification", this::getnotification);
        routes.put("add_note", this::addNote);
        routes.put("get_team", this::getTeam);
        routes.put("assign_team", this::assignTeam);
        routes.put("remove_team", this::removeTeam);
    }

    // ------------------------------------------------------------------ start, stop, HTTP

    /** Starts a server on localhost at this port (0 = a free port). */
    public static CrmServer start(int port) {
        CrmServer s = new CrmServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot listen on port " + port, e);
        }
        s.executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "crmstub");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::exchange);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        CrmServer s = start(port);
        System.out.println("CRM server stand-in at http://localhost:" + s.port() + "/");
    }

    private void exchange(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject reply;
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Route route = routes.get(name);
        if (route == null) {
            code = 404;
            reply = error("No such call: " + name);
        } else if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            code = 405;
            reply = error("Use POST for " + name);
        } else {
            JsonObject req = null;
            try {
                req = parse(read(ex.getRequestBody()));
            } catch (JsonParseException e) {
                code = 400;
            }
            if (req == null) {
                reply = error("The body is not a JSON object");
            } else {
                synchronized (this) {
                    try {
                        reply = route.handle(req);
                    } catch (Fail f) {
                        reply = error(f.getMessage());
                    } catch (RuntimeException e) {
                        code = 500;
                        reply = error("Server error in " + name + ": " + e);
                    }
                }
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JsonObject parse(String text) {
        if (text.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = new JsonParser().parse(text);
        if (!e.isJsonObject()) {
            throw new JsonParseException("not an object");
        }
        return e.getAsJsonObject();
    }

    // ------------------------------------------------------------------ helpers for tests

    /** Moves the trial end of the account of the user with this email the given days back (never forward). */
    public synchronized void ageTrial(String email, int days) {
        if (days < 0) {
            throw new IllegalArgumentException("a trial is only aged, never extended");
        }
        Map<String, String> account = db.get("accounts", userByEmail(email).get("org_id"));
        long end = Long.parseLong(account.get("trial_end")) - days * DAY;
        account.put("trial_end", String.valueOf(end));
    }

    /** Adds a user to the account of the user with accountEmail; returns the new user's id. */
    public synchronized String addUser(String accountEmail, String email, String password,
                                       String firstName, String lastName, String userType) {
        Map<String, String> admin = userByEmail(accountEmail);
        return newUser(admin.get("org_id"), email, password, firstName, lastName, userType).get("id");
    }

    /** A copy of one table's records, oldest first: users, accounts, companies, contacts, leads,
     *  stages, notes, activities, tasks, notifications, trial_requests, team, ... */
    public synchronized List<Map<String, String>> records(String table) {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> r : db.rows(table)) {
            copy.add(new LinkedHashMap<>(r));
        }
        return copy;
    }

    private Map<String, String> userByEmail(String email) {
        for (Map<String, String> u : db.rows("users")) {
            if (u.get("email").equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        throw new IllegalArgumentException("No user with email " + email);
    }

    // ------------------------------------------------------------------ start, account, home

    private JsonObject getAppUpdate(JsonObject req) {
        if ("none".equals(System.getProperty("wakeupsales.latest_version"))) {
            throw new Fail("No version is published");
        }
        int code = Integer.getInteger("wakeupsales.latest_version", 17);
        String forcible = System.getProperty("wakeupsales.forcible", "false");
        JsonObject version = obj("version", String.valueOf(code), "is_forcible", forcible,
                "description", "Version " + code + " of the app is the latest.");
        version.addProperty("version_code", code);
        JsonObject o = ok("Latest version is " + code);
        o.add("app_version", version);
        return o;
    }

    private JsonObject login(JsonObject req) {
        String email = s(req, "email").trim();
        Map<String, String> u = null;
        for (Map<String, String> x : db.rows("users")) {
            if (!email.isEmpty() && x.get("email").equalsIgnoreCase(email)) {
                u = x;
            }
        }
        if (u == null || !u.get("password").equals(s(req, "password"))) {
            throw new Fail("Invalid email or password");
        }
        Map<String, String> account = db.get("accounts", u.get("org_id"));
        String plan = plan(account);
        String message = "Login successful";
        if (plan.contains("Expired")) {
            message = "The trial of " + account.get("name") + " ended on " + day(account.get("trial_end"))
                    + ". Request an extension or contact us to continue.";
        }
        JsonObject o = ok(message);
        for (String k : new String[]{"id", "first_name", "last_name", "email", "phone", "org_id",
                "profile_pic_url", "user_type", "api_token", "is_active"}) {
            o.addProperty(k, u.get(k));
        }
        o.addProperty("org_name", account.get("name"));
        o.addProperty("org_plan", plan);
        return o;
    }

    private JsonObject signUp(JsonObject req) {
        String email = s(req, "email").trim();
        String password = s(req, "password");
        String company = s(req, "company_name").trim();
        if (!email.contains("@")) {
            throw new Fail("Please enter a valid email");
        }
        if (password.isEmpty()) {
            throw new Fail("Please enter password");
        }
        if (company.isEmpty()) {
            throw new Fail("Please enter company name");
        }
        for (Map<String, String> x : db.rows("users")) {
            if (x.get("email").equalsIgnoreCase(email)) {
                throw new Fail("This email is already registered");
            }
        }
        long now = System.currentTimeMillis();
        Map<String, String> account = db.add("accounts", "name", company, "plan", "Trial", "website", "",
                "trial_end", String.valueOf(now + TRIAL_DAYS * DAY));
        seedAccount(account.get("id"));
        newUser(account.get("id"), email, password, email.substring(0, email.indexOf('@')), "", "admin");
        return ok("Account created. The trial of " + company + " runs until " + day(account.get("trial_end"))
                + ". Please log in.");
    }

    private Map<String, String> newUser(String orgId, String email, String password, String first,
                                        String last, String userType) {
        return db.add("users", "org_id", orgId, "email", email, "password", password, "first_name", first,
                "last_name", last, "phone", "", "user_type", userType, "is_active", "true",
                "profile_pic_url", "", "api_token", UUID.randomUUID().toString().replace("-", ""));
    }

    /** The lists each account gets: stages, currencies, countries, sizes, lost reasons, task types. */
    private void seedAccount(String org) {
        String[][] stages = {{"Prospecting", "open"}, {"Qualification", "open"}, {"Proposal", "open"},
                {"Negotiation", "open"}, {"Won", "won"}, {"Lost", "lost"}};
        for (String[] st : stages) {
            db.add("stages", "org_id", org, "name", st[0], "kind", st[1]);
        }
        for (String c : new String[]{"USD", "EUR", "GBP", "INR"}) {
            db.add("currencies", "org_id", org, "name", c, "value", c);
        }
        db.add("countries", "org_id", org, "name", "India", "states", "Delhi|Gujarat|Karnataka|Maharashtra");
        db.add("countries", "org_id", org, "name", "United Kingdom", "states", "England|Northern Ireland|Scotland|Wales");
        db.add("countries", "org_id", org, "name", "United States", "states", "California|New York|Texas|Washington");
        for (String range : new String[]{"1-10", "11-50", "51-200", "201-500", "500+"}) {
            db.add("sizes", "org_id", org, "range", range);
        }
        for (String r : new String[]{"Price too high", "Went with a competitor", "No budget", "No response",
                "Custom reason"}) {
            db.add("lost_reasons", "org_id", org, "reason", r);
        }
        for (String t : new String[]{"Call", "Email", "Meeting", "Appointment", "Follow up"}) {
            db.add("task_types", "org_id", org, "name", t);
        }
    }

    private JsonObject postForgotLogin(JsonObject req) {
        Map<String, String> u = needUser(s(req, "user_id", "id"));
        String password = s(req, "password", "new_password");
        if (password.isEmpty()) {
            throw new Fail("Please enter new password");
        }
        u.put("password", password);
        JsonObject o = ok("Password changed successfully");
        o.addProperty("msg", "Password changed successfully");
        return o;
    }

    private JsonObject getTrial(JsonObject req) {
        Map<String, String> u = orgUser(req);
        String days = s(req, "no_of_days").trim();
        db.add("trial_requests", "org_id", u.get("org_id"), "user_id", u.get("id"), "subject",
                s(req, "subject").trim(), "no_of_days", days, "status", "pending");
        return ok("Your request for " + days + " more days is received; we will answer by email.");
    }

    private JsonObject getDashboardDetails(JsonObject req) {
        Map<String, String> u = user(req);
        String org = u.get("org_id");
        List<Map<String, String>> mine = db.where("leads", "assigned_to", u.get("id"));
        String currency = mainCurrency(org, mine);
        int won = 0;
        int lost = 0;
        BigDecimal revenue = BigDecimal.ZERO;
        BigDecimal openAmount = BigDecimal.ZERO;
        for (Map<String, String> l : mine) {
            String kind = stageKind(l);
            BigDecimal amount = currency.equals(l.get("currency")) ? amount(l.get("amount")) : BigDecimal.ZERO;
            if ("won".equals(kind)) {
                won++;
                revenue = revenue.add(amount);
            } else if ("lost".equals(kind)) {
                lost++;
            } else {
                openAmount = openAmount.add(amount);
            }
        }
        List<Map<String, String>> tasks = db.where("tasks", "assigned_to", u.get("id"));
        int done = 0;
        int calls = 0;
        for (Map<String, String> t : tasks) {
            if ("true".equals(t.get("completed"))) {
                done++;
                if ("Call".equalsIgnoreCase(typeName(t))) {
                    calls++;
                }
            }
        }
        Map<String, String> account = db.get("accounts", org);
        long days = (System.currentTimeMillis() - Long.parseLong(account.get("created"))) / DAY + 1;

        JsonObject o = ok("");
        o.addProperty("all_leads", String.valueOf(mine.size()));
        o.addProperty("all_tasks", String.valueOf(tasks.size()));
        o.addProperty("all_contacts", String.valueOf(orgRows("contacts", org).size()));
        o.addProperty("all_orgs", String.valueOf(orgRows("companies", org).size()));
        o.addProperty("opened_leads_amount", money(openAmount));
        JsonArray stats = new JsonArray();
        stats.add(obj("total_leads", String.valueOf(mine.size()), "won_leads", String.valueOf(won),
                "open_leads", String.valueOf(mine.size() - won - lost), "lost_leads", String.valueOf(lost),
                "total_closed_revenue", money(revenue), "currency", currency,
                "task_completed", String.valueOf(done), "call_completed", String.valueOf(calls),
                "duration", days + (days == 1 ? " day" : " days")));
        o.add("statistics", stats);
        JsonArray stages = new JsonArray();
        for (Map<String, String> st : orgRows("stages", org)) {
            int n = 0;
            for (Map<String, String> l : mine) {
                if (st.get("id").equals(l.get("stage_id"))) {
                    n++;
                }
            }
            stages.add(obj("name", st.get("name"), "leads_count", String.valueOf(n)));
        }
        o.add("stage_leads", stages);
        return o;
    }

    // ------------------------------------------------------------------ leads

    private JsonObject getLeadList(JsonObject req) {
        Map<String, String> u = user(req);
        sameOrg(u, s(req, "org_id", "organization_id"));
        String org = u.get("org_id");
        String createdBy = who(u, s(req, "created_by"));
        String assignTo = who(u, s(req, "assign_to"));
        String stage = s(req, "stages_id");
        boolean stageKind = "open".equalsIgnoreCase(stage) || "won".equalsIgnoreCase(stage)
                || "lost".equalsIgnoreCase(stage);
        if (!any(stage) && !stageKind) {
            inOrg("stages", stage, org, "Stage");
        }
        LocalDate since = since(s(req, "time_interval"));
        List<JsonObject> rows = new ArrayList<>();
        for (Map<String, String> l : newestFirst(orgRows("leads", org))) {
            if (createdBy != null && !createdBy.equals(l.get("created_by"))
                    || assignTo != null && !assignTo.equals(l.get("assigned_to"))
                    || stageKind && !stage.equalsIgnoreCase(stageKind(l))
                    || !any(stage) && !stageKind && !stage.equals(l.get("stage_id"))
                    || since != null && localDay(l.get("created")).isBefore(since)) {
                continue;
            }
            rows.add(leadRow(l));
        }
        return paged(rows, page(req), "arrayList");
    }

    private JsonObject getDefultFilterLead(JsonObject req) {
        Map<String, String> u = user(req);
        JsonArray users = new JsonArray();
        for (Map<String, String> x : orgRows("users", u.get("org_id"))) {
            users.add(obj("u_id", x.get("id"), "u_name", name(x)));
        }
        JsonObject o = ok("");
        o.add("user_list", users);
        o.add("stage_list", pairs(orgRows("stages", u.get("org_id")), "lead_id", "id", "lead_name", "name"));
        return o;
    }

    private JsonObject getaddleaddefult(JsonObject req) {
        Map<String, String> u = user(req);
        String org = u.get("org_id");
        JsonObject o = ok("");
        o.add("stages", pairs(orgRows("stages", org), "stage_id", "id", "stage_name", "name"));
        o.add("assign_to", assignees(org));
        o.add("currencies", pairs(orgRows("currencies", org), "currency_name", "name", "currency_value", "value"));
        o.add("country", pairs(orgRows("countries", org), "country_id", "id", "country_name", "name"));
        JsonArray contacts = new JsonArray();
        for (Map<String, String> c : byName(orgRows("contacts", org))) {
            contacts.add(obj("con_id", c.get("id"), "con_name", contactName(c), "company_type", contactType(c),
                    "phone_no", c.get("phone"), "con_email", c.get("email")));
        }
        o.add("leads", contacts);
        o.add("lost_reasons", pairs(orgRows("lost_reasons", org), "reason_id", "id", "reason", "reason"));
        return o;
    }

    private JsonObject addLead(JsonObject req) {
        Map<String, String> u = orgUser(req);
        Map<String, String> lead = Store.rec("org_id", u.get("org_id"), "created_by", u.get("id"),
                "lost_reason", "", "lost_comment", "");
        fillLead(u, lead, req, true);
        db.add("leads", lead);
        act(u.get("org_id"), u, "Lead created", "Lead", lead.get("title") + " by " + name(u),
                lead.get("id"), lead.get("contact_id"), "");
        if (!lead.get("assigned_to").equals(u.get("id"))) {
            act(u.get("org_id"), u, "Lead assigned", "Lead", "Assigned to " + userName(lead.get("assigned_to")),
                    lead.get("id"), lead.get("contact_id"), "");
            notifyAssigned(u, lead.get("assigned_to"), "lead", lead.get("title"), lead.get("id"));
        }
        JsonObject o = ok("Lead added successfully");
        o.addProperty("lead_id", lead.get("id"));
        return o;
    }

    private JsonObject updateLead(JsonObject req) {
        Map<String, String> u = orgUser(req);
        Map<String, String> lead = inOrg("leads", s(req, "lead_id"), u.get("org_id"), "Lead");
        String stageBefore = lead.get("stage_id");
        String assigneeBefore = lead.get("assigned_to");
        Map<String, String> next = new LinkedHashMap<>(lead);
        fillLead(u, next, req, false);
        lead.putAll(next);
        act(u.get("org_id"), u, "Lead updated", "Lead", lead.get("title") + " by " + name(u),
                lead.get("id"), lead.get("contact_id"), "");
        if (!stageBefore.equals(lead.get("stage_id"))) {
            act(u.get("org_id"), u, "Stage changed to " + stageOf(lead).get("name"), "Lead",
                    lead.get("title") + " by " + name(u), lead.get("id"), lead.get("contact_id"), "");
        }
        if (!assigneeBefore.equals(lead.get("assigned_to"))) {
            act(u.get("org_id"), u, "Lead assigned", "Lead", "Assigned to " + userName(lead.get("assigned_to")),
                    lead.get("id"), lead.get("contact_id"), "");
            notifyAssigned(u, lead.get("assigned_to"), "lead", lead.get("title"), lead.get("id"));
        }
        return ok("Lead updated successfully");
    }

    /** Sets a lead's fields from add_lead / update_lead; on update, empty ids keep their value. */
    private void fillLead(Map<String, String> u, Map<String, String> lead, JsonObject req, boolean adding) {
        String org = u.get("org_id");
        String title = s(req, "title").trim();
        if (title.isEmpty()) {
            throw new Fail("Please Enter opportunity Name");
        }
        lead.put("title", title);
        String assign = s(req, "assigned_to");
        if (!assign.isEmpty()) {
            lead.put("assigned_to", inOrg("users", assign, org, "Assignee").get("id"));
        } else if (adding) {
            lead.put("assigned_to", u.get("id"));
        }
        String stage = s(req, "deal_status_id");
        if (!stage.isEmpty()) {
            setStage(lead, inOrg("stages", stage, org, "Stage"));
        } else if (adding) {
            lead.put("stage_id", orgRows("stages", org).get(0).get("id"));
        }
        String country = s(req, "country_id");
        if (!country.isEmpty()) {
            lead.put("country_id", country(org, country).get("id"));
        } else if (adding) {
            lead.put("country_id", "");
        }
        String currency = s(req, "currency_type");
        if (!currency.isEmpty()) {
            lead.put("currency", currency(org, currency));
        } else if (adding) {
            lead.put("currency", orgRows("currencies", org).get(0).get("value"));
        }
        String amount = s(req, "amount").replace(",", "").trim();
        if (!amount.isEmpty()) {
            try {
                new BigDecimal(amount);
            } catch (NumberFormatException e) {
                throw new Fail("Please enter a valid amount");
            }
        }
        if (adding || req.has("amount")) {
            lead.put("amount", amount);
        }
        for (String k : new String[]{"expected_close_date", "billing_type", "lead_name", "email", "phone"}) {
            if (adding || req.has(k)) {
                lead.put(k, s(req, k).trim());
            }
        }
        if (adding || req.has("is_public")) {
            lead.put("visibility", "false".equalsIgnoreCase(s(req, "is_public")) ? "Private" : "Public");
        }
        String contact = s(req, "contact_id");
        if (!contact.isEmpty()) {
            lead.put("contact_id", inOrg("contacts", contact, org, "Contact").get("id"));
        } else if (adding) {
            lead.put("contact_id", contactFor(u, lead));
        }
    }

    /** The contact a new lead's name/email names: an existing one, or a new one made for it. */
    private String contactFor(Map<String, String> u, Map<String, String> lead) {
        String name = lead.get("lead_name");
        String email = lead.get("email");
        if (name.isEmpty()) {
            return "";
        }
        for (Map<String, String> c : orgRows("contacts", u.get("org_id"))) {
            if (!email.isEmpty() && email.equalsIgnoreCase(c.get("email"))
                    || email.isEmpty() && name.equalsIgnoreCase(contactName(c))) {
                return c.get("id");
            }
        }
        int space = name.indexOf(' ');
        Map<String, String> c = db.add("contacts", "org_id", u.get("org_id"), "created_by", u.get("id"),
                "first_name", space < 0 ? name : name.substring(0, space),
                "last_name", space < 0 ? "" : name.substring(space + 1).trim(), "email", email,
                "phone", lead.get("phone"), "company_id", "", "website", "", "country", "", "state", "",
                "city", "", "description", "");
        act(u.get("org_id"), u, "Contact created", "Contact", contactName(c) + " for the lead " + lead.get("title"),
                "", c.get("id"), "");
        return c.get("id");
    }

    private JsonObject getLeadDetails(JsonObject req) {
        Map<String, String> l = db.get("leads", s(req, "lead_id"));
        if (l == null) {
            throw new Fail("Lead not found");
        }
        Map<String, String> st = stageOf(l);
        String kind = st.get("kind");
        JsonObject info = obj("lead_id", l.get("id"), "lead_title", l.get("title"),
                "billing_info", l.get("billing_type"), "currency", l.get("currency"), "amount", l.get("amount"),
                "lead_stage", st.get("name"), "deal_status_id", st.get("id"),
                "assigned_to", userName(l.get("assigned_to")), "assigned_id", l.get("assigned_to"),
                "visibility", l.get("visibility"), "expected_close_date", l.get("expected_close_date"),
                "expected_close_date_date", l.get("expected_close_date"), "lead_name", l.get("lead_name"),
                "lead_email", l.get("email"), "lead_phone", l.get("phone"), "created_date", day(l.get("created")),
                "created_by", userName(l.get("created_by")), "contact_id", l.get("contact_id"),
                "country_id", l.get("country_id"),
                "is_won", "won".equals(kind) ? "true" : "lost".equals(kind) ? "false" : "",
                "lost_reason", l.get("lost_reason"), "lost_comment", l.get("lost_comment"), "task_priority", "");
        JsonObject o = ok("");
        o.add("info", info);
        o.add("notes", notes(db.where("notes", "lead_id", l.get("id"))));
        JsonArray tasks = new JsonArray();
        for (Map<String, String> t : newestFirst(orgRows("tasks", l.get("org_id")))) {
            if (l.get("id").equals(leadOf(t))) {
                tasks.add(taskDetail(t));
            }
        }
        o.add("tasks", tasks);
        o.add("acts", acts(db.where("activities", "lead_id", l.get("id")), "all_activities"));
        return o;
    }

    /** Lead changes from lead details: type stage, assigned_to, close_date, won or lost. */
    private JsonObject getaddleaddefult1(JsonObject req) {
        Map<String, String> l = db.get("leads", s(req, "lead_id"));
        String orgId = s(req, "org_id");
        if (l == null || !orgId.isEmpty() && !orgId.equals(l.get("org_id"))) {
            throw new Fail("Lead not found");
        }
        String org = l.get("org_id");
        String type = s(req, "type");
        String value = s(req, "value").trim();
        String message;
        if ("stage".equalsIgnoreCase(type)) {
            Map<String, String> st = inOrg("stages", value, org, "Stage");
            setStage(l, st);
            message = "Stage changed to " + st.get("name");
            act(org, null, message, "Lead", l.get("title"), l.get("id"), l.get("contact_id"), "");
        } else if ("assigned_to".equalsIgnoreCase(type)) {
            Map<String, String> a = inOrg("users", value, org, "User");
            boolean changed = !a.get("id").equals(l.get("assigned_to"));
            l.put("assigned_to", a.get("id"));
            message = "Lead assigned to " + name(a);
            act(org, null, "Lead assigned", "Lead", "Assigned to " + name(a), l.get("id"), l.get("contact_id"), "");
            if (changed) {
                notifyAssigned(null, a.get("id"), "lead", l.get("title"), l.get("id"));
            }
        } else if ("close_date".equalsIgnoreCase(type)) {
            if (value.isEmpty()) {
                throw new Fail("Please choose a close date");
            }
            l.put("expected_close_date", value);
            message = "Expected close date changed to " + value;
            act(org, null, "Close date changed", "Lead", message, l.get("id"), l.get("contact_id"), "");
        } else if ("won".equalsIgnoreCase(type)) {
            setStage(l, stageOfKind(org, "won"));
            message = "Lead marked as won";
            act(org, null, "Stage changed to " + stageOf(l).get("name"), "Lead", l.get("title"), l.get("id"),
                    l.get("contact_id"), "");
        } else if ("lost".equalsIgnoreCase(type)) {
            String reason = "true".equalsIgnoreCase(s(req, "custom_reason"))
                    ? s(req, "custom_reason_text").trim() : s(req, "lost_reason").trim();
            if (reason.isEmpty()) {
                throw new Fail("Please give a reason");
            }
            setStage(l, stageOfKind(org, "lost"));
            l.put("lost_reason", reason);
            l.put("lost_comment", s(req, "lost_comment").trim());
            message = "Lead marked as lost";
            act(org, null, "Stage changed to " + stageOf(l).get("name"), "Lead", "Reason: " + reason,
                    l.get("id"), l.get("contact_id"), "");
        } else {
            throw new Fail("Unknown change: " + type);
        }
        return ok(message);
    }

    // ------------------------------------------------------------------ contacts

    private JsonObject getcontactList(JsonObject req) {
        Map<String, String> u = user(req);
        sameOrg(u, s(req, "organization_id", "org_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (Map<String, String> c : byName(orgRows("contacts", u.get("org_id")))) {
            Map<String, String> company = db.get("companies", c.get("company_id"));
            rows.add(obj("con_id", c.get("id"), "name", contactName(c),
                    "company_name", company == null ? "NA" : company.get("name"),
                    "contact_type", contactType(c), "image_url", ""));
        }
        return paged(rows, page(req), "contacs");
    }

    private JsonObject getContactDefault(JsonObject req) {
        Map<String, String> u = user(req);
        String org = u.get("org_id");
        JsonArray companies = new JsonArray();
        for (Map<String, String> c : byName(orgRows("companies", org))) {
            Map<String, String> size = db.get("sizes", c.get("company_strength"));
            Map<String, String> country = db.get("countries", c.get("country"));
            companies.add(obj("og_id", c.get("id"), "og_name", c.get("name"), "website", c.get("website"),
                    "state", c.get("state"), "city", c.get("city"), "strength", c.get("company_strength"),
                    "og_country_name", country == null ? "" : country.get("name"),
                    "strength_range", size == null ? "" : size.get("range")));
        }
        JsonObject o = ok("");
        o.add("organizations", companies);
        o.add("cmp_strengths", sizes(org));
        o.add("country", countries(org));
        return o;
    }

    /** Adds a contact, or updates the account's contact that has the same email. */
    private JsonObject addContact(JsonObject req) {
        Map<String, String> u = user(req);
        String org = u.get("org_id");
        String first = s(req, "first_name").trim();
        if (first.isEmpty()) {
            throw new Fail("Please input first name");
        }
        String email = s(req, "email").trim();
        Map<String, String> c = null;
        for (Map<String, String> x : orgRows("contacts", org)) {
            if (!email.isEmpty() && email.equalsIgnoreCase(x.get("email"))) {
                c = x;
            }
        }
        boolean adding = c == null;
        Map<String, String> known = c;
        c = adding ? Store.rec("org_id", org, "created_by", u.get("id"), "company_id", "", "country", "")
                : new LinkedHashMap<>(c);
        c.put("first_name", first);
        c.put("email", email);
        for (String k : new String[]{"last_name", "phone", "website", "city", "state", "description"}) {
            if (adding || req.has(k)) {
                c.put(k, s(req, k).trim());
            }
        }
        String country = s(req, "country");
        if (!country.isEmpty()) {
            c.put("country", country(org, country).get("id"));
        }
        String companyId = s(req, "company_id");
        String companyName = s(req, "company_value").trim();
        if (!companyId.isEmpty()) {
            c.put("company_id", inOrg("companies", companyId, org, "Organization").get("id"));
        } else if (!companyName.isEmpty()) {
            c.put("company_id", companyNamed(u, companyName, req).get("id"));
        }
        if (adding) {
            db.add("contacts", c);
        } else {
            known.putAll(c);
        }
        act(org, u, adding ? "Contact created" : "Contact updated", "Contact", contactName(c) + " by " + name(u),
                "", c.get("id"), "");
        JsonObject o = ok(adding ? "Contact added successfully" : "Contact updated successfully");
        o.addProperty("con_id", c.get("id"));
        return o;
    }

    /** The account's company of this name, or a new one made from the contact form's fields. */
    private Map<String, String> companyNamed(Map<String, String> u, String name, JsonObject req) {
        String org = u.get("org_id");
        for (Map<String, String> x : orgRows("companies", org)) {
            if (x.get("name").equalsIgnoreCase(name)) {
                return x;
            }
        }
        String country = s(req, "country");
        String size = s(req, "company_strength");
        Map<String, String> company = db.add("companies", "org_id", org, "created_by", u.get("id"), "name", name,
                "email", "", "phone", "", "website", s(req, "website").trim(),
                "country", country.isEmpty() ? "" : country(org, country).get("id"),
                "state", s(req, "state").trim(), "city", s(req, "city").trim(),
                "company_strength", size.isEmpty() ? "" : size(org, size).get("id"));
        act(org, u, "Organization created", "Organization", name + " by " + name(u), "", "", "");
        return company;
    }

    /** Makes contacts from the phone book: values is "first,last,phone|first,last,phone|". */
    private JsonObject syncContact(JsonObject req) {
        Map<String, String> u = orgUser(req);
        String org = u.get("org_id");
        int added = 0;
        int known = 0;
        for (String entry : s(req, "values").split("\\|")) {
            entry = entry.trim();
            if (entry.startsWith(",")) {
                entry = entry.substring(1).trim();
            }
            String[] p = entry.split(",", -1);
            String first = p[0].trim();
            String last = p.length > 2 ? p[1].trim() : "";
            String phone = p.length > 1 ? p[p.length - 1].trim() : "";
            if (first.isEmpty() && phone.isEmpty()) {
                continue;
            }
            boolean exists = false;
            for (Map<String, String> c : orgRows("contacts", org)) {
                exists |= c.get("phone").equals(phone) && contactName(c).equalsIgnoreCase((first + " " + last).trim());
            }
            if (exists) {
                known++;
                continue;
            }
            Map<String, String> c = db.add("contacts", "org_id", org, "created_by", u.get("id"), "first_name", first,
                    "last_name", last, "email", "", "phone", phone, "company_id", "", "website", "", "country", "",
                    "state", "", "city", "", "description", "");
            act(org, u, "Contact created", "Contact", contactName(c) + " from the phone book", "", c.get("id"), "");
            added++;
        }
        return ok(added + " contacts added, " + known + " already there");
    }

    private JsonObject getContactDetails(JsonObject req) {
        Map<String, String> c = db.get("contacts", s(req, "contact_id"));
        if (c == null) {
            throw new Fail("Contact not found");
        }
        String org = c.get("org_id");
        List<Map<String, String>> leads = db.where("leads", "contact_id", c.get("id"));
        String currency = mainCurrency(org, leads);
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> l : leads) {
            total = total.add(currency.equals(l.get("currency")) ? amount(l.get("amount")) : BigDecimal.ZERO);
        }
        Map<String, String> company = db.get("companies", c.get("company_id"));
        Map<String, String> country = db.get("countries", c.get("country"));
        String website = c.get("website");
        if (website.isEmpty() && company != null) {
            website = company.get("website");
        }
        JsonObject info = obj("con_id", c.get("id"), "img_url", "Not Available", "name", contactName(c),
                "first_name", c.get("first_name"), "last_name", c.get("last_name"),
                "currency", currency,
                "total_amount", money(total), "country", country == null ? "" : country.get("name"),
                "state", c.get("state"), "city", c.get("city"), "email", c.get("email"),
                "org_name", company == null ? "" : company.get("name"), "website", website,
                "description", c.get("description"), "contact_type", contactType(c));
        JsonArray phones = new JsonArray();
        if (!c.get("phone").isEmpty()) {
            phones.add(obj("phone_no", c.get("phone")));
        }
        info.add("arr_phone", phones);
        JsonObject o = ok("");
        o.add("info", info);
        o.add("social_info", obj("facebook", "", "linkedin", "", "twitter", "", "skype", ""));
        o.add("notes", notes(db.where("notes", "contact_id", c.get("id"))));
        JsonArray tasks = new JsonArray();
        for (Map<String, String> t : newestFirst(orgRows("tasks", org))) {
            if ("Contact".equals(t.get("rel_type")) && c.get("id").equals(t.get("ref_id"))) {
                tasks.add(taskDetail(t));
            }
        }
        o.add("tasks", tasks);
        o.add("acts", acts(db.where("activities", "contact_id", c.get("id")), "all_activities"));
        JsonArray deals = new JsonArray();
        for (Map<String, String> l : newestFirst(leads)) {
            deals.add(obj("deal_id", l.get("id"), "deal_title", l.get("title"), "del_currency", l.get("currency"),
                    "deal_amount", l.get("amount").isEmpty() ? "0" : l.get("amount")));
        }
        o.add("opportunities", deals);
        return o;
    }

    // ------------------------------------------------------------------ organizations

    private JsonObject getOrgList(JsonObject req) {
        Map<String, String> u = orgUser(req);
        List<JsonObject> rows = new ArrayList<>();
        for (Map<String, String> c : byName(orgRows("companies", u.get("org_id")))) {
            Map<String, String> country = db.get("countries", c.get("country"));
            rows.add(obj("org_id", c.get("id"), "parent_org_id", c.get("org_id"), "org_name", c.get("name"),
                    "country", country == null ? "" : country.get("name"), "phone", c.get("phone")));
        }
        return paged(rows, page(req), "organizations");
    }

    private JsonObject getOrgDetails(JsonObject req) {
        Map<String, String> c = db.get("companies", s(req, "comp_id"));
        String orgId = s(req, "org_id");
        if (c == null || !orgId.isEmpty() && !orgId.equals(c.get("org_id"))) {
            throw new Fail("Organization not found");
        }
        Map<String, String> country = db.get("countries", c.get("country"));
        Map<String, String> size = db.get("sizes", c.get("company_strength"));
        JsonObject o = ok("");
        String[] kv = {"comp_id", c.get("id"), "org_id", c.get("org_id"), "name", c.get("name"),
                "email", c.get("email"), "ph_no", c.get("phone"), "website", c.get("website"),
                "country", country == null ? "" : country.get("name"), "state", c.get("state"),
                "city", c.get("city"), "company_strength", size == null ? "" : size.get("range")};
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private JsonObject getOrgDefault(JsonObject req) {
        Map<String, String> u = user(req);
        JsonObject o = ok("");
        o.add("cmp_strengths", sizes(u.get("org_id")));
        o.add("countries", countries(u.get("org_id")));
        return o;
    }

    private JsonObject addNewOrg(JsonObject req) {
        Map<String, String> u = user(req);
        String name = s(req, "name").trim();
        if (name.isEmpty()) {
            throw new Fail("Please insert data in fields");
        }
        Map<String, String> c = Store.rec("org_id", u.get("org_id"), "created_by", u.get("id"));
        fillCompany(u, c, req);
        db.add("companies", c);
        act(u.get("org_id"), u, "Organization created", "Organization", name + " by " + name(u), "", "", "");
        JsonObject o = ok("Organization added successfully");
        o.addProperty("comp_id", c.get("id"));
        return o;
    }

    private JsonObject updateOrg(JsonObject req) {
        Map<String, String> u = orgUser(req);
        Map<String, String> c = inOrg("companies", s(req, "comp_id"), u.get("org_id"), "Organization");
        if (s(req, "name").trim().isEmpty()) {
            throw new Fail("Please insert data in fields");
        }
        Map<String, String> next = new LinkedHashMap<>(c);
        fillCompany(u, next, req);
        c.putAll(next);
        act(u.get("org_id"), u, "Organization updated", "Organization", c.get("name") + " by " + name(u), "", "", "");
        return ok("Organization updated successfully");
    }

    private void fillCompany(Map<String, String> u, Map<String, String> c, JsonObject req) {
        String org = u.get("org_id");
        c.put("name", s(req, "name").trim());
        for (String k : new String[]{"email", "website", "phone", "state", "city"}) {
            c.put(k, s(req, k).trim());
        }
        String country = s(req, "country");
        c.put("country", country.isEmpty() ? "" : country(org, country).get("id"));
        String size = s(req, "company_strength");
        c.put("company_strength", size.isEmpty() ? "" : size(org, size).get("id"));
    }

    // ------------------------------------------------------------------ tasks and calendar

    private JsonObject getTaskList(JsonObject req) {
        Map<String, String> u = user(req);
        sameOrg(u, s(req, "organization_id", "org_id"));
        String org = u.get("org_id");
        String assignee = who(u, s(req, "assign_to"));
        String status = s(req, "task_status");
        if (!any(status) && !"open".equalsIgnoreCase(status) && !"cmpl".equalsIgnoreCase(status)) {
            throw new Fail("Unknown task status: " + status);
        }
        String type = s(req, "task_type");
        Map<String, String> taskType = any(type) ? null : taskType(org, type);
        String range = s(req, "dt_range").trim();
        long createdAfter = 0;
        if (range.matches("\\d+ days?")) {
            createdAfter = System.currentTimeMillis() - Long.parseLong(range.split(" ")[0]) * DAY;
        } else if (!any(range) && !range.matches("overdue|today|upcoming")) {
            throw new Fail("Unknown date range: " + range);
        }
        LocalDate today = LocalDate.now();
        List<JsonObject> rows = new ArrayList<>();
        for (Map<String, String> t : newestFirst(orgRows("tasks", org))) {
            boolean done = "true".equals(t.get("completed"));
            LocalDate due = parseDay(t.get("due_date"));
            if (assignee != null && !assignee.equals(t.get("assigned_to"))
                    || "open".equalsIgnoreCase(status) && done
                    || "cmpl".equalsIgnoreCase(status) && !done
                    || taskType != null && !taskType.get("id").equals(t.get("task_type_id"))
                    || "overdue".equals(range) && (done || due == null || !due.isBefore(today))
                    || "today".equals(range) && !today.equals(due)
                    || "upcoming".equals(range) && (due == null || !due.isAfter(today))
                    || Long.parseLong(t.get("created")) < createdAfter) {
                continue;
            }
            rows.add(taskRow(t, u));
        }
        return paged(rows, page(req), "tasks");
    }

    /** The account's users as the add-lead and add-task forms list them. */
    private JsonArray assignees(String org) {
        JsonArray users = new JsonArray();
        for (Map<String, String> x : orgRows("users", org)) {
            users.add(obj("assign_id", x.get("id"), "assign_name", name(x)));
        }
        return users;
    }

    private JsonObject gettaskdefault(JsonObject req) {
        Map<String, String> u = user(req);
        String org = u.get("org_id");
        JsonObject o = ok("");
        o.add("task_types", pairs(orgRows("task_types", org), "type_id", "id", "task_type", "name"));
        o.add("assigned_to", assignees(org));
        o.add("organizations", pairs(byName(orgRows("companies", org)), "og_id", "id", "og_name", "name"));
        JsonArray contacts = new JsonArray();
        for (Map<String, String> c : byName(orgRows("contacts", org))) {
            contacts.add(obj("con_id", c.get("id"), "con_name", contactName(c)));
        }
        o.add("contacts", contacts);
        o.add("opportunities", pairs(newestFirst(orgRows("leads", org)), "op_id", "id", "op_title", "title"));
        return o;
    }

    private JsonObject addTask(JsonObject req) {
        Map<String, String> u = orgUser(req);
        Map<String, String> t = Store.rec("org_id", u.get("org_id"), "created_by", u.get("id"), "completed", "false");
        fillTask(u, t, req, true);
        db.add("tasks", t);
        taskAct(u, t, "Task created", t.get("title") + " due " + t.get("due_date"));
        notifyAssigned(u, t.get("assigned_to"), "task", t.get("title"), t.get("id"));
        JsonObject o = ok("Task added successfully");
        o.addProperty("task_id", t.get("id"));
        return o;
    }

    private JsonObject updateTask(JsonObject req) {
        Map<String, String> u = orgUser(req);
        Map<String, String> t = inOrg("tasks", s(req, "task_id"), u.get("org_id"), "Task");
        String assigneeBefore = t.get("assigned_to");
        Map<String, String> next = new LinkedHashMap<>(t);
        fillTask(u, next, req, false);
        t.putAll(next);
        taskAct(u, t, "Task updated", t.get("title") + " by " + name(u));
        if (!assigneeBefore.equals(t.get("assigned_to"))) {
            notifyAssigned(u, t.get("assigned_to"), "task", t.get("title"), t.get("id"));
        }
        return ok("Task updated successfully");
    }

    /** Sets a task's fields from add_task / update_task. */
    private void fillTask(Map<String, String> u, Map<String, String> t, JsonObject req, boolean adding) {
        String org = u.get("org_id");
        String title = s(req, "title").trim();
        if (title.isEmpty()) {
            throw new Fail("Please enter the task title");
        }
        t.put("title", title);
        t.put("task_type_id", taskType(org, s(req, "task_type_id")).get("id"));
        String due = s(req, "due_date").trim();
        if (due.isEmpty()) {
            throw new Fail("Please select the due date");
        }
        t.put("due_date", due);
        String assign = s(req, "assigned_to");
        if (!assign.isEmpty()) {
            t.put("assigned_to", inOrg("users", assign, org, "Assignee").get("id"));
        } else if (adding) {
            t.put("assigned_to", u.get("id"));
        }
        String priority = s(req, "priority").trim();
        t.put("priority", priority.isEmpty() ? "Low" : priority);
        t.put("description", s(req, "description").trim());
        String reminder = s(req, "reminder_date").trim();
        int space = reminder.lastIndexOf(' ');
        boolean timed = space > 0 && reminder.substring(space + 1).matches("\\d{1,2}:\\d{2}.*");
        t.put("reminder_date", timed ? reminder.substring(0, space).trim() : reminder);
        t.put("reminder_time", timed ? reminder.substring(space + 1) : "");
        String rel = s(req, "rel_type").trim().toLowerCase(Locale.ENGLISH);
        String ref = s(req, "ref_id").trim();
        String deal = s(req, "deal_id").trim();
        if (rel.isEmpty() && !deal.isEmpty() || rel.matches("opportunity|lead") && ref.isEmpty()) {
            rel = "opportunity";
            ref = deal;
        }
        if (ref.isEmpty()) {
            rel = "";
        } else if (rel.equals("contact")) {
            rel = "Contact";
            inOrg("contacts", ref, org, "Contact");
        } else if (rel.matches("organi[sz]ation")) {
            rel = "Organization";
            inOrg("companies", ref, org, "Organization");
        } else if (rel.matches("opportunity|lead")) {
            rel = "Opportunity";
            inOrg("leads", ref, org, "Lead");
        } else {
            throw new Fail("Please choose what the task is linked with");
        }
        t.put("rel_type", rel);
        t.put("ref_id", ref);
    }

    private JsonObject getCompleteValues(JsonObject req) {
        Map<String, String> u = user(req);
        Map<String, String> t = inOrg("tasks", s(req, "task_id"), u.get("org_id"), "Task");
        String was = s(req, "is_complete");
        boolean done = !(was.isEmpty() ? "true".equals(t.get("completed")) : Boolean.parseBoolean(was));
        t.put("completed", String.valueOf(done));
        taskAct(u, t, done ? "Task completed" : "Task reopened", t.get("title") + " by " + name(u));
        JsonObject o = ok(done ? "Task completed" : "Task reopened");
        o.addProperty("completed", String.valueOf(done));
        return o;
    }

    private JsonObject getCalenderTask(JsonObject req) {
        Map<String, String> u = user(req);
        TreeMap<LocalDate, JsonArray> days = new TreeMap<>();
        for (Map<String, String> t : db.where("tasks", "assigned_to", u.get("id"))) {
            LocalDate due = parseDay(t.get("due_date"));
            if (due != null) {
                if (!days.containsKey(due)) {
                    days.put(due, new JsonArray());
                }
                days.get(due).add(obj("task_title", t.get("title")));
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<LocalDate, JsonArray> e : days.entrySet()) {
            JsonObject d = obj("date", e.getKey().toString());
            d.add("arr_tasks", e.getValue());
            out.add(d);
        }
        JsonObject o = ok("");
        o.add("calendar_tasks", out);
        return o;
    }

    private JsonObject getDateTask(JsonObject req) {
        Map<String, String> u = user(req);
        LocalDate day = parseDay(s(req, "cal_date"));
        if (day == null) {
            throw new Fail("Unknown date: " + s(req, "cal_date"));
        }
        JsonArray tasks = new JsonArray();
        for (Map<String, String> t : db.where("tasks", "assigned_to", u.get("id"))) {
            if (day.equals(parseDay(t.get("due_date")))) {
                tasks.add(obj("task_title", t.get("title")));
            }
        }
        JsonObject o = ok("");
        o.addProperty("task_date", day.toString());
        o.add("calendar_tasks", tasks);
        return o;
    }

    // ------------------------------------------------------------------ profile, notes, team

    private JsonObject getProfileDetails(JsonObject req) {
        Map<String, String> u = user(req);
        Map<String, String> account = db.get("accounts", u.get("org_id"));
        JsonObject o = ok("");
        String[] kv = {"name", name(u), "profile_url", u.get("profile_pic_url"), "email", u.get("email"),
                "type", u.get("user_type"), "website", account.get("website"), "phone_no", u.get("phone"),
                "org_name", account.get("name")};
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        JsonArray deals = new JsonArray();
        for (Map<String, String> l : newestFirst(db.where("leads", "assigned_to", u.get("id")))) {
            deals.add(obj("lead_id", l.get("id"), "deal_name", l.get("title"), "assigned_to", name(u),
                    "deal_amnt", l.get("amount"), "currency", l.get("currency"), "email", l.get("email"),
                    "deal_status", stageOf(l).get("name")));
        }
        o.add("arr_opportunities", deals);
        JsonArray tasks = new JsonArray();
        for (Map<String, String> t : newestFirst(db.where("tasks", "assigned_to", u.get("id")))) {
            tasks.add(obj("task_id", t.get("id"), "task_name", t.get("title"), "task_assigned_to", name(u),
                    "priority", t.get("priority"), "created_date", day(t.get("created")),
                    "due_date", t.get("due_date"), "completed", t.get("completed")));
        }
        o.add("arr_tasks", tasks);
        o.add("arr_activities", acts(db.where("activities", "user_id", u.get("id")), "arr_activities_details"));
        return o;
    }

    private JsonObject getnotification(JsonObject req) {
        Map<String, String> u = user(req);
        JsonArray list = new JsonArray();
        for (Map<String, String> n : newestFirst(db.where("notifications", "user_id", u.get("id")))) {
            list.add(obj("id", n.get("id"), "notification", n.get("message"), "date", dayTime(n.get("created")),
                    "type", n.get("type"), "ref_id", n.get("ref_id")));
        }
        JsonObject o = ok(list.size() + " notifications");
        o.add("arrayList2", list);
        return o;
    }

    private JsonObject addNote(JsonObject req) {
        Map<String, String> u = user(req);
        String org = u.get("org_id");
        String title = s(req, "note_title").trim();
        String desc = s(req, "note_desc").trim();
        if (title.isEmpty() || desc.isEmpty()) {
            throw new Fail("Please enter a title and a description");
        }
        String type = s(req, "type");
        String leadId = "";
        String contactId = "";
        if ("lead".equalsIgnoreCase(type)) {
            leadId = inOrg("leads", s(req, "id"), org, "Lead").get("id");
        } else if ("contact".equalsIgnoreCase(type)) {
            contactId = inOrg("contacts", s(req, "id"), org, "Contact").get("id");
        } else {
            throw new Fail("Unknown note type: " + type);
        }
        db.add("notes", "org_id", org, "user_id", u.get("id"), "lead_id", leadId, "contact_id", contactId,
                "title", title, "desc", desc);
        act(org, u, "Note added", "Note", title + " by " + name(u), leadId, contactId, "");
        return ok("Note added successfully");
    }

    private JsonObject getTeam(JsonObject req) {
        return teamReply(orgUser(req), "");
    }

    private JsonObject assignTeam(JsonObject req) {
        Map<String, String> u = orgUser(req);
        List<Map<String, String>> team = db.where("team", "owner_id", u.get("id"));
        int added = 0;
        for (String id : ids(req)) {
            Map<String, String> m = inOrg("users", id, u.get("org_id"), "User");
            boolean member = false;
            for (Map<String, String> r : team) {
                member |= id.equals(r.get("member_id"));
            }
            if (!member) {
                team.add(db.add("team", "owner_id", u.get("id"), "member_id", m.get("id")));
                added++;
            }
        }
        return teamReply(u, added + " added to your team");
    }

    private JsonObject removeTeam(JsonObject req) {
        Map<String, String> u = orgUser(req);
        List<String> ids = ids(req);
        List<Map<String, String>> gone = new ArrayList<>();
        for (String id : ids) {
            Map<String, String> row = null;
            for (Map<String, String> r : db.where("team", "owner_id", u.get("id"))) {
                row = id.equals(r.get("member_id")) ? r : row;
            }
            if (row != null) {
                gone.add(row);
            }
        }
        for (Map<String, String> r : gone) {
            db.remove("team", r);
        }
        return teamReply(u, gone.size() + " removed from your team");
    }

    /** The requesting user, who must belong to the org_id sent with the request. */
    private Map<String, String> orgUser(JsonObject req) {
        Map<String, String> u = user(req);
        sameOrg(u, s(req, "org_id"));
        return u;
    }

    private List<String> ids(JsonObject req) {
        List<String> ids = new ArrayList<>();
        for (String id : s(req, "ids").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        if (ids.isEmpty()) {
            throw new Fail("Please select at least one user");
        }
        return ids;
    }

    private JsonObject teamReply(Map<String, String> u, String message) {
        List<String> members = new ArrayList<>();
        for (Map<String, String> r : db.where("team", "owner_id", u.get("id"))) {
            members.add(r.get("member_id"));
        }
        JsonArray users = new JsonArray();
        JsonArray team = new JsonArray();
        for (Map<String, String> x : orgRows("users", u.get("org_id"))) {
            if (members.contains(x.get("id"))) {
                team.add(obj("id", x.get("id"), "name", name(x)));
            } else if (!x.get("id").equals(u.get("id"))) {
                users.add(obj("id", x.get("id"), "name", name(x)));
            }
        }
        JsonObject o = ok(message);
        o.add("users", users);
        o.add("team", team);
        return o;
    }

    // ------------------------------------------------------------------ record helpers

    private Map<String, String> user(JsonObject req) {
        return needUser(s(req, "user_id"));
    }

    private Map<String, String> needUser(String id) {
        Map<String, String> u = db.get("users", id);
        if (u == null) {
            throw new Fail("User not found");
        }
        return u;
    }

    /** The record of this table with this id in the account orgId, else an error "What not found". */
    private Map<String, String> inOrg(String table, String id, String orgId, String what) {
        Map<String, String> r = db.get(table, id);
        if (r == null || !orgId.equals(r.get("org_id"))) {
            throw new Fail(what + " not found");
        }
        return r;
    }

    /** An org_id sent with a request must be the user's account. */
    private static void sameOrg(Map<String, String> u, String orgId) {
        if (!orgId.isEmpty() && !orgId.equals(u.get("org_id"))) {
            throw new Fail("Organization not found");
        }
    }

    private List<Map<String, String>> orgRows(String table, String orgId) {
        return db.where(table, "org_id", orgId);
    }

    /** A filter value: null for any, the user for "me", else a user of the account. */
    private String who(Map<String, String> u, String value) {
        if (any(value)) {
            return null;
        }
        if (value.equalsIgnoreCase("me") || value.equalsIgnoreCase("assign_me")) {
            return u.get("id");
        }
        return inOrg("users", value, u.get("org_id"), "User").get("id");
    }

    private static boolean any(String v) {
        return v == null || v.trim().isEmpty() || v.matches("(?i)any|all|null|assign_any");
    }

    /** The currency most of these leads use (the account's first if none); sums add only those
     *  leads, as amounts in other currencies are not converted. */
    private String mainCurrency(String org, List<Map<String, String>> leads) {
        String best = orgRows("currencies", org).get(0).get("value");
        int most = 0;
        Map<String, Integer> counts = new HashMap<>();
        for (Map<String, String> l : leads) {
            Integer n = counts.get(l.get("currency"));
            counts.put(l.get("currency"), n = n == null ? 1 : n + 1);
            if (n > most) {
                most = n;
                best = l.get("currency");
            }
        }
        return best;
    }

    private Map<String, String> country(String org, String idOrName) {
        for (Map<String, String> c : orgRows("countries", org)) {
            if (c.get("id").equals(idOrName) || c.get("name").equalsIgnoreCase(idOrName.trim())) {
                return c;
            }
        }
        throw new Fail("Country not found");
    }

    private Map<String, String> size(String org, String idOrRange) {
        for (Map<String, String> c : orgRows("sizes", org)) {
            if (c.get("id").equals(idOrRange) || c.get("range").equalsIgnoreCase(idOrRange.trim())) {
                return c;
            }
        }
        throw new Fail("Company size not found");
    }

    private String currency(String org, String value) {
        for (Map<String, String> c : orgRows("currencies", org)) {
            if (c.get("value").equalsIgnoreCase(value.trim()) || c.get("name").equalsIgnoreCase(value.trim())) {
                return c.get("value");
            }
        }
        throw new Fail("Currency not found");
    }

    private Map<String, String> taskType(String org, String idOrName) {
        for (Map<String, String> t : orgRows("task_types", org)) {
            if (t.get("id").equals(idOrName) || t.get("name").equalsIgnoreCase(idOrName.trim())) {
                return t;
            }
        }
        throw new Fail(idOrName.isEmpty() ? "Please select the task type" : "Task type not found");
    }

    private String typeName(Map<String, String> task) {
        Map<String, String> t = db.get("task_types", task.get("task_type_id"));
        return t == null ? "" : t.get("name");
    }

    private Map<String, String> stageOf(Map<String, String> lead) {
        return db.get("stages", lead.get("stage_id"));
    }

    private String stageKind(Map<String, String> lead) {
        return stageOf(lead).get("kind");
    }

    /** Puts the lead in this stage; a lead that leaves the lost stage forgets its lost reason. */
    private static void setStage(Map<String, String> lead, Map<String, String> stage) {
        lead.put("stage_id", stage.get("id"));
        if (!"lost".equals(stage.get("kind"))) {
            lead.put("lost_reason", "");
            lead.put("lost_comment", "");
        }
    }

    private Map<String, String> stageOfKind(String org, String kind) {
        for (Map<String, String> st : orgRows("stages", org)) {
            if (kind.equals(st.get("kind"))) {
                return st;
            }
        }
        throw new Fail("No " + kind + " stage");
    }

    /** Customer if a lead linked to the contact is won, Lead if it has leads, else Contact. */
    private String contactType(Map<String, String> c) {
        String type = "Contact";
        for (Map<String, String> l : db.where("leads", "contact_id", c.get("id"))) {
            if ("won".equals(stageKind(l))) {
                return "Customer";
            }
            type = "Lead";
        }
        return type;
    }

    private static String name(Map<String, String> u) {
        String n = (u.get("first_name") + " " + u.get("last_name")).trim();
        return n.isEmpty() ? u.get("email") : n;
    }

    private String userName(String id) {
        Map<String, String> u = db.get("users", id);
        return u == null ? "" : name(u);
    }

    private static String contactName(Map<String, String> c) {
        return (c.get("first_name") + " " + c.get("last_name")).trim();
    }

    /** The lead a task belongs to, or "". */
    private static String leadOf(Map<String, String> t) {
        return "Opportunity".equals(t.get("rel_type")) ? t.get("ref_id") : "";
    }

    private String relName(Map<String, String> t) {
        String rel = t.get("rel_type");
        Map<String, String> r;
        if ("Contact".equals(rel)) {
            r = db.get("contacts", t.get("ref_id"));
            return r == null ? "" : contactName(r);
        }
        r = db.get("Organization".equals(rel) ? "companies" : "leads", t.get("ref_id"));
        return r == null ? "" : "Organization".equals(rel) ? r.get("name") : r.get("title");
    }

    /** Records an activity; desc is never empty (the app splits "status###desc"). */
    private void act(String org, Map<String, String> by, String status, String type, String desc,
                     String leadId, String contactId, String taskId) {
        db.add("activities", "org_id", org, "user_id", by == null ? "" : by.get("id"), "status", status,
                "type", type, "desc", desc.trim().isEmpty() ? status : desc, "lead_id", leadId,
                "contact_id", contactId, "task_id", taskId);
    }

    private void taskAct(Map<String, String> u, Map<String, String> t, String status, String desc) {
        act(u.get("org_id"), u, status, "Task", desc, leadOf(t),
                "Contact".equals(t.get("rel_type")) ? t.get("ref_id") : "", t.get("id"));
    }

    /** A notification for the assignee, unless they assigned it themselves. */
    private void notifyAssigned(Map<String, String> by, String assigneeId, String kind, String title, String refId) {
        if (assigneeId.isEmpty() || by != null && assigneeId.equals(by.get("id"))) {
            return;
        }
        String message = by == null ? "The " + kind + " \"" + title + "\" was assigned to you"
                : name(by) + " assigned you the " + kind + " \"" + title + "\"";
        db.add("notifications", "user_id", assigneeId, "by_id", by == null ? "" : by.get("id"), "type", kind,
                "ref_id", refId, "message", message);
    }

    private static String plan(Map<String, String> account) {
        boolean over = System.currentTimeMillis() >= Long.parseLong(account.get("trial_end"));
        return "Trial".equals(account.get("plan")) && over ? "Trial Expired" : account.get("plan");
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    private static List<Map<String, String>> byName(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing(r -> (r.containsKey("name") ? r.get("name") : contactName(r))
                .toLowerCase(Locale.ENGLISH)));
        return out;
    }

    // ------------------------------------------------------------------ JSON pieces

    private static JsonObject leadRow(Map<String, String> l, Map<String, String> assignee, String stage) {
        return obj("lead_id", l.get("id"), "name", l.get("title"), "assign_to", assignee == null ? "" : name(assignee),
                "assign_to_email", assignee == null ? "" : assignee.get("email"), "value", l.get("amount"),
                "currency", l.get("currency"), "stage", stage, "lead_name", l.get("lead_name"));
    }

    private JsonObject leadRow(Map<String, String> l) {
        return leadRow(l, db.get("users", l.get("assigned_to")), stageOf(l).get("name"));
    }

    /** A task as ModelLeadDetails / ModelContactDetails read it. */
    private JsonObject taskDetail(Map<String, String> t) {
        JsonObject o = obj("task_id", t.get("id"), "task_title", t.get("title"), "task_type", typeName(t),
                "task_type_id", t.get("task_type_id"), "assign_to", userName(t.get("assigned_to")),
                "due_date", t.get("due_date"), "due_date_edit", t.get("due_date"), "task_priority", t.get("priority"),
                "completed", t.get("completed"), "task_details", t.get("description"),
                "reminder_date", t.get("reminder_date"), "reminder_time", t.get("reminder_time"),
                "created_by", userName(t.get("created_by")), "created_date", day(t.get("created")));
        o.add("assigned_to_task", assignees(t));
        o.add("related_to", related(t));
        return o;
    }

    /** A task as ModelTasklist reads it; is_editable for its creator and its assignee. */
    private JsonObject taskRow(Map<String, String> t, Map<String, String> viewer) {
        boolean editable = viewer.get("id").equals(t.get("created_by")) || viewer.get("id").equals(t.get("assigned_to"));
        JsonObject o = obj("task_id", t.get("id"), "task_name", t.get("title"), "due_date", t.get("due_date"),
                "due_date_edit", t.get("due_date"), "created_date", day(t.get("created")),
                "completed", t.get("completed"), "task_type", typeName(t), "task_type_id", t.get("task_type_id"),
                "priority", t.get("priority"), "details", t.get("description"),
                "reminder_date", t.get("reminder_date"), "reminder_time", t.get("reminder_time"),
                "task_org_id", t.get("org_id"), "assign_to_id", t.get("assigned_to"),
                "assign_to_name", userName(t.get("assigned_to")), "is_editable", String.valueOf(editable));
        o.add("assigned_to", assignees(t));
        o.add("related_to", related(t));
        return o;
    }

    private JsonArray assignees(Map<String, String> t) {
        JsonArray a = new JsonArray();
        a.add(obj("user_id", t.get("assigned_to"), "user_name", userName(t.get("assigned_to"))));
        return a;
    }

    /** Always one entry (the app reads element 0); empty strings when the task has no link. */
    private JsonArray related(Map<String, String> t) {
        JsonArray a = new JsonArray();
        a.add(obj("rel_item", t.get("rel_type"), "rel_item_id", t.get("ref_id"), "rel_item_name", relName(t)));
        return a;
    }

    private JsonArray notes(List<Map<String, String>> notes) {
        JsonArray a = new JsonArray();
        for (Map<String, String> n : newestFirst(notes)) {
            a.add(obj("note_id", n.get("id"), "note_title", n.get("title"), "note_desc", n.get("desc"),
                    "note_date", dayTime(n.get("created")), "note_created_by", userName(n.get("user_id"))));
        }
        return a;
    }

    /** Activities grouped by day ("MMM dd, yyyy"), newest first; each day's list under listKey. */
    private static JsonArray acts(List<Map<String, String>> activities, String listKey) {
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (Map<String, String> a : newestFirst(activities)) {
            String d = day(a.get("created"));
            if (!days.containsKey(d)) {
                days.put(d, new JsonArray());
            }
            days.get(d).add(obj("activity_status", a.get("status"), "activity_type", a.get("type"),
                    "activity_desc", a.get("desc"), "time", dayTime(a.get("created"))));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : days.entrySet()) {
            JsonObject g = obj("date", e.getKey());
            g.add(listKey, e.getValue());
            out.add(g);
        }
        return out;
    }

    private JsonArray sizes(String org) {
        return pairs(orgRows("sizes", org), "st_id", "id", "range", "range");
    }

    private JsonArray countries(String org) {
        JsonArray a = new JsonArray();
        for (Map<String, String> c : orgRows("countries", org)) {
            JsonObject o = obj("country_id", c.get("id"), "country_name", c.get("name"));
            JsonArray states = new JsonArray();
            for (String st : c.get("states").split("\\|")) {
                states.add(st);
            }
            o.add("states", states);
            a.add(o);
        }
        return a;
    }

    /** Each row as an object of two of its fields, under the names the reply uses. */
    private static JsonArray pairs(List<Map<String, String>> rows, String key1, String field1, String key2, String field2) {
        JsonArray a = new JsonArray();
        for (Map<String, String> r : rows) {
            a.add(obj(key1, r.get(field1), key2, r.get(field2)));
        }
        return a;
    }

    /** One page of rows under each key, with next_page "true" while rows remain. */
    private static JsonObject paged(List<JsonObject> rows, int page, String... keys) {
        JsonArray a = new JsonArray();
        int from = page * PAGE_SIZE;
        for (int i = from; i < Math.min(rows.size(), from + PAGE_SIZE); i++) {
            a.add(rows.get(i));
        }
        JsonObject o = ok("");
        for (String k : keys) {
            o.add(k, a);
        }
        o.addProperty("next_page", from + PAGE_SIZE < rows.size() ? "true" : "false");
        return o;
    }

    private static int page(JsonObject req) {
        try {
            return Math.max(0, Integer.parseInt(s(req, "page").trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The first of these request fields that is present, as text; "" if none. */
    private static String s(JsonObject req, String... names) {
        for (String n : names) {
            JsonElement e = req.get(n);
            if (e != null && e.isJsonPrimitive()) {
                return e.getAsString();
            }
        }
        return "";
    }

    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return o;
    }

    private static JsonObject ok(String message) {
        return obj("status", "success", "message", message);
    }

    private static JsonObject error(String message) {
        return obj("status", "error", "message", message, "msg", message);
    }

    // ------------------------------------------------------------------ dates and amounts

    /** A date as the app's date pickers and calendar send it (yyyy-MM-dd), or null. */
    static LocalDate parseDay(String text) {
        try {
            return LocalDate.parse(text == null ? "" : text.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The first day of this_week / this_month / this_year, or null for any. */
    private static LocalDate since(String interval) {
        LocalDate today = LocalDate.now();
        if (any(interval)) {
            return null;
        }
        switch (interval) {
            case "this_week":
                return today.with(DayOfWeek.MONDAY);
            case "this_month":
                return today.withDayOfMonth(1);
            case "this_year":
                return today.withDayOfYear(1);
            default:
                throw new Fail("Unknown time interval: " + interval);
        }
    }

    private static LocalDate localDay(String millis) {
        return Instant.ofEpochMilli(Long.parseLong(millis)).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String day(String millis) {
        return DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH)
                .format(Instant.ofEpochMilli(Long.parseLong(millis)).atZone(ZoneId.systemDefault()));
    }

    private static String dayTime(String millis) {
        return DateTimeFormatter.ofPattern("MMM dd, yyyy hh:mm a", Locale.ENGLISH)
                .format(Instant.ofEpochMilli(Long.parseLong(millis)).atZone(ZoneId.systemDefault()));
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }
}
